/*
 * Runs the review step of a BBM trip policy. It builds an OTBBM model from intent extras, or for a
 * change to an existing trip from a snapshot or the stored trip; it then shows the plan, dates,
 * holder and card, fetches a quotation, and finally buys the policy or sends an endorsement.
 * onCreate calls setupVars, whose done callback fills the screen once model is ready, and then
 * wires the toolbar and click handlers in setupView. model, quoteData, tripState and the refresh
 * icon's visibility are the shared state, and manageRefreshEditAndConfirmState reads all of them
 * to enable confirm, so it is called again after each of them changes. doConfirmClick checks the
 * profile and the travel dates before proceedToPurchase picks the purchase API for a new trip
 * (tripState NONE) or an endorsement API. The edit actions open the plan, dates, profile and card
 * screens for a result, and onActivityResult merges what comes back and asks for a new quote where
 * the plan or dates changed.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.getString as getAppString
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.ProfileFetchRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestPurchase
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestQuotation
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseEndorsementRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMQuotationRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMQuotationResponseData
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.bbm.model.toJSONString
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMTripDetailData
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity
import com.mellatro.incomeapp.ot.bbm.purchase.plan.OTBBMTravelPlanSelectActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity
import com.mellatro.incomeapp.ot.bbm.purchase.traveldates.OTBBMTravelDatesActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.validations.OTBBMValidation
import com.mellatro.incomeapp.ot.validations.OTUINValidation
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.MaskUtil
import com.mellatro.incomeapp.util.StringUtil
import com.mellatro.incomeapp.util.TripStatusUtil
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMPurpleBorderButton
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMInput
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormLabelLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMFormHeaderTextView
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_ot_bbm_review_summary.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows a summary of OT BBM policy and proceeds with purchase
 * This screen shows the quoted premium and opens the plan, travel dates, profile, payment and
 * thank-you screens.
 */
class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    /**
     * The policy under review. setupVars assigns it from the "model" extra or from the endorsement
     * lookup, and putBackArgumentsToModel, getTripDetails and onActivityResult later replace it
     * whole. Every populate and API method reads it, so none of them may run before one of those
     * assignments.
     */
    lateinit var model: OTBBM
    /**
     * The last successful quotation. It is null until callBBMQuotationAPI succeeds and goes back
     * to null on a failure not tied to a promo code. manageRefreshEditAndConfirmState keeps
     * confirm disabled while it is null, and the purchase and endorsement requests copy its GUID
     * and amounts.
     */
    var quoteData: OTBBMQuotationData? = null
    /**
     * Holds the listener that setupView attaches to the confirm button; it is lateinit, so reading
     * it before setupView runs throws.
     */
    lateinit var confirmButtonClickListener: OTOnOneOffClickListener
    /**
     * Time the screen was entered, cut to whole minutes in setupVars. isWithinGracePeriod measures
     * against it, and goToTravelDates passes it on to the travel dates screen.
     */
    lateinit var enterScreenCalendarForGracePeriod: Calendar

    // region Header and trip state vars
    private var headerImage = OTBBMHeaderImageEnum.REVIEW_SUMMARY
    /**
     * NONE marks a new purchase and any other value a change to an existing trip. It decides which
     * sections can be edited, whether the promo entry shows, which API proceedToPurchase calls and
     * whether confirm needs a recorded change first. It is read from the intent in setupVars and
     * may be replaced by a travel dates result.
     */
    var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE
    // endregion

    private var gracePeriod = 0

    /**
     * Set in setupVars from the database and passed to every mobile config lookup; while it is
     * still null, those lookups receive null.
     */
    var mobileConfigDao: LocalMobileConfigDao? = null
    /**
     * Minimum trip length in hours, read from mobile config and 0 when missing.
     * validateTravelDates and showPopupForNotAllowedEndingTrip use it both as the limit and to
     * choose between "hour" and "hours".
     */
    var minBookingDurationInHours: Int = 0
    /**
     * manageRefreshEditAndConfirmState compares it with == true, so both false and null keep
     * confirm disabled. New purchases set it from ValidationUtil and endorsements force it to
     * true.
     */
    var isValidCreditCardExpiryDate: Boolean? = false
    val endorsementType: OTBBMEndorsementAPIEnum?
        @JvmName("endorsementTypeValue") get() = getEndorsementType()

    // region Private vars
    private var localTravelProfileDAO: LocalTravelProfileDao? = null
    /**
     * Upper limits read in setupVars, 0 when the config is missing. Both go to
     * OTBBMValidation.isValidTravelDates and are formatted into the travel date error messages.
     */
    private var maxAdvancedDaysToBook: Int = 0
    private var maxDurationAllowedToBook: Int = 0
    // endregion

    // region Private Vals
    private val globalMessages = OTGlobalMessages()
    // endregion

    // region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView runs before super.onCreate, so this screen's views already exist when the
        // base class's onCreate runs.
        setContentView(R.layout.activity_ot_bbm_review_summary)
        super.onCreate(savedInstanceState)

        // The quotation callback in callBBMQuotationAPI hides this loading layer again when its
        // response arrives.
        showLoadingLayer()
        openDatabase()
        // setupVars calls done either at once or after the endorsement model has loaded, so the
        // three populate calls run only once model is set. When done runs at once, setupView below
        // then disables confirm and resets the premium rows, and the quotation callback sets them
        // again.
        setupVars {
            // UI only.
            populateUIOfTripPlan()
            populateTravelDatesIfAny()
            populateTravellerAndCreditCard()
        }
        setupActionBarLayout()
        setupView()
        promptsPrivacyProtectionIfNeeded()
    }

    override fun onResume() {
        // Each resume sets the notification button listener again, replacing the previous one; the
        // listener reads model when tapped.
        super.onResume()
        // region Firebase Screen Tracking
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyReviewSummary()
        // endregion
        otBBMToolbar?.findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn)?.setOnClickListener {
            // region Firebase Analytics
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMSummaryNotification(model.plan?.description ?: "", model.numOfTravellers ?: 0, getEndorsementType(), model)
            // endregion
            doNotification()
        }
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(otBBMToolbar as ViewGroup)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Runs for every touch event before it is dispatched. Clearing focus from a focused promo
        // input fires its focus listener with hasFocus false, and that listener logs the promo
        // code analytics event.
        otBBMReviewSummaryPromoCodeInput.clearFocus()
        return super.dispatchTouchEvent(event)
    }
    // endregion

    // region Private Methods
    private fun setupVars(done: () -> Unit) {
        // Theme
        setOtBBMTheme(OTBBMActionBarLayout.WHITE)

        // Retrieve enter screen time for grace period
        enterScreenCalendarForGracePeriod = Calendar.getInstance()
        // Seconds and milliseconds are zeroed so grace period comparisons work on whole minutes;
        // an entry at 10:04:37.250 is stored as 10:04:00.000.
        enterScreenCalendarForGracePeriod.set(Calendar.SECOND, 0)
        enterScreenCalendarForGracePeriod.set(Calendar.MILLISECOND, 0)

        // Local Database
        mobileConfigDao = database?.localMobileConfigsDAO()

        // Local Travel Profile
        localTravelProfileDAO = database?.localTravelProfileDAO()

        // Grace Period Constant
        val gracePeriodString = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_GRACE_PERIOD_IN_MINUTES, mobileConfigDao)
        // The grace period stays 0 when the config is missing, and isWithinGracePeriod then always
        // returns true.
        gracePeriodString?.let { gracePeriod = it.toInt() }

        // Retrieve bbm model
        if (intent.hasExtra("model")) {
            // The intent must carry "model", "tripState" or both: the done callback reads model,
            // and only these two branches assign it before done runs.
            model = intent.getSerializableExtra("model") as OTBBM
            // todayCalendar is set to the current time each time the screen is created.
            model.todayCalendar = Calendar.getInstance()

            // The start defaults to now before the end is derived, because setTripDefaultEndDate
            // clones the start calendar. tripState is only read further down, so
            // setTripDefaultEndDate sees its initial NONE value here.
            setTripDefaultStartDate()
            setTripDefaultEndDate()

            // Promocode
            otBBMReviewSummaryPromoCodeInput.setText(model.promoCode ?: "")
        }

        // Retrieve update trip state
        if (intent.hasExtra("tripState")) {
            // Only NONE, a new purchase, shows the promo code header and entry. Every endorsement
            // state hides them before setupUIForTripStates decides which sections can be edited.
            tripState = OTBBMEndorsementNavigationEnum.fromValue(intent.getStringExtra("tripState"))
            if (tripState == OTBBMEndorsementNavigationEnum.NONE) {
                otBBMFormSectionHeaderPromoTextView.visibility = View.VISIBLE
                otBBMReviewSummaryPromoCodeLayout.visibility = View.VISIBLE
            }
            else {
                otBBMFormSectionHeaderPromoTextView.visibility = View.GONE
                otBBMReviewSummaryPromoCodeLayout.visibility = View.GONE
            }
            setupUIForTripStates()

            // For endorsements the model comes from the trip snapshot or the stored trip.
            // putBackArgumentsToModel then applies the START, END or EXTEND_SHORTEN values before
            // done fills the screen, and this may finish after the rest of setupVars has run.
            getModelForEndorsement { bbmModel ->
                putBackArgumentsToModel(bbmModel)
                done()
            }
        }
        else {
            // With no trip state, done runs synchronously, so the populate calls run before the
            // error messages and booking limits below are loaded; those values are only read
            // later, when confirm is tapped.
            done()
        }

        // Error Messages
        globalMessages.setAllErrMsg(this)

        // Get mobile configs for booking
        maxAdvancedDaysToBook = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MAX_ADVANCED_DAYS_TO_BOOK, mobileConfigDao)?.toInt() ?: 0
        // Each limit is read with toInt(), so the config must hold a whole number. A non-numeric
        // value makes toInt throw NumberFormatException, and a missing config gives 0.
        maxDurationAllowedToBook = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MAX_DURATION_ALLOWED_TO_BOOK, mobileConfigDao)?.toInt() ?: 0
        minBookingDurationInHours = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MIN_BOOKING_DURATION_IN_HOURS, mobileConfigDao)?.toInt() ?: 0
    }

    private fun setupUIForTripStates() {
        // MAKE_CHANGES and START leave the plan and dates editable, END leaves nothing editable,
        // and EXTEND_SHORTEN leaves only the dates; NONE and any other value change nothing here.
        when (tripState) {
            OTBBMEndorsementNavigationEnum.MAKE_CHANGES -> setupUIForMakeChangesTrip()
            OTBBMEndorsementNavigationEnum.START -> setupUIForStartTrip()
            OTBBMEndorsementNavigationEnum.END -> setupUIForEndTrip()
            OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> setupUIForExtendShortenTrip()
            else -> {}
        }
    }
    // endregion

    fun getEndorsementType(): OTBBMEndorsementAPIEnum? = when (tripState) {
        // EXTEND_SHORTEN and NONE map to null, because the extend or shorten API value is only
        // chosen in proceedToPurchase from the change in trip length. Analytics therefore receives
        // null in those states.
        OTBBMEndorsementNavigationEnum.MAKE_CHANGES -> OTBBMEndorsementAPIEnum.MAKE_CHANGES
        OTBBMEndorsementNavigationEnum.START -> OTBBMEndorsementAPIEnum.START
        OTBBMEndorsementNavigationEnum.END -> OTBBMEndorsementAPIEnum.END
        else -> null
    }

    // Replaces the model; when extending or shortening a trip, the dates and flags of the
    // model passed in the intent are copied over to it.
    internal fun putBackArgumentsToModel(bbmModel: OTBBM) {
        // The intent's own "model" extra is read again so its dates and flags can be carried over.
        // Its calendars are cloned, so the new model does not share Calendar objects with that
        // extra.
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
            copyPreviousStartCalendar = copyModel.previousTripStartCalendar?.clone() as Calendar?
            copyPreviousEndCalendar = copyModel.previousTripEndCalendar?.clone() as Calendar?
            copyStartCalendar = copyModel.tripStartCalendar?.clone() as Calendar?
            copyEndCalendar = copyModel.tripEndCalendar?.clone() as Calendar?
            copyHasGoneToTravelDates = copyModel.hasGoneToTravelDates
            copyHasChangedDateTime = copyModel.hasChangedDateTime
            copyHasChangedAnyInput = copyModel.hasChangedAnyInput
        }
        // From here model is bbmModel. Values that setupVars set on the intent's model, such as
        // the default start and end, are dropped unless they are copied back below.
        model = bbmModel
        when (tripState) {
            // START begins the trip now and END ends it now. Both set the change flags, so
            // manageRefreshEditAndConfirmState can enable confirm without further edits.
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
            // Only copied values that are not null override the stored trip, so a calendar or flag
            // missing from the intent keeps bbmModel's own value.
            OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> {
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
        // The promo input is refilled from the replaced model, overwriting the text setupVars took
        // from the intent's model.
        val promoCodeInput = findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
        promoCodeInput.setText(model.promoCode ?: "")
    }

    /**
     * With a "snapshot" extra the model is built from it and done runs synchronously. Otherwise
     * getTripDetails resolves the trip by tripGUID and done runs from its callback.
     */
    private fun getModelForEndorsement(done: (OTBBM) -> Unit) {
        val tripGUID = intent.getStringExtra("tripGUID")
        if (intent.hasExtra("snapshot")) {
            val snapshot = intent.getSerializableExtra("snapshot") as OTBBMTripDetailData
            done(convertSnapshotToModel(tripGUID, snapshot))
        } else {
            getTripDetails(tripGUID) { bbmModel -> done(bbmModel) }
        }
    }

    internal fun getTripDetails(tripGUID: String, done: (OTBBM) -> Unit) {
        // model is assigned before done so the callback sees it, and the confirm state is computed
        // again after done has filled the screen.
        convertTripGUIDToModelBySnapshot(tripGUID) { bbmModel, _ ->
            model = bbmModel
            done(model)
            manageRefreshEditAndConfirmState()
        }
    }

    internal fun setEditCreditCardSectionLayout() {
        val layout =
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)
        // The payment edit action's visibility follows whether a card is missing: true when
        // payment is null, false otherwise.
        layout.setEditActionLayoutVisibility(model.payment == null)
    }

    private fun populateUIOfTripPlan() {
        // A FAMILY plan shows its traveller count after the description, so description D with 4
        // travellers shows "D of 4". Other plans show the description alone, or the fallback text
        // when no plan is set.
        if (model.plan == OTBBMPlanEnum.FAMILY) {
            val planTypeTextView = findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPlanTypeTextView)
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
        // Runs only when no end is set and the state is not EXTEND_SHORTEN. The end is the start
        // plus the configured default hours: a config of 24 puts the end one day after the start,
        // and a missing config gives 0, making the end equal the start.
        if (model.tripEndCalendar == null && tripState != OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
            val defaultTripDurationInHours = MobileConfigsData().getBBMConfig(
                MobileConfigsConstants().OT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS, mobileConfigDao)?.toInt() ?: 0
            // The cast needs a start calendar, which setTripDefaultStartDate provides when it is
            // called first.
            model.tripEndCalendar = (model.tripStartCalendar?.clone()) as Calendar
            model.tripEndCalendar?.add(Calendar.HOUR, defaultTripDurationInHours)
        }
    }

    internal fun populateTravelDatesIfAny() {
        // Dates are shown as weekday, day, abbreviated month and year, and times on a 12-hour
        // clock with an AM/PM marker.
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
        // While the refresh icon shows, the purchaser edit action is hidden whatever the profile;
        // otherwise it shows only when no profile is set. manageRefreshEditAndConfirmState applies
        // the same rule.
        val refreshIcon = findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)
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

