package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import android.widget.LinearLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView
import java.util.Date

class OTBBMReviewSummaryActivity: OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    /**
     * Must be assigned before createMyTrips runs, or reading it throws.
     */
    lateinit var model: OTBBM
    /**
     * When null, the stored trip has no total premium amount.
     */
    var quoteData: OTBBMQuotationData? = null

    /**
     * The warning text and colour are set each time the note is shown; hiding it only changes
     * visibility.
     */
    private fun showCreditCardNoteIfToExpire(show: Boolean) {
        // Make sure the card payment selector is enabled even if we want to show the note about card to expire
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.isEnabled = true
        // Full opacity keeps the selector looking enabled, matching the line above.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.alpha = 1.0f

        if (show) {
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).visibility = View.VISIBLE
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).text = com.mellatro.incomeapp.getString(R.string.ot_bbm_review_summary_card_to_expire_warning_text, this)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).setTextColor(getColor(R.color.ot_bbm_form_input_error_text_color, this))
        }
        else {
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).visibility = View.GONE
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////////
// Make Changes trip type
// Start trip type
// End trip type
// Shorten / Extend trip type
/////////////////////////////////////////////////////////////////////////////////////////////
    private fun setupUIForMakeChangesTrip() {
        // Across all four trip types the purchaser and payment sections are never editable. Make
        // changes allows editing of plan type and travel dates.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(true)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(true)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    /**
     * Same editable sections as make changes: plan type and travel dates.
     */
    private fun setupUIForStartTrip() {
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(true)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(true)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    /**
     * Ending a trip leaves every section read-only.
     */
    private fun setupUIForEndTrip() {
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(false)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    /**
     * Only travel dates can be changed when shortening or extending.
     */
    private fun setupUIForExtendShortenTrip() {
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(true)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    /**
     * Saves the purchase as one local trip row and one traveller row for the purchaser, then hands
     * both to done.
     */
    override fun createMyTrips(responseData: OTBBMPurchaseData?, done: (localTrip: LocalTravelMyTrips, localTripTraveller: LocalTravelMyTripsTravellers) -> Unit) {
        val myTripsDAO = getDatabase()?.localTravelMyTripsDAO()
        val myTripsTravellersDAO = getDatabase()?.localTravelMyTripsTravellersDAO()

        // Stays 0 for any plan other than INDIVIDUAL or FAMILY; FAMILY takes the count from the
        // model.
        var numberOfTravellers: Int? = 0
        if (model.plan == OTBBMPlanEnum.INDIVIDUAL) {
            numberOfTravellers = 1
        }
        else if (model.plan == OTBBMPlanEnum.FAMILY) {
            numberOfTravellers = model.numOfTravellers
        }

        // The !! calls on start and end dates, promo code, NRIC and name throw if any is null.
        // That happens before either row is inserted, so the model must hold all of them by this
        // point.
        val myTrip = LocalTravelMyTrips(
            lmtID = 0,
            bbmTransactionGUID = responseData?.bbmTransactionGUID,
            policyNumber = responseData?.policyNumber,
            transactionID = "",
            isCoiDownload = false,
            products = "",
            insuranceType = "GBM",
            insuranceCategory = "BBM",
            destinationZone = 0,
            numofTraveller = numberOfTravellers,
            tripDurationDay = 0,
            insuranceSubscription = "BBM",
            insuranceProductType = "BBM",
            departDate = DateUtil.formatDateToStringPattern(model.tripStartCalendar?.time!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL),
            returnDate = DateUtil.formatDateToStringPattern(this@OTBBMReviewSummaryActivity.model.tripEndCalendar?.time!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL),
            promoCode = model.promoCode!!,
            purchaser_nric = substringNRIC(model.profile?.NRIC)!!,
            purchaser_name = model.profile?.name!!,
            purchaser_residential_country = model.profile?.residentialType?.code,
            datetime_created = Date().toString(),
            datetime_updated = null,
            uploadImageFlag = true,
            endorseFlag = OTBBMEndorsementStatusEnum.PENDING.value,
            totalPremiumAmt = quoteData?.premiumPayable
        )
        // The trip row is inserted first because the traveller row below stores its returned id in
        // lmtId. If the database or DAO is null, nothing is inserted and the id falls back to 0.
        val myTripId = myTripsDAO?.insertLocalTravelMyTrips(myTrip)?.toInt() ?: 0
        val myTripTraveller = LocalTravelMyTripsTravellers(
            lmtTID = 0,
            lmtId = myTripId,
            plans = model.plan?.localStorageCode ?: "",
            nric = substringNRIC(model.profile?.NRIC)!!,
            name = model.profile?.name!!,
            residential_country = "0",
            residential_type = model.profile?.residentialType?.code,
            datetime_created = Date().toString(),
            datetime_updated = null,
            guid = model.profile?.GUID,
            nationality = model.profile?.nationality
        )

        myTripsTravellersDAO?.insertLocalTravelMyTripsTravellers(myTripTraveller)

        // done runs only after the card step calls back, and both rows have already been inserted
        // by then.
        storePurchaseToCreditCard(responseData?.policyNumber) {
            done(myTrip, myTripTraveller)
        }
    }
}
