/*
 * Shows a points breakdown screen that lists eight activity types with their point totals, the
 * user's current points and an expiry note. onCreate builds the rows with "0" placeholders, binds
 * them to a RecyclerView adapter, and then requests the points from the dashboard API. On success,
 * updateUI writes each total into its row in place and hands the same list back to the adapter.
 * Tapping a row opens a detail screen for that row.
 */
package com.mellatro.incomeapp.oh.home.breakdown.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestDashboard
import com.mellatro.incomeapp.network.orangehealth.OHPointsRequestData
import com.mellatro.incomeapp.oh.OHActivityType
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.home.breakdown.activity.detail.OHActivityPointsDetailActivity
import com.mellatro.incomeapp.oh.home.model.OHActivitiesBreakdownPoint
import com.mellatro.incomeapp.oh.home.model.OHPointsData
import com.mellatro.incomeapp.util.NumberUtil
import kotlinx.android.synthetic.main.activity_oh_points_breakdown.*

class OHActivityPointsBreakdownActivity : OHNotificationBasedActivity(), OHActivityPointsBreakdownAdapter.OHPointsActivityInterface {

    // Row order here is the order shown on screen; the adapter receives this same list object, and
    // updateUI later changes its entries.
    private lateinit var breakdownList: MutableList<OHActivitiesBreakdownPoint>
    private lateinit var adapterPoints: OHActivityPointsBreakdownAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so its views, such as parentLayout used by
        // setMessageViewViewGroup, already exist if the base onCreate looks them up.
        setContentView(R.layout.activity_oh_points_breakdown)
        super.onCreate(savedInstanceState)
        setToolbar()
        createBreakdownList()
        // The rows must be built first, because the adapter is given the list at construction.
        adapterPoints = OHActivityPointsBreakdownAdapter(breakdownList, this, this)
        ohPointsBreakdownRV.layoutManager = LinearLayoutManager(this)
        ohPointsBreakdownRV.adapter = adapterPoints
        // The request runs last, after the adapter is attached, because updateUI calls
        // adapterPoints; until the response arrives every row reads "0".
        callAPI()
    }

    override fun onResume() {
        super.onResume()
        oHFirebaseAnalyticsScreenTracker?.trackOHPointsListScreen()
    }

    override fun setMessageViewViewGroup() {
        val parentLayout: RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOH))
        val notificationButton = findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView)
        showOrHideNotificationBadge(notificationButton)
        // The back button logs an analytics event before closing the screen.
        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHCoreMyOhPointsHome()
            finish()
        }
        // The logo is hidden and a text title is shown in its place.
        actionBarOHLogo.visibility = View.GONE
        actionBarOHText.text = R.string.oh_points_actionbar_title_text.getString(this)
    }

    private fun createBreakdownList() {
        breakdownList = mutableListOf()
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.STEPS, "0", R.drawable.oh_home_steps_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.SLEEP_HOURS, "0", R.drawable.oh_home_sleep_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.HEALTHY_MEALS, "0", R.drawable.oh_home_healthy_meals_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.ACTIVITY, "0", R.drawable.oh_home_activity_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.CHALLENGE, "0", R.drawable.oh_home_challenges_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.BONUS, "0", R.drawable.oh_home_bonus_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.REDEMPTION, "0", R.drawable.oh_home_redemption_banner))
        breakdownList.add(OHActivitiesBreakdownPoint(OHActivityType.EXPIRED, "0", R.drawable.oh_home_expired_banner))
    }

    private fun callAPI() {
        val body = OHPointsRequestData()
        showLoadingLayer()
        OHAPIRequestDashboard().getOHPoints(
            {
                hideLoadingLayer()
                // A null response leaves every row at "0" and leaves the current points and expiry
                // texts unset.
                if (it != null) {
                    updateUI(it.data)
                }
            },
            { message, isConnectivity, is429 ->
                if (!isConnectivity) {
                    showError(message!!)
                } else {
                    goToLoginActivity(message, is429)
                }
            },
            this, body
        )
    }

    private fun updateUI(ohPointsData: OHPointsData?) {
        for (breakdown in breakdownList) {
            // Rows are updated in place; a missing value shows as "0".
            breakdown.activityPoint = when (breakdown.activityType) {
                OHActivityType.STEPS -> {
                    ohPointsData?.pointsSummary?.stepPoints?.toString() ?: "0"
                }
                OHActivityType.SLEEP_HOURS -> {
                    ohPointsData?.pointsSummary?.sleepPoints?.toString() ?: "0"
                }
                OHActivityType.HEALTHY_MEALS -> {
                    ohPointsData?.pointsSummary?.healthyMealsPoints?.toString() ?: "0"
                }
                OHActivityType.ACTIVITY -> {
                    ohPointsData?.pointsSummary?.activityPoints?.toString() ?: "0"
                }
                OHActivityType.CHALLENGE -> {
                    ohPointsData?.pointsSummary?.challengePoints?.toString() ?: "0"
                }
                OHActivityType.BONUS -> {
                    ohPointsData?.pointsSummary?.bonusPoints?.toString() ?: "0"
                }
                OHActivityType.REDEMPTION -> {
                    ohPointsData?.pointsSummary?.redemptionPoints?.toString() ?: "0"
                }
                OHActivityType.EXPIRED -> {
                    ohPointsData?.pointsSummary?.expiredPoints?.toString() ?: "0"
                }
                else -> {
                    // Types outside these eight keep their current value, because continue skips
                    // the assignment; createBreakdownList adds only these eight.
                    continue
                }
            }
        }
        // The list handed back is the one that was just changed in place.
        adapterPoints.setOHActivitiesBreakdownPointList(breakdownList)
        // The points are converted to Double and formatted with zero decimal places; if any link
        // in the chain is null, null is passed to formatDecimal.
        ohPointsBreakdownCurrentPointsTV.text = NumberUtil().formatDecimal(ohPointsData?.currentUserPoints?.points?.toDouble(), 0)
        val expiringDate ="All"
        val expiringPeriod = "30 Jun 2021"
        // The first placeholder gets expiringDate and the second gets expiringPeriod; both come
        // from the local literals above, not from the response.
        ohPointsBreakdownExpireNoteTV.text = String.format(R.string.oh_points_breakdown_expiry_note_text.getString(this), expiringDate, expiringPeriod)
    }

    override fun onPointsActivityClick(ohActivitiesBreakdownPoint: OHActivitiesBreakdownPoint) {
        // The activity type's title is turned into text with getString before it is logged.
        oHFirebaseAnalyticsTracker?.trackOHEngagementMyOhPointsSteps(ohActivitiesBreakdownPoint.activityType.title.getString(this))
        val intent = Intent(this, OHActivityPointsDetailActivity::class.java)
        // The detail screen must read the row back under this exact key, and the object has to be
        // Parcelable or Serializable for putExtra to accept it.
        intent.putExtra("ohActivitiesBreakdownPoint", ohActivitiesBreakdownPoint)
        this.startActivity(intent)
    }

}