// Review summary screen of the BBM purchase: fills the traveller and credit card fields,
// loads the saved holder and card data, and shows or hides the credit card note when
// no profile is present.
    private fun loadBBMHolderIfAny(done: () -> Unit) {
        // check local storage and get last BBM profile if available
        val localProfile: LocalTravelProfile? = getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile()
        // A locally saved BBM profile is refreshed from the server, and the purchaser edit action
        // stays hidden meanwhile; without one, the edit action and the no-profile card note are
        // shown. done is called on every path, a failed fetch included, so the caller's chain
        // always goes on.
        if (localProfile != null) {
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
            // In callProfileFetchAPI the done or fail callback runs before the refresh icon's
            // visibility is updated, so code inside these callbacks still sees the icon's previous
            // state.
            callProfileFetchAPI(
                localProfile.id,
                localProfile.UUID,
                {
                    // callback when profile api success
                    showCreditCardNoteIfNoProfile(false)
                    done()
                },
                {
                    // callback when profile api fail
                    showCreditCardNoteIfNoProfile(false)
                    done()
                }
            )
        } else {
            // enable edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(true)
            // show note
            showCreditCardNoteIfNoProfile(true)
            done()
        }
    }

    /**
     * Missing profile fields show as empty strings, and the gender row shows the enum's name.
     */
    internal fun populateUIOfBBMHolder() {
        // name
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerFullNameLabelLayout)
            .setValue(model.profile?.name ?: "")
        // gender
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerGenderLabelLayout)
            .setValue(model.profile?.gender?.name ?: "")
        // date of birth
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerDOBLabelLayout)
            .setValue(model.profile?.dob ?: "")
        // handphone
        if(!model.profile?.mobileNo.isNullOrBlank()) {
            // The mobile row is written only when a number is present, so with a blank number it
            // keeps what it showed before; the NRIC row below is cleared in that case instead.
            findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerMobileNumberLabelLayout)
                .setValue(StringUtil().insertStringPeriodically(model.profile?.mobileNo, " ", 4))
        }
        // nationality
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerNationalityLabelLayout)
            .setValue(getCountryNameByNumericCode(model.profile?.nationality ?: ""))
        // nric
        if(!model.profile?.subNRIC.isNullOrBlank()) {
            // subNRIC, which callProfileFetchAPI cuts to the last four NRIC characters, is passed
            // through MaskUtil for display.
            findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerNRICLabelLayout)
                .setValue(MaskUtil().mask(model.profile?.subNRIC, 4, "", 0))
        } else {
            findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerNRICLabelLayout)
                .setValue("")
        }
    }

    /**
     * Looks up the nationality by numeric code in the local country table. A missing database, DAO
     * or country gives an empty string.
     */
    private fun getCountryNameByNumericCode(countryNumericCode: String) : String {
        return getDatabase()
            ?.localCountryDAO()
            ?.getCountryByNumericCode(countryNumericCode)
            ?.description ?: ""
    }

    internal fun populateTravellerAndCreditCard() {
        // New purchases load the saved holder and card before quoting; endorsements use the holder
        // and card already in the model. On both paths the confirm state is computed before the
        // quote returns, so confirm stays disabled until callBBMQuotationAPI stores quoteData and
        // computes it again.
        if(tripState == OTBBMEndorsementNavigationEnum.NONE){
            // load BBM holder if any
            // after load card if any
            loadBBMHolderIfAny {
                loadCreditCardIfAny {
                    populateUIOfBBMHolder()
                    // The expiry check runs after loadCreditCardIfAny, so it sees the active saved
                    // card; a missing expiry date goes to ValidationUtil as null.
                    isValidCreditCardExpiryDate = ValidationUtil().isAllowedExpiryDateDuration(model.payment?.ccExpiryDate)
                    populateUIOfCreditCard()
                    setEditCreditCardSectionLayout()
                    manageRefreshEditAndConfirmState()
                    callBBMQuotationAPI { displayFare() }
                }
            }

        } else {
            populateUIOfBBMHolder()
            // mark credit card expiry date as valid
            isValidCreditCardExpiryDate = true
            populateUIOfCreditCard()
            setEditCreditCardSectionLayout()
            manageRefreshEditAndConfirmState()
            callBBMQuotationAPI { displayFare() }
        }
    }

    internal fun loadCreditCardIfAny(done: () -> Unit) {
        // load the active saved credit card
        val preferencesManager = PreferencesManager(this)
        // When saved cards exist, model.payment is replaced by the first card marked active, or by
        // null if none is active. With nothing saved, any card already in the model is kept.
        if(preferencesManager.bbmCC != null) {
            model.payment = preferencesManager.bbmCC?.toOTBBMCCList()?.firstOrNull { isCard -> isCard.isActive == true }
            // validate credit card expiry date
            if (model.payment?.ccExpiryDate != null && (getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile() != null || !ValidationUtil().isAllowedExpiryDateDuration(model.payment?.ccExpiryDate))) {
                // The note shows when the expiry date is outside the allowed duration. It is never
                // checked when there is no expiry date, and without a saved profile a valid date
                // keeps the no-profile note.
                showCreditCardNoteIfToExpire(!ValidationUtil().isAllowedExpiryDateDuration(model.payment?.ccExpiryDate))
            }
        }

        // done runs synchronously, after the card note has been set.
        done.invoke()
    }

    /**
     * Each value is empty when no card is set. The expiry keeps its parts but gains a space on
     * each side of the slash, and the card number goes through MaskUtil with the arguments below.
     */
    internal fun populateUIOfCreditCard() {
        // credit card company
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardIssuersLabelLayout)
            .setValue(model.payment?.ccIssuer ?: "")
        // holder name
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardHolderNameLabelLayout)
            .setValue(model.payment?.ccName ?: "")
        // expiry date
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardExpiryDateLabelLayout)
            .setValue(model.payment?.ccExpiryDate?.replace("/", " / ") ?: "")
        // credit card number
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardNumberLabelLayout)
            .setValue(if(!model.payment?.ccNo.isNullOrBlank()) MaskUtil().mask(
                model.payment?.ccNo,
                12,
                " ",
                4
            ) else "")
    }

    private fun showCreditCardNoteIfNoProfile(show: Boolean) {
        // Both branches reach the edit action inside the payment section header. The no-profile
        // case disables it, dims it to half opacity and shows the note in black; the other case
        // restores the action and hides the note.
        if(show) {
            // disable edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.isEnabled = false
            // dim edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.alpha = 0.5f
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).visibility = View.VISIBLE
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).text = com.mellatro.incomeapp.getString(R.string.ot_bbm_general_credit_card_but_no_bbm_profile_text, this)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).setTextColor(getColor(R.color.ot_bbm_black_color, this))
        } else {
            // enable edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.isEnabled = true
            // restore edit action opacity
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.alpha = 1.0f
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).visibility = View.GONE
        }
    }

    /**
     * This warning uses the same text view as showCreditCardNoteIfNoProfile, so whichever of the
     * two runs last decides its text, colour and visibility.
     */
    private fun showCreditCardNoteIfToExpire(show: Boolean) {
        // Make sure the card payment selector is enabled even if we want to show the note about card to expire
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.isEnabled = true
        // On both paths the edit action is set back to enabled and full opacity, undoing a dimmed
        // no-profile state.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.alpha = 1.0f

        // The expiry warning uses the form's error text colour, while the no-profile note uses
        // black.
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
        // Later calls to setEditCreditCardSectionLayout and manageRefreshEditAndConfirmState set
        // the purchaser and payment edit actions again from whether profile and payment are null,
        // so the two false values here can be overridden.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(true)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(true)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    private fun setupUIForStartTrip() {
        // Same editable sections as a MAKE_CHANGES trip: plan and dates on, purchaser and payment
        // off.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(true)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(true)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    private fun setupUIForEndTrip() {
        // Ending a trip leaves no section editable.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(false)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    private fun setupUIForExtendShortenTrip() {
        // Only the travel dates stay editable when extending or shortening.
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout)?.setEditActionLayoutVisibility(true)

        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
        findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)?.setEditActionLayoutVisibility(false)
    }

    /**
     * Records a new purchase locally. The trip row is inserted first so its row id can key the
     * traveller row, and then the policy number is added to the saved card. Through !!, the
     * response GUID and policy number, both trip calendars, the promo code, the profile name and
     * the NRIC must be non-null; a null one throws NullPointerException before anything is
     * inserted.
     */
    fun createMyTrips(responseData: OTBBMPurchaseData?, done: (localTrip: LocalTravelMyTrips, localTripTraveller: LocalTravelMyTripsTravellers) -> Unit) {
        val myTripsDAO = getDatabase()?.localTravelMyTripsDAO()
        val myTripsTravellersDAO = getDatabase()?.localTravelMyTripsTravellersDAO()

        var numberOfTravellers: Int? = 0
        // INDIVIDUAL counts 1, FAMILY takes numOfTravellers and any other plan keeps 0; the count
        // goes into adultCount.
        if (model.plan == OTBBMPlanEnum.INDIVIDUAL) {
            numberOfTravellers = 1
        }
        else if (model.plan == OTBBMPlanEnum.FAMILY) {
            numberOfTravellers = model.numOfTravellers
        }

        // The trip starts as PENDING with fixed BBM plan and destination values, and its NRIC is
        // reduced by substringNRIC, so a nine-character NRIC stores only its last four characters.
        val myTrip = LocalTravelMyTrips(
            id = 0,
            GUID = responseData?.bbmTransactionGUID!!,
            policyNo = responseData?.policyNumber!!,
            policyType = "",
            isPurchasePending = false,
            preXCondition = "",
            plan = "GBM",
            planName = "BBM",
            familyCount = 0,
            adultCount = numberOfTravellers,
            childCount = 0,
            destination = "BBM",
            destinationName = "BBM",
            periodFrom = DateUtil.formatDateToStringPattern(model.tripStartCalendar?.time!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL),
            periodTo = DateUtil.formatDateToStringPattern(this@OTBBMReviewSummaryActivity.model.tripEndCalendar?.time!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL),
            promoCode = model.promoCode!!,
            NRIC = substringNRIC(model.profile?.NRIC)!!,
            name = model.profile?.name!!,
            nationality = model.profile?.residentialType?.code,
            createdOn = Date().toString(),
            updatedOn = null,
            isBBM = true,
            status = OTBBMEndorsementStatusEnum.PENDING.value,
            premiumPayable = quoteData?.premiumPayable
        )
        // The row id returned by the DAO, converted to Int, links the traveller row to this trip;
        // without a DAO it falls back to 0.
        val myTripId = myTripsDAO?.insertLocalTravelMyTrips(myTrip)?.toInt() ?: 0
        val myTripTraveller = LocalTravelMyTripsTravellers(
            id = 0,
            myTrips = myTripId,
            travellerType = model.plan?.localStorageCode ?: "",
            NRIC = substringNRIC(model.profile?.NRIC)!!,
            name = model.profile?.name!!,
            familyNoOfChild = "0",
            nationality = model.profile?.residentialType?.code,
            createdOn = Date().toString(),
            updatedOn = null,
            GUID = model.profile?.GUID,
            nationalityNew = model.profile?.nationality
        )

        myTripsTravellersDAO?.insertLocalTravelMyTripsTravellers(myTripTraveller)

        // done runs only after the card preferences have been written.
        storePurchaseToCreditCard(responseData?.policyNumber) {
            done(myTrip, myTripTraveller)
        }
    }

    /**
     * Function to update myTrips table in db.
     */
    fun updateMyTrips(purchaseEndorsementData: OTBBMPurchaseEndorsementData?, done: (LocalTravelMyTrips) -> Unit) {
        // Rewrites the stored trip of an endorsement, keyed by model.myTripId, which must be set.
        // createdOn is kept from model.tripCreatedOn, updatedOn is now, and the status comes from
        // TripStatusUtil for the current tripState.
        val data = getDatabase()?.localTravelMyTripsDAO()
        val travellerData = getDatabase()?.localTravelMyTripsTravellersDAO()

        // Prefer the sub NRIC, otherwise the shortened NRIC, otherwise empty
        val nric = when {
            // With a blank subNRIC and a nine-character NRIC, the last four characters are stored;
            // a blank NRIC stores an empty string.
            !model.profile?.subNRIC.isNullOrBlank() -> model.profile?.subNRIC!!
            model.profile?.NRIC.isNullOrBlank() -> ""
            else -> substringNRIC(model.profile?.NRIC)!!
        }
        val tripObject = LocalTravelMyTrips(
            id = model.myTripId!!,
            GUID = purchaseEndorsementData?.bbmTransactionGUID!!,
            policyNo = purchaseEndorsementData?.policyNumber!!,
            policyType = "",
            false,
            preXCondition = "",
            plan = "GBM",
            planName = "BBM",
            familyCount = 0,
            adultCount = model.numOfTravellers,
            childCount = 0,
            destination = "BBM",
            destinationName = "BBM",
            periodFrom = DateUtil.formatDateToStringPattern(
                model.tripStartCalendar!!.time,
                DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL
            ),
            periodTo = DateUtil.formatDateToStringPattern(
                model.tripEndCalendar!!.time,
                DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL
            ),
            promoCode = model.promoCode!!,
            NRIC = nric,
            name = model.profile?.name!!,
            nationality = model.profile?.residentialType?.code,
            createdOn = model.tripCreatedOn ?: "",
            updatedOn = Date().toString(),
            isBBM = true,
            status = TripStatusUtil.setTipStatusFromEndorsementAPI(tripState),
            premiumPayable = quoteData?.premiumPayable
        )
        data?.updateLocalTravelMyTrips(tripObject)
        // Only the first traveller row of the trip is rewritten, with the plan's storage code as
        // its type; an empty list leaves the travellers as they are.
        val travellers = travellerData?.getLocalTravelMyTripsTravellers(model.myTripId!!)
        if (!travellers.isNullOrEmpty()) {
            val traveller = travellers[0]
            val remappedTraveller = remapToMyTripsTraveller(
                traveller, model.plan?.localStorageCode ?: ""
            )
            travellerData?.updateLocalTravelMyTripsTravellers(remappedTraveller)
        }
        // done receives the trip object that was written, not a row read back from the database.
        done(tripObject)
    }

    /**
     * Copies identity and nationality fields. It sets the traveller type to the given plan code,
     * resets familyNoOfChild to "0" and stamps updatedOn with the current time.
     */
    private fun remapToMyTripsTraveller(traveller: LocalTravelMyTripsTravellers, travellerType: String): LocalTravelMyTripsTravellers =
        LocalTravelMyTripsTravellers(
            id = traveller.id,
            myTrips = traveller.myTrips,
            travellerType = travellerType,
            NRIC = traveller.NRIC,
            name = traveller.name,
            familyNoOfChild = "0",
            nationality = traveller.nationality,
            createdOn = traveller.createdOn,
            updatedOn = Date().toString(),
            GUID = traveller.GUID,
            nationalityNew = traveller.nationalityNew
        )

    /**
     * Simply store reference number
     */
    private fun storePurchaseToCreditCard(refNo: String?, done: () -> Unit) {
        // Finds the saved card whose ref number matches the paying card and appends the policy
        // number to its references, unless it is already listed; a null references list gets
        // nothing added. The whole list is written back even when no card matches, and when
        // nothing is saved, null is written.
        val pref = PreferencesManager(this)
        val data = pref.bbmCC?.toOTBBMCCList()
        val ccData = data?.firstOrNull { it.ccRefNumber == model.payment?.ccRefNumber }
        if (refNo != null && ccData != null && ccData.references?.contains(refNo) == false) {
            ccData.references?.add(refNo)
        }
        pref.bbmCC = data?.toJSONString()
        done()
    }

    private fun setupActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(
            R.string.ot_bbm_actionbar_review_summary_text.getString(this)
        )
        // Back logs the previous screen, derived from fromWhereState, and then finishes without
        // setting a result.
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMSummaryBack(
                prevScreen = OTBBMIntent.REVIEW_SUMMARY.getScreenNameFromState(fromWhereState),
                planType = model.plan?.description ?: "",
                totalTraveller = model.numOfTravellers ?: 0,
                endorsement = getEndorsementType(),
                planTrip = model
            )
            finish()
        }
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setTheme(OTBBMActionBarLayout.WHITE)
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.REVIEW_SUMMARY.currentSection)
    }

    private fun setHeaderLayout() {
        // The header fills the screen width, and its height keeps the image ratio: a 1080-pixel
        // width with a whRatio of 2.0 gives a height of 540 pixels.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderImageViewResource(headerImage.imageResource)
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

    private fun setupView() {
        setHeaderLayout()

        setFormSectionLayout()

        // The !! throws at once if the section header has no edit action child. Each section's
        // listener logs its label only when a tracker exists and then navigates, so navigation
        // does not depend on analytics.
        val planTypeLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
        planTypeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                if (otbbmFirebaseAnalyticsTracker != null) {

                    val planDescription = model.plan?.description?:""
                    val numOfTraveller = model.numOfTravellers?:0

                    otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                            "Plan Type",
                            planDescription,
                            numOfTraveller,
                            getEndorsementType(),
                            model
                    )
                }

                goToPlan();
            }
        })

        // Opens the travel dates screen, whose result arrives in onActivityResult and triggers a
        // new quote.
        val travelDatesLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
        travelDatesLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                if (otbbmFirebaseAnalyticsTracker != null) {

                    val planDescription = model.plan?.description?:""
                    val numOfTraveller = model.numOfTravellers?:0

                    otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                            "Travel Dates",
                            planDescription,
                            numOfTraveller,
                            getEndorsementType(),
                            model
                    )
                }

                goToTravelDates();
            }
        })

        // Opens profile entry; the returned profile is merged in onActivityResult before the
        // holder and card are reloaded.
        val purchaserDetailsLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
        purchaserDetailsLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                if (otbbmFirebaseAnalyticsTracker != null) {

                    val planDescription = model.plan?.description?:""
                    val numOfTraveller = model.numOfTravellers?:0

                    otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                            "Personal Details",
                            planDescription,
                            numOfTraveller,
                            getEndorsementType(),
                            model
                    )
                }

                goToProfileEntry();
            }
        })

        // showCreditCardNoteIfNoProfile(true) disables this action, and a disabled view does not
        // perform clicks, so payment cannot be opened while the no-profile note shows.
        val paymentDetailsLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)
        paymentDetailsLayout.findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                        if (otbbmFirebaseAnalyticsTracker != null) {

                            val planDescription = model.plan?.description?:""
                            val numOfTraveller = model.numOfTravellers?:0

                            otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                                    "Credit Card",
                                    planDescription,
                                    numOfTraveller,
                                    getEndorsementType(),
                                    model
                            )
                        }

                        goToPayment();
                    }
                })

        // Apply and remove use listener classes bound to this activity. The promo input only
        // reports its text to analytics when it loses focus, which dispatchTouchEvent causes on
        // any touch.
        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMReviewSummaryPromoApplyButton).setOnClickListener(PromoCodeApplyClickListener(this))
        findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {

                if (!hasFocus) {
                    val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                    if (otbbmFirebaseAnalyticsTracker != null) {

                        val userInput = findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
                                .text.toString()
                        val planDescription = model.plan?.description?:""
                        val numOfTraveller = model.numOfTravellers?:0

                        otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryPromoCode(
                                userInput,
                                planDescription,
                                numOfTraveller,
                                getEndorsementType(),
                                model
                        )
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveBtn).setOnClickListener(RemovePromoCodeClickListener(this))

        // Starts with only the base premium row visible; displayFare sets the discount, change and
        // total rows once a quote arrives.
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumDiscountLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryChangeInPremiumLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryTotalChargeablePremiumLayout).visibility = View.GONE

        findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon).setOnClickListener(TripDetailsClickListener(this))

        // Confirm starts disabled, and manageRefreshEditAndConfirmState enables it once the
        // profile, card, quote and trip state all allow it.
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).isEnabled = false
        confirmButtonClickListener = TripEndClickListener(this)
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).setOnClickListener(confirmButtonClickListener)

    }

    /**
     * Logs the tap, runs the checks and the purchase path, then disables confirm and starts
     * ResetConfirmButtonThread. The button is disabled only after doConfirmClick returns.
     */
    internal fun prepareDoConfirm() {
        val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

        if (otbbmFirebaseAnalyticsTracker != null) {

            val planDescription = model.plan?.description?:""
            val numOfTraveller = model.numOfTravellers?:0

            otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryConfirm(
                    planDescription,
                    numOfTraveller,
                    getEndorsementType(),
                    model
            )
        }

        doConfirmClick()
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).isEnabled = false
        resetConfirmButton()
    }

    internal fun resetConfirmButton() {
        val resetConfirmButtonThread = ResetConfirmButtonThread(this)
        resetConfirmButtonThread.start()
    }

    /**
     * Only new purchases are checked. A profile fails when its mobile number is missing, when a
     * FOREIGNER's NRIC is not a valid FIN, or when OTValidation finds the nationality details
     * lacking. The cast to OTTraveller needs a non-null profile, which
     * manageRefreshEditAndConfirmState already requires before confirm is enabled.
     */
    private fun checkIBBMProfileHasSufficientInformation() : Boolean {
        var sufficient = true
        if(tripState!=OTBBMEndorsementNavigationEnum.NONE) {
            // the profile is only checked when tripState is NONE

        }else if(model.profile?.mobileNo.isNullOrEmpty() ||
                (model.profile?.residentialType == OTResidentialTypeEnum.FOREIGNER &&
                        !OTUINValidation.isValidFIN(model.profile?.NRIC)) ||
                !OTValidation().isSufficientInfoForNationality(model.profile as OTTraveller)) {
            sufficient = false
        }

        // On failure the error is shown, the scroll view moves to it and the purchaser edit action
        // is offered so the profile can be completed; on success the error and the edit action are
        // hidden again.
        if(!sufficient) {
            // insufficient information error
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).visibility =
                    View.VISIBLE
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).text =
                    com.mellatro.incomeapp.getString(
                            R.string.ot_bbm_review_summary_profile_insufficient_information_error_text,
                            this
                    )
            findViewById<ScrollView>(R.id.otBBMReviewSummaryScrollView).smoothScrollTo(
                    0,
                    findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).y.toInt()
            )

            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).setEditActionLayoutVisibility(
                    true
            )

            return false
        }else{
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).visibility =
                    View.GONE

            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).setEditActionLayoutVisibility(
                    false
            )
        }
        return true
    }

    internal fun isWithinGracePeriod(calendar: Calendar?, currentCal: Calendar): Boolean {
        // Returns true at once when the grace period is 0 or less or calendar has no time.
        // Otherwise a clone of currentCal is moved back by the grace period, so with 15 minutes a
        // 10:20 clock becomes 10:05, and compared with the entry time; only a compareTwoDates
        // result of 3 gives false. currentCal itself is left unchanged.
        return gracePeriod <= 0
                || calendar?.time == null
                || DateUtil.compareTwoDates((currentCal.clone() as Calendar).also {
            it.add(Calendar.MINUTE, gracePeriod * -1)
        }.time, enterScreenCalendarForGracePeriod.time) != 3
    }

    internal fun isTripStartPast(currentCalendar: Calendar): Boolean {
        // Both checks need their trip calendar set, since !! throws otherwise, and return true
        // only when DateUtil.compareTwoDates gives 1 for the trip time against currentCalendar.
        return DateUtil.compareTwoDates(model.tripStartCalendar?.time!!, currentCalendar.time) == 1
    }

    internal fun isTripEndPast(currentCalendar: Calendar): Boolean {
        return DateUtil.compareTwoDates(model.tripEndCalendar?.time!!, currentCalendar.time) == 1
    }

    internal fun proceedToPurchase() {

        // New purchases go to the purchase API; each endorsement state sends its own action to the
        // endorsement API, with a success action bound to this activity.
        when (tripState) {
            OTBBMEndorsementNavigationEnum.START -> {
                callEndorsementAPI(OTBBMEndorsementAPIEnum.START.apiValue, startTripSuccess())
            }

            OTBBMEndorsementNavigationEnum.END -> {
                callEndorsementAPI(OTBBMEndorsementAPIEnum.END.apiValue, endTripSuccess())
            }

            OTBBMEndorsementNavigationEnum.MAKE_CHANGES -> {
                callEndorsementAPI(OTBBMEndorsementAPIEnum.MAKE_CHANGES.apiValue, makeChangesSuccess())
            }

            OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> {
                // A previous trip of 240 minutes that now lasts 360 calls EXTEND, and one that now
                // lasts 180 calls SHORTEN. An unchanged length calls neither API and shows
                // nothing.
                val previousDiffInMin = DateUtil.getDateDifferencesByCalendar(model.previousTripStartCalendar, model.previousTripEndCalendar, "minutes", false)!!.toLong()
                val newDiffInMin = DateUtil.getDateDifferencesByCalendar(model.tripStartCalendar, model.tripEndCalendar, "minutes", false)!!.toLong()

                when {
                    newDiffInMin > previousDiffInMin -> callEndorsementAPI(OTBBMEndorsementAPIEnum.EXTEND.apiValue, extendSuccess())
                    newDiffInMin < previousDiffInMin -> callEndorsementAPI(OTBBMEndorsementAPIEnum.SHORTEN.apiValue, shortenSuccess())
                }
            }

            else -> {
                callPurchaseAPI(purchaseSuccess())
            }
        }
    }

    private fun doConfirmClick() {
        if (checkIBBMProfileHasSufficientInformation()) {
            validateTravelDates(this::confirmAfterValidation)
        }
    }

    private fun validateTravelDates(noError: () -> Unit) {
        // Ending a trip skips date validation altogether.
        if (tripState == OTBBMEndorsementNavigationEnum.END) {
            noError()

        } else {
            val validator = OTBBMValidation()
            val errorMessages = validator.isValidTravelDates(model, globalMessages, maxAdvancedDaysToBook, maxDurationAllowedToBook, minBookingDurationInHours)
            // Only the first matching message is acted on, in the order below. A list holding none
            // of the three messages shows nothing and does not go on to confirm.
            when {
                errorMessages == null || errorMessages.size == 0  -> {
                    noError()
                }
                errorMessages.contains(globalMessages.getErrMsg("010301")) -> {
                    // The unit word follows the limit: 30 gives "days", while 1 and 0 give "day".
                    val errMsg = if (maxAdvancedDaysToBook > 1) {
                        String.format(globalMessages.getErrMsg("010301"), maxAdvancedDaysToBook, "days")
                    } else {
                        String.format(globalMessages.getErrMsg("010301"), maxAdvancedDaysToBook, "day")
                    }
                    showError(errMsg)
                }
                errorMessages.contains(globalMessages.getErrMsg("010302")) -> {
                    // This error opens a dialog with confirm and cancel instead of a plain error,
                    // with the duration limit filling both placeholders.
                    val errMsg = String.format(globalMessages.getErrMsg("010302"), maxDurationAllowedToBook, maxDurationAllowedToBook)
                    showCustomDialog(errMsg, "Confirm", "Cancel")
                }
                errorMessages.contains(globalMessages.getErrMsg("010303")) -> {
                    // Same wording rule in hours: 24 gives "hours", while 1 and 0 give "hour".
                    val errorMsg = if (minBookingDurationInHours > 1) {
                        String.format(globalMessages.getErrMsg("010303"), minBookingDurationInHours, "hours")
                    } else {
                        String.format(globalMessages.getErrMsg("010303"), minBookingDurationInHours, "hour")
                    }
                    showError(errorMsg)
                }
            }
        }
    }


    internal fun manageRefreshEditAndConfirmState() {
        // A new purchase can always be confirmed; an endorsement only once something has changed
        var stateRefresh = tripState == OTBBMEndorsementNavigationEnum.NONE
        // A MAKE_CHANGES trip opened with both flags false keeps confirm disabled until a date or
        // input change sets one of them.
        if (model.hasChangedDateTime == true || model.hasChangedAnyInput == true) stateRefresh = true

        val refreshIcon = findViewById<ImageView?>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)
        // While the refresh icon shows, the purchaser edit action is hidden and the premium reads
        // "-"; confirm also stays disabled below.
        if (refreshIcon?.visibility == View.VISIBLE) {
            findViewById<OTBBMFormSectionHeaderLayout?>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumAmountTV).setText("-")
        } else {
            findViewById<OTBBMFormSectionHeaderLayout?>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(model.profile == null)
        }

        // All six conditions must hold: profile, card and quote are present, the expiry is valid,
        // the refresh icon is hidden, and the trip is either a new purchase or has a recorded
        // change.
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).setEnabled(
            model.profile != null
                    && model.payment != null
            && quoteData != null
            && isValidCreditCardExpiryDate == true
            && findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon).visibility != View.VISIBLE
            && stateRefresh)
    }

    private fun substringNRIC(originalNRIC: String?): String? {
        var currentUsrNRIC = originalNRIC
        // Keeps the last four characters: a nine-character value keeps characters six to nine, and
        // a value shorter than four is kept whole. A null value, or one that fails isValid, is
        // returned as given.
        if (originalNRIC != null && originalNRIC.isValid()) {
            val nricLength = originalNRIC.length
            currentUsrNRIC = originalNRIC.substring(if (nricLength < 4) 0 else nricLength - 4, nricLength)
        }
        return currentUsrNRIC
    }

    private fun formatCurrency(value: Double?): String {
        // Two decimals after a dollar sign, using the default locale's decimal separator: 12.5
        // gives "$12.50".
        return "$" + String.format("%.2f", value)
    }

    // Turns an "MM/YY" expiry date into "20YY-MM"
    private fun getCreditCardNoExpiryDate(creditCardExpiryDate: String?): String {
        // Splits on "/" and swaps the two parts behind a "20" prefix. A null value or one with no
        // slash gives an empty string, and any parts after the second are ignored.
        var creditCarrdNoExpiryDate = ""
        val cardExpiryDetails = creditCardExpiryDate?.split("/")
        if (cardExpiryDetails != null && cardExpiryDetails.size > 1) {
            creditCarrdNoExpiryDate = "20" + cardExpiryDetails[1] + "-" + cardExpiryDetails[0]
        }
        return creditCarrdNoExpiryDate
    }

    private fun callProfileFetchAPI(id: Int, guid: String?, done: () -> Unit, fail: () -> Unit) {
        val data = ProfileFetchRequestData()
        // The request asks for exactly one profile: the GUID of the locally saved profile.
        data.PROFILE_GUID_LIST.value = JSONArray().also { it.put(guid) }
        OTAPIRequestProfile().fetch({
            if (it != null && it.success) {
                val profiles = it.data.profiles
                if (!profiles.isNullOrEmpty()) {
                    val newTraveller = OTBBMTraveller()
                    newTraveller.id = id
                    // Only the first returned profile is used, and its id comes from the local
                    // row, not from the response.
                    val profile = profiles[0]
                    newTraveller.GUID = profile?.GUID
                    newTraveller.NRIC = profile?.nric
                    // subNRIC keeps the last four NRIC characters, which populateUIOfBBMHolder
                    // masks for display.
                    newTraveller.subNRIC = substringNRIC(profile?.nric)
                    newTraveller.name = profile?.name
                    // Residential type and gender are matched to enum codes ignoring case; an
                    // unknown or missing code leaves the field null.
                    newTraveller.residentialType = profile?.residentType?.let { OTResidentialTypeEnum.values().firstOrNull { e -> e.code.equals(it, ignoreCase = true) } }
                    newTraveller.nationality = profile?.nationality ?: ""
                    newTraveller.sgPrNationality = profile?.sgPrNationality ?: ""
                    newTraveller.residenceCountry = profile?.residenceCountry ?: ""
                    // The birth date is shown as "dd / MM / yyyy" with spaces, while the travel
                    // document expiry below uses "dd/MM/yyyy".
                    newTraveller.dob = DateUtil.reformatDateStringToStringWithoutTime(profile?.dob, "yyyy-MM-dd", "yyyy-MM-dd", "dd / MM / yyyy")
                    newTraveller.mobileNo = profile?.mobileNumber
                    newTraveller.gender = profile?.gender?.let { OTGenderEnum.values().firstOrNull { e -> e.code.equals(it, ignoreCase = true) } }
                    newTraveller.email = profile?.email
                    val newTravellerAddressData = OTProfileAddressData()
                    newTraveller.addressData = newTravellerAddressData
                    newTravellerAddressData.postalCode = profile?.postalCode
                    newTravellerAddressData.unitNo = profile?.unit
                    // The four address lines are always joined by three newlines, and missing
                    // lines become empty, so an address1 of X alone gives "X" followed by three
                    // newlines.
                    newTravellerAddressData.addressLine = "${profile?.address1 ?: ""}\n${profile?.address2 ?: ""}\n${profile?.address3 ?: ""}\n${profile?.address4 ?: ""}"

                    newTraveller.agentCode = profile?.agentCode
                    newTraveller.agentEmail = profile?.agentEmail

                    newTraveller.travelDocNo = profile?.travelDocNumber
                    newTraveller.travelDocExpiryDate = DateUtil.reformatDateStringToStringWithoutTime(profile?.travelDocExpiryDate, "yyyy-MM-dd", "yyyy-MM-dd", "dd/MM/yyyy")
                    newTraveller.isPurchaser = profile?.isPurchaser
                    newTraveller.isBBM = true
                    model?.profile = newTraveller
                    done.invoke()
                } else {
                    fail.invoke()
                }
            } else {
                fail.invoke()
            }
            // Every response, successful or not, hides the refresh icon; a transport error instead
            // shows the icon and computes the confirm state again.
            findViewById<ImageView?>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = false
        }, {
            showError(it!!)
            fail.invoke()
            findViewById<ImageView?>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = true
            manageRefreshEditAndConfirmState()
        }, this, data)
    }

    /**
     * Builds the quotation request from the current model and trip state, sends it, and
     * updates the promo code input and refresh icon from the result.
     */
    fun callBBMQuotationAPI(needToUpdatePromoCode: Boolean = false, callbackPriceDisplayUpdateFunction: () -> Unit) {
        val body = OTBBMQuotationRequestData()

        // An earlier transaction GUID is sent with the quote request only when it is not blank.
        if (model.previousQuotationGUID.isNullOrBlank().not()) {
            body.BBM_TRANSACTION_GUID.value = model.previousQuotationGUID
        }
        body.PLAN_TYPE.value = model.plan?.code
        when (model.plan) {
            // INDIVIDUAL insures 1 and FAMILY numOfTravellers; other plans send no count.
            OTBBMPlanEnum.INDIVIDUAL -> body.NUM_OF_INSURED.value = 1
            OTBBMPlanEnum.FAMILY -> body.NUM_OF_INSURED.value = model.numOfTravellers
            else -> {
                // do nothing
            }
        }

        // The !! makes both trip calendars a precondition of every quote request.
        body.POLICY_START.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripStartCalendar?.time!!)
        body.POLICY_END.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripEndCalendar?.time!!)

        // END reuses the stored promo code. Every other state takes the input's text and writes it
        // into model.promoCode, storing "" for blank input, so the purchase request and the local
        // trip records use this value.
        if (tripState == OTBBMEndorsementNavigationEnum.END) {
            body.PROMO_CODE.value = model.promoCode
        } else {
            val promoCodeEditText = findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
            val promoCodeEditTextValue = promoCodeEditText.text

            if (promoCodeEditTextValue.isNullOrBlank().not()) {
                model.promoCode = promoCodeEditText.text.toString()
                body.PROMO_CODE.value = model.promoCode
            } else {
                model.promoCode = ""
                body.PROMO_CODE.value = ""
            }
        }

        val preferencesManager = PreferencesManager(this)
        // The saved customer reference is sent as HASH only when it is not blank.
        if (preferencesManager.customerReference.isNullOrBlank().not()) {
            body.HASH.value = preferencesManager.customerReference
        }

        showLoadingLayer()
        OTBBMAPIRequestQuotation().getQuotation({ it: OTBBMQuotationResponseData? ->
            hideLoadingLayer()
            // A failed response clears the quote, shows the error, locks the promo input and shows
            // the refresh icon. When needToUpdatePromoCode is set, none of this happens: the
            // previous quote stays and no error is shown.
            if (it == null || it.data == null || it.success == false) {
                if (needToUpdatePromoCode.not()) {
                    quoteData = null
                    showError(it?.message)
                    findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = false
                    findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = true
                }
            } else {
                quoteData = it.data
                // The remove-promo button shows for a discounted quote, except when ending a trip,
                // where the request reused the stored promo code.
                if (it.data?.discounted == true) {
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
                // The price callback runs only on success, while manageRefreshEditAndConfirmState
                // below runs after both outcomes.
                callbackPriceDisplayUpdateFunction()
            }
            manageRefreshEditAndConfirmState()
        }, {
            // Any error text is shown. The "promo code" match is case-sensitive: an error "Invalid
            // promo code" keeps the quote and input, while any other error without
            // needToUpdatePromoCode clears the quote and shows the refresh icon.
            if (it != null) {
                showError(it)
            }
            // Promo code errors keep the current quotation usable
            if (((it != null && it.contains("promo code")) || needToUpdatePromoCode)) {
                findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = true
                findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = false
            } else {
                quoteData = null
                findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.isEnabled = false
                findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)?.isVisible = true
                manageRefreshEditAndConfirmState()
            }
        }, this, body)
    }

    private fun callPurchaseAPI(success: (purchaseData: OTBBMPurchaseData) -> Unit) {
        // Card details travel as a JSON object, with the expiry turned from "MM/YY" into "20YY-MM"
        // by getCreditCardNoExpiryDate.
        val ccDetailObj = JSONObject()
        ccDetailObj.put("cardNo", model.payment?.ccNo)
        ccDetailObj.put("cardType", model.payment?.ccIssuer)
        ccDetailObj.put("expiryDate", getCreditCardNoExpiryDate(model.payment?.ccExpiryDate))
        ccDetailObj.put("name", model.payment?.ccName)
        ccDetailObj.put("refNumber", model.payment?.ccRefNumber)

        val purchaseData = OTBBMPurchaseRequestData()
        purchaseData.QUOTATION_GUID.value = quoteData?.GUID
        purchaseData.CC_DETAIL.value = ccDetailObj
        // Amounts are sent as two-decimal strings: 12.5 is sent as "12.50", and a missing quote
        // value as "0.00".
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
        when (model.plan) {
            OTBBMPlanEnum.INDIVIDUAL -> {
                purchaseData.NUM_INSURED.value = 1
            }
            OTBBMPlanEnum.FAMILY -> {
                purchaseData.NUM_INSURED.value = model.numOfTravellers
            }
            else -> {}
        }
        //Sends policy start & end date as it is in SGT
        purchaseData.POLICY_START.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripStartCalendar?.time!!)
        purchaseData.POLICY_END.value =
            DateUtil.reformatDateToStringForAPIInSGT(model.tripEndCalendar?.time!!)
        purchaseData.POLICY_HOLDER_GUID.value = model.profile?.GUID
        purchaseData.PROMO_CODE.value = model.promoCode

        showLoadingLayer()
        OTBBMAPIRequestPurchase().purchase({
            hideLoadingLayer()
            // success receives the response data only when both data and the success flag are
            // present; otherwise the message is shown, and the loading layer is already hidden
            // either way.
            if (it?.data != null && it.success == true) {
                // The SMS and call opt-in is cleared after a successful purchase, so the next
                // purchase starts with it unchecked.
                preferencesManager.bbmDeclarationSMSCallIsChecked = false
                success(it.data!!)
            } else {
                showError(it?.message)
            }
        }, { if (it != null) showError(it) }, this, purchaseData)
    }

    /**
     * Endorsements send the existing trip's GUID from previousQuotationGUID together with the
     * current quote's GUID and amounts; no card, promo code or holder is sent.
     */
    private fun callEndorsementAPI(action: String, success: (purchaseEndorsementData: OTBBMPurchaseEndorsementData) -> Unit) {
        val data = OTBBMPurchaseEndorsementRequestData()
        data.ACTION.value = action

        data.BBM_TRANSACTION_GUID.value = model.previousQuotationGUID
        data.PLAN_TYPE.value = model.plan?.code
        when (model.plan) {
            OTBBMPlanEnum.INDIVIDUAL -> {
                data.NUM_INSURED.value = 1
            }
            OTBBMPlanEnum.FAMILY -> {
                data.NUM_INSURED.value = model.numOfTravellers
            }
            else -> {}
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
        data.QUOTATION_GUID.value = quoteData?.GUID

        showLoadingLayer()
        OTBBMAPIRequestPurchase().purchaseEndorsement({
            hideLoadingLayer()
            val folio = it?.data
            // The success action receives the response data only when the call succeeded; failures
            // show the server message.
            if (folio != null && it?.success == true) {
                success(folio)
            } else {
                showError(it?.message)
            }
        }, { if (it != null) showError(it) }, this, data)
    }

// Popups shown on the review summary screen: the trip-date confirmation, the post-endorsement
// message and the warning for ending a trip that is shorter than the minimum booking period.
    private fun showCustomDialog(descriptionText: String,
                                 okButtonText: String,
                                 cancelButtonText: String) {

        // Shown only for the maximum-duration error from validateTravelDates. Confirm sets
        // RESULT_CANCELED with goToOTAllCountries true, finishes this screen and opens
        // OTBuyNowActivity, so a caller that handles that extra the way onActivityResult below
        // does finishes too.
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyTravelDates()

        OTBBMCustomDialog().show(
            this,
            title = null,
            descriptionText = descriptionText,
            okButtonText = okButtonText,
            cancelButtonText = cancelButtonText,

            okAction = {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDatePopup("Confirm",
                    model?.plan?.description ?: "", model?.numOfTravellers ?: 0, getEndorsementType(), model, maxDurationAllowedToBook)
                
                val intent = Intent()
                intent.putExtra("goToOTAllCountries", true)
                setResult(RESULT_CANCELED, intent)
                finish()
                val intent2 = Intent(this, OTBuyNowActivity::class.java)
                startActivity(intent2)
            },

            cancelAction = {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDatePopup("Cancel",
                    model?.plan?.description ?: "", model?.numOfTravellers ?: 0, getEndorsementType(), model, maxDurationAllowedToBook)
            }
        )
    }

    /**
     * OK finishes this screen and opens the trip details with SINGLE_TOP, passing the trip state
     * of the local trip with this GUID, or null if there is no such row. Cancel opens home with
     * CLEAR_TOP, which closes this screen only when home already sits below it in the task.
     */
    internal fun showPopupAfterEndorsement(tripGUID: String) {
        OTBBMCustomDialog().show(
            this,
            title = null,
            descriptionText = getAppString(
                R.string.ot_bbm_my_trips_detail_endorsement_popup_your_changes_are_saved_text,
                this
            ),
            okButtonText = getAppString(
                R.string.ot_bbm_my_trips_detail_endorsement_popup_view_trip_details,
                this
            ),
            cancelButtonText = getAppString(
                R.string.ot_bbm_my_trips_detail_endorsement_popup_back_to_travel_homepage_text,
                this
            ),
            okAction = {
                finish()

                val intent = Intent(this, OTBBMMyTripDetailsActivity::class.java)
                intent.putExtra("myTripsGUID", tripGUID)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                val localTravelMyTrip = getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(tripGUID)
                intent.putExtra("tripState", localTravelMyTrip?.tripState)
                startActivity(intent)
            },
            cancelAction = {
                val intent = Intent(this, OTBBMHomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        )
    }

    internal fun showPopupForNotAllowedEndingTrip(proceed: () -> Unit) {
        // The message takes four values, the hour count and its unit twice: 2 gives "hours", while
        // 1 or 0 gives "hour". Cancel only closes the dialog; proceed runs only on OK.
        val popupTitle = if(minBookingDurationInHours > 1)
            String.format(getAppString(R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_title_text, this), minBookingDurationInHours,
                "hours", minBookingDurationInHours, "hours")
        else
            String.format(getAppString(R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_title_text, this), minBookingDurationInHours,
                "hour", minBookingDurationInHours, "hour")

        OTBBMCustomDialog().show(
            this,
            title = null,
            descriptionText = popupTitle,
            okButtonText = getAppString(
                R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_proceed_button_text,
                this
            ),
            cancelButtonText = getAppString(
                R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_cancel_button_text,
                this
            ),
            okAction = { proceed() },
            cancelAction = { }
        )
    }

    // region - Functions

    fun displayFare() {
        // The non-discounted layout is used only when a quote exists and discounted is exactly
        // false; a null quote or a null discounted flag falls through to the discounted layout.
        if (quoteData != null && (quoteData!!.discounted == false)) {
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumBeforeDiscount)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountAmountTV)
                    .text = formatCurrency(quoteData?.discount)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryChangeInPremiumAmountTV)
                    .text = formatCurrency(quoteData?.changeInPremium)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTotalChargeablePremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumPayable)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeTV)
                    .text = ""

            // Endorsements hide the promo entry. For a new purchase the ?. chain makes a null
            // promo code hide it too, while "" shows it; callBBMQuotationAPI stores "" for blank
            // input in every state but END.
            if (tripState != null && tripState != OTBBMEndorsementNavigationEnum.NONE) {
                findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView)
                        .visibility = View.GONE
                findViewById<LinearLayout>(R.id.otBBMReviewSummaryPromoCodeLayout)
                        .visibility = View.GONE
            } else {
                // The promo code entry is only shown while the model holds a blank promo code
                findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView)
                        .visibility = if (model?.promoCode?.isNullOrBlank() == true) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.otBBMReviewSummaryPromoCodeLayout)
                        .visibility = if (model?.promoCode?.isNullOrBlank() == true) View.VISIBLE else View.GONE
            }
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumLayout)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumDiscountLayout)
                    .visibility = View.GONE
            findViewById<RelativeLayout>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveLayout)
                    .visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryTotalChargeablePremiumLayout)
                    .visibility = View.VISIBLE
        } else {
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumBeforeDiscount)
            // The discounted layout puts "- " before the discount, shows the promo code
            // upper-cased in its label and hides the promo entry.
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountAmountTV)
                    .text = "- ${formatCurrency(quoteData?.discount)}"
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryChangeInPremiumAmountTV)
                    .text = formatCurrency(quoteData?.changeInPremium)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTotalChargeablePremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumPayable)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeTV)
                    .text = String.format(R.string.ot_bbm_review_summary_promo_text.getString(this), model?.promoCode?.toUpperCase())
            findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView)
                    .visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPromoCodeLayout)
                    .visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumLayout)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumDiscountLayout)
                    .visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveLayout)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryTotalChargeablePremiumLayout)
                    .visibility = View.VISIBLE
        }

        // The change-in-premium row shows for every endorsement state and never for a new
        // purchase.
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryChangeInPremiumLayout)
                .visibility = if (tripState != OTBBMEndorsementNavigationEnum.NONE) View.VISIBLE else View.GONE
    }

    // region - Functions - Go To Screen

    private fun goToPlan() {
        // The plan screen gets the trip state and GUID only for endorsements; its result comes
        // back through onActivityResult.
        val i = Intent(this, OTBBMTravelPlanSelectActivity::class.java)
        i.putExtra("model", model as Serializable)
        if (tripState != OTBBMEndorsementNavigationEnum.NONE) {
            i.putExtra("tripState", tripState.value)
            if (intent.hasExtra("tripGUID")) {
                i.putExtra("tripGUID", intent.getStringExtra("tripGUID"))
            }
        }
        startActivityForResult(i, OTBBMIntent.FLOW.PLAN_SELECTION_RESULT)
    }

    private fun goToTravelDates() {
        val i = Intent(this, OTBBMTravelDatesActivity::class.java)
        i.putExtra("model", model as Serializable)
        i.putExtra("travelDateEntryFromState", 1)
        // The entry time passed here is the same one isWithinGracePeriod measures against.
        i.putExtra("travelDateEntryEnterSummaryScreen", enterScreenCalendarForGracePeriod as Serializable)
        // Both branches pass the trip state, so every state except NONE sends it, and tripGUID is
        // forwarded whenever this screen received one.
        if (tripState == OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
            i.putExtra("tripState", tripState.value)
        } else if (tripState != OTBBMEndorsementNavigationEnum.NONE) {
            i.putExtra("tripState", tripState.value)
        }
        if (intent.hasExtra("tripGUID")) {
            i.putExtra("tripGUID", intent.getStringExtra("tripGUID"))
        }
        startActivityForResult(i, OTBBMIntent.FLOW.TRAVEL_DATES_RESULT)
    }

    private fun goToProfileEntry() {
        val i = Intent(this, OTBBMProfileEntryActivity::class.java)
        i.putExtra("profileEntryForBBM", true)
        // The profile extra is null when no profile is set.
        i.putExtra("profile", model?.profile as Serializable?)
        i.putExtra("profileEntryFromState", 4)
        startActivityForResult(i, OTBBMIntent.FLOW.TRAVELLERS_RESULT)
    }

    private fun goToPayment() {
        val i = Intent(this, OTBBMCreditCardActivity::class.java)
        i.putExtra("model", model as Serializable)
        i.putExtra("creditCardEntryFromState", 3)
        startActivityForResult(i, OTBBMIntent.FLOW.CREDIT_CARD_RESULT)
    }

    fun goToThankYouPage(trip: LocalTravelMyTrips?, mainTraveller: LocalTravelMyTripsTravellers) {
        // finish() only marks this screen to close; the rest of the method still runs and starts
        // the thank-you screen with the trip's values and the plan name looked up from the
        // traveller's stored code.
        this.finish()
        val i = Intent(this, OTBBMThankYouActivity::class.java)
        i.putExtra("tripGUID", trip?.GUID)
        i.putExtra("plan_name", OTBBMPlanEnum.fromLocalStorageCode(mainTraveller.travellerType).description)
        i.putExtra("period_from", trip?.periodFrom)
        i.putExtra("period_to", trip?.periodTo)
        i.putExtra("policy_no", trip?.policyNo)
        i.putExtra("promo_code", trip?.promoCode)
        if (intent.hasExtra("tripState")) {
            i.putExtra("tripState", intent.getStringExtra("tripState"))
        }
        startActivity(i)
    }

    // endregion

    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Trip dates before the returned result may replace the model
            val previousStartDate = model.tripStartCalendar?.clone() as Calendar
            val previousEndDate = model.tripEndCalendar?.clone() as Calendar
            // Only the first extra present is applied: a whole model, otherwise a profile,
            // otherwise a card.
            if (data?.hasExtra("model") == true) {
                model = data.extras?.getSerializable("model") as OTBBM
            } else if (data?.hasExtra("profile") == true) {
                model.profile = data.extras?.getSerializable("profile") as OTBBMTraveller
            } else if (data?.hasExtra("creditCard") == true) {
                model.payment = data.extras?.getSerializable("creditCard") as OTBBMCCData
            }
            when (requestCode) {
                // Request codes are matched as literal numbers. After a plan change, the plan text
                // and the quote are refreshed.
                22601 -> {
                    manageRefreshEditAndConfirmState()
                    populateUIOfTripPlan()
                    callBBMQuotationAPI { displayFare() }
                }

                22602 -> {
                    // The confirm state is computed before tripState is updated from the result.
                    // Moving to MAKE_CHANGES or EXTEND_SHORTEN records the dates held before this
                    // result as the previous trip, which proceedToPurchase compares to pick extend
                    // or shorten.
                    manageRefreshEditAndConfirmState()
                    if (data?.hasExtra("tripState") == true) {
                        tripState =
                            OTBBMEndorsementNavigationEnum.fromValue(data.getStringExtra("tripState"))
                        if (tripState == OTBBMEndorsementNavigationEnum.MAKE_CHANGES) {
                            setupUIForMakeChangesTrip()
                            model.previousTripStartCalendar = previousStartDate.clone() as Calendar
                            model.previousTripEndCalendar = previousEndDate.clone() as Calendar
                        } else if (tripState == OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
                            setupUIForExtendShortenTrip()
                            model.previousTripStartCalendar = previousStartDate.clone() as Calendar
                            model.previousTripEndCalendar = previousEndDate.clone() as Calendar
                        }
                    }
                    populateTravelDatesIfAny()
                    callBBMQuotationAPI { displayFare() }
                }

                22603 -> {
                    // When a local profile exists its fetch finishes later, so the sufficiency
                    // check and the card step below run first on the profile returned in the
                    // result; the fetch's later callback then hides the shared card note.
                    loadBBMHolderIfAny {
                        populateUIOfBBMHolder()
                        manageRefreshEditAndConfirmState()
                    }
                    checkIBBMProfileHasSufficientInformation()
                    loadCreditCardIfAny {
                        isValidCreditCardExpiryDate =
                            ValidationUtil().isAllowedExpiryDateDuration(
                                model.payment?.ccExpiryDate
                            )
                        populateUIOfCreditCard()
                        setEditCreditCardSectionLayout()
                        manageRefreshEditAndConfirmState()
                    }
                }

                22604 -> {
                    // loadCreditCardIfAny replaces model.payment with the active saved card
                    // whenever cards are saved, so the card returned in the result is kept only
                    // when nothing is saved.
                    loadCreditCardIfAny {
                        isValidCreditCardExpiryDate =
                            ValidationUtil().isAllowedExpiryDateDuration(
                                model.payment?.ccExpiryDate
                            )
                        populateUIOfCreditCard()
                        setEditCreditCardSectionLayout()
                        manageRefreshEditAndConfirmState()
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == OTBBMIntent.FLOW.TRAVEL_DATES_RESULT) {

            // Only a cancelled travel dates screen that carries goToOTAllCountries true closes
            // this screen as well.
            if (data?.hasExtra("goToOTAllCountries") == true) {
                val backToAllCC = data.getBooleanExtra("goToOTAllCountries", false)
                if (backToAllCC) {
                    finish()
                }
            }
        }
    }

    /**
     * Passed to validateTravelDates as the step to run once the dates pass; it hands over to
     * DoConfirmClickAction.
     */
    private fun confirmAfterValidation() = DoConfirmClickAction(this).invoke()

    /**
     * Each factory makes a new action bound to this activity, which serves as the success callback
     * of one purchase or endorsement call.
     */
    private fun startTripSuccess(): (OTBBMPurchaseEndorsementData) -> Unit = ProceedToPurchaseAction(this)
    private fun endTripSuccess(): (OTBBMPurchaseEndorsementData) -> Unit = EndTripSuccessAction(this)
    private fun makeChangesSuccess(): (OTBBMPurchaseEndorsementData) -> Unit = MakeChangesSuccessAction(this)
    private fun extendSuccess(): (OTBBMPurchaseEndorsementData) -> Unit = ExtendSuccessAction(this)
    private fun shortenSuccess(): (OTBBMPurchaseEndorsementData) -> Unit = ShortenSuccessAction(this)
    private fun purchaseSuccess(): (OTBBMPurchaseData) -> Unit = PurchaseSuccessAction(this)
}
