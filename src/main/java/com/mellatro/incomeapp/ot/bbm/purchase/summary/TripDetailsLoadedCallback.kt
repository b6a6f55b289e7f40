/*
 * Receives the loaded trip model, copies it back into the activity and refreshes the holder and
 * credit card UI. It then requests a quotation that redisplays the fare. Card expiry is validated
 * only when the trip state is NONE; any other state marks it valid.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.util.ValidationUtil

internal class TripDetailsLoadedCallback(private val listener: TripDetailsClickListener): (OTBBM) -> Unit {

    override fun invoke(bbmModel: OTBBM) {
        val activity = listener.activity
        activity.putBackArgumentsToModel(bbmModel)
        activity.populateUIOfBBMHolder()
        if (activity.tripState == OTBBMEndorsementNavigationEnum.NONE) {
            val validationUtil = ValidationUtil()

            activity.isValidCreditCardExpiryDate =
                validationUtil.isAllowedExpiryDateDuration(activity.model?.payment?.ccExpiryDate)
        } else {
            activity.isValidCreditCardExpiryDate = true
        }
        activity.populateUIOfCreditCard()
        activity.setEditCreditCardSectionLayout()
        activity.manageRefreshEditAndConfirmState()
        // The inline price callback does the same as TripDetailsFareLambda: it redisplays the
        // fare.
        activity.callBBMQuotationAPI(
            callbackPriceDisplayUpdateFunction = object: () -> Unit {
                override fun invoke() {
                    activity.displayFare()
                }
            })
    }

}
