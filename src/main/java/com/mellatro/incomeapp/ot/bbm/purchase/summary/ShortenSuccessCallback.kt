/*
 * Last step of the shortening flow: once the saved trip is updated, it shows the endorsement popup
 * for that trip's GUID.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

class ShortenSuccessCallback(private val handler: ShortenSuccessAction) : (LocalTravelMyTrips) -> Unit {

    override fun invoke(localTravelMyTrips: LocalTravelMyTrips) {

        handler.activity.showPopupAfterEndorsement(localTravelMyTrips.GUID)

    }

}
