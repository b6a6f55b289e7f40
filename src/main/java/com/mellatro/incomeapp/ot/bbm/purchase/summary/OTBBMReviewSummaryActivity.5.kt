package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.toJSONString
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.TripStatusUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMFormHeaderTextView
import java.util.Date

class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    private var headerImage = OTBBMHeaderImageEnum.REVIEW_SUMMARY
    private lateinit var model: OTBBM
    /**
     * When null, the saved trip's premiumPayable is null.
     */
    var quoteData: OTBBMQuotationData? = null

    /**
     * Function to update myTrips table in db.
     */
    fun updateMyTrips(responseData: OTBBMPurchaseEndorsementData?, done: (LocalTravelMyTrips) -> Unit) {
        val data = getDatabase()?.localTravelMyTripsDAO()
        val travellerData = getDatabase()?.localTravelMyTripsTravellersDAO()

        // Prefer the sub NRIC, otherwise the shortened NRIC, otherwise empty
        val nric = when {
            // Only a non-blank sub NRIC is used, so a blank one falls through to the main NRIC.
            // The !! throws if substringNRIC returns null for a non-blank NRIC.
            !model.profile?.subNRIC.isNullOrBlank() -> model.profile?.subNRIC!!
            model.profile?.NRIC.isNullOrBlank() -> ""
            else -> substringNRIC(model.profile?.NRIC)!!
        }
        // Each !! here (trip id, start and end calendars, promo code, profile name) throws
        // NullPointerException if that model field is null, before anything is written to the
        // database.
        val tripObject = LocalTravelMyTrips(
            tripId = model.myTripId!!,
            policyNumber = responseData?.bbmTransactionGUID,
            subPolicyNumber = responseData?.policyNumber,
            partnerGUID = "",
            false,
            partnerPolicyNumber = "",
            productCode = "GBM",
            planCode = "BBM",
            tripTypeId = 0,
            vehicleId = model.numOfTravellers,
            policyStatus = 0,
            medicalScreeningId = "BBM",
            planName = "BBM",
            travelStartDate = DateUtil.formatDateToStringPattern(
                model.tripStartCalendar!!.time,
                DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL
            ),
            travelEndDate = DateUtil.formatDateToStringPattern(
                model.tripEndCalendar!!.time,
                DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL
            ),
            promoCode = model.promoCode!!,
            buyerNRIC = nric,
            buyerName = model.profile?.name!!,
            buyerNationalityId = model.profile?.residentialType?.code,
            createdOn = model.tripCreatedOn ?: "",
            modifiedOn = Date().toString(),
            isNewTrip = true,
            tripStatus = TripStatusUtil.setTipStatusFromEndorsementAPI(tripState),
            premiumPayable = quoteData?.premiumPayable
        )
        data?.updateLocalTravelMyTrips(tripObject)
        val travellers = travellerData?.getLocalTravelMyTripsTravellers(model.myTripId!!)
        // Only the first stored traveller is remapped. Any others keep their existing values.
        if (!travellers.isNullOrEmpty()) {
            val traveller = travellers[0]
            val remappedTraveller = remapToMyTripsTraveller(
                traveller, model.plan?.localStorageCode ?: ""
            )
            travellerData?.updateLocalTravelMyTripsTravellers(remappedTraveller)
        }
        // Runs even when the database is unavailable, because both DAO calls are null-safe.
        done(tripObject)
    }

    /**
     * Copies identity and nationality fields. It sets the vehicle type to the given plan code,
     * resets premiumPayable to "0" and stamps modifiedOn with the current time.
     */
    private fun remapToMyTripsTraveller(traveller: LocalTravelMyTripsTravellers, travellerType: String): LocalTravelMyTripsTravellers =
        LocalTravelMyTripsTravellers(
            id = traveller.id,
            myTrips = traveller.myTrips,
            vehicleType = travellerType,
            NRIC = traveller.NRIC,
            name = traveller.name,
            premiumPayable = "0",
            nationality = traveller.nationality,
            createdOn = traveller.createdOn,
            modifiedOn = Date().toString(),
            gUID = traveller.gUID,
            nationalityNew = traveller.nationalityNew
        )

    /**
     * updateMyTrips derives tripStatus from this. It stays NONE unless this class reassigns it.
     */
    private var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE

    /**
     * Simply store reference number
     */
    private fun storePurchaseToCreditCard(refNo: String?, done: () -> Unit) {
        val pref = PreferencesManager(this)
        val data = pref.bbmCC?.toOTBBMCCList()
        val ccData = data?.firstOrNull { it.ccRefNumber == model.payment?.ccRefNumber }
        // A card whose references list is null gives null from contains, so nothing is added. A
        // reference already on the list is not added twice.
        if (refNo != null && ccData != null && ccData.references?.contains(refNo) == false) {
            ccData.references?.add(refNo)
        }
        // The whole list is written back even when unchanged. If no stored cards were parsed, this
        // stores null.
        pref.bbmCC = data?.toJSONString()
        done()
    }

    private fun setupActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(
            R.string.ot_bbm_actionbar_review_summary_text.getString(this)
        )
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
            // The tap is tracked before finish() closes the screen, while model is still
            // available.
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMSummaryBack(
                previousScreenName = OTBBMIntent.REVIEW_SUMMARY.getScreenNameFromState(fromWhereState),
                selectedPlan = model.plan?.description ?: "",
                numberOfPeople = model.numOfTravellers ?: 0,
                endorsementType = getEndorsementType(),
                otbbm = model
            )
            finish()
        }
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setTheme(OTBBMActionBarLayout.WHITE)
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.REVIEW_SUMMARY.currentSection)
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderImageViewResource(headerImage.imageResource)
        // Height keeps the image's width-to-height ratio and is truncated to whole pixels. For
        // example, width 1080 with whRatio 2.0 gives 540.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams =
            LinearLayout.LayoutParams(
                CommonUtil.screenWidth(this),
                (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt()
            )
    }

    private fun setFormSectionLayout() {
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout).setTitle(R.string.ot_bbm_form_section_plan_type_text)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout).setTitle(R.string.ot_bbm_form_section_trip_details_text)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).setTitle(R.string.ot_bbm_form_section_purchaser_detail_text)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).setTitle(R.string.ot_bbm_form_section_payment_detail_text)
        findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView).setText(R.string.ot_bbm_form_section_promo_code_text)
    }

}
