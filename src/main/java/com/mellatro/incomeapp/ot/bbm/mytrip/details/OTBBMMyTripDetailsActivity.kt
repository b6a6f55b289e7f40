/*
 * Shows the details of one stored BBM trip and lets the user cancel, end, edit, download or claim
 * against it. Each resume reloads the trip row from the local database by the GUID extra and picks
 * the overlay layout from that row's status at once. It also fetches the server detail
 * asynchronously into tripDetailData, which the populate methods, the countdown and the outgoing
 * "snapshot" extras all read. Two lateinit timers drive the countdown, and every start cancels
 * both, so at most one runs. Endorsement and local-update helpers report back through callbacks,
 * and storage permission gates the download, which is handed to the system DownloadManager.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip.details

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.misc.ClaimsWebViewActivity
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.network.APIConstantsBase
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestTrip
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestPurchase
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseEndorsementRequestData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseStatusRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPINProtectedActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity
import com.mellatro.incomeapp.ot.bbm.purchase.traveldates.OTBBMTravelDatesActivity
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.MaskUtil
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.util.StringUtil
import com.mellatro.incomeapp.util.TripStatusUtil
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMPurpleBorderButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormLabelLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView
import it.sephiroth.android.library.tooltip.Tooltip
import java.util.Calendar

/**
 * Implements both permission listener interfaces so PermissionUtil can report the
 * storage-permission result straight back to this screen, which then starts the download.
 */
