/*
 * Click handler with three outcomes: fetch trip details again, fill traveller and card data when
 * no profile exists, or request a fresh quotation that redisplays the fare.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View

internal class TripDetailsClickListener(val activity: OTBBMReviewSummaryActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // A null model counts as false here and falls through to the else branch.
        if (activity.model?.needToRefreshTripDetailsAPI == true) {
            val tripGUID = activity.intent.getStringExtra("tripGUID")
            activity.getTripDetails(tripGUID, TripDetailsLoadedCallback(this))
        } else {
            if (activity.model?.profile == null) {
                activity.populateTravellerAndCreditCard()
            } else {
                activity.callBBMQuotationAPI(
                    callbackPriceDisplayUpdateFunction = TripDetailsFareLambda(this)
                )
            }
        }
    }

}
