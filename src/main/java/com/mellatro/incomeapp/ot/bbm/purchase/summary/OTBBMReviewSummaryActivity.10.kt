package com.mellatro.incomeapp.ot.bbm.purchase.summary

import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestPurchase
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseEndorsementRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import org.json.JSONObject

/**
 * Shows a summary of OT BBM policy and proceeds with purchase
 */
class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    private var quoteData: OTBBMQuotationData? = null
    lateinit var model: OTBBM

    /**
     * Builds the purchase request from the model and the current quote, then calls success only
     * when the response is successful and carries data.
     */
    private fun callPurchaseAPI(success: (purchaseData: OTBBMPurchaseData) -> Unit) {
        val ccDetailObj = JSONObject()
        ccDetailObj.put("cardNo", model.payment?.ccNo)
        ccDetailObj.put("cardType", model.payment?.ccIssuer)
        ccDetailObj.put("expiryDate", getCreditCardNoExpiryDate(model.payment?.ccExpiryDate))
        ccDetailObj.put("name", model.payment?.ccName)
        ccDetailObj.put("refNumber", model.payment?.ccRefNumber)

        val purchaseData = OTBBMPurchaseRequestData()
        purchaseData.QUOTATION_GUID.value = quoteData?.guid
        purchaseData.CC_DETAIL.value = ccDetailObj
        // A null quote or amount is sent as "0.00"; a premium of 12.5 becomes "12.50".
        purchaseData.PREMIUM_PAYABLE.value = String.format("%.2f", quoteData?.premiumPayable ?: 0.0)
        purchaseData.PREMIUM_BEFORE_DISCOUNT.value = String.format("%.2f", quoteData?.premiumBeforeDiscount
            ?: 0.0)
        purchaseData.DISCOUNT.value = String.format("%.2f", quoteData?.discount ?: 0.0)
        purchaseData.PLAN_TYPE.value = model.plan?.code
        val preferencesManager = PreferencesManager(this)
        // Set SMS and call marketing opt-in according to user preference.
        if (preferencesManager.bbmDeclarationSMSCallIsChecked == true) {
            purchaseData.MARKETING_SMS.value = "Y"
            purchaseData.MARKETING_CALL.value = "Y"
        } else {
            purchaseData.MARKETING_SMS.value = "N"
            purchaseData.MARKETING_CALL.value = "N"
        }
        // A null plan leaves NUM_INSURED unset.
        when (model.plan) {
            OTBBMPlanEnum.INDIVIDUAL -> {
                purchaseData.NUM_INSURED.value = 1
            }
            OTBBMPlanEnum.FAMILY -> {
                purchaseData.NUM_INSURED.value = model.numOfTravellers
            }
        }
        //Sends policy start & end date as it is in SGT
        purchaseData.POLICY_START.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripStartCalendar?.time!!)
        purchaseData.POLICY_END.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripEndCalendar?.time!!)
        purchaseData.POLICY_HOLDER_GUID.value = model.profile?.guid
        purchaseData.PROMO_CODE.value = model.promoCode

        // Shown only after all fields are set, so a missing trip date throws before the layer
        // appears.
        showLoadingLayer()
        // The second callback shows an error only when a message is given.
        OTBBMAPIRequestPurchase().purchase({
            hideLoadingLayer()
            // Both a true success flag and non-null data are required; anything else shows the
            // server message.
            if (it?.data != null && it.success == true) {
                // The opt-in is cleared only after a successful purchase, so a failed attempt
                // keeps the user's choice.
                preferencesManager.bbmDeclarationSMSCallIsChecked = false
                success(it.data!!)
            } else {
                showError(it?.message)
            }
        }, { if (it != null) showError(it) }, this, purchaseData)
    }

    /**
     * Sends an endorsement for an earlier transaction, with the given action and the current
     * quote's figures.
     */
    private fun callEndorsementAPI(action: String, success: (purchaseEndorsementData: OTBBMPurchaseEndorsementData) -> Unit) {
        val data = OTBBMPurchaseEndorsementRequestData()
        data.ACTION.value = action

        // The earlier transaction is identified by previousQuotationGUID, while QUOTATION_GUID
        // carries the current quote.
        data.BBM_TRANSACTION_GUID.value = model.previousQuotationGUID
        data.PLAN_TYPE.value = model.plan?.code
        when (model.plan) {
            OTBBMPlanEnum.INDIVIDUAL -> {
                data.NUM_INSURED.value = 1
            }
            OTBBMPlanEnum.FAMILY -> {
                data.NUM_INSURED.value = model.numOfTravellers
            }
        }
        // Sends policy start & end date as it is in SGT
        data.POLICY_START.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripStartCalendar?.time!!)
        data.POLICY_END.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripEndCalendar?.time!!)
        data.DISCOUNT.value = String.format("%.2f", quoteData?.discount ?: 0.0)
        data.PREMIUM_PAYABLE.value = String.format("%.2f", quoteData?.premiumPayable ?: 0.0)
        data.PREMIUM_BEFORE_DISCOUNT.value = String.format("%.2f", quoteData?.premiumBeforeDiscount
            ?: 0.0)
        data.QUOTATION_GUID.value = quoteData?.guid

        showLoadingLayer()
        OTBBMAPIRequestPurchase().purchaseEndorsement({
            hideLoadingLayer()
            val folio = it?.data
            if (folio != null && it?.success == true) {
                success(folio)
            } else {
                showError(it?.message)
            }
        }, { if (it != null) showError(it) }, this, data)
    }
}