class OTBBMMyTripDetailsActivity: OTBBMPINProtectedActivity(),
    PermissionUtil.BasePermissionListener,
    PermissionUtil.ExternalStoragePermissionListener {

    /**
     * Server-side trip detail. It is null until the first successful detail call and is kept
     * across later failed calls, so the fail path renders whatever the last success stored.
     */
    var tripDetailData: OTBBMTripDetailData? = null

    /**
     * Selects the header artwork and the width-to-height ratio used when sizing the header.
     */
    private var headerImage: OTBBMHeaderImageEnum = OTBBMHeaderImageEnum.SMALL_BACKGROUND
    /**
     * Entry screen code from the "detailTripEntryFromState" extra; -1 when absent, which maps to
     * an empty screen name in the back-button analytics.
     */
    private var fromWhereState: Int = -1
    /**
     * Built at field initialisation with this activity as its host.
     */
    private val permissionUtil = PermissionUtil(this)
    /**
     * Read once from the "tripState" extra in onCreate and never refreshed. It alone decides what
     * the edit button opens, while the layouts follow the stored trip status instead.
     */
    private var tripState: OTBBMEndorsementStatusEnum = OTBBMEndorsementStatusEnum.NONE
    /**
     * Reloaded from the database on every onResume. It is null when the GUID extra matches no row,
     * and then loadData does nothing further.
     */
    var localTravelMyTrips: LocalTravelMyTrips? = null

    /**
     * Assigned only by the start and end countdown starters. The isInitialized checks in
     * cancelCurrentTimers cover the case where neither has run yet.
     */
    lateinit var countdownTimerToTripStart: CountDownTimer
    lateinit var countdownTimerToTripEnd: CountDownTimer

    // setup
    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate so that any view lookups the base class
        // makes during its onCreate, such as the parentLayout group in setMessageViewViewGroup,
        // find the inflated views.
        this.setContentView(R.layout.activity_ot_bbm_my_trips_detail)

        super.onCreate(savedInstanceState)
        setOtBBMTheme(OTBBMActionBarLayout.WHITE)
        // Each key is read only when present, so the defaults NONE and -1 survive an intent
        // without them.
        if (this.intent.hasExtra("tripState")) {
            this.tripState = OTBBMEndorsementStatusEnum.fromValue(this.intent.getStringExtra("tripState"))
        }
        if (this.intent.hasExtra("detailTripEntryFromState")) {
            this.fromWhereState = this.intent.getIntExtra("detailTripEntryFromState", -1)
        }

        this.setupActionBarLayout()
        this.setHeaderLayout()
        this.setupView()
        // The PIN prompt comes last, after the action bar, header and click listeners exist.
        this.doPINPrompt()
    }

    /**
     * Supplies the root RelativeLayout to the base class through setViewGroup.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout) as ViewGroup
        this.setViewGroup(viewGroup)
    }

    override fun onResume() {
        super.onResume()
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMTripDetails()

        // Loading on every resume, not just in onCreate, refreshes the status and details after
        // returning from the edit, end or cancel flows.
        this.loadData()

        val toolbar: OTBBMActionBarLayout = this.findViewById(R.id.otBBMToolbar)
        val actionBarOTBBMNotificationBtn: AppCompatImageButton = toolbar.findViewById(R.id.actionBarOTBBMNotificationBtn)
        // The listener is set again on each resume, replacing the previous one. Analytics fire
        // only when a trip row is loaded, but the notification action runs either way.
        actionBarOTBBMNotificationBtn.setOnClickListener {
            localTravelMyTrips?.also { trips ->
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailNotification(
                    trip = trips,
                    coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description
                )
            }
            this.doNotification()
        }
    }

    override fun onDestroy() {
        // Timers are cancelled before the activity goes away, so no further ticks update views of
        // a destroyed screen.
        this.cancelCurrentTimers()
        super.onDestroy()
    }

    /**
     * Cancels whichever countdown exists. Each cancel sits in its own try, so a failure on the
     * first still lets the second be cancelled.
     */
    fun cancelCurrentTimers() {
        try {
            if (this::countdownTimerToTripStart.isInitialized) {
                this.countdownTimerToTripStart?.cancel()
            }
        } catch (e: Exception) { e.printStackTrace() }
        try {
            if (this::countdownTimerToTripEnd.isInitialized) {
                this.countdownTimerToTripEnd?.cancel()
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    // EVENTS
    fun loadData() {
        // switch layout based on trip status local storage
        this.loadTripLocally()

        // A missing row or a blank GUID stops here, leaving the screen without server data,
        // countdown or layout switch.
        localTravelMyTrips?.also {
            if (it.GUID.isNullOrBlank()) return

            // The detail call is asynchronous, and both callbacks start the countdown and fill the
            // holder and card sections. The failure path does so with whatever tripDetailData held
            // before, and callTripDetailAPI then also shows the retry popup.
            callTripDetailAPI(this.localTravelMyTrips?.GUID!!, success = {
                this.populateUIOfBBMHolder()
                this.startsCountdownTimer()
                this.populateUIOfBBMHolder()
                this.populateUIOfCreditCard()
            }, fail = {
                this.startsCountdownTimer()
                this.populateUIOfBBMHolder()
                this.populateUIOfCreditCard()
            })

            // This status switch runs immediately from the local row, without waiting for the
            // request above. ACTIVE and ONGOING keep the normal countdown layout, and only ONGOING
            // offers the claim link. CANCELLED shows the cancelled overlay, while ENDED,
            // PENDING_EXPIRED and EXPIRED share the ended overlay; any other status leaves the
            // layout unchanged.
            localTravelMyTrips?.also { l ->
                val tripStatus = TripStatusUtil.getTripStatus(l)
                if (tripStatus == OTBBMEndorsementStatusEnum.ACTIVE.value) {
                    this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).visibility = View.GONE
                    this.showNormalLayout()
                }
                else if (tripStatus == OTBBMEndorsementStatusEnum.ONGOING.value) {
                    this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).visibility = View.VISIBLE
                    this.showNormalLayout()
                }
                else if (tripStatus == OTBBMEndorsementStatusEnum.CANCELLED.value) {
                    this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).visibility = View.GONE
                    this.showCancelledLayout()
                }
                else if (tripStatus == OTBBMEndorsementStatusEnum.ENDED.value) {
                    this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).visibility = View.GONE
                    this.showEndedLayout()
                }

                else if (tripStatus == OTBBMEndorsementStatusEnum.PENDING_EXPIRED.value) {
                    this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).visibility = View.GONE
                    this.showEndedLayout()
                }

                else if (tripStatus == OTBBMEndorsementStatusEnum.EXPIRED.value) {
                    this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).visibility = View.GONE
                    this.showEndedLayout()
                }
            }
        }
    }

    /**
     * Fetches the trip row and sets the label and action of the single cancel button from that
     * row's status.
     */
    private fun loadTripLocally() {
        val myTripGUID = this.intent.getStringExtra("myTripsGUID")
        localTravelMyTrips = getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(myTripGUID)

        localTravelMyTrips?.also {
            // For an ongoing trip the cancel button becomes an end-trip button that goes through
            // the review summary. Any other status keeps it as a cancel button that asks for
            // confirmation first.
            if (TripStatusUtil.getTripStatus(it) == OTBBMEndorsementStatusEnum.ONGOING.value) {
                this.findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyTripsDetailCancelTripDetailBtn).text = R.string.ot_bbm_my_trips_detail_end_trip_details_text.getString(this)
                this.findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyTripsDetailCancelTripDetailBtn).setOnClickListener {
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailCTA(
                        trip = localTravelMyTrips!!,
                        coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description,
                        tapText = R.string.ot_bbm_my_trips_detail_end_trip_details_text.getString(this)
                    )

                    val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
                    // Entry state 2 plus ENDED as tripState tells the review summary it is ending
                    // the trip. The current server detail travels as the "snapshot" extra, so it
                    // is null if no detail call has succeeded yet.
                    intent.putExtra("reviewSummaryEntryFromState", 2)

                    // Set different state and pass different data to OTBBMReviewSummaryActivity
                    intent.putExtra("tripState", OTBBMEndorsementStatusEnum.ENDED.value)
                    intent.putExtra("tripGUID", this.localTravelMyTrips?.GUID)
                    intent.putExtra("snapshot", this.tripDetailData)
                    startActivity(intent)
                }
            } else {
                this.findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyTripsDetailCancelTripDetailBtn).text = R.string.ot_bbm_my_trips_detail_cancel_btn_text.getString(this)
                this.findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyTripsDetailCancelTripDetailBtn).setOnClickListener {
                    localTravelMyTrips?.also { trips ->
                        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailCTA(
                            trip = trips,
                            coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description,
                            tapText = R.string.ot_bbm_my_trips_detail_cancel_btn_text.getString(this)
                        )
                    }

                    // The dialog carries the CANCEL API value and navigation state; nothing is
                    // sent to the server unless the user confirms.
                    this.showConfirmationDialog(
                        R.string.ot_bbm_my_trips_detail_endorsement_cancel_ongoing_popup_title_text.getString(this),
                        R.string.ot_bbm_my_trips_detail_endorsement_cancel_ongoing_popup_description_text.getString(this),
                        R.string.ot_bbm_my_trips_detail_endorsement_cancel_ongoing_popup_ok_text.getString(this),
                        R.string.ot_bbm_my_trips_detail_endorsement_cancel_ongoing_popup_cancel_text.getString(this),
                        OTBBMEndorsementAPIEnum.CANCEL.apiValue,
                        OTBBMEndorsementNavigationEnum.CANCEL
                    )
                }
            }
        }
    }

    /**
     * Wires the static listeners once from onCreate. The handlers read localTravelMyTrips and
     * tripDetailData at tap time, so they see the latest loaded data.
     */
    private fun setupView() {
        // cancel btn
        this.findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyTripsDetailCancelTripDetailBtn).setDefaultHeight(60)

        // trip download
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDownloadLayout).setOnClickListener {
            // The download starts only when a trip row is loaded, unlike the other buttons, where
            // only the analytics depend on it.
            localTravelMyTrips?.also { trips ->
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailSaveACopy(
                    trip = trips,
                    coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description
                )
                this.onDownload()
            }
        }

        // edit trip details
        this.findViewById<OTBBMActionButton>(R.id.otBBMMyTripsDetailEditTripDetailBtn).setOnClickListener {
            // for upcoming trip
            if (this.tripState == OTBBMEndorsementStatusEnum.ACTIVE) {
                localTravelMyTrips?.also { trips ->
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailCTA(
                        trip = trips,
                        coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description,
                        tapText = R.string.ot_bbm_my_trips_detail_edit_trip_details_text.getString(this)
                    )
                }

                // An upcoming trip goes to the review summary in MAKE_CHANGES mode, using the same
                // entry state 2 as the end-trip flow.
                val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
                intent.putExtra("reviewSummaryEntryFromState", 2)
                intent.putExtra("tripState", OTBBMEndorsementNavigationEnum.MAKE_CHANGES.value)
                intent.putExtra("tripGUID", this.localTravelMyTrips?.GUID)
                intent.putExtra("snapshot", this.tripDetailData)
                startActivity(intent)
            // for current ongoing trip
            } else if (this.tripState == OTBBMEndorsementStatusEnum.ONGOING) {
                localTravelMyTrips?.also { trips ->
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailCTA(
                        trip = trips,
                        coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description,
                        tapText = R.string.ot_bbm_my_trips_detail_edit_trip_details_text.getString(this)
                    )
                }

                // An ongoing trip can only have its dates changed, so it opens the travel dates
                // screen in EXTEND_SHORTEN mode.
                val intent = Intent(this, OTBBMTravelDatesActivity::class.java)
                intent.putExtra("tripState", OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN.value)
                intent.putExtra("tripGUID", this.localTravelMyTrips?.GUID)
                intent.putExtra("snapshot", this.tripDetailData)
                startActivity(intent)
            }
        }

        // The DAO is fetched once here, but the claim URL is looked up on each tap, so config
        // values stored later are picked up.
        val mobileConfigDao = this.getDatabase()?.localMobileConfigsDAO()
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMakeAClaimTV).setOnClickListener {
            localTravelMyTrips?.also { trips ->
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailMakeAClaim(
                    trip = trips,
                    coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description
                )
            }

            val intent = Intent(this, ClaimsWebViewActivity::class.java)
            intent.putExtra("WebViewURL", MobileConfigsData().getUrl(
                MobileConfigsConstants().OT_ONLINE_CLAIM_URL,
                mobileConfigDao
            ))
            startActivity(intent)
        }
    }

    /**
     * Used only for the back-button analytics. An unknown or absent entry state, including the
     * default -1, gives an empty name.
     */
    private fun getScreenNameFromState(): String {
        return when (this.fromWhereState) {
            1 -> "Travel Home"
            2 -> "My Trips"
            3 -> "Thank You"
            else -> ""
        }
    }
    private fun setupActionBarLayout() {
        val toolbar: OTBBMActionBarLayout = this.findViewById(R.id.otBBMToolbar)
        toolbar.setActionBarText(R.string.ot_bbm_my_trips_detail_actionbar_text.getString(this))

        val actionBarOTBBMBackButton: AppCompatImageButton = toolbar.findViewById(R.id.actionBarOTBBMBackButton)
        // Back sends the analytics event when a trip is loaded, then closes this screen without
        // starting another.
        actionBarOTBBMBackButton.setOnClickListener {
            localTravelMyTrips?.also { trips ->
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailBack(
                    prevScreen = this.getScreenNameFromState(),
                    trip = trips,
                    coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description
                )
            }

            this.finish()
        }

        this.findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setTheme(OTBBMActionBarLayout.WHITE)
        // Marks My Trip as the current section for the notification-based base activity.
        this.setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.MY_TRIP.currentSection)
    }

    private fun setHeaderLayout() {
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderImageViewResource(this.headerImage.imageResource)
        // The header height follows its image ratio at full screen width. For example, a
        // 1080-pixel width with a whRatio of 2.7 gives 1080 / 2.7 = 400 pixels, truncated by
        // toInt.
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams = LinearLayout.LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / this.headerImage.whRatio).toInt())
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderText(R.string.ot_bbm_my_trips_detail_your_trip_details_text)
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderLayoutBottomMargin(15.0f)
        this.findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setTextColor(R.color.white_color)
    }

    /**
     * Fills the holder section from tripDetailData and then the travel dates. It is called after
     * each detail call, successful or not.
     */
    private fun populateUIOfBBMHolder() {
        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailReferenceNumberLabelLayout).setValue(this.tripDetailData?.policyNumber)
        if (this.tripDetailData != null) {
            // The plan type is compared case-insensitively against the individual code. Any other
            // non-null detail is shown as a family; for example, numInsured 4 gives "Family of 4".
            if (this.tripDetailData?.planType.equals(OTBBMPlanEnum.INDIVIDUAL.code, true)) {
                this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailPlanTypeLabelLayout).setValue(OTBBMPlanEnum.INDIVIDUAL.description)
            } else {
                this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailPlanTypeLabelLayout).setValue(String.format("Family of %d", this.tripDetailData?.numInsured))
            }
        } else {
            this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailPlanTypeLabelLayout).setValue("")
        }

        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailFullNameLabelLayout).setValue(this.tripDetailData?.name)
        // DoB, gender and mobile are set only when present; a null value leaves the field as it
        // was.
        if (this.tripDetailData?.dob != null) this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailDoBLabelLayout).setValue(
            DateUtil.reformatDateStringToStringWithoutTime(this.tripDetailData?.dob, "yyyy-MM-dd", "yyyy-MM-dd", "dd / MM / yyyy")
        )

        // A blank NRIC clears the field instead of being masked.
        if (!this.tripDetailData?.nric.isNullOrBlank())
            this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailIDLabelLayout).setValue(MaskUtil().mask(this.tripDetailData?.nric, 4, "", 0))
        else
            this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailIDLabelLayout).setValue("")

        if (this.tripDetailData?.gender != null) this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailGenderLabelLayout).setValue(OTGenderEnum.fromCode(this.tripDetailData?.gender!!)?.title)

        if (this.tripDetailData?.mobileNumber != null) this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailMobileLabelLayout).setValue(
            StringUtil().insertStringPeriodically(this.tripDetailData?.mobileNumber, " ", 4)
        )

        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailCountryOfVisitLabelLayout).setValue(R.string.ot_bbm_long_name_text.getString(this))
        // The status comes from the local row through TripStatusUtil, not from the server detail,
        // and is capitalised for display.
        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailStatusLabelLayout).setValue(this.localTravelMyTrips?.let { TripStatusUtil.getTripStatus(it)?.capitalize() })

        this.loadTravelDatesIfAny()
    }

    /**
     * Each date and time is formatted from the policy timestamps, with two accepted input patterns
     * handed to DateUtil. The " SGT" label is a fixed suffix added after formatting.
     */
    private fun loadTravelDatesIfAny() {
        val startDate = DateUtil.reformatDateStringToString(this.tripDetailData?.policyStart, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSz", "EEE, dd MMM yyyy")
        val startTime = "${DateUtil.reformatDateStringToString(this.tripDetailData?.policyStart, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSz", "hh:mm a")} SGT"
        val endDate = DateUtil.reformatDateStringToString(this.tripDetailData?.policyEnd, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSz", "EEE, dd MMM yyyy")
        val endTime = "${DateUtil.reformatDateStringToString(this.tripDetailData?.policyEnd, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSz", "hh:mm a")} SGT"

        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailTripStartDateTV).text = startDate
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailTripStartTimeTV).text = startTime
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailTripEndDateTV).text = endDate
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailTripEndTimeTV).text = endTime
    }

    /**
     * Fills the payment section. The deduction date it shows is the policy end date.
     */
    private fun populateUIOfCreditCard() {
        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailCreditCardNumberLayout).setValue(MaskUtil().mask(this.tripDetailData?.cardNo, 12, " ", 4))

        // The premium goes through formatCurrency; for example, 12.5 becomes "$12.50".
        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailPremiumLayout).setValue(this.formatCurrency(this.tripDetailData?.premiumPayable))
        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailPromoCodeLayout).setValue(this.tripDetailData?.promoCode?.toUpperCase())
        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailTransactionDateLayout).setValue(
            DateUtil.reformatDateStringToString(this.tripDetailData?.proposalDateTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd / MM / yyyy")
        )

        this.findViewById<OTBBMFormLabelLayout>(R.id.otBBMMyTripsDetailCreditCardDeductionLayout).setValue(
            DateUtil.reformatDateStringToString(
                this.tripDetailData?.policyEnd,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                "dd / MM / yyyy"
            )
        )

        // This listener is set on every populate call, replacing the previous one.
        this.findViewById<AppCompatImageButton>(R.id.otBBMMyTripsDetailTooltipButton).setOnClickListener {
            if (this.localTravelMyTrips != null) {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailInfoDeduction(
                    trip = this.localTravelMyTrips!!,
                    coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description
                )
            }

            // Builds a tooltip with ID 101 anchored to the left of the button. It closes on a
            // touch inside or outside or after 5000 ms, and its width is capped at half the
            // screen, e.g. 540 pixels on a 1080-pixel screen.
            val tooltip = Tooltip.make(
                this,
                Tooltip.Builder(101)
                    .anchor(this.findViewById<AppCompatImageButton>(R.id.otBBMMyTripsDetailTooltipButton), Tooltip.Gravity.LEFT)
                    .closePolicy(Tooltip.ClosePolicy().insidePolicy(true, false).outsidePolicy(true, false), 5000)
                    .activateDelay(0)
                    .showDelay(0)
                    .text(R.string.ot_bbm_my_trips_detail_credit_card_deduction_tooltip_text.getString(this))
                    .maxWidth((CommonUtil.screenWidth(this) * 0.5).toInt())
                    .withArrow(true)
                    .withStyleId(R.style.otBBMTooltipPlanStyle)
                    .withOverlay(true)
                    .build()
            )
            tooltip.show()
        }
    }

    /**
     * Normal layout for upcoming and ongoing trips: no header banner and no overlays, with the
     * countdown shown.
     */
    private fun showNormalLayout() {
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailHeaderLayout).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailCancelledOverlayLayout).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailEndedOverlayLayout).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailCountdownLayout).visibility = View.VISIBLE
    }

    /**
     * Cancelled trips show the cancelled title and both the cancelled and ended overlays, with no
     * countdown.
     */
    private fun showCancelledLayout() {
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailHeaderLayout).visibility = View.VISIBLE
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailHeaderTV).text = R.string.ot_bbm_my_trips_detail_cancelled_trip_title_text.getString(this)

        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailCancelledOverlayLayout).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailEndedOverlayLayout).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailCountdownLayout).visibility = View.GONE
    }

    /**
     * Ended, pending-expired and expired trips share this layout, which shows the ended overlay
     * only.
     */
    private fun showEndedLayout() {
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailHeaderLayout).visibility = View.VISIBLE
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailHeaderTV).text = R.string.ot_bbm_my_trips_detail_ended_trip_title_text.getString(this)

        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailCancelledOverlayLayout).visibility = View.GONE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailEndedOverlayLayout).visibility = View.VISIBLE
        this.findViewById<LinearLayout>(R.id.otBBMMyTripsDetailCountdownLayout).visibility = View.GONE
    }

    /**
     * Screen tracking fires again when the dialog opens. The confirm button is a
     * ConfirmationDialogAction holding this activity, the endorsement API value and the navigation
     * state; the other button only logs a "Cancel" tap.
     */
    private fun showConfirmationDialog(titleText: String, descriptionText: String, okButtonText: String, cancelButtonText: String, action: String, tripState: OTBBMEndorsementNavigationEnum) {
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMTripDetails()

        val otbbmCustomDialog: OTBBMCustomDialog = OTBBMCustomDialog()
        otbbmCustomDialog.show(
            this,
            titleText,
            descriptionText,
            okButtonText,
            cancelButtonText,
            ConfirmationDialogAction(
                this,
                action,
                tripState
            ),
            {
                localTravelMyTrips?.also { trips ->
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripDetailCancelTrip(
                        trip = trips,
                        tapText = "Cancel",
                        coverType = OTBBMPlanEnum.fromCode(this.tripDetailData?.planType).description
                    )
                }
            }
        )
    }

    /**
     * Shows the same dialog, but both buttons run caller-supplied lambdas, wrapped in
     * NonCancelFirstClick and NonCancelSecondClick.
     */
    private fun showConfirmationDialogNonCancel(titleText: String, descriptionText: String, okButtonText: String, cancelButtonText: String, firstButtonClick: () -> Unit, secondButtonClick: () -> Unit) {
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMTripDetails()

        val otbbmCustomDialog: OTBBMCustomDialog = OTBBMCustomDialog()
        otbbmCustomDialog.show(
            this,
            titleText,
            descriptionText,
            okButtonText,
            cancelButtonText,
            NonCancelFirstClick(
                firstButtonClick
            ),
            NonCancelSecondClick(
                secondButtonClick
            )
        )
    }

    /**
     * Shown after a saved endorsement. The first button reopens the details for the given trip
     * GUID, and the second returns to the travel home.
     */
    fun showPopupAfterEndorsement(tripGUID: String) {
        val otbbmCustomDialog: OTBBMCustomDialog = OTBBMCustomDialog()
        otbbmCustomDialog.show(
            this,
            null,
            R.string.ot_bbm_my_trips_detail_endorsement_popup_your_changes_are_saved_text.getString(this),
            R.string.ot_bbm_my_trips_detail_endorsement_popup_view_trip_details.getString(this),
            R.string.ot_bbm_my_trips_detail_endorsement_popup_back_to_travel_homepage_text.getString(this),
            {
                // When the resource flag is true, this screen is finished before the new details
                // screen is started, so it does not stay in the back stack beneath it.
                if (R.bool.otBBMSetupGoToHomeScreen.getBoolean(this)) {
                    this.finish()
                }

                val intent = Intent(this, OTBBMMyTripDetailsActivity::class.java)
                intent.putExtra("myTripsGUID", tripGUID)
                // With SINGLE_TOP, Android hands the intent to an existing instance of this
                // activity if one is at the top of the task, instead of creating another. The
                // tripState extra is read from the saved row for the new GUID.
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                val tripState = getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(tripGUID)
                intent.putExtra("tripState", tripState?.tripState)
                this.startActivity(intent)
            },
            {
                val intent = Intent(this, OTBBMHomeActivity::class.java)
                // CLEAR_TOP removes the activities above an existing home activity in the task and
                // brings that activity forward.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                this.startActivity(intent)
            }
        )
    }

    /**
     * The refresh button retries the same detail call with the same callbacks, so each further
     * failure runs fail again and shows this popup again.
     */
    private fun showFailPopup(guid: String, success: () -> Unit, fail: () -> Unit) {
        val otbbmCustomDialog: OTBBMCustomDialog = OTBBMCustomDialog()
        otbbmCustomDialog.show(
            this,
            R.string.ot_bbm_my_trips_detail_trip_detail_api_fail_title_text.getString(this),
            null,
            R.string.ot_bbm_my_trips_detail_trip_detail_api_refresh_page_text.getString(this),
            R.string.ot_bbm_my_trips_detail_trip_detail_api_back_to_travel_homepage_text.getString(this),
            {
                this.callTripDetailAPI(guid, success, fail)
            },
            {
                val intent = Intent(this, OTBBMHomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                this.startActivity(intent)
            }
        )
    }

    /**
     * Chooses a countdown by comparing now with the stored periodFrom and periodTo. Both must be
     * non-null and parse with the local storage format, or the !! throws.
     */
    private fun startsCountdownTimer() {
        val currentCalendar = Calendar.getInstance()

        val startCalendar = Calendar.getInstance()
        startCalendar.time = DateUtil.convertStringToDate(this.localTravelMyTrips?.periodFrom!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)

        val endCalendar = Calendar.getInstance()
        endCalendar.time = DateUtil.convertStringToDate(this.localTravelMyTrips?.periodTo!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)

        // A start in the future counts down to the start. Otherwise, while now is not after the
        // end, including exactly at the end, it counts down to the end. A finished trip starts no
        // timer.
        if (startCalendar.after(currentCalendar) ) {
            // it hasn't started yet
            this.startsCountdownTimerTripToStart()
        } else if (!currentCalendar.after(endCalendar)) {
            // it has started and yet to end
            this.startsCountdownTimerTripToEnd()
        }
    }

    private fun startsCountdownTimerTripToStart() {
        val fromCalendar = Calendar.getInstance()
        val toCalendar = Calendar.getInstance()
        toCalendar.time = DateUtil.convertStringToDate(this.localTravelMyTrips?.periodFrom!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)

        // Switches the label to the "starts in" text. Both timers are cancelled before a new one
        // is assigned, so only one ever ticks.
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailTripInTV).text = R.string.ot_bbm_my_trips_detail_trip_starts_in_text.getString(this)

        this.cancelCurrentTimers()
        // The gap is requested from DateUtil in seconds and turned into milliseconds for a timer
        // with 1000 ms ticks. For example, a start 2 hours away gives 7200 seconds and a 7200000
        // ms duration.
        val remaining = DateUtil.getDateDifferencesByCalendar(fromCalendar, toCalendar, "seconds", false).toLong()
        val timerDuration = remaining * (1000)
        this.countdownTimerToTripStart = CountdownToTripStartTimer(this, toCalendar, fromCalendar, remaining, timerDuration, 1000)
        this.countdownTimerToTripStart.start()
    }

    /**
     * Works like the start countdown, but runs toward periodTo and uses the remaining-on-trip
     * label.
     */
    private fun startsCountdownTimerTripToEnd() {
        val fromCalendar = Calendar.getInstance()
        val toCalendar = Calendar.getInstance()
        toCalendar.time = DateUtil.convertStringToDate(this.localTravelMyTrips?.periodTo!!, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)

        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailTripInTV).text = R.string.ot_bbm_my_trips_detail_trip_remaining_on_trip_text.getString(this)

        this.cancelCurrentTimers()
        val remaining = DateUtil.getDateDifferencesByCalendar(fromCalendar, toCalendar, "seconds", false).toLong()
        val timerDuration = remaining * (1000)
        this.countdownTimerToTripEnd = CountdownToTripEndTimer(this, toCalendar, fromCalendar, remaining, timerDuration, 1000)
        this.countdownTimerToTripEnd.start()
    }

    /**
     * Days, hours and minutes each pass through insertZeroIfNeeded before display.
     */
    fun showRemainingTime(day: Int, hours: Int, minutes: Int) {
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailDaysValueTV).text = StringUtil().insertZeroIfNeeded(day.toString())
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailHoursValueTV).text = StringUtil().insertZeroIfNeeded(hours.toString())
        this.findViewById<OTBBMTextView>(R.id.otBBMMyTripsDetailMinutesValueTV).text = StringUtil().insertZeroIfNeeded(minutes.toString())
    }

    // API
    private fun callTripDetailAPI(guid: String, success: () -> Unit, fail: () -> Unit) {
        this.showLoadingLayer()

        val apiRequestTrip = OTAPIRequestTrip()
        apiRequestTrip.tripDetail(
            {
                this.hideLoadingLayer()
                // A response counts as success only with non-null data and success == true. The
                // data is stored before success runs, so the populate methods read it. Otherwise
                // fail runs first, then the retry popup appears.
                if (it?.data != null && it.success == true) {
                    this.tripDetailData = it.data

                    success()
                } else {
                    fail()
                    this.showFailPopup(guid, success, fail)
                }
            },
            { error ->
                if (error != null) {
                    fail()
                    this.showFailPopup(guid, success, fail)
                }
            },
            this,
            guid,
            "bbm"
        )
    }

    /**
     * Sends an endorsement built from the current tripDetailData with the given action. The result
     * comes back through success as (data, true), or as (null, false) after an error message is
     * shown.
     */
    fun callEndorsementAPI(action: String, success: (data: OTBBMPurchaseEndorsementData?, status: Boolean) -> Unit) {
        val requestData = OTBBMPurchaseEndorsementRequestData()

        requestData.ACTION.setValue(action)
        requestData.BBM_TRANSACTION_GUID.setValue(this.tripDetailData?.bbmTransactionGUID)
        requestData.PLAN_TYPE.setValue(this.tripDetailData?.planType)
        requestData.NUM_INSURED.setValue(this.tripDetailData?.numInsured)
        requestData.POLICY_START.setValue(this.tripDetailData?.policyStart)
        requestData.POLICY_END.setValue(this.tripDetailData?.policyEnd)
        // Amounts are sent as two-decimal strings in the default locale; for example, a premium of
        // 12.5 is sent as "12.50".
        requestData.PREMIUM_PAYABLE.setValue(String.format("%.2f", this.tripDetailData?.premiumPayable))
        requestData.DISCOUNT.setValue(String.format("%.2f", this.tripDetailData?.discount))
        requestData.PREMIUM_BEFORE_DISCOUNT.setValue(String.format("%.2f", this.tripDetailData?.premiumBeforeDiscount))

        this.showLoadingLayer()

        OTBBMAPIRequestPurchase().purchaseEndorsement(
            {
                this.hideLoadingLayer()
                if (it?.data != null && it.success == true) {
                    success(it.data, true)
                } else {
                    showError(it?.message)
                    success(null, false)
                }
            },
            { error ->
                if (error != null) {
                    this.showError(error)
                    success(null, false)
                }
            },
            this,
            requestData
        )
    }

    /**
     * Asks the server for a trip's purchase status. TYPE is "bbm" for BBM trips and "normal"
     * otherwise, and trip must be non-null or the !! throws.
     */
    private fun callPurchaseStatus(trip: LocalTravelMyTrips?, done: (Boolean) -> Unit) {
        this.showLoadingLayer()

        val requestData = OTBBMPurchaseStatusRequestData()
        requestData.GUID.setValue(trip?.GUID)
        requestData.TYPE.setValue(if (trip!!.isBBM) { "bbm" } else { "normal" })

        val requestTrip = OTBBMAPIRequestPurchase()
        requestTrip.purchaseStatus(
            {
                this.hideLoadingLayer()
                if (it?.data != null && it.success == true) {
                    // Builds a copy of the row carrying the returned status, and clears the copy's
                    // pending flag only for a non-BBM trip whose status reads "done" in any letter
                    // case. done(true) follows either way.
                    run front@{
                        val responseData = it.data

                        // update local trip data object with updated status
                        val myTrip = LocalTravelMyTrips(
                            trip.id,
                            trip.GUID,
                            trip.policyNo,
                            trip.policyType,
                            trip.isPurchasePending,
                            trip.preXCondition,
                            trip.plan,
                            trip.planName,
                            trip.familyCount,
                            trip.adultCount,
                            trip.childCount,
                            trip.destination,
                            trip.destinationName,
                            trip.periodFrom,
                            trip.periodTo,
                            trip.promoCode,
                            trip.NRIC,
                            trip.name,
                            trip.nationality,
                            trip.createdOn,
                            trip.updatedOn,
                            trip.isBBM,
                            responseData?.status,
                            trip.premiumPayable
                        )
                        if (myTrip.isBBM || !responseData?.status.equals("done", true)) return@front

                        // update non-bbm trip to not in purchase pending state
                        myTrip.isPurchasePending = false
                    }

                    done(true)
                } else {
                    done(false)
                }
            },
            PurchaseStatusDone(
                done
            ),
            this,
            requestData
        )
    }

    // DOWNLOAD
    private fun onDownload() {
        // Without write-storage permission, the request is made with this activity as both
        // listeners, and the download continues in externalStoragePermissionGranted. With
        // permission, the download starts at once, with the trip GUID as the guid parameter.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.permissionUtil.requestWriteExternalStoragePermission(null, this, this)
        } else {
            val fileURL = String.format("https://api.insurer.example/OT/v2/trips/download?guid=%s&type=bbm", this.localTravelMyTrips?.GUID)
            this.downloadFile("Insurer app detail travel trip", fileURL)
        }
    }

    /**
     * Hands the file to the system DownloadManager, which runs outside this activity, so the
     * download continues after the screen closes.
     */
    private fun downloadFile(desc: String, url: String) {
        val userDevice = getDatabase()?.localUserDeviceDAO()?.getUserDevice()
        val deviceID = userDevice?.deviceId
        val authToken = userDevice?.token
        val fileName = this.tripDetailData?.fileName

        // The address goes through APIConstantsBase.serverURL. The Authorization header is the
        // stored device ID and token joined by a colon. Wi-Fi and mobile data are allowed but
        // roaming is not, the notification stays visible during and after the download, and the
        // file lands in the public Downloads folder under the detail's fileName.
        val request = DownloadManager.Request(Uri.parse(APIConstantsBase.serverURL(url)))
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setTitle(fileName)
            .setDescription(desc)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedOverMetered(true)
            .setAllowedOverRoaming(false)
            .addRequestHeader("Authorization", "$deviceID:$authToken")
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)

        // get download service and enqueue file
        val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download ID returned by enqueue is not kept, so this screen does not track
        // completion.
        manager.enqueue(request)
    }

    /**
     * Replaces the stored row after an endorsement. It keeps the row's id, dates, promo code,
     * holder fields, timestamps and premium, and takes the new transaction GUID and policy number
     * from the response. It also sets fixed BBM values, zero family and child counts, and a status
     * derived from the navigation state. responseData and both fields must be non-null or the !!
     * throws, and nothing happens if no row is loaded.
     */
    fun updateMyTrips(tripState: OTBBMEndorsementNavigationEnum, responseData: OTBBMPurchaseEndorsementData?, done: (myTrip: LocalTravelMyTrips) -> Unit) {
        this.localTravelMyTrips?.also {
            // update local trip data object with updated status
            val myTrip = LocalTravelMyTrips(
                it.id,
                responseData?.bbmTransactionGUID!!,
                responseData?.policyNumber!!,
                "",
                false,
                "",
                "GBM",
                "BBM",
                0,
                it.adultCount,
                0,
                "BBM",
                "BBM",
                it.periodFrom,
                it.periodTo,
                it.promoCode,
                it.NRIC,
                it.name,
                it.nationality,
                it.createdOn,
                it.updatedOn,
                true,
                TripStatusUtil.setTipStatusFromEndorsementAPI(tripState),
                it.premiumPayable
            )

            // save updated trip in local storage
            getDatabase()?.localTravelMyTripsDAO()?.updateLocalTravelMyTrips(myTrip)

            // trigger callback with updated trip
            done(myTrip)
        }
    }

    // UTILITY
    private fun substringNRIC(originalNRIC: String?): String? {
        // Keeps the last four characters; for example, "ABCDEFGH" gives "EFGH". A string shorter
        // than four is kept whole, and a null value or one failing isValid is returned unchanged.
        var resultString = originalNRIC
        if (originalNRIC != null && originalNRIC.isValid()) {
            resultString = originalNRIC.substring((if (originalNRIC.length < 4) 0 else originalNRIC.length - 4), originalNRIC.length)
        }
        return resultString
    }

    private fun formatCurrency(value: Double?): String {
        // Uses the default locale, so the decimal separator follows the device settings.
        return "$" + String.format("%.2f", value)
    }

    // MISC
    private fun goToThankYouPage() {
        // Opens the thank-you screen with entry state 22 and the plan, period, policy and promo
        // fields of the loaded row. It does nothing if no row is loaded.
        this.localTravelMyTrips?.also {
            val intent = Intent(this, OTBBMThankYouActivity::class.java)
            intent.putExtra("tripGUID", it.GUID)
            intent.putExtra("plan_name", it.planName)
            intent.putExtra("period_from", it.periodFrom)
            intent.putExtra("period_to", it.periodTo)
            intent.putExtra("policy_no", it.policyNo)
            intent.putExtra("promo_code", it.promoCode)
            intent.putExtra("thankYouEntryFromState", 22)
            this.startActivity(intent)
        }
    }

    // PERMISSION
    override fun externalStoragePermissionGranted() {
        // Runs once permission is granted and builds the same download address as onDownload.
        val fileURL = String.format("https://api.insurer.example/OT/v2/trips/download?guid=%s&type=bbm", this.localTravelMyTrips?.GUID)
        this.downloadFile("Insurer app detail travel trip", fileURL)
    }

    /**
     * A denial is ignored, so the download simply does not start.
     */
    override fun externalStoragePermissionFailed() {}
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Each entry in grantResults is handled separately, so every granted entry starts its own
        // download.
        if (requestCode == this.permissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    this.externalStoragePermissionFailed()
                } else if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    this.externalStoragePermissionGranted()
                }
            }
        }
    }
}
