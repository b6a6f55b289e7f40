/*
 * Shows one notification passed in the launching intent and turns it into actions the user can
 * take. onCreate reads the NotificationItem and either renders it at once or, when its appId
 * matches the first checked literal and it has a subTypeId other than REFERRAL_ACCEPTED, first
 * calls the check-notification API and stores the reply in checkNotificationData before setupViews
 * runs. setupViews either renders the description in a WebView, when there is no check data, and
 * then hands off to handleOTBBMPushNotification for OT action buttons, or renders text whose
 * buttons and messages follow the check flags. Button handlers call friend and group-challenge
 * APIs or start other screens. API outcomes are put on the activity's own intent and returned
 * through setResult before finish.
 */
package com.mellatro.incomeapp.common.notifications.detail

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString as getResString
import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.common.notifications.OHNotificationSubTypeEnum
import com.mellatro.incomeapp.common.notifications.OTNotificationSubTypeEnum
import com.mellatro.incomeapp.common.notifications.model.CheckNotificationData
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.intent.OrangeHealthIntent
import com.mellatro.incomeapp.network.orangehealth.CheckNotificationRequestData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallenge
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallengeGroup
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestFriends
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestNotification
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestTrip
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.OHChallengeCreateGroupActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.traveldates.OTBBMTravelDatesActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.ia.IATextView
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog
import java.io.Serializable

/**
 * Detail screen for a single notification. It holds two pieces of state: the item read from the
 * intent, and the server check result that decides which action buttons appear.
 */
class NotificationDetailActivity : BaseActivity() {
    /**
     * Set once in onCreate from the "notification_item" extra. It stays null when the extra is
     * missing, in which case every later ?. access yields null and setupViews takes its WebView
     * path.
     */
    private var notificationItem: NotificationItem? = null
    /**
     * Filled only by a successful callNotificationCheckAPI response. While it is null, setupViews
     * shows the WebView rendering or, for a referral, no buttons. Once set, it drives the button
     * logic and supplies the challengeGUID that goToCreateGroup sends.
     */
    private var checkNotificationData: CheckNotificationData? = null

    /**
     * Sets up the toolbar, reads the item, chooses between rendering now or checking with the
     * server first, and then wires the static button listeners.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated before super.onCreate so that any findViewById call made while
        // the base onCreate runs, such as through the setMessageViewViewGroup override if it is
        // invoked there, already finds these views.
        setContentView(com.mellatro.incomeapp.R.layout.activity_common_notification_detail)

        super.onCreate(savedInstanceState)

        setToolbar()

        // The extra is read twice: once as a null test and once for the cast. A Serializable of
        // another type would make the cast throw ClassCastException.
        if (intent.getSerializableExtra("notification_item") != null) {
            notificationItem = intent.getSerializableExtra("notification_item") as NotificationItem

            when (notificationItem?.subTypeEnum) {
                else -> {
                }
            }
        }

        // Choosing the path: a matching appId with a subTypeId either goes straight to
        // setupViews(true) for REFERRAL_ACCEPTED or waits for the check API. Every other
        // combination calls setupViews(false) with no check data, which ends in the WebView
        // rendering.
        if (notificationItem?.appId == "OrangeHealth") {
            if (notificationItem?.subTypeId != null) {
                // Call API to check notification first
                if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.REFERRAL_ACCEPTED) {
                    // REFERRAL_ACCEPTED skips the server check. Passing true makes setupViews hide
                    // the buttons and show the description as HTML text instead of in the WebView.
                    setupViews(true)
                } else {
                    // The views are not filled here. setupViews runs later from the API callback,
                    // after checkNotificationData has been stored, so the screen stays under the
                    // loading layer until the reply arrives.
                    callNotificationCheckAPI(notificationItem)
                }
            } else {
                setupViews(false)
            }
        } else if (notificationItem?.appId == "OrangeTravel") {
            setupViews(false)
        } else {
            setupViews(false)
        }

        // The listeners are attached before any API reply, but their layouts start out hidden, so
        // setupViews decides which of them the user can actually reach.
        setClickListeners()
    }

    override fun setMessageViewViewGroup() {
        // The cast requires parentLayout to be a RelativeLayout in
        // activity_common_notification_detail; any other root type would throw here.
        viewGroup = findViewById(com.mellatro.incomeapp.R.id.parentLayout) as RelativeLayout
    }

    /**
     * Reuses the shared toolbar views. The back button finishes the screen, the title text
     * replaces the logo, and the badge and notification buttons are hidden.
     */
    private fun setToolbar() {
        setSupportActionBar(findViewById(com.mellatro.incomeapp.R.id.toolbarIA))

        // Setup the custom back button
        (findViewById(com.mellatro.incomeapp.R.id.actionBarBackButton) as AppCompatImageButton).setOnClickListener { finish() }

        // Setup title in toolbar
        (findViewById(com.mellatro.incomeapp.R.id.actionBarIncomeAppLogo) as AppCompatImageView).visibility = View.GONE
        (findViewById(com.mellatro.incomeapp.R.id.actionBarIncomeAppText) as IATextView).visibility = View.VISIBLE
        (findViewById(com.mellatro.incomeapp.R.id.actionBarIncomeAppText) as IATextView).text = getResString(com.mellatro.incomeapp.R.string.notifications_title_text, this)

        // Setup the badge view
        (findViewById(com.mellatro.incomeapp.R.id.actionBarNotificationBadgeView) as AppCompatImageButton).visibility = View.GONE

        // Setup the notification button
        (findViewById(com.mellatro.incomeapp.R.id.actionBarNotificationBtn) as AppCompatImageButton).visibility = View.GONE
    }

