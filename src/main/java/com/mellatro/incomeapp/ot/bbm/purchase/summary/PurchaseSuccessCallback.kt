/*
 * Last step of the first-purchase flow: once createMyTrips has stored the trip and its travellers,
 * it hands both to the activity's thank-you page.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers

class PurchaseSuccessCallback(private val handler: PurchaseSuccessAction) : (LocalTravelMyTrips, LocalTravelMyTripsTravellers) -> Unit {

    override fun invoke(localTravelMyTrips: LocalTravelMyTrips, localTravelMyTripsTravellers: LocalTravelMyTripsTravellers) {

        handler.activity.goToThankYouPage(localTravelMyTrips, localTravelMyTripsTravellers)

    }

}
