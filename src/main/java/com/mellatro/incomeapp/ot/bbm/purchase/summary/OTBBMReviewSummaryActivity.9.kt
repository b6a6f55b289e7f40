package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestQuotation
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMQuotationRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMQuotationResponseData
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMInput

class OTBBMReviewSummaryActivity :
    OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {
    private var tripState = OTBBMEndorsementNavigationEnum.NONE
    lateinit var model: OTBBM
    private var quoteData: OTBBMQuotationData? = null

    /**
     * Builds the quotation request from the current model and trip state, sends it, and
     * updates the promo code input and refresh icon from the result.
     */
    private fun callBBMQuotationAPI(isFromApplyingPromoCode: Boolean, done: () -> Unit) {
        val body = OTBBMQuotationRequestData()

        if (model.previousQuotationGUID.isNullOrBlank().not()) {
            body.BBM_TRANSACTION_GUID.value = model.previousQuotationGUID
        }
        body.PLAN_TYPE.value = model.plan?.code
        when (model.plan) {
            // Only INDIVIDUAL and FAMILY set the insured count; any other plan sends it unset.
            OTBBMPlanEnum.INDIVIDUAL -> body.NUM_OF_INSURED.value = 1
            OTBBMPlanEnum.FAMILY -> body.NUM_OF_INSURED.value = model.numOfTravellers
            else -> {
                // do nothing
            }
        }

        // Both trip dates must be set before this runs; a missing start or end calendar throws
        // here instead of sending a request.
        body.POLICY_START.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripStartCalendar?.time!!)
        body.POLICY_END.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripEndCalendar?.time!!)

        // In the END trip state the promo code comes from the model and the input is ignored.
        if (tripState == OTBBMEndorsementNavigationEnum.END) {
            body.PROMO_CODE.value = model.promoCode
        } else {
            val promoCodeEditText = findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
            val promoCodeEditTextValue = promoCodeEditText.text

            if (promoCodeEditTextValue.isNullOrBlank().not()) {
                model.promoCode = promoCodeEditText.text.toString()
                body.PROMO_CODE.value = model.promoCode
            } else {
                // A blank input clears any code kept from an earlier request, so the new quotation
                // is sent without one.
                model.promoCode = ""
                body.PROMO_CODE.value = ""
            }
        }

        val preferencesManager = PreferencesManager(this)
        if (preferencesManager.customerReference.isNullOrBlank().not()) {
            body.HASH.value = preferencesManager.customerReference
        }

        showLoadingLayer()
        OTBBMAPIRequestQuotation().getQuotation({ it: OTBBMQuotationResponseData? ->
            hideLoadingLayer()
            // A response only counts as failed when success is explicitly false; a null success
            // flag with data present is still treated as a quotation.
            if (it == null || it.data == null || it.success == false) {
                // A failed promo code attempt leaves the existing quotation and the input state
                // alone.
                if (isFromApplyingPromoCode.not()) {
                    quoteData = null
                    showError(it?.message)
                    findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = false
                    findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = true
                }
            } else {
                quoteData = it.data
                if (it.data?.discounted == true) {
                    // In the END state the applied code cannot be removed, so its remove button
                    // stays hidden.
                    if (tripState == OTBBMEndorsementNavigationEnum.END) {
                        findViewById<ImageView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveBtn).visibility =
                            View.GONE
                    } else {
                        findViewById<ImageView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveBtn).visibility =
                            View.VISIBLE
                    }
                }
                findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = true
                findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = false
                // The callback runs only after a successful quotation, never on failure.
                done()
            }
            manageRefreshEditAndConfirmState()
        }, {
            if (it != null) {
                showError(it)
            }
            // Promo code errors keep the current quotation usable
            if (((it != null && it.contains("promo code")) || isFromApplyingPromoCode)) {
                findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = true
                findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = false
            } else {
                // Any other error drops the quotation and offers the refresh icon to retry.
                quoteData = null
                findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = false
                findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = true
                manageRefreshEditAndConfirmState()
            }
        }, this, body)
    }
}
