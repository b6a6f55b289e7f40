/*
 * Takes one refreshed flight status and writes it back into the trip's status list, replacing the
 * entry equal to it. It then counts the completion in a Ref.IntRef that it shares with the other
 * handlers. When that count reaches the shared total, the activity hides its loading layer and
 * refreshes the trip list once.
 */
package com.mellatro.incomeapp.ot.bbm.home

import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.util.isEqualOrGreaterThanO

import kotlin.jvm.internal.Ref

internal class FlightStatusResultHandler(
    private val trip: LocalTravelMyTrips?,
    private val activity: OTBBMHomeActivity,
    private val flightStatusCounter: Ref.IntRef,
    private val flightStatusTotalSize: Ref.IntRef,
    private val newMyTripList: List<LocalTravelMyTrips>
) : (LocalTravelFlightStatus) -> Unit {

    override fun invoke(p1: LocalTravelFlightStatus) {
        val returnedFlightStatus = p1
        // indexOf matches by equals, and the !! throws if the trip or its status list is null.
        val index = trip?.allFlightStatus?.indexOf(returnedFlightStatus)!!

        if (index.isEqualOrGreaterThanO()) {
            (trip?.allFlightStatus as ArrayList<LocalTravelFlightStatus>).set(index, returnedFlightStatus)
        }

        flightStatusCounter.element += 1

        // This fires only on an exact match, so with a total of 3 the refresh runs on the third
        // call alone.
        if (flightStatusCounter.element == flightStatusTotalSize.element) {
            activity.hideLoadingLayer()
            activity.refreshMyTripAdapter(newMyTripList)
        }
    }
}
