/*
 * Handles the apply-promo-code click on the review summary screen. When the promo input holds
 * non-blank text, it clears focus and reports the entered code, plan description and traveller
 * count to analytics. It then hides the keyboard and requests a new quotation with a
 * PromoCodeApplyFareLambda as the price callback.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.hideKeyboard
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMInput

internal class PromoCodeApplyClickListener(val activity: OTBBMReviewSummaryActivity): View.OnClickListener {

    override fun onClick(v: View) {
        // Null or blank input is ignored entirely, so no tracking, keyboard change or quotation
        // call happens.
        if (!activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).text.isNullOrBlank()) {
            activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).clearFocus()

            activity.oTBBMFirebaseAnalyticsTracker?.trackClickBBMSummaryApplyPromo(
                activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).text.toString(),
                activity.model?.plan?.description ?: "",
                activity.model?.numOfTravellers ?: 0,
                activity.endorsementType,
                activity.model
            )
            activity.hideKeyboard(activity.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput))
            activity.callBBMQuotationAPI(needToUpdatePromoCode = true,
                callbackPriceDisplayUpdateFunction = PromoCodeApplyFareLambda(this))
        }
    }

}
