/*
 * Shows one activity's weekly breakdown, as a column chart and a list, and lets the user step back
 * through earlier weeks. A week change recomputes the date range from minusWeek, shows it and
 * fetches that week. A successful response is formatted per item and stored. processAPIResponse
 * then puts total and average rows ahead of the day rows in the list and calls setupChart, which
 * builds the chart from the same stored response. callAPI reads ohActivityWeeklyRange, so
 * setWeekRangeText must set it before any fetch.
 */
package com.mellatro.incomeapp.oh.home.breakdown.weekly

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.highsoft.highcharts.common.hichartsclasses.HIChart
import com.highsoft.highcharts.common.hichartsclasses.HIColumn
import com.highsoft.highcharts.common.hichartsclasses.HICredits
import com.highsoft.highcharts.common.hichartsclasses.HIExporting
import com.highsoft.highcharts.common.hichartsclasses.HILegend
import com.highsoft.highcharts.common.hichartsclasses.HIOptions
import com.highsoft.highcharts.common.hichartsclasses.HISeries
import com.highsoft.highcharts.common.hichartsclasses.HITitle
import com.highsoft.highcharts.common.hichartsclasses.HITooltip
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis
import com.highsoft.highcharts.core.HIChartView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestDashboard
import com.mellatro.incomeapp.network.orangehealth.OHPointsWeeklyBreakdownRequestData
import com.mellatro.incomeapp.network.orangehealth.OHPointsWeeklyBreakdownResponseData
import com.mellatro.incomeapp.oh.OHActivityType
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.home.OHSleepUtil
import com.mellatro.incomeapp.oh.home.breakdown.weekly.model.OHActivityWeeklyRange
import com.mellatro.incomeapp.oh.home.breakdown.weekly.model.OHPointsWeeklyBreakdownItem
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.oh.OHTextView

import java.util.Collections

/**
 * Screen for one activity type's weekly values, built on the notification-aware base activity that
 * provides loading, error and login helpers.
 */
class OHActivityPointsWeeklyActivity : OHNotificationBasedActivity() {

    /**
     * Read from the intent; it picks the request category, the title, and whether values are shown
     * as sleep durations.
     */
    private lateinit var activityType: OHActivityType

    /**
     * Starts as an empty instance, so the adapter built in onCreate gets no rows until the first
     * successful response replaces it.
     */
    private var ohPointsWeeklyBreakdownResponseData: OHPointsWeeklyBreakdownResponseData? = OHPointsWeeklyBreakdownResponseData()

    private val ohActivityPointsDateBreakdownUtil = OHActivityPointsWeeklyUtil()
    /**
     * Week offset from the current week: 0 is this week and -1 the week before. It never goes
     * above 0.
     */
    private var minusWeek = 0
    /**
     * Assigned by setWeekRangeText before it calls callAPI, which reads fromDate and toDate from
     * it.
     */
    private lateinit var ohActivityWeeklyRange : OHActivityWeeklyRange
    /**
     * Makes the layout listener in setupChart size the chart only once, however often it fires.
     */
    private var hasSetChartHeight = false

