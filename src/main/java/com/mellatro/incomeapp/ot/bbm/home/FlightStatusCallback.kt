/*
 * Adapts a string callback into one that ignores the string and passes the stored flight status to
 * the finish function.
 */
package com.mellatro.incomeapp.ot.bbm.home

import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus

internal class FlightStatusCallback(
    private val finish: (LocalTravelFlightStatus) -> Unit,
    private val localTravelFlightStatus: LocalTravelFlightStatus
) : (String) -> Unit {

    override fun invoke(p1: String) {
        finish.invoke(localTravelFlightStatus)
    }
}
