/*
 * Fills the holder UI, then loads the credit card. When that load calls back, it hides the loading
 * layer, records whether the card expiry is allowed, fills the card and edit sections, and
 * requests a quotation whose callback displays the fare.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.util.ValidationUtil

internal class PopulateTravellerAndCreditCardAction(
    private val activity: OTBBMReviewSummaryActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.populateUIOfBBMHolder()
        activity.loadCreditCardIfAny {
            activity.hideLoadingLayer()
            activity.isValidCreditCardExpiryDate = ValidationUtil().
            isAllowedExpiryDateDuration(activity.model?.payment?.ccExpiryDate)
            activity.populateUIOfCreditCard()
            activity.setEditCreditCardSectionLayout()
            activity.callBBMQuotationAPI {
                activity.displayFare()
            }
        }
    }
}