    private lateinit var ohActivityPointsWeeklyAdapter: OHActivityPointsWeeklyAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oh_activity_points_weekly)
        super.onCreate(savedInstanceState)

        val bundle = intent

        // The cast throws if the extra is missing or of another type, so callers must always pass
        // an OHActivityType.
        activityType = bundle.getSerializableExtra("activityType") as OHActivityType

        // Must come after activityType is set, because the toolbar title is read from it.
        setToolbar()

        // This replaces the finish listener set in setToolbar, since a view keeps only its last
        // click listener, so a back tap is tracked before leaving.
        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHCoreHomeRewards(com.mellatro.incomeapp.getString(activityType.title, this))
            this.onBackPressed()
        }

        findViewById<AppCompatImageButton>(R.id.ohPointsWeeklyWeekPreviousButton).setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementHealthyMealDate(com.mellatro.incomeapp.getString(activityType.title, this), "Previous Date")

            // Has no lower bound; each tap moves one week earlier, and setWeekRangeText fetches
            // it.
            minusWeek -= 1
            enableWeekNextButton(true)
            setWeekRangeText()
        }

        findViewById<AppCompatImageButton>(R.id.ohPointsWeeklyWeekNextButton).setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHEngagementHealthyMealDate(com.mellatro.incomeapp.getString(activityType.title, this), "Next Date")

            // From -1 this gives 0, the current week, and the next branch then disables the button
            // because no later week exists.
            if (minusWeek < 0) {
                minusWeek += 1
            }
            if (minusWeek == 0) {
                enableWeekNextButton(false)
            }
            setWeekRangeText()
        }

        // The screen opens on the current week, so moving forward starts disabled.
        findViewById<AppCompatImageButton>(R.id.ohPointsWeeklyWeekNextButton).isEnabled = false

        // Built before any data exists; rows arrive later through refreshList.
        ohActivityPointsWeeklyAdapter = OHActivityPointsWeeklyAdapter(
            ohPointsWeeklyBreakdownResponseData?.data?.items,
            activityType
        )
        findViewById<RecyclerView>(R.id.ohPointsWeeklyDatesRV).adapter = ohActivityPointsWeeklyAdapter
        findViewById<RecyclerView>(R.id.ohPointsWeeklyDatesRV).layoutManager = LinearLayoutManager(this)

        // Fetches the current week for the first time.
        setWeekRangeText()
    }

    override fun onResume() {
        super.onResume()

        oHFirebaseAnalyticsScreenTracker?.trackOHWeeklyActivity(com.mellatro.incomeapp.getString(activityType.title, this))
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout) as ViewGroup)
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOH))

        findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView).apply {
            showOrHideNotificationBadge(this)
        }

        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
            finish()
        }

        findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.GONE
        findViewById<OHTextView>(R.id.actionBarOHText).text = com.mellatro.incomeapp.getString(activityType.title, this)
    }

    /**
     * The orange arrow marks the enabled state and the plain arrow the disabled one, and the
     * button's enabled flag follows.
     */
    private fun enableWeekNextButton(enable: Boolean) {
        if (enable) {
            findViewById<AppCompatImageButton>(R.id.ohPointsWeeklyWeekNextButton).setImageDrawable(
                getDrawable(R.drawable.oh_ic_right_arrow_orange, this))
        } else {
            findViewById<AppCompatImageButton>(R.id.ohPointsWeeklyWeekNextButton).setImageDrawable(
                getDrawable(R.drawable.oh_ic_right_arrow, this))
        }
        findViewById<AppCompatImageButton>(R.id.ohPointsWeeklyWeekNextButton).isEnabled = enable
    }

    private fun setWeekRangeText() {
        // Every week change rebuilds the range from minusWeek and starts a new request.
        ohActivityWeeklyRange = ohActivityPointsDateBreakdownUtil.getDateRangeForAWeek(minusWeek)
        val rangeFormatted = ohActivityPointsDateBreakdownUtil.reformatWeekRange(ohActivityWeeklyRange)
        findViewById<OHTextView>(R.id.ohPointsWeeklyWeekRange).text = rangeFormatted

        callAPI()
    }

    /**
     * Rebuilds every chart option from the stored response after each successful fetch.
     */
    private fun setupChart() {
        val options = HIOptions()

        val chart = HIChart()
        chart.type = "column"
        options.chart = chart

        val title = HITitle()
        title.text = ""
        options.title = title

        val legend = HILegend()
        legend.enabled = false
        options.legend = legend

        val credits = HICredits()
        credits.enabled = false
        options.credits = credits

        val xAxis = HIXAxis()
        val categories = ArrayList<String>()
        // Each item's index becomes its x value, so the first item goes under Mon, the second
        // under Tue, and so on.
        categories.addAll(listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"))
        xAxis.categories = categories
        options.xAxis = object: ArrayList<HIXAxis>() {
            init {
                add(xAxis)
            }
        }

        val tooltip = HITooltip()
        // The tooltip shows each point's z: the formatted sleep string for sleep, the raw value
        // otherwise.
        tooltip.pointFormat = "{point.z}"
        options.tooltip = tooltip

        val column = HIColumn()
        column.name = ""
        val data = ArrayList<Map<String, Any?>>()
        // Sleep bars take their height from sleepDouble and their tooltip from sleepFormatted,
        // both filled in callAPI.
        if (activityType == OHActivityType.SLEEP) {
            ohPointsWeeklyBreakdownResponseData?.data?.items?.forEachIndexed { index, element ->
                data.add(mapOf("x" to index, "y" to element.sleepDouble, "z" to element.sleepFormatted))
            }
        } else {
            ohPointsWeeklyBreakdownResponseData?.data?.items?.forEachIndexed { index, element ->
                data.add(mapOf("x" to index, "y" to element.value, "z" to element.value))
            }
        }
        column.data = data

        val series = ArrayList<HISeries>()
        series.add(column)
        options.series = series

        val yAxis = HIYAxis()
        yAxis.title = HITitle()
        yAxis.title.text = ""
        options.yAxis = ArrayList(Collections.singletonList(yAxis))

        val exporting =  HIExporting()
        exporting.enabled = false
        options.exporting = exporting

        findViewById<HIChartView>(R.id.ohPointsWeeklyChartView).options = options

        // Size the chart once to fill the screen space left below the toolbar, week range and list
        findViewById<RecyclerView>(R.id.ohPointsWeeklyDatesRV).viewTreeObserver.addOnGlobalLayoutListener {
            if (!hasSetChartHeight) {
                val chartView = findViewById<HIChartView>(R.id.ohPointsWeeklyChartView)
                val chartViewLayoutParams: ViewGroup.LayoutParams = chartView.layoutParams
                // Height is what is left of the screen, e.g. 1920 screen minus 150 bar, 100 range
                // row and 900 list gives 770.
                chartViewLayoutParams.height = (CommonUtil.screenHeight(this) -
                        findViewById<View>(R.id.action_bar).height -
                        findViewById<LinearLayout>(R.id.ohPointsWeeklyWeekRangeLayout).height -
                        findViewById<RecyclerView>(R.id.ohPointsWeeklyDatesRV).height)
                findViewById<HIChartView>(R.id.ohPointsWeeklyChartView).reload()

                hasSetChartHeight = true
            }
        }

        // On later calls the listeners no longer reload, so the new options need this explicit
        // reload; on the first call the listener reloads after layout.
        if (hasSetChartHeight) {
            findViewById<HIChartView>(R.id.ohPointsWeeklyChartView).reload()
        }
    }

    /**
     * Requests the selected week's breakdown and routes the result to processAPIResponse or to the
     * error handling.
     */
    private fun callAPI() {
        val data = OHPointsWeeklyBreakdownRequestData()
        // Category comes from the activity type's string resource, and the dates from the current
        // week range.
        data.CATEGORY.value = com.mellatro.incomeapp.getString(activityType.apiRequestValue, this)
        data.START_DATE.value = ohActivityWeeklyRange.fromDate
        data.END_DATE.value = ohActivityWeeklyRange.toDate

        // The success path hides this layer in processAPIResponse or in its null branches.
        showLoadingLayer()
        OHAPIRequestDashboard().getOHPointsWeeklyBreakdown({

                if (it != null) {
                    if (it.data?.items != null) {
                        it.data?.items?.forEach { item ->
                            item.dateFormatted = DateUtil.reformatDateStringToStringWithoutTime(
                                item.date, "yyyy-MM-dd", "yyyy-MM-dd", "E, dd MMM")
                            if (activityType == OHActivityType.SLEEP) {
                                // The value is truncated to Int before formatting, so 7.9 is
                                // formatted as 7.
                                val sleepData = OHSleepUtil.formatSleep(item.value.toInt())
                                item.sleepFormatted = sleepData.valueString
                                item.sleepDouble = sleepData.valueDouble
                            }
                        }
                        // The response is stored only when it has an items list, so
                        // processAPIResponse can rely on items being present.
                        ohPointsWeeklyBreakdownResponseData = it
                        processAPIResponse()
                    } else {
                        hideLoadingLayer()
                        showError(null)
                    }
                } else {
                    hideLoadingLayer()
                    showError(null)
                }
            },
            { message, shouldLogout, loginFlag ->
                if (!shouldLogout) {
                    showError(message)
                } else {
                   goToLoginActivity(message, loginFlag)
                }
            }, this, data
        )
    }

    private fun processAPIResponse() {
        // The adapter gets the total at index 0, the average at index 1 and the day rows from
        // index 2.
        val items = ArrayList<OHPointsWeeklyBreakdownItem>()
        val itemTotal = OHPointsWeeklyBreakdownItem()
        val itemAverage = OHPointsWeeklyBreakdownItem()
        // A missing total or average becomes 0.0, so the two summary rows always exist.
        itemTotal.value = ohPointsWeeklyBreakdownResponseData?.data?.total?.toDouble() ?: 0.0
        itemAverage.value = ohPointsWeeklyBreakdownResponseData?.data?.average ?: 0.0

        // Summary rows get the same sleep formatting as day rows, truncated to Int first.
        if (activityType == OHActivityType.SLEEP) {
            val sleepDataTotal = OHSleepUtil.formatSleep(itemTotal.value.toInt())
            itemTotal.sleepFormatted = sleepDataTotal.valueString
            itemTotal.sleepDouble = sleepDataTotal.valueDouble

            val sleepDataAverage = OHSleepUtil.formatSleep(itemAverage.value.toInt())
            itemAverage.sleepFormatted = sleepDataAverage.valueString
            itemAverage.sleepDouble = sleepDataAverage.valueDouble
        }

        items.add(itemTotal)
        items.add(itemAverage)
        // callAPI only gets here when items is non-null, so the list appended here is never null.
        items.addAll(ohPointsWeeklyBreakdownResponseData?.data?.items as ArrayList<OHPointsWeeklyBreakdownItem>)

        ohActivityPointsWeeklyAdapter.refreshList(items)
        hideLoadingLayer()

        // The chart is built last, from the same stored response the list just used.
        setupChart()
    }
}
