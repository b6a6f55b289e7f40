/*
 * Shows the paged points history for one activity, whose breakdown point comes in the intent extra
 * "ohActivitiesBreakdownPoint". A header row shows the activity's image, title and points, and an
 * ExpandableListView shows the entries through OHActivityPointsDetailAdapter. callAPI asks for
 * pages of 20 for the activity's category. It merges each answer into ohPointsBreakdownData,
 * advances apiPage and pushes the result to the adapter and header through updateUI. The scroll
 * listener asks for the next page near the end of the loaded rows. isFetching and apiListHasEnded
 * stop requests from overlapping and stop paging once the list has ended.
 */
package com.mellatro.incomeapp.oh.home.breakdown.activity.detail

import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.ExpandableListView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestDashboard
import com.mellatro.incomeapp.network.orangehealth.OHPointsBreakdownRequestData
import com.mellatro.incomeapp.oh.OHActivityType
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.home.model.OHActivitiesBreakdownPoint
import com.mellatro.incomeapp.oh.home.model.OHPointsBreakdownData
import com.mellatro.incomeapp.view.oh.OHTextView

class OHActivityPointsDetailActivity: OHNotificationBasedActivity() {

  /**
   * Starts empty, and the first successful page replaces it outright, while later pages are
   * appended to it.
   */
  private var ohPointsBreakdownData = OHPointsBreakdownData()
  private lateinit var ohActivitiesBreakdownPoint: OHActivitiesBreakdownPoint
  private lateinit var headerView: View
  private lateinit var adapterActivity: OHActivityPointsDetailAdapter

  /**
   * A zero-based page index sent with each request and raised only after a successful response, so
   * apiPage * 20 is the number of items asked for so far.
   */
  private var apiPage = 0
  private var isFetching = false
  /**
   * Set when a page comes back empty or the response is null, and never cleared, so paging stops
   * for the life of the screen.
   */
  private var apiListHasEnded = false


  override fun onCreate(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_oh_points_detail)
    super.onCreate(savedInstanceState)

    // The cast throws if the extra is missing or of another type.
    ohActivitiesBreakdownPoint = intent.getSerializableExtra("ohActivitiesBreakdownPoint") as OHActivitiesBreakdownPoint
    setToolbar()
    // The adapter gets the same data object, and a flag that is true only for the SLEEP_HOURS
    // activity type.
    adapterActivity = OHActivityPointsDetailAdapter(this, ohPointsBreakdownData, ohActivitiesBreakdownPoint.activityType == OHActivityType.SLEEP_HOURS)
    findViewById<ExpandableListView>(R.id.ohPointsExpandableLV).setAdapter(adapterActivity)
    setupViews()
    // The loading layer is hidden in the success callback of the first request.
    showLoadingLayer()
    callAPI()

    findViewById<ExpandableListView>(R.id.ohPointsExpandableLV).setOnScrollListener(object: AbsListView.OnScrollListener {

      override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Example: after the first page, apiPage is 1 and the threshold is 20, so a first visible
        // position of 12 with 8 child views gives 20 + 5 >= 20 and fetches page 1. The header row
        // counts as a position.
        val lastItem = findViewById<ExpandableListView>(R.id.ohPointsExpandableLV).childCount + findViewById<ExpandableListView>(R.id.ohPointsExpandableLV).firstVisiblePosition
        // Fetch the next page once the visible rows come within five of the items requested so far
        if (lastItem + 5 >= apiPage * 20 && !isFetching && !apiListHasEnded) {
          callAPI()
        }
      }

      override fun onScrollStateChanged(view: AbsListView, scrollState: Int){}
    })
  }

  override fun onResume() {
    super.onResume()
    getOHFirebaseAnalyticsScreenTracker()?.trackOHMyOHPointsScreen()
  }

  override fun setMessageViewViewGroup() {
    setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout))
  }

  private fun setToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbarOH)
    setSupportActionBar(toolbar)
    val ohNotificationBadgeView = findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView)
    showOrHideNotificationBadge(ohNotificationBadgeView)
    findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
      getOHFirebaseAnalyticsTracker()?.trackOHCoreMyOhPointsDetailMyOhPoints()
      finish()
    }
    findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.GONE
    findViewById<OHTextView>(R.id.actionBarOHText).text = com.mellatro.incomeapp.getString(R.string.oh_points_actionbar_title_text, this)
  }

  private fun setupViews() {
    // Inflated with a null root, so the header has no parent layout params until the list adds it.
    headerView = layoutInflater.inflate(R.layout.list_item_oh_point_detail_list_header, null)
    findViewById<ExpandableListView>(R.id.ohPointsExpandableLV).addHeaderView(headerView)
    Glide.with(this).load(ohActivitiesBreakdownPoint.activityImage).thumbnail(1f).into(headerView.findViewById<AppCompatImageView>(R.id.ohPointsHeaderImageView))
    headerView.findViewById<OHTextView>(R.id.ohPointsHeaderNameTV).text = com.mellatro.incomeapp.getString(ohActivitiesBreakdownPoint.activityType!!.title, this)
    // This is the raw point string from the intent, and updateUI later replaces it with the
    // formatted total from the API.
    headerView.findViewById<OHTextView>(R.id.ohPointsHeaderValueTV).text = ohActivitiesBreakdownPoint.activityPoint
  }

  private fun callAPI() {
    // Set before the request, so scroll events that come while it is in flight do not start
    // another call.
    isFetching = true
    val request = OHPointsBreakdownRequestData()
    request.CATEGORY.value = com.mellatro.incomeapp.getString(ohActivitiesBreakdownPoint.activityType!!.apiRequestValue, this)
    request.PAGE.value = apiPage.toString()
    // Page size 20 has to match the 20 in the scroll threshold, or pages are fetched too early or
    // too late.
    request.SIZE.value = "20"
    OHAPIRequestDashboard().getOHPointsBreakdown({
      isFetching = false
      hideLoadingLayer()
      it?.let {
        // Category and totalPoints are overwritten by the latest response, and items accumulate
        // across pages.
        if (ohPointsBreakdownData.items.isNullOrEmpty()) {
          ohPointsBreakdownData = it.data
        } else {
          ohPointsBreakdownData.category = it.data.category
          ohPointsBreakdownData.totalPoints = it.data.totalPoints
          ohPointsBreakdownData.items.addAll(it.data.items)
        }
        apiPage += 1
        updateUI()
        // This is set after updateUI, so an empty last page still refreshes the header total.
        apiListHasEnded = it.data.items.size == 0
      } ?: run {
        // A null response ends paging but still hides the loading layer, and apiPage stays the
        // same.
        apiListHasEnded = true
      }

    }, { errorMessage, unauthorized, popUpMessage ->
      isFetching = false
      if (unauthorized) {
        goToLoginActivity(errorMessage, popUpMessage)
      } else {
        showError(errorMessage!!)
      }
    }, this, request)
  }

  private fun updateUI() {
    // The adapter gets the whole accumulated data, and the header total uses the same value format
    // as the breakdown rows.
    adapterActivity.setOHPointsBreakdown(ohPointsBreakdownData)
    headerView.findViewById<OHTextView>(R.id.ohPointsHeaderNameTV).text = com.mellatro.incomeapp.getString(ohActivitiesBreakdownPoint.activityType!!.title, this)
    headerView.findViewById<OHTextView>(R.id.ohPointsHeaderValueTV).text = String.format(com.mellatro.incomeapp.getString(R.string.oh_points_detail_value_text, this), ohPointsBreakdownData.totalPoints)
  }


}
