package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import kotlinx.android.synthetic.main.activity_ot_bbm_review_summary.*
import java.util.Calendar

class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    // region Private lateinit vars
    private lateinit var model: OTBBM
    private lateinit var quoteData: OTBBMQuotationData
    private lateinit var confirmButtonClickListener: OTOnOneOffClickListener
    private lateinit var enterScreenCalendarForGracePeriod: Calendar
    // endregion

    // region Header and trip state vars
    override var headerImage: OTBBMHeaderImageEnum = OTBBMHeaderImageEnum.REVIEW_SUMMARY
    private var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE
    // endregion

    private var gracePeriod = 0

    // region Private vars
    private var mobileConfigDao: LocalMobileConfigDao? = null
    private var localTravelProfileDAO: LocalTravelProfileDao? = null
    private var maxAdvancedDaysToBook: Int = 0
    private var maxDurationAllowedToBook: Int = 0
    private var minBookingDurationInHours: Int = 0
    private var isValidCreditCardExpiryDate: Boolean? = false
    // endregion

    // region Private Vals
    private val globalMessages = OTGlobalMessages()
    // endregion

    // region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_ot_bbm_review_summary)
        super.onCreate(savedInstanceState)

        showLoadingLayer()
        openDatabase()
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
        // The cast throws if the toolbar is null.
        setViewGroup(otBBMToolbar as ViewGroup)
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Any touch anywhere, including on the input itself, clears the promo code field's focus
        // before the event is dispatched.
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
        // Seconds and milliseconds are zeroed so the entry time is a whole minute, matching a
        // grace period counted in minutes. For example, 10:15:42.318 becomes 10:15:00.000.
        enterScreenCalendarForGracePeriod.set(Calendar.SECOND, 0)
        enterScreenCalendarForGracePeriod.set(Calendar.MILLISECOND, 0)

        // Local Database
        mobileConfigDao = database?.localMobileConfigsDAO()

        // Local Travel Profile
        localTravelProfileDAO = database?.localTravelProfileDAO()

        // Grace Period Constant
        val gracePeriodString = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_GRACE_PERIOD_IN_MINUTES, mobileConfigDao)
        // A missing config leaves the grace period at 0. A non-numeric value makes toInt throw.
        gracePeriodString?.let { gracePeriod = it.toInt() }

        // Retrieve bbm model
        if (intent.hasExtra("model")) {
            // model is assigned only when this extra is present, but it is read later without a
            // check, so callers must always pass it.
            model = intent.getSerializableExtra("model") as OTBBM
            // The saved today value is replaced with the current time before the default trip
            // dates are set.
            model.todayCalendar = Calendar.getInstance()

            setTripDefaultStartDate()
            setTripDefaultEndDate()

            // Promocode
            otBBMReviewSummaryPromoCodeInput.setText(model.promoCode ?: "")
        }

        // Retrieve update trip state
        if (intent.hasExtra("tripState")) {
            // Only a new purchase (NONE) shows the promo code. Every endorsement state hides it.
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

            // The UI is populated only once the endorsement model has been merged back, inside
            // this callback.
            getModelForEndorsement { bbmModel ->
                putBackArgumentsToModel(bbmModel)
                done()
            }
        }
        else {
            // On this path the UI is populated before the error messages and booking configs below
            // are loaded. At that point those limits are still 0.
            done()
        }

        // Error Messages
        globalMessages.setAllErrMsg(this)

        // Get mobile configs for booking
        maxAdvancedDaysToBook = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MAX_ADVANCED_DAYS_TO_BOOK, mobileConfigDao)?.toInt() ?: 0
        // Each booking limit falls back to 0 when its config is absent.
        maxDurationAllowedToBook = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MAX_DURATION_ALLOWED_TO_BOOK, mobileConfigDao)?.toInt() ?: 0
        minBookingDurationInHours = MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MIN_BOOKING_DURATION_IN_HOURS, mobileConfigDao)?.toInt() ?: 0
    }

    private fun setupUIForTripStates() {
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
        // EXTEND_SHORTEN and NONE have no endorsement type and map to null.
        OTBBMEndorsementNavigationEnum.MAKE_CHANGES -> OTBBMEndorsementAPIEnum.MAKE_CHANGES
        OTBBMEndorsementNavigationEnum.START -> OTBBMEndorsementAPIEnum.START
        OTBBMEndorsementNavigationEnum.END -> OTBBMEndorsementAPIEnum.END
        else -> null
    }
}
