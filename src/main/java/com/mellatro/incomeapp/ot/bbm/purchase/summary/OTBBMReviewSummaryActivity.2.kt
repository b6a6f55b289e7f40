package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import android.widget.ImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMTripDetailData
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMInput
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

import java.util.Calendar

class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    /**
     * Must be assigned before any populate or set method reads it.
     */
    private lateinit var model: OTBBM

    private var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE
    private var mobileConfigDao: LocalMobileConfigDao? = null

    // Replaces the model; when extending or shortening a trip, the dates and flags of the
    // model passed in the intent are copied over to it.
    internal fun putBackArgumentsToModel(bbmModel: OTBBM) {
        // Taken before model is replaced, so the intent's values are still read even if bbmModel
        // is changed later.
        val copyModel: OTBBM? =
            if (intent.hasExtra("model")) intent.getSerializableExtra("model") as OTBBM else null
        var copyPreviousStartCalendar: Calendar? = null
        var copyPreviousEndCalendar: Calendar? = null
        var copyStartCalendar: Calendar? = null
        var copyEndCalendar: Calendar? = null
        var copyHasGoneToTravelDates: Boolean? = null
        var copyHasChangedDateTime: Boolean? = null
        var copyHasChangedAnyInput: Boolean? = null
        if (copyModel != null) {
            // The calendars are cloned so the copies do not share Calendar instances with the
            // intent's model.
            copyPreviousStartCalendar = copyModel.previousTripStartCalendar?.clone() as Calendar
            copyPreviousEndCalendar = copyModel.previousTripEndCalendar?.clone() as Calendar
            copyStartCalendar = copyModel.tripStartCalendar?.clone() as Calendar
            copyEndCalendar = copyModel.tripEndCalendar?.clone() as Calendar
            copyHasGoneToTravelDates = copyModel.hasGoneToTravelDates
            copyHasChangedDateTime = copyModel.hasChangedDateTime
            copyHasChangedAnyInput = copyModel.hasChangedAnyInput
        }
        model = bbmModel
        // START and END reset one trip date to now and mark the model as changed. EXTEND_SHORTEN
        // restores the intent's dates and flags. Any other state leaves bbmModel as passed.
        when (tripState) {
            OTBBMEndorsementNavigationEnum.START -> {
                model.hasChangedDateTime = true
                model.hasChangedAnyInput = true
                model.tripStartCalendar = Calendar.getInstance()
            }
            OTBBMEndorsementNavigationEnum.END -> {
                model.hasChangedDateTime = true
                model.hasChangedAnyInput = true
                model.tripEndCalendar = Calendar.getInstance()
            }
            OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> {
                // Only values present in the intent's model overwrite; a null copy keeps
                // bbmModel's own value.
                copyPreviousStartCalendar?.let { model.previousTripStartCalendar = it.clone() as Calendar }
                copyPreviousEndCalendar?.let { model.previousTripEndCalendar = it.clone() as Calendar }
                copyStartCalendar?.let { model.tripStartCalendar = it.clone() as Calendar }
                copyEndCalendar?.let { model.tripEndCalendar = it.clone() as Calendar }
                copyHasGoneToTravelDates?.let { model.hasGoneToTravelDates = it }
                copyHasChangedDateTime?.let { model.hasChangedDateTime = it }
                copyHasChangedAnyInput?.let { model.hasChangedAnyInput = it }
            }
            else -> {
                // NOP
            }
        }
        val promoCodeInput = findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
        // An empty string clears the field when there is no promo code.
        promoCodeInput.setText(model.promoCode ?: "")
    }

    private fun getModelForEndorsement(done: (OTBBM) -> Unit) {
        val tripGUID = intent.getStringExtra("tripGUID")
        // A snapshot passed in the intent avoids fetching the trip; otherwise it is loaded by
        // tripGUID.
        if (intent.hasExtra("snapshot")) {
            val snapshot = intent.getSerializableExtra("snapshot") as OTBBMTripDetailData
            done(convertSnapshotToModel(tripGUID, snapshot))
        } else {
            getTripDetails(tripGUID) { bbmModel -> done(bbmModel) }
        }
    }

    internal fun getTripDetails(tripGUID: String, done: (OTBBM) -> Unit) {
        convertTripGUIDToModelBySnapshot(tripGUID) { bbmModel, _ ->
            model = bbmModel
            done(model)
            // Runs after done, so the caller's handling of the model comes before the
            // refresh/edit/confirm state update.
            manageRefreshEditAndConfirmState()
        }
    }

    internal fun setEditCreditCardSectionLayout() {
        val layout =
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)
        // The edit action is shown only while no payment is set.
        layout.setEditActionLayoutVisibility(model.payment == null)
    }

    private fun populateUIOfTripPlan() {
        if (model.plan == OTBBMPlanEnum.FAMILY) {
            val planTypeTextView = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPlanTypeTextView)
            // With description "X" and 3 travellers this shows "X of 3".
            planTypeTextView.setText("${model.plan?.description} of ${model.numOfTravellers}")
        } else {
            val planTypeTextView = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPlanTypeTextView)
            planTypeTextView.setText(model.plan?.description ?: "Plan trip is empty.")
        }
    }

    private fun setTripDefaultStartDate() {
        if (model.tripStartCalendar == null) {
            model.tripStartCalendar = Calendar.getInstance()
        }
    }

    private fun setTripDefaultEndDate() {
        // When extending or shortening, a missing end date is left null rather than given a
        // default. Expects tripStartCalendar to be set already, as setTripDefaultStartDate does.
        if (model.tripEndCalendar == null && tripState != OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
            // A missing config falls back to 0 hours, so the end equals the start. With 24, a
            // 10:00 start gives a 10:00 end the next day.
            val defaultTripDurationInHours = MobileConfigsData().getBBMConfig(
                MobileConfigsConstants().OT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS, mobileConfigDao)?.toInt() ?: 0
            // Cloned so that adding hours to the end date leaves the start date unchanged.
            model.tripEndCalendar = (model.tripStartCalendar?.clone()) as Calendar
            model.tripEndCalendar?.add(Calendar.HOUR, defaultTripDurationInHours)
        }
    }

    internal fun populateTravelDatesIfAny() {
        val tripStartDate = DateUtil.reformatDateToStringForUIInSGT(model.tripStartCalendar?.time, "EEE, dd MMM yyyy")
        val tripStartTime =
            DateUtil.reformatDateToStringForUIInSGT(model.tripStartCalendar?.time, "hh:mm a")
        val tripEndDate = DateUtil.reformatDateToStringForUIInSGT(model.tripEndCalendar?.time, "EEE, dd MMM yyyy")
        val tripEndTime =
            DateUtil.reformatDateToStringForUIInSGT(model.tripEndCalendar?.time, "hh:mm a")
        val tripStartDateTv = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTripStartDateTV)
        tripStartDateTv.setText(tripStartDate)
        val tripStartTimeTv = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTripStartTimeTV)
        tripStartTimeTv.setText(tripStartTime)
        val tripEndDateTv = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTripEndDateTV)
        tripEndDateTv.setText(tripEndDate)
        val tripEndTimeTv = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTripEndTimeTV)
        tripEndTimeTv.setText(tripEndTime)
    }

    private fun setEditTravelerSectionLayout() {
        val refreshIcon = findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)
        // A visible refresh icon hides the edit action whatever the profile holds. The null check
        // covers a layout without that view.
        if (refreshIcon != null && refreshIcon.visibility == View.VISIBLE) {
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)
                .setEditActionLayoutVisibility(false)
        }
        else {
            val layout =
                findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)
            layout.setEditActionLayoutVisibility(model.profile == null)
        }
    }


}
