/*
 * Shows the detail screen for one challenge that was opened from a list, covering its join state,
 * progress, descriptions, result and an optional leaderboard. onCreate reads the serialized
 * challenge and the joining flag from the intent, picks a layout, opens the database and only then
 * runs the base onCreate. callChallengeDetailAPI fetches the detail into data, then setActionbar
 * and setupViews fill the header, the join-or-progress area and the text sections, and the header
 * image loads. The join call returns its server message to the caller through the activity result
 * and finishes. The leaderboard call opens a two-tab dialog, and loadChallengeImage serves images
 * from the local cache or downloads and caches them.
 */
package com.mellatro.incomeapp.oh.challenges.detail

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallenge
import com.mellatro.incomeapp.network.orangehealth.OHChallengeLeaderboardRequestData
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.challenges.detail.leaderboard.OHChallengeLeaderboardMyStandingAdapter
import com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model.OHChallengeLeaderboardCommonData
import com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model.OHChallengeLeaderboardData
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailData
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeInvitationData
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeMyData
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeNewData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

/**
 * Open base activity whose protected state and calls decide which layout and which parts of the
 * detail are shown; it keeps everything in fields, so the detail response must land in data before
 * any view-filling method runs.
 */
open class OHChallengeDetailActivity : OHNotificationBasedActivity() {

    /**
     * Read in onCreate to choose between the group and individual layouts, and again when toggling
     * the header layouts; it defaults to true.
     */
    protected var isGroupChallenge = true
    /**
     * Only one of these three is set, chosen by the runtime class of the "challenge" extra;
     * setActionbar takes its title from the first non-null one.
     */
    protected var challengeNewFromList: OHChallengeNewData? = null
    protected var challengeMyFromList: OHChallengeMyData? = null
    protected var challengeInvitationFromList: OHChallengeInvitationData? = null

    /**
     * Taken from the "isNewChallenge" extra; when true the join UI replaces the progress header
     * and the leaderboard is not offered.
     */
    protected var isJoining: Boolean = false
    /**
     * When true, needLeaderboard returns false, so neither the leaderboard icon nor the
     * leaderboard call is active.
     */
    protected var isInvitation: Boolean = false

    /**
     * Held in a field so the dialog's close button can dismiss it; each leaderboard response
     * replaces it with a newly built dialog.
     */
    private var leaderboardDialog: AlertDialog? = null

    /**
     * Null until a detail response succeeds; view code reads it through safe calls, so a null
     * field produces empty or default texts instead of a crash.
     */
    protected var data: OHChallengeDetailData? = null
    /**
     * Set in setupViews to true only when the status is "Active" or "Ongoing", ignoring case; a
     * null status gives false.
     */
    protected var isChallengeActiveOrOngoing: Boolean? = false

    /**
     * Sent as the group and individual identifiers in the leaderboard request; both may be null,
     * and the request then carries null values.
     */
    protected var challengeGroupGUID: String? = null
    protected var challengeIndividualGUID: String? = null


    /**
     * Runs setContentView and openDatabase before super.onCreate, so the layout and the database
     * exist before the base class does its own setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Any other extra type, or no extra at all, leaves all three list fields null and the
        // action bar title unset.
        if (intent != null && intent.hasExtra("challenge")) {
            val serializable = intent.getSerializableExtra("challenge")
            if (serializable is OHChallengeNewData) {
                challengeNewFromList = serializable
            } else if (serializable is OHChallengeMyData) {
                challengeMyFromList = serializable
            } else if (serializable is OHChallengeInvitationData) {
                challengeInvitationFromList = serializable
            }
        }
        // A missing extra leaves isJoining false, so the screen shows progress rather than the
        // join button.
        if (intent != null && intent.hasExtra("isNewChallenge")) {
            isJoining = intent.getBooleanExtra("isNewChallenge", false)
        }

        // Only a value of isGroupChallenge set before this point affects the layout; changing it
        // later does not swap the layout.
        if (isGroupChallenge) {
            setContentView(R.layout.activity_oh_challenge_group_detail)
        } else {
            setContentView(R.layout.activity_oh_challenge_individual_detail)
        }

        openDatabase()

        super.onCreate(savedInstanceState)
    }

    /**
     * Gives the base class this layout's root view as the container where its messages are shown.
     */
    override fun setMessageViewViewGroup() {
        val layout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(layout)
    }

