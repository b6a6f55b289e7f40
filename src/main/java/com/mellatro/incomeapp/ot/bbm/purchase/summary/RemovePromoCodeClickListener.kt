/*
 * Handles removing the promo code. It reports the current code to analytics, then clears the
 * cached quote and empties the input. It copies the now-empty text into the model's promo code and
 * requests a new quotation that redisplays the fare.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMInput

internal class RemovePromoCodeClickListener(val activity: OTBBMReviewSummaryActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        // Tracking runs first, while the code being removed is still in the input.
        activity.oTBBMFirebaseAnalyticsTracker?.trackClickBBMSummaryRemoveClosePromo(
            activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).text.toString(),
            activity.model?.plan?.description ?: "",
            activity.model?.numOfTravellers ?: 0,
            activity.endorsementType,
            activity.model
        )
        activity.quoteData = null
        activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).setText("")
        activity.model?.promoCode =
            activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).text.toString()
        activity.callBBMQuotationAPI(callbackPriceDisplayUpdateFunction = RemovePromoCodeFareLambda(this))
    }

}
