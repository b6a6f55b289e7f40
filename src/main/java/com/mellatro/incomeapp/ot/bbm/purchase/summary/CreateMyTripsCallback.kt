/*
 * Binds a two-argument callback to two objects fixed at construction, so it can be passed wherever
 * a no-argument function is expected.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers

class CreateMyTripsCallback(
    private val done: (LocalTravelMyTrips, LocalTravelMyTripsTravellers) -> Unit,
    private val localTravelMyTrips: LocalTravelMyTrips,
    private val localTravelMyTripsTravellers: LocalTravelMyTripsTravellers
) : () -> Unit {
    override fun invoke() {
        // Every invocation passes the same two stored objects, unchanged.
        done(localTravelMyTrips, localTravelMyTripsTravellers)
    }
}