    /**
     * Must run after data is set, because needLeaderboard reads the challenge sub type from it.
     */
    protected fun setActionbar() {
        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
            onBackPressed()
            // The slide animation is applied right after onBackPressed, so it replaces the default
            // exit transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        if (challengeNewFromList != null) {
            findViewById<OHTextView>(R.id.actionBarOHText).text = challengeNewFromList?.title
        } else if (challengeMyFromList != null) {
            findViewById<OHTextView>(R.id.actionBarOHText).text = challengeMyFromList?.title
        } else if (challengeInvitationFromList != null) {
            findViewById<OHTextView>(R.id.actionBarOHText).text = challengeInvitationFromList?.title
        }

        // For example, a "Top X" challenge that is not being joined and is not an invitation gets
        // a visible icon; every other case leaves the icon at its layout default.
        if (needLeaderboard()) {
            findViewById<AppCompatImageButton>(R.id.ohChallengesLeaderboardIcon).visibility =
                View.VISIBLE
            findViewById<AppCompatImageButton>(R.id.ohChallengesLeaderboardIcon).setOnClickListener {
                // The GUID is read from data when tapped, not when the listener is set, so it
                // reflects the latest detail response.
                callLeaderboardAPI(data?.challengeGUID)
            }
        }
    }

    /**
     * Fills the screen in a fixed order: status and result banner first, then header visibility,
     * then either the join button or the progress texts, then descriptions and general contents;
     * all of them read data, so it must be set first.
     */
    protected fun setupViews(
        participantStatus: String?, totalTargetAchieved: Int?,
        topXCurrentRank: Int?, topXParticipantCount: Int?, goalPercentage: Double?
    ) {

        // String?.equals with ignoreCase treats a null receiver as unequal to a non-null string,
        // so a null status yields false here.
        isChallengeActiveOrOngoing = data?.status.equals("Active", true)
                || data?.status.equals("Ongoing", true)

        setChallengeResultViewIfAny(participantStatus)

        showChallengeJoinOrProgress()

        // Joining and progress are exclusive: only the joining branch wires the button, and only
        // the joined branch fills the progress texts and bar.
        if (isJoining) {
            findViewById<OHButton>(R.id.ohChallengeDetailJoinChallengeBtn)
                .setOnClickListener {
                    callJoinChallengeAPI()
                }
        } else { // Challenge has been Joined
            setChallengeGeneralProgressDetails(
                totalTargetAchieved,
                topXCurrentRank,
                topXParticipantCount,
                goalPercentage
            )
        }

        setChallengeDetailGeneralDescriptions()

        setChallengeDetailGeneralContents()
    }

    /**
     * The progress header is shown exactly when not joining; group challenges use the create-group
     * layout and individual ones the join layout, and the other of the two stays hidden.
     */
    private fun showChallengeJoinOrProgress() {

        // While joining, show the join / create-group layout instead of the progress header
        findViewById<FrameLayout>(R.id.ohChallengeHeaderProgressLayout).visibility =
            if (isJoining) View.GONE else View.VISIBLE

        if (isGroupChallenge) {
            findViewById<LinearLayout>(R.id.ohChallengeHeaderCreateGroupLayout).visibility =
                if (isJoining) View.VISIBLE else View.GONE

            findViewById<LinearLayout>(R.id.ohChallengeHeaderJoinChallengeLayout).visibility =
                View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ohChallengeHeaderCreateGroupLayout).visibility =
                View.GONE

            findViewById<LinearLayout>(R.id.ohChallengeHeaderJoinChallengeLayout).visibility =
                if (isJoining) View.VISIBLE else View.GONE
        }

        // Top X challenges rank participants instead of filling a bar, so both progress bars are
        // hidden; the comparison ignores case, so "TOP X" matches too.
        if (data?.challengeSubType.equals("Top X", true)) {
            findViewById<ProgressBar>(R.id.ohChallengeHeaderProgressBarBase).visibility = View.GONE
            findViewById<ProgressBar>(R.id.ohChallengeHeaderProgressBar).visibility = View.GONE
        }
    }

    /**
     * Each text view gets a string built from data and the passed figures; helpers return an empty
     * string for sub types they do not handle, which leaves that line blank.
     */
    private fun setChallengeGeneralProgressDetails(
        totalTargetAchieved: Int?,
        topXCurrentRank: Int?, topXParticipantCount: Int?, goalPercentage: Double?
    ) {
        findViewById<OHTextView>(R.id.ohChallengeHeaderInfoProgressTV1).text =
            getGoalText(
                data?.challengeSubType, data?.target, data?.activityCategory,
                data?.xdays
            )

        findViewById<OHTextView>(R.id.ohChallengeHeaderInfoProgressTV2).text =
            getTargetAchievedText(
                totalTargetAchieved,
                data?.activityCategory,
                data?.challengeSubType,
                data?.xdays
            )

        findViewById<OHTextView>(R.id.ohChallengeHeaderInfoProgressTV3).text =
            getRankProgressText(
                data?.challengeSubType,
                topXCurrentRank, topXParticipantCount
            )

        // goalPercentage is truncated before scaling, so 99.9 becomes 99.
        setProgressBar(goalPercentage?.toInt())
    }

    /**
     * Each section is made visible only when its text is neither null nor blank; otherwise its
     * layout keeps whatever visibility the XML gives it.
     */
    private fun setChallengeDetailGeneralDescriptions() {

        val description = data?.description
        if (!description.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ohChallengeDetailDescription1Layout).visibility =
                View.VISIBLE
            findViewById<OHTextView>(R.id.ohChallengeDetailDescription1TV).text = description
        }

        val description02 = data?.description2
        if (!description02.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ohChallengeDetailDescription2Layout).visibility =
                View.VISIBLE
            findViewById<OHTextView>(R.id.ohChallengeDetailDescription2TV).text = description02
        }

        val description03 = data?.description3
        if (!description03.isNullOrBlank()) {
            findViewById<LinearLayout>(R.id.ohChallengeDetailDescription3Layout).visibility =
                View.VISIBLE
            findViewById<OHTextView>(R.id.ohChallengeDetailDescription3TV).text = description03
        }
    }

    /**
     * Both dates are parsed with the "yyyy-MM-dd" pattern; the start date is shown as day and
     * short month only, while the end date also shows the year, joined with " to ".
     */
    private fun setChallengeDetailGeneralContents() {
        val startDate = DateUtil.reformatDateStringToStringWithoutTime(
            data?.startDate,
            "yyyy-MM-dd", "yyyy-MM-dd", "dd MMM"
        )
        val endDate = DateUtil.reformatDateStringToStringWithoutTime(
            data?.endDate,
            "yyyy-MM-dd", "yyyy-MM-dd", "dd MMM yyyy"
        )
        findViewById<OHTextView>(R.id.ohChallengeDetailDurationValueTV).text =
            "$startDate to $endDate"
        findViewById<OHTextView>(R.id.ohChallengeDetailMechanicValue1TV).text = data?.mechanic

        // A blank or null second mechanic line leaves that text view unchanged rather than
        // clearing it.
        val mechanicSecondLine = data?.mechanicSecondLine
        if (!mechanicSecondLine.isNullOrBlank()) {
            findViewById<OHTextView>(R.id.ohChallengeDetailMechanicValue2TV).text =
                mechanicSecondLine
        }
    }


    /**
     * The GUID comes from challengeNewFromList, or from challengeMyFromList when the former is
     * null; if only invitation data was passed, the request is made with a null GUID.
     */
    protected fun callChallengeDetailAPI() {
        showLoadingLayer()
        var challengeGUID = challengeNewFromList?.challengeGUID
        if (challengeNewFromList == null) {
            challengeGUID = challengeMyFromList?.challengeGUID
        }

        OHAPIRequestChallenge().challengeDetail(
            handleResponse = { ohResult ->
                if (ohResult != null && ohResult.success && ohResult.data != null) {
                    // data is assigned before setActionbar and setupViews because both read it; a
                    // failed or empty response leaves data and the views untouched.
                    data = ohResult.data

                    setActionbar()
                    // The detail response has no participant figures, so every one is null: the
                    // result banner stays hidden, the rank text is empty and the progress bar is
                    // set to 0.
                    setupViews(
                        participantStatus = null,
                        totalTargetAchieved = null,
                        topXCurrentRank = null,
                        topXParticipantCount = null,
                        goalPercentage = null
                    )

                    // Header image: full screen width with a fixed aspect ratio
                    findViewById<ImageView>(R.id.ohChallengeHeaderImageView)
                        .layoutParams = FrameLayout.LayoutParams(
                        CommonUtil.screenWidth(this@OHChallengeDetailActivity),
                        (CommonUtil.screenWidth(this@OHChallengeDetailActivity) / 1.2222222).toInt()
                    )
                    // The image is cached under the type key "group-challenge-detail-image", so
                    // cache lookups for this header use that type.
                    loadChallengeImage(
                        ohResult.data?.imageGUID,
                        findViewById<ImageView>(R.id.ohChallengeHeaderImageView),
                        "group-challenge-detail-image"
                    )
                }
                hideLoadingLayer()
            }, showError = { message, isError, shouldLogout ->
                if (!isError) {
                    // A non-error message is shown in place; otherwise the user is sent to login,
                    // and shouldLogout is passed along to decide whether to log out.
                    showError(message!!)
                } else {
                    goToLoginActivity(message, shouldLogout)
                }
            }, context = this, challengeGUID = challengeGUID
        )
    }

    /**
     * Returns before showing the loading layer when there is no challenge GUID, so no request is
     * sent and the screen stays as it was.
     */
    private fun callJoinChallengeAPI() {
        if (data?.challengeGUID == null) return

        showLoadingLayer()

        OHAPIRequestChallenge().challengeJoin(
            handleResponse = { ohResult ->
                if (ohResult != null && ohResult.success && ohResult.data != null) {
                    // Reuses the launching intent as the result, adding the server's message under
                    // "challengeResult" for the caller to read.
                    intent.putExtra("challengeResult", ohResult.message)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                hideLoadingLayer()
            }, showError = { message, isError, shouldLogout ->
                if (!isError) {
                    showError(message!!)
                } else {
                    goToLoginActivity(message, shouldLogout)
                }
            }, context = this, guid = data?.challengeGUID!!
        )
    }

    /**
     * Exits early unless data has a GUID and needLeaderboard holds; the request uses the passed
     * challengeGUID, while the guard checks data's GUID.
     */
    protected fun callLeaderboardAPI(challengeGUID: String?) {
        if (data?.challengeGUID == null || !needLeaderboard()) return

        showLoadingLayer()

        val postData = OHChallengeLeaderboardRequestData()
        postData.CHALLENGE_GUID.value = challengeGUID
        postData.INDIVIDUAL_CHALLENGE_GUID.value = challengeIndividualGUID
        postData.GROUP_CHALLENGE_GUID.value = challengeGroupGUID

        OHAPIRequestChallenge().challengeLeaderboard(
            handleResponse = { ohResult ->

                if (ohResult != null && ohResult.success && ohResult.data != null) {
                    // Only a successful response with data builds and shows the dialog; otherwise
                    // the loading layer is hidden and nothing opens.
                    setLeaderboardDialog(ohResult.data!!)
                }
                hideLoadingLayer()
            }, showError = { message, isError, shouldLogout ->
                if (!isError) {
                    showError(message!!)
                } else {
                    goToLoginActivity(message, shouldLogout)
                }
            }, context = this, ohChallengeLeaderboardRequestData = postData
        )
    }

    /**
     * Matches "COMPLETED" and "FAILED" ignoring case; a null or other status leaves both false and
     * hides the result layout.
     */
    private fun setChallengeResultViewIfAny(participantStatus: String?) {

        val isCompleted = participantStatus.equals(
            "COMPLETED",
            true
        )
        val isFailed = participantStatus.equals(
            "FAILED",
            true
        )

        // Safe calls let layouts that lack the result views skip this step instead of throwing.
        findViewById<LinearLayout>(R.id.ohChallengeDetailResultLayout)?.run {
            isVisible = isCompleted || isFailed
        }

        if (isCompleted) {
            Glide.with(this@OHChallengeDetailActivity)
                .load(R.drawable.ic_oh_challenges_completed)
                .thumbnail(1f)
                .into(findViewById<AppCompatImageView>(R.id.ohChallengeDetailResultIcon))
            findViewById<OHTextView>(R.id.ohChallengeDetailResultTitle)?.text =
                com.mellatro.incomeapp.getString(
                    R.string.oh_challenges_detail_result_completed_title_text,
                    this@OHChallengeDetailActivity
                )
            // Completion shows only icon and title; failure also sets and shows a description
            // line.
            findViewById<OHTextView>(R.id.ohChallengeDetailResultDescription)
                ?.isVisible = false

        } else if (isFailed) {
            Glide.with(this@OHChallengeDetailActivity)
                .load(R.drawable.ic_oh_challenges_failed)
                .thumbnail(1f)
                .into(findViewById<AppCompatImageView>(R.id.ohChallengeDetailResultIcon))
            findViewById<OHTextView>(R.id.ohChallengeDetailResultTitle)?.run {
                this.text =
                    com.mellatro.incomeapp.getString(
                        R.string.oh_challenges_detail_result_failed_title_text,
                        this@OHChallengeDetailActivity
                    )
            }
            findViewById<OHTextView>(R.id.ohChallengeDetailResultDescription)?.run {
                this.text =
                    com.mellatro.incomeapp.getString(
                        R.string.oh_challenges_detail_result_failed_description_text,
                        this@OHChallengeDetailActivity
                    )
            }
            findViewById<OHTextView>(R.id.ohChallengeDetailResultDescription)
                ?.isVisible = true
        }
    }

    /**
     * Example: sub type "top x" with isJoining false and isInvitation false returns true; joining
     * or an invitation returns false whatever the sub type.
     */
    private fun needLeaderboard(): Boolean {
        return (data?.challengeSubType.equals("TOP X", true) && !isJoining)
                && !isInvitation
    }

    /**
     * Builds a new dialog from scratch each time it is called, with "My Standing" as the initial
     * list and two tabs that swap the list, text colors and highlight bars.
     */
    private fun setLeaderboardDialog(ohChallengeLeaderboardData: OHChallengeLeaderboardData) {
        val dialogBuilder = AlertDialog.Builder(this@OHChallengeDetailActivity)
        val inflater = LayoutInflater.from(this@OHChallengeDetailActivity)

        val dialogView = inflater.inflate(R.layout.dialog_custom_oh_challenge_leaderboard, null)
        dialogBuilder.setView(dialogView)

        // The dialog is created and kept in the field before the close button is wired, so the
        // listener dismisses this same instance.
        leaderboardDialog = dialogBuilder.create()

        dialogView.findViewById<AppCompatImageView>(R.id.ohChallengeCloseBtn).setOnClickListener {
            leaderboardDialog?.dismiss()
        }

        dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardTitleTV).run {
            this.text = data?.title
        }

        // The casts require both lists to be ArrayList instances at run time; any other List type
        // throws ClassCastException here or in the tab handlers.
        var myStandingAdapter = OHChallengeLeaderboardMyStandingAdapter(
            this,
            ohChallengeLeaderboardData.myStanding as ArrayList<OHChallengeLeaderboardCommonData>,
            database?.LocalImageDAO()
        )

        dialogView.findViewById<RecyclerView>(R.id.ohChallengeLeaderboardRV).run {
            this.layoutManager = LinearLayoutManager(this@OHChallengeDetailActivity)
            this.adapter = myStandingAdapter
        }

        // At open, My Standing gets the primary color and Top X the general text color, matching
        // the initial list.
        dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardTopXTV).isSelected = true
        dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardMyStandingTV)
            .setTextColor(
                getColor(
                    R.color.colorPrimary,
                    this@OHChallengeDetailActivity
                )
            )
        dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardTopXTV)
            .setTextColor(
                getColor(
                    R.color.general_text_color,
                    this@OHChallengeDetailActivity
                )
            )

        // Selecting My Standing shows its highlight, hides the Top X one, swaps the colors and
        // rebuilds the adapter from myStanding.
        dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardMyStandingTV)
            .setOnClickListener {
                dialogView.findViewById<View>(R.id.ohChallengeLeaderboardMyStandingHighlight).visibility =
                    View.VISIBLE
                dialogView.findViewById<View>(R.id.ohChallengeLeaderboardTopXHighlight).visibility =
                    View.GONE

                dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardMyStandingTV)
                    .setTextColor(
                        getColor(
                            R.color.colorPrimary,
                            this@OHChallengeDetailActivity
                        )
                    )
                dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardTopXTV)
                    .setTextColor(
                        getColor(
                            R.color.general_text_color,
                            this@OHChallengeDetailActivity
                        )
                    )

                myStandingAdapter = OHChallengeLeaderboardMyStandingAdapter(
                    this,
                    ohChallengeLeaderboardData.myStanding as ArrayList<OHChallengeLeaderboardCommonData>,
                    database?.LocalImageDAO()
                )

                dialogView.findViewById<RecyclerView>(R.id.ohChallengeLeaderboardRV).run {
                    this.layoutManager = LinearLayoutManager(this@OHChallengeDetailActivity)
                    this.adapter = myStandingAdapter
                }
            }

        // Selecting Top X mirrors the other tab but fills the list from topFive instead of
        // myStanding.
        dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardTopXTV)
            .setOnClickListener {
                dialogView.findViewById<View>(R.id.ohChallengeLeaderboardMyStandingHighlight).visibility =
                    View.GONE
                dialogView.findViewById<View>(R.id.ohChallengeLeaderboardTopXHighlight).visibility =
                    View.VISIBLE

                dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardMyStandingTV)
                    .setTextColor(
                        getColor(
                            R.color.general_text_color,
                            this@OHChallengeDetailActivity
                        )
                    )
                dialogView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardTopXTV)
                    .setTextColor(
                        getColor(
                            R.color.colorPrimary,
                            this@OHChallengeDetailActivity
                        )
                    )

                var adapter = OHChallengeLeaderboardMyStandingAdapter(
                    this,
                    ohChallengeLeaderboardData.topFive as ArrayList<OHChallengeLeaderboardCommonData>,
                    database?.LocalImageDAO()
                )

                dialogView.findViewById<RecyclerView>(R.id.ohChallengeLeaderboardRV).run {
                    this.layoutManager = LinearLayoutManager(this@OHChallengeDetailActivity)
                    this.adapter = adapter
                }
            }

        // Shown only after all listeners and the initial adapter are in place.
        leaderboardDialog?.show()
    }

    /**
     * The percentage is divided by 1.25 and truncated; for example 100 gives 80 and 50 gives 40,
     * while null resets the bar to 0.
     */
    private fun setProgressBar(progress: Int?) {
        if (progress != null) {
            findViewById<ProgressBar>(R.id.ohChallengeHeaderProgressBar).progress =
                (progress / 1.25).toInt()
        } else {
            findViewById<ProgressBar>(R.id.ohChallengeHeaderProgressBar).progress = 0
        }
    }

    /**
     * Top X and any unknown sub type return an empty string; for example "Achieve the Target in
     * any X Days" with xDays 3 gives "Goal - " plus the formatted target and " for 3 days".
     */
    private fun getGoalText(
        challengeSubType: String?,
        target: Int?,
        activityCategory: String?,
        xDays: Int?
    ): String {
        if (!challengeSubType.equals("Top X", true)) {
            if (challengeSubType.equals("Achieve the Target", true)) {

                return "Goal - " + getFormattedTargetValueText(target, activityCategory)

            } else if (challengeSubType.equals("Achieve the Target in any X Days", true)) {

                return "Goal - " +
                        "${getFormattedTargetValueText(target, activityCategory)} for " +
                        "$xDays ${if (xDays != null && xDays > 1) "days" else "day"}"

            }
        }
        return ""
    }

    /**
     * Formats a number with its unit for each known activity category; isForAchievedTarget changes
     * only the QR wording to "scanned", and an unknown category returns an empty string.
     */
    private fun getFormattedTargetValueText(
        value: Int?, activityCategory: String?,
        isForAchievedTarget: Boolean = false
    ): String {
        if (activityCategory.equals("Check-In", true)) {
            // Plurals need a value above 1, so 0 or null takes the singular form.
            return "${NumberUtil().formatDecimal(value?.toDouble(), 0)} " +
                    "${if (value != null && value > 1) "check-ins" else "check-in"}"
        } else if (activityCategory.equals("QR Code Scan", true)) {
            return "${NumberUtil().formatDecimal(value?.toDouble(), 0)} " +
                    when {
                        isForAchievedTarget -> {
                            "scanned"
                        }
                        value != null && value > 1 -> {
                            "scans"
                        }
                        else -> {
                            "scan"
                        }
                    }
        } else if (activityCategory.equals("Sleep", true)) {
            // A null Sleep value skips this branch and falls through to the empty result at the
            // end.
            if (value != null) {
                // The value is divided by 3600 and shown with one decimal; for example 5400 gives
                // 1.5 with "hours", while exactly 3600 gives 1.0 with "hour".
                return "${NumberUtil().formatDecimal(value.toDouble().div(3600), 1)} " +
                        "${if (value > 3600) "hours" else "hour"}"
            }
        } else if (activityCategory.equals("Steps", true)) {
            return "${NumberUtil().formatDecimal(value?.toDouble(), 0)} " +
                    "${if (value != null && value > 1) "steps" else "step"}"
        } else if (activityCategory.equals("Groceries", true)) {
            return "${NumberUtil().formatDecimal(value?.toDouble(), 0)} " +
                    "${if (value != null && value > 1) "groceries" else "grocery"}"
        }
        return ""
    }

    /**
     * Top X and "Achieve the Target" both format the achieved count with the achieved wording; the
     * X-days sub type reports days instead, for example 2 and 5 give "2 of 5 days".
     */
    private fun getTargetAchievedText(
        totalTargetAchieved: Int?,
        activityCategory: String?,
        challengeSubType: String?,
        xDays: Int?
    ): String {
        var text = ""

        if (challengeSubType.equals("TOP X", true)) {
            text += getFormattedTargetValueText(
                totalTargetAchieved,
                activityCategory, true
            )
        } else if (challengeSubType.equals("Achieve the Target", true)) {
            text += getFormattedTargetValueText(
                totalTargetAchieved,
                activityCategory, true
            )
        } else if (challengeSubType.equals(
                "Achieve the Target in any X Days",
                true
            )
        ) {

            text += "$totalTargetAchieved" +
                    " of $xDays ${if (xDays != null && xDays > 1) "days" else "day"}"
        }

        return text
    }

    /**
     * Produces text only for Top X with both figures above zero; for example rank 3 of 40 gives "3
     * out of 40", and null or zero values give an empty string.
     */
    private fun getRankProgressText(
        challengeSubType: String?,
        topXCurrentRank: Int?,
        topXParticipantCount: Int?
    ): String {
        var text = ""

        if (topXCurrentRank != null && topXParticipantCount != null) {
            if (challengeSubType.equals("Top X", true)) {
                if (topXCurrentRank > 0 && topXParticipantCount > 0) {
                    text += "$topXCurrentRank out of $topXParticipantCount"
                }
            }
        }

        return text
    }


    /**
     * Does nothing when imageGUID is null; otherwise it looks up a cached image by GUID and type,
     * shows it if found, or downloads it with the user's token and caches it after a successful
     * load.
     */
    protected fun loadChallengeImage(imageGUID: String?, imageView: ImageView?, type: String) {
        if (imageGUID != null) {
            val preferencesManager =
                PreferencesManager(this@OHChallengeDetailActivity)
            // openDatabase is called again here so database is available before the DAO lookup,
            // even for callers that have not opened it.
            openDatabase()
            val localImageDAO = database?.LocalImageDAO()
            val localImage = localImageDAO?.getLocalImageByGUIDAndType(imageGUID, type)

            // A null imageView skips the whole load, including the download.
            imageView?.let {
                val imageCacheUtil =
                    ImageCacheUtil(
                        this@OHChallengeDetailActivity, localImage, localImageDAO
                    )
                if (localImage == null) {
                    val url =
                        "https://api.example/OH/v1/files/${imageGUID}"
                    // The file URL goes through APIConstantsBase.serverURL, and the Authorization
                    // header joins the stored token type and access token with a space.
                    val glideUrl = GlideUrl(
                        APIConstantsBase.serverURL(url),
                        LazyHeaders.Builder()
                            .addHeader(
                                "Authorization",
                                "${preferencesManager.tokenType} " + preferencesManager.accessToken
                            )
                            .addHeader(
                                "accept",
                                "application/octet-stream,image/jpg,image/jpeg,image/png"
                            )
                            .build()
                    )

                    Glide.with(this@OHChallengeDetailActivity)
                        .load(glideUrl)
                        .listener(object : RequestListener<Drawable> {
                            // Returning false lets Glide still apply its own failure handling to
                            // the target; the temporary file is removed so no partial cache entry
                            // remains.
                            override fun onLoadFailed(
                                e: GlideException?, model: Any?, target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                e?.printStackTrace()
                                imageCacheUtil.deleteTemporaryFile()
                                return false
                            }

                            // Order of cache steps: the file is created, then the database row is
                            // inserted or updated, then the drawable is written; returning false
                            // lets Glide still set the image on the view.
                            override fun onResourceReady(
                                resource: Drawable, model: Any?, target: Target<Drawable>?,
                                dataSource: DataSource?, isFirstResource: Boolean
                            ): Boolean {
                                imageCacheUtil.createImageFile()
                                // imageGUID was checked non-null at the top of this method, so the
                                // assertion holds here.
                                imageCacheUtil.insertOrUpdateLocalImage(
                                    imageGUID!!,
                                    type
                                )
                                imageCacheUtil.storeImageBinaryToFile(resource)
                                return false
                            }
                        })
                        .into(imageView)
                } else {
                    // A cache hit shows the stored image without any network request.
                    imageCacheUtil.showImageFromLocalStorage(imageView)
                }
            }
        }
    }
}
