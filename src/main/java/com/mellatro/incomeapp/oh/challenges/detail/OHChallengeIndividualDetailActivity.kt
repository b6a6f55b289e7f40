/*
 * Shows the detail screen for an individual, non-group challenge, built on the shared detail
 * activity. onCreate marks the screen as individual before the base setup runs. It then loads
 * either the base class's general detail, when joining, or the individual detail. The individual
 * request takes its GUID from whichever list item opened the screen and stores the returned data.
 * It then fills the shared views, hides the member section, and sizes and loads the header image.
 */
package com.mellatro.incomeapp.oh.challenges.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallenge
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeIndividualDetailData
import com.mellatro.incomeapp.util.CommonUtil

/** <p/>
 * This activity shows the screen for individual challenge detail screen
 */
class OHChallengeIndividualDetailActivity : OHChallengeDetailActivity() {
    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, OHChallengeIndividualDetailActivity::class.java)
        }
    }

    /** <p/>
     * This method sets up the activity and loads the challenge detail
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so any base setup that reads the flag already sees false.
        isGroupChallenge = false
        super.onCreate(savedInstanceState)
        // When joining, the base class's general detail request is used instead of the individual
        // one.
        if (isJoining) {
            callChallengeDetailAPI()
        } else {
            callIndividualChallengeDetailAPI()
        }
    }

    /**<p/>
     * This method sets the views to default as expected
     * @param data individual challenge detail data
     */
    private fun setupViews(data: OHChallengeIndividualDetailData?) {
        setupViews(data?.participantStatus, data?.totalTargetAchieved,
                data?.topXCurrentRank, data?.topXParticipantCount, data?.goalPercentage)
        // The match ignores case, and only "active" or "ongoing" count. A null data or status
        // gives false, because the nullable-String equals returns false for null.
        val isActive = data?.status.equals("active", true) || data?.status.equals("ongoing", true)
        isChallengeActiveOrOngoing = isActive
        val groupMemberLayout = findViewById<LinearLayout>(R.id.ohChallengeDetailMemberLayout)
        // An individual challenge has no members, so the member list is hidden.
        groupMemberLayout.visibility = View.GONE
    }

    /**<p/>
     * This method calls API to load challenges detail data
     */
    private fun callIndividualChallengeDetailAPI() {
        showLoadingLayer()
        val challengeNewItemData = challengeNewFromList
        // Uses the new-challenge item's GUID if there is one, else the my-challenge item's
        // individual GUID, which may leave it null.
        val challengeGUID: String?
        if (challengeNewItemData != null) {
            challengeGUID = challengeNewItemData.challengeGUID
        } else {
            val challengeMyItemData = challengeMyFromList
            challengeGUID = challengeMyItemData?.individualChallengeGUID
        }
        val request = OHAPIRequestChallenge()
        request.challengeIndividualDetail({ data ->
            if (data != null && data.success && data.data != null) {
                this.data = data.data
                setActionbar()
                setupViews(data.data)
                challengeIndividualGUID = data.data.individualChallengeGUID
            }
            val imageView = findViewById<ImageView>(R.id.ohChallengeHeaderImageView)
            // Height is width divided by 1.2222222. For example, 1080 px wide gives 883.6,
            // truncated to 883 px.
            imageView.layoutParams = FrameLayout.LayoutParams(
                    CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / 1.2222222).toInt())
            loadChallengeImage(data?.data?.imageGUID, findViewById(R.id.ohChallengeHeaderImageView), "group-challenge-detail-image")
            hideLoadingLayer()
        }, { errorMessage, isAuthError, explicitSignout ->
            if (!isAuthError) {
                showError(errorMessage!!)
            } else {
                goToLoginActivity(errorMessage, explicitSignout)
            }
        }, this, challengeGUID)
    }
}