    /**
     * Fills the detail views from notificationItem and checkNotificationData. ohReferralAccepted
     * matters only when there is no check data: true gives the button-less text view, false gives
     * the WebView path. Visibility is set in several places along each branch, so the last
     * assignment on a path decides what shows.
     */
    private fun setupViews(ohReferralAccepted: Boolean) {
        (findViewById(com.mellatro.incomeapp.R.id.notificationDetailLayout) as LinearLayout).visibility = View.VISIBLE

        // Date time
        (findViewById(com.mellatro.incomeapp.R.id.notificationDateTimeTV) as IATextView).text = notificationItem?.scheduleAtFormatted
        // Title
        (findViewById(com.mellatro.incomeapp.R.id.notificationTitleTV) as IATextView).text = notificationItem?.title

        // Display additional message
        (findViewById(com.mellatro.incomeapp.R.id.notificationDetail2TV) as IATextView).visibility = View.GONE

        // The text shown in detailTV at the end. It starts as the raw description and is replaced
        // by a fixed status sentence in the "responded" or "declined" cases below.
        var contentHTMLText: String? = notificationItem?.description
        // Secondary text for notificationDetail2TV. It stays null unless a branch sets it, and the
        // view is shown only when it is non-null.
        var additionalMessageHTMLText: String? = null

        // Button layout for OT geofencing
        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGeofencingProceedBtnLayout) as LinearLayout).visibility =
                View.GONE

        val detailTV = findViewById(com.mellatro.incomeapp.R.id.notificationDetailTV) as IATextView
        val detailWV = findViewById(com.mellatro.incomeapp.R.id.notificationDetailWebView) as WebView
        val allBtnLayout = findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailAllBtnLayout) as LinearLayout
        val friendsBtnLayout = findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailFriendsBtnLayout) as LinearLayout
        val newChallengeBtnLayout =
                findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailNewChallengeBtnLayout) as LinearLayout
        val joinGroupTV =
                findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGroupChallengeJoinBtnLayout) as LinearLayout
        val createGroupBtnLayout =
                findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGroupChallengeCreateGroupBtnLayout) as LinearLayout

        // WebView path: no server data and not a referral. The description is rendered as a full
        // HTML page here, and the method returns early, so the HTML text rendering at the bottom
        // never runs for this case.
        if (checkNotificationData == null && !ohReferralAccepted) {
            detailTV.visibility = View.GONE

            (findViewById(com.mellatro.incomeapp.R.id.notificationDetail2TV) as IATextView).visibility = View.GONE

            detailWV.visibility = View.VISIBLE

            allBtnLayout.visibility = View.GONE

            // Button layout for OT geofencing
            (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGeofencingProceedBtnLayout) as LinearLayout).visibility =
                    View.GONE

            // Wraps the description in a complete page. The page declares a font from a path
            // relative to the base URL, styles links, and fixes the viewport so the user cannot
            // zoom. The description is concatenated unescaped, so its markup becomes part of the
            // page.
            val dataString: String =
                    "<html><style>\n" +
                    "@font-face {\n" +
                    "  font-family: 'muli';\n" +
                    "  src: url('font/muli_regular.ttf');\n" +
                    "}" +
                    "body, a {\n" +
                    "  font-family: 'muli';\n" +
                    "}\n" +
                    "a {\n" +
                    "  color: #f07d00;\n" +
                    "  font-weight: bold;\n" +
                    "  text-decoration: none;\n" +
                    "}\n" +
                    "</style><head><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width\"></head><body style=\"width: 100%\">" + notificationItem?.description + "</body>" +
                    "</html>"
            // The initial scale of 1, together with overview mode and a wide viewport, makes the
            // WebView fit the page to the view's width instead of showing it at the page's own
            // width.
            detailWV.setInitialScale(1)
            val settings = detailWV.settings
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // The base URL points into the app's packaged resources, so the relative font url in
            // the style resolves against the app's own files.
            detailWV.loadDataWithBaseURL("file:///android_res/", dataString, "text/html", "UTF-8", "")

            // WebView needs time to load data, wait until its content is loaded to check if ot bbm notification set
            val handler = Handler()
            // OT buttons are added only once the page has settled. The runnable re-posts itself
            // every 100 ms until two readings in a row give the same non-zero contentHeight.
            handler.postDelayed(
                    object : Runnable {
                        // Height seen on the previous tick. It starts at 0, so the first tick can
                        // never count as settled.
                        var lastContentHeight: Int = 0

                        override fun run() {
                            // Example trace: readings 0, 420, 420. The first tick sees 0 and
                            // re-posts. The second sees 420, which differs from 0, so it stores
                            // 420 and re-posts. The third sees 420 equal to the stored value and
                            // continues. If the height stays 0, the runnable keeps polling.
                            if (detailWV.contentHeight != lastContentHeight || detailWV.contentHeight == 0) {
                                lastContentHeight = detailWV.contentHeight
                                handler.postDelayed(this, 100)
                                return
                            }

                            // The button handler runs on the main thread, because Handler() binds
                            // to the looper of the thread that created it, here onCreate's thread.
                            // That lets it change views directly.
                            detailWV.visibility = View.VISIBLE

                            // This is in the UI thread, so we can mess with the View's now.
                            handleOTBBMPushNotification()
                            handler.removeCallbacks(this)
                        }
                    },
                    100
            )
            return
        } else if (checkNotificationData == null) {
            // A referral with no check data: the buttons stay hidden and execution falls through
            // to render the description in detailTV.
            allBtnLayout.visibility = View.GONE
        } else checkNotificationData?.run {
            // With check data, the first split is whether the user is already in another group
            // challenge. Inside each half, showActionButtons and needToResponse choose between
            // pending, already responded, and no-action states.
            if (alreadyJoinedOtherGroupChallenge) {
                // Pending and already in another group: only a group-challenge invite shows
                // anything. A full group hides every button, and a group with room shows only the
                // join buttons.
                if (showActionButtons && needToResponse) {
                    if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.GROUP_CHALLENGE_INVITE) {
                        // Group challenge detail
                        if (fullGroupChallenge) {
                            // Hide all buttons and display a text message if the group is full
                            allBtnLayout.visibility = View.GONE
                            friendsBtnLayout.visibility = View.GONE
                            newChallengeBtnLayout.visibility = View.GONE
                            joinGroupTV.visibility = View.GONE
                            createGroupBtnLayout.visibility = View.GONE
                        } else {
                            // Display view and join group buttons because the group still have quota to join
                            allBtnLayout.visibility = View.VISIBLE
                            friendsBtnLayout.visibility = View.GONE
                            newChallengeBtnLayout.visibility = View.GONE
                            joinGroupTV.visibility = View.VISIBLE
                            createGroupBtnLayout.visibility = View.GONE
                        }
                    }
                } else if (showActionButtons && !needToResponse) {
                    // Responded
                    if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.GROUP_CHALLENGE_INVITE) {
                        // Responded while already in another group: the description is replaced by
                        // a status sentence chosen by rejectedGroupChallengeInvite.
                        contentHTMLText =
                                if (rejectedGroupChallengeInvite) "You have declined to join this group challenge."
                                else "You have joined this group challenge."
                    }
                } else {
                    // No actions to show: a group invite gets an extra line under the content
                    // explaining why the user cannot join.
                    if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.GROUP_CHALLENGE_INVITE) {
                        additionalMessageHTMLText =
                                "You already joined other group challenge."
                    }
                }
            } else {
                // Pending and free to join: the text view replaces the WebView and the button
                // container is shown. The sub-layout that follows matches the OH subtype.
                if (showActionButtons && needToResponse) {
                    allBtnLayout.visibility = View.VISIBLE
                    detailTV.visibility = View.VISIBLE
                    detailWV.visibility = View.GONE
                    // A friend request shows only the accept and reject row, and the other three
                    // sub-layouts are hidden.
                    if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.FRIEND_REQUEST_INVITE) {
                        friendsBtnLayout.visibility = View.VISIBLE
                        newChallengeBtnLayout.visibility = View.GONE
                        joinGroupTV.visibility = View.GONE
                        createGroupBtnLayout.visibility = View.GONE
                    } else if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.NEW_CHALLENGE_AVAILABLE) {
                        // Only this sub-layout is made visible; the other three keep whatever
                        // visibility they already have.
                        newChallengeBtnLayout.visibility = View.VISIBLE
                    } else if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.GROUP_CHALLENGE_INVITE) {
                        // Example: fullGroupChallenge=true with rejectedGroupChallengeInvite=false
                        // shows the buttons, the "max. number" line and the create-group row. With
                        // rejected=true, the content is only replaced by the decline sentence.
                        if (fullGroupChallenge) {
                            if (rejectedGroupChallengeInvite) {
                                contentHTMLText =
                                        "You have declined to join this group challenge."
                            } else {
                                allBtnLayout.visibility = View.VISIBLE
                                additionalMessageHTMLText =
                                        "This group has already reached the max. number of participants. You can still create your own group."
                                createGroupBtnLayout.visibility = View.VISIBLE
                            }
                        } else {
                            // The group still has room, so the join and maybe-later row appears.
                            allBtnLayout.visibility = View.VISIBLE
                            joinGroupTV.visibility = View.VISIBLE
                        }
                    }
                } else if (showActionButtons && !needToResponse) {
                    // Responded
                    allBtnLayout.visibility = View.GONE
                    friendsBtnLayout.visibility = View.GONE
                    newChallengeBtnLayout.visibility = View.GONE
                    joinGroupTV.visibility = View.GONE
                    createGroupBtnLayout.visibility = View.GONE
                    // Already responded: every action layout above is hidden, and then a few cases
                    // re-show something or replace the text.
                    if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.FRIEND_REQUEST_INVITE) {
                        additionalMessageHTMLText = "You have responded to this friend request."
                    } else if (notificationItem?.subTypeOH == OHNotificationSubTypeEnum.GROUP_CHALLENGE_INVITE) {
                        // Same full-group handling as the pending case. Even after responding, a
                        // full group without a rejection still offers create-group.
                        if (fullGroupChallenge) {
                            if (rejectedGroupChallengeInvite) {
                                contentHTMLText =
                                        "You have declined to join this group challenge."
                            } else {
                                allBtnLayout.visibility = View.VISIBLE
                                additionalMessageHTMLText =
                                        "This group has already reached the max. number of participants. You can still create your own group."
                                createGroupBtnLayout.visibility = View.VISIBLE
                            }
                        } else {
                            // The group has room: the outcome sentence replaces the description,
                            // and no buttons are shown.
                            contentHTMLText =
                                    if (rejectedGroupChallengeInvite) "You have declined to join this group challenge."
                                    else "You have joined this group challenge."
                        }
                    }
                } else {
                    // No action buttons at all: only the container is hidden, and the text shows
                    // the description unchanged.
                    allBtnLayout.visibility = View.GONE
                }
            }
        }

        // The secondary view is made visible only when some branch set a message. Otherwise it
        // keeps the GONE state set at the start of setupViews.
        additionalMessageHTMLText?.let { message ->
            (findViewById(com.mellatro.incomeapp.R.id.notificationDetail2TV) as IATextView).run {
                visibility = View.VISIBLE

                // Html.FROM_HTML_MODE_LEGACY exists from API 24 (N). Older devices use the
                // single-argument fromHtml, which behaves like the legacy mode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    text = Html.fromHtml(message)
                }
            }
        }

        // The main content is parsed as HTML in the same version-dependent way, so tags in the
        // description or status sentences render as formatting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            detailTV.text = Html.fromHtml(contentHTMLText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            detailTV.text = Html.fromHtml(contentHTMLText)
        }

        // To make text view clickable for links (HTML)
        detailTV.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Adds the action button for OT notification subtypes once the WebView has loaded. Five
     * subtypes show the proceed button with their own label and destination. POLICY_STARTED and
     * POLICY_ENDED show the container without the button, and a null or other subtype changes
     * nothing.
     */
    private fun handleOTBBMPushNotification() {
        val otnste = notificationItem?.subTypeOT
        val allBtnLayout = findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailAllBtnLayout) as LinearLayout
        val geofencingProceedBtnLayout = findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGeofencingProceedBtnLayout) as LinearLayout
        val proceedBtn = findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGeofencingProceedBtn) as OHButton
        // Inside run, this is the enum value, so this@NotificationDetailActivity is used wherever
        // a Context is needed.
        otnste?.run {
            when (this) {
                // Plain buy-now entry that opens OTBuyNowActivity; the notification's target is
                // not used.
                OTNotificationSubTypeEnum.GEOFENCING -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.VISIBLE
                    proceedBtn.text = getResString(com.mellatro.incomeapp.R.string.notifications_detail_geofencing_proceed_btn_text, this@NotificationDetailActivity)
                    proceedBtn.setOnClickListener {
                        goToOTBuyNow()
                    }
                }

                // This branch goes to setup or review depending on whether a local BBM profile
                // exists; see navigateForOTBBMBuyNow.
                OTNotificationSubTypeEnum.BUY_NOW -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.VISIBLE
                    proceedBtn.text = getResString(com.mellatro.incomeapp.R.string.notifications_detail_ot_bbm_buy_bbm_text, this@NotificationDetailActivity)
                    proceedBtn.setOnClickListener {
                        navigateForOTBBMBuyNow(notificationItem?.target)
                    }
                }

                // START_NOW and END_NOW open the same review screen. They differ only in the
                // trip-state value, START or END, sent with the target trip GUID.
                OTNotificationSubTypeEnum.START_NOW -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.VISIBLE
                    proceedBtn.text = getResString(com.mellatro.incomeapp.R.string.notifications_detail_ot_bbm_start_now_text, this@NotificationDetailActivity)
                    proceedBtn.setOnClickListener {
                        goToOTBBMSummary(notificationItem?.target, OTBBMEndorsementNavigationEnum.START.value)
                    }
                }

                OTNotificationSubTypeEnum.END_NOW -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.VISIBLE
                    proceedBtn.text = getResString(com.mellatro.incomeapp.R.string.notifications_detail_ot_bbm_end_now_text, this@NotificationDetailActivity)
                    proceedBtn.setOnClickListener {
                        goToOTBBMSummary(notificationItem?.target, OTBBMEndorsementNavigationEnum.END.value)
                    }
                }

                // This branch needs the trip detail first, so the click goes through an API call
                // before the travel-dates screen opens.
                OTNotificationSubTypeEnum.EXTEND_COVERAGE -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.VISIBLE
                    proceedBtn.text = getResString(com.mellatro.incomeapp.R.string.notifications_detail_ot_bbm_extend_coverage_text, this@NotificationDetailActivity)
                    proceedBtn.setOnClickListener {
                        goToOTBBMTravelDates(notificationItem?.target)
                    }
                }

                // Informational subtypes: the container is shown but the proceed row stays hidden,
                // so no action is offered.
                OTNotificationSubTypeEnum.POLICY_STARTED -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.GONE
                }

                OTNotificationSubTypeEnum.POLICY_ENDED -> {
                    allBtnLayout.visibility = View.VISIBLE
                    geofencingProceedBtnLayout.visibility = View.GONE
                }

                else -> {
                }
            }
        }
    }

    /**
     * Attaches listeners to every OH action button once. Which ones the user can reach depends on
     * the layouts that setupViews shows.
     */
    private fun setClickListeners() {
        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailFriendsAcceptBtn) as OHButton).setOnClickListener { v -> callFriendsAcceptAPI()}
        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailFriendsRejectBtn) as OHButton).setOnClickListener { v -> callFriendsRejectAPI()}
        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailNewChallengeViewBtn) as OHButton).setOnClickListener { v -> goToChallengeDetail()}

        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGroupChallengeJoinImGameBtn) as OHButton).setOnClickListener { v ->
            callGroupChallengeJoinGroupInvitationAPI(notificationItem?.target, "") }
        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGroupChallengeJoinMaybeLaterBtn) as OHButton).setOnClickListener { v -> callGroupChallengeRejectGroupInvitationAPI()}

        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGroupChallengeCreateGroupCreateGroupBtn) as OHButton).setOnClickListener { v -> goToCreateGroup()}
        (findViewById(com.mellatro.incomeapp.R.id.ohNotificationDetailGroupChallengeCreateGroupMaybeLaterBtn) as OHButton).setOnClickListener { v ->
            callGroupChallengeRejectGroupInvitationAPI() }
    }

    /**
     * Non-cancelable dialog shown when a join attempt reports a full group. It offers create-group
     * or a "maybe later" that rejects the invitation.
     */
    private fun showFullGroupPopup() {
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(com.mellatro.incomeapp.R.layout.dialog_custom_oh_join_group_full, null)
        dialogBuilder.setView(dialogLayout)
        val dialog = dialogBuilder.create()
        // Not cancelable, so back or an outside tap cannot close it. The user has to pick one of
        // its two buttons.
        dialog.setCancelable(false)
        dialog.show()

        (dialogLayout.findViewById(com.mellatro.incomeapp.R.id.ohGroupChallengeJoinGroupCreateGroupBtn) as OHButton).setOnClickListener {
            // Go to create group
            goToCreateGroup()
        }
        (dialogLayout.findViewById(com.mellatro.incomeapp.R.id.ohGroupChallengeJoinGroupMaybeLaterBtn) as OHButton).setOnClickListener(FullGroupMaybeLaterListener(dialog))
    }

    /**
     * Closes the full-group dialog and then sends the invitation rejection, which finishes the
     * activity if it succeeds. The dialog is nullable and skipped when null.
     */
    private inner class FullGroupMaybeLaterListener(private val dialog: androidx.appcompat.app.AlertDialog?) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog?.dismiss()
            callGroupChallengeRejectGroupInvitationAPI()
        }
    }

    /**
     * Asks whether to join this group although the user is in another group they can leave. Yes
     * repeats the join request with confirm "Y".
     */
    private fun showConfirmationToJoinOtherGroupPopup() {
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogLayout = inflater.inflate(R.layout.dialog_custom_oh_join_other_group_confirmation, null)
        dialogBuilder.setView(dialogLayout)
        val dialog = dialogBuilder.create()
        dialog.setCancelable(false)
        dialog.show()

        (dialogLayout.findViewById(com.mellatro.incomeapp.R.id.ohGroupChallengeJoinOtherGroupYesBtn) as OHButton).setOnClickListener {
            dialog.dismiss()
            // The first join request sends an empty confirm. Sending "Y" here confirms the switch
            // to this group.
            callGroupChallengeJoinGroupInvitationAPI(
                notificationItem?.target, "Y")
        }
        (dialogLayout.findViewById(com.mellatro.incomeapp.R.id.ohGroupChallengeJoinOtherGroupNoBtn) as OHButton).setOnClickListener(JoinOtherGroupNoListener(dialog))
    }

    /**
     * The "No" choice only closes the dialog. No request is sent, so the invitation stays pending
     * and its buttons remain on screen.
     */
    private inner class JoinOtherGroupNoListener(private val dialog: androidx.appcompat.app.AlertDialog?) : View.OnClickListener {
        override fun onClick(view: View) {
            dialog?.dismiss()
        }
    }

    /**
     * Loads the challenge detail for checkNotificationData's challengeGUID and opens the
     * create-group screen with it. Without check data, the GUID sent is null.
     */
    private fun goToCreateGroup() {
        OHAPIRequestChallenge().challengeDetail(
            { data ->
                val intent = if (data != null && data.success && data.data != null) {
                    val intent = Intent(this@NotificationDetailActivity, OHChallengeCreateGroupActivity::class.java)
                    intent.putExtra("isNewChallenge", true)
                    intent.putExtra("challengeGUID", checkNotificationData?.challengeGUID)
                    intent.putExtra("challengeGroup", data.data!! as Serializable)
                    intent
                } else
                    null
                if (intent != null)
                    // Started for a result using the shared CHALLENGE request code, so the outcome
                    // comes back through onActivityResult.
                    startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
                hideLoadingLayer()
            },
            { _, _, _ ->
            }, this, checkNotificationData?.challengeGUID
        )
    }

    /**
     * Opens the dashboard on its challenge list, but only when a stored access token is non-empty.
     * Without one, the tap does nothing.
     */
    private fun goToChallengeDetail() {
        val preferencesManager = PreferencesManager(this)
        val accessToken = preferencesManager.accessToken
        if (!accessToken.isNullOrEmpty()) {
            val intent = Intent(this, OHDashboardMainActivity::class.java)
            intent.putExtra("goToChallengeList", true)
            startActivity(intent)
        }
    }

    private fun goToOTBuyNow() {
        startActivity(Intent(this, OTBuyNowActivity::class.java))
    }

    /**
     * Without a local BBM profile (or with no database), the user is sent to the declaration
     * screen in setup mode. With a profile, the review summary opens with a new single-plan model.
     */
    private fun navigateForOTBBMBuyNow(target: String?) {
        val localTravelProfile = database?.localTravelProfileDAO()?.getLocalBBMProfile()
        if (localTravelProfile == null) {
            val intent = Intent(this, OTBBMDeclarationActivity::class.java)
            intent.putExtra("isForBBMSetup", 2)
            intent.putExtra("declarationReadOnly", false)
            startActivity(intent)
        } else {
            val model = OTBBM()
            model.plan = OTBBMPlanEnum.INDIVIDUAL
            // The model begins with zero travellers and the INDIVIDUAL plan. It is passed as
            // Serializable along with entry state 4 for the summary screen.
            model.numOfTravellers = 0

            val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
            intent.putExtra("reviewSummaryEntryFromState", 4)
            intent.putExtra("model", model as Serializable)
            startActivity(intent)
        }
    }

    /**
     * Shared by START_NOW and END_NOW. The summary screen gets the trip GUID and the endorsement
     * state value that says which action to perform.
     */
    private fun goToOTBBMSummary(target: String?, tripStateValue: String?) {
        val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
        intent.putExtra("tripState", tripStateValue)
        intent.putExtra("tripGUID", target)
        startActivity(intent)
    }

    /**
     * The loading layer goes up first. The trip-detail request is sent only when target is
     * non-null.
     */
    private fun goToOTBBMTravelDates(target: String?) {
        showLoadingLayer()

        target?.run { callTripDetailAPI(this) }
    }

    /**
     * Fetches the trip under the "bbm" key. On success it opens travel dates in the EXTEND_SHORTEN
     * state with the trip snapshot. A failed or empty reply, or a non-null error, shows the retry
     * popup instead.
     */
    private fun callTripDetailAPI(guid: String) {
        OTAPIRequestTrip().tripDetail(
            { tripDetailResponseData ->
                hideLoadingLayer()
                if (tripDetailResponseData?.data != null &&
                    tripDetailResponseData.success
                ) {
                    // The snapshot from the reply is put on the intent as Serializable, so the
                    // travel-dates screen receives the fetched trip state rather than fetching it
                    // again.
                    val snapshot = tripDetailResponseData.data

                    val intent = Intent(this, OTBBMTravelDatesActivity::class.java)
                    intent.putExtra(
                        "tripState",
                        OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN.value
                    )
                    intent.putExtra("tripGUID", guid)
                    intent.putExtra("snapshot", snapshot as Serializable)
                    startActivity(intent)
                } else {
                    showFailPopup(guid)
                }
            },
            { error ->
                if (error != null) {
                    // A null error is ignored here, so the popup appears only for an actual error
                    // value.
                    showFailPopup(guid)
                }
            }, this, guid, "bbm"
        )
    }

    /**
     * Failure popup with two choices. Refresh calls callTripDetailAPI again for the same GUID and
     * can be repeated any number of times. The other choice returns to the BBM home screen.
     */
    private fun showFailPopup(guid: String) {
        val dialog = OTBBMCustomDialog()
        dialog.show(
            this,
            getResString(
                R.string.ot_bbm_my_trips_detail_trip_detail_api_fail_title_text,
                this
            ), null,
            getResString(
                R.string.ot_bbm_my_trips_detail_trip_detail_api_refresh_page_text,
                this
            ),
            getResString(
                R.string.ot_bbm_my_trips_detail_trip_detail_api_back_to_travel_homepage_text,
                this
            ),
            { callTripDetailAPI(guid) },
            {
                val intent = Intent(this, OTBBMHomeActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP: if a BBM home instance is already in the task, the
                // activities above it, including this one, are cleared instead of a new copy being
                // stacked on top.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        )
    }

    /**
     * Sends subTypeId and target to the check endpoint. A successful reply with data is stored and
     * rendered through setupViews. A reply without success shows the server message if there is
     * one, and a transport failure shows the error.
     */
    private fun callNotificationCheckAPI(notificationItem: NotificationItem?) {
        showLoadingLayer()

        val checkNotificationRequestData = CheckNotificationRequestData()
        // The request fields are holder objects whose value is assigned. Either value can be null
        // when the item lacks that field.
        checkNotificationRequestData.SUB_TYPE_ID.value = notificationItem?.subTypeId
        checkNotificationRequestData.TARGET.value = notificationItem?.target

        val ohApiRequestNotification =
            OHAPIRequestNotification()
        ohApiRequestNotification.checkNotification(
            { checkNotificationResponseData ->
                hideLoadingLayer()
                checkNotificationResponseData?.run { if (success && data != null) {
                    checkNotificationData = data

                    // checkNotificationData is now non-null, so this call takes the button branch
                    // in setupViews even though the flag is false.
                    setupViews(false)
                } else {
                    message?.let { showError(it) }
                } }
            },
            { error, success, _ ->
                if (!success) {
                    // This runs only when the callback reports success as false, and then error is
                    // forced non-null.
                    showError(error!!)
                }
            }, this, checkNotificationRequestData
        )
    }

    /**
     * Accepts the friend request whose id is the notification target. Any reply is treated as
     * done: the outcome is put on the launching intent and returned as RESULT_OK, and the screen
     * finishes.
     */
    private fun callFriendsAcceptAPI() {
        showLoadingLayer()

        val ohApiRequestFriends =
            OHAPIRequestFriends()
        ohApiRequestFriends.approveFriendRequest(
            { friendsAcceptFriendRequestResponseData ->
                    intent.putExtra("notificationFriendResultAccept", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    hideLoadingLayer()
            },
            { _, _, _ ->
            }, this, notificationItem?.target
        )
    }

    /**
     * Same flow as accept, with the flag set to false so the caller can tell the two outcomes
     * apart.
     */
    private fun callFriendsRejectAPI() {
        showLoadingLayer()

        val ohApiRequestFriends =
            OHAPIRequestFriends()
        ohApiRequestFriends.rejectFriendRequest(
            { friendsRejectFriendRequestResponseData ->
                intent.putExtra("notificationFriendResultAccept", false)
                setResult(Activity.RESULT_OK, intent)
                finish()
                hideLoadingLayer()
            },
            { _, _, _ ->
            }, this, notificationItem?.target
        )
    }

    /**
     * Joins the group given by groupChallengeGUID; confirm is empty on the first try and "Y" after
     * the user confirms. Success with data returns the server message and finishes. A failure
     * opens the full-group popup, opens the switch-group confirmation, or shows the server error,
     * depending on the flags in the reply.
     */
    private fun callGroupChallengeJoinGroupInvitationAPI(groupChallengeGUID: String?, confirm: String) {
        showLoadingLayer()

        val ohApiRequestChallengeGroup =
            OHAPIRequestChallengeGroup()
        ohApiRequestChallengeGroup.challengeGroupJoin(
            { ohChallengeGroupJoinResponseData ->
                ohChallengeGroupJoinResponseData?.run { if (success) {
                    if (data != null) {
                        // The message goes both on the result intent and into
                        // IncomeAppApplication.resultHolder, so it can be read with or without
                        // onActivityResult.
                        intent.putExtra("notificationGroupChallengeInvitationResult", message)
                        IncomeAppApplication.resultHolder = message
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    data?.run {
                        // Boolean flags from the reply are compared with true, so a null value
                        // counts as false and falls through to the next check.
                        if (isGroupFull == true) {
                            showFullGroupPopup()
                        } else {
                            // Example: canLeaveGroup=true and hasJoinedGroup=true means the user
                            // is in another group they may leave, so they are asked to confirm.
                            // canLeaveGroup=false with hasJoinedGroup=true shows the error
                            // instead.
                            if (existingGroupChallenge?.canLeaveGroup == true &&
                                hasJoinedGroup == true) {
                                showConfirmationToJoinOtherGroupPopup()
                                hideLoadingLayer()
                                // The labelled return leaves only the callback lambda. The loading
                                // layer was hidden just above, so skipping the final
                                // hideLoadingLayer changes nothing.
                                return@challengeGroupJoin
                            } else if (existingGroupChallenge?.canLeaveGroup == false &&
                                hasJoinedGroup == true) {
                                showError(ohChallengeGroupJoinResponseData?.error)
                            }
                        }
                    }
                } }
                hideLoadingLayer()
            },
            { _, _, _ ->
            }, this, groupChallengeGUID, confirm
        )
    }

    /**
     * Rejects the invitation for the group in the notification target. On success it returns the
     * server message in the same way as a join and finishes. The loading layer is hidden afterward
     * whatever the reply.
     */
    private fun callGroupChallengeRejectGroupInvitationAPI() {
        showLoadingLayer()

        val groupGUID = notificationItem?.target

        val ohApiRequestChallengeGroup =
            OHAPIRequestChallengeGroup()
        ohApiRequestChallengeGroup.challengeGroupRejectInvitation(
            { ohChallengeGroupRejectInvitationResponseData ->
                ohChallengeGroupRejectInvitationResponseData?.run { if (success) {
                    intent.putExtra("notificationGroupChallengeInvitationResult", message)
                    IncomeAppApplication.resultHolder = message
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } }
                hideLoadingLayer()
            },
            { _, _, _ ->
            }, this, groupGUID
        )
    }
}
