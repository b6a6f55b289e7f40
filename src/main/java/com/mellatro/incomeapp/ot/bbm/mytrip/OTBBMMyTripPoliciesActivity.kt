/*
 * Shows the user's stored trips as a list with four tabs (all, active, ongoing and past), behind
 * the PIN prompt of the base activity. onCreate builds the toolbar, header and tab handlers once,
 * and onResume reloads the trips from the local database on every return. getMyTripList splits and
 * sorts the trips into four cached lists, which the tab clicks and setMyTripList read. A tap on a
 * row opens one of two detail screens, chosen by whether the trip is a BBM trip.
 */
package com.mellatro.incomeapp.ot.bbm.mytrip

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPINProtectedActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.TripStatusUtil
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMMyTripPolicySegmentedControlLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMMyTripPoliciesActivity: OTBBMPINProtectedActivity(), OTBBMMyTripPolicyListAdapter.OTBBMMyTripPolicyListListener{
    /**
     * The four lists stay null until the first onResume loads them, so a tab tapped before that
     * hands null to setMyTripList. Each is replaced as a whole on every reload.
     */
    private var allMyTripList: List<LocalTravelMyTrips>? = null
    private var activeMyTripList: List<LocalTravelMyTrips>? = null
    private var ongoingMyTripList: List<LocalTravelMyTrips>? = null
    private var pastMyTripList: List<LocalTravelMyTrips>? = null
    /**
     * Gives both the header image and its width-to-height ratio, which setHeaderLayout uses to
     * size the header.
     */
    private var headerImage = OTBBMHeaderImageEnum.MY_TRIP

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_ot_bbm_my_trips)
        super.onCreate(savedInstanceState)
        setOtBBMTheme(OTBBMActionBarLayout.BLACK)
        setupActionBarLayout()
        setHeaderLayout()
        openDatabase()
        setupSegmentedControl()
        doPINPrompt()
    }

    override fun onResume() {
        super.onResume()

        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMMyTrips()

        // The notification button is looked up and null-checked before a listener is attached, so
        // a toolbar without that button is skipped.
        if (findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar) != null &&
            findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn) != null)
        {
            findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View) {
                        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsNotification()
                        doNotification()
                    }
                })
        }

        // Runs on every resume, not just once in onCreate, so changes made on a detail screen show
        // when the user comes back.
        getMyTripList()
    }

    override fun setMessageViewViewGroup() {
        // The toolbar view is handed to the base class as the group where it places its messages.
        val contentView = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar) as ViewGroup
        super.setViewGroup(contentView)
    }

    private fun setupActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
            .setActionBarText(R.string.ot_bbm_header_my_trip_travel_policies.getString(this))
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
            .findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton)
            .setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View) {
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsBack()
                    finish()
                }
            })
        // Tells the base activity which section is current.
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.MY_TRIP.getCurrentSection())
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setHeaderImageViewResource(headerImage.imageResource)
        // The height comes from the screen width divided by the image's ratio. For example, a
        // width of 1080 with a ratio of 2.7 gives a height of 400 pixels.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams =
            FrameLayout.LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt())
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setHeaderText(R.string.ot_bbm_title_my_trip_travel_policies)
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setHeaderLayoutBottomMargin(40.0f)
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)
            .setTextColor(R.color.black_color)
    }

    /**
     * Each tab marks its own button as active and shows its cached list. It does not read the
     * database again, so it shows the data from the last resume.
     */
    private fun setupSegmentedControl() {
        findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
            .findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyAllButton)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsSelectedTab("All")
                    findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
                        .setAllMyTripPolicyButtonActive()
                    setMyTripList(allMyTripList)
                }
            })
        findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
            .findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyActiveButton)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsSelectedTab("Active")
                    findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
                        .setActiveMyTripPolicyButtonActive()
                    setMyTripList(activeMyTripList)
                }
            })
        findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
            .findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyOngoingButton)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsSelectedTab("Ongoing")
                    findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
                        .setOngoingMyTripPolicyButtonActive()
                    setMyTripList(ongoingMyTripList)
                }
            })
        findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
            .findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyPastButton)
            .setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsSelectedTab("Past")
                    findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout)
                        .setPastMyTripPolicyButtonActive()
                    setMyTripList(pastMyTripList)
                }
            })
    }

    private fun getMyTripList() {
        // With no database or DAO, all four lists become null and the list view is cleared.
        allMyTripList = getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTrips()
        // The status match is case-sensitive (ignoreCase is false). A trip whose status matches
        // none of these values shows only in the all list.
        activeMyTripList = allMyTripList?.filter { TripStatusUtil.getTripStatus(it).equals(OTBBMEndorsementStatusEnum.ACTIVE.value, false) }
        ongoingMyTripList = allMyTripList?.filter { TripStatusUtil.getTripStatus(it).equals(OTBBMEndorsementStatusEnum.ONGOING.value, false) }
        pastMyTripList = allMyTripList?.filter {
            // The past tab collects ended, cancelled, pending-expired and expired trips. The
            // status is worked out again for each comparison, up to four times per trip.
            TripStatusUtil.getTripStatus(it).equals(OTBBMEndorsementStatusEnum.ENDED.value, false) ||
                    TripStatusUtil.getTripStatus(it).equals(OTBBMEndorsementStatusEnum.CANCELLED.value, false) ||
                    TripStatusUtil.getTripStatus(it).equals(OTBBMEndorsementStatusEnum.PENDING_EXPIRED.value, false) ||
                    TripStatusUtil.getTripStatus(it).equals(OTBBMEndorsementStatusEnum.EXPIRED.value, false)
        }

        // Trips sort first by status order; compareBy places a null order before any number. Ties
        // break on start period, then end period, then destination name. BBM trips compare their
        // raw periods, and other trips use the reformatted fields. For example, trips with orders
        // 1 and 2 sort 1 first whatever their dates.
        val statusSortComparator = compareBy<LocalTravelMyTrips> { it?.statusSortOrder }
        val periodFromComparator = statusSortComparator.thenBy { if (it.isBBM) it.periodFrom else it.periodFromReformatted }
        val periodToComparator = periodFromComparator.thenBy { if (it.isBBM) it.periodTo else it.periodToReformatted }
        val finalComparator = periodToComparator.thenBy { it.destinationName }
        // Active and ongoing trips are ordered by period only, without the status sort order
        val periodComparator = compareBy<LocalTravelMyTrips> { if (it.isBBM) it.periodFrom else it.periodFromReformatted }
            .thenBy { if (it.isBBM) it.periodTo else it.periodToReformatted }
            .thenBy { it.destinationName }
        allMyTripList = allMyTripList?.sortedWith(finalComparator)
        activeMyTripList = activeMyTripList?.sortedWith(periodComparator)
        ongoingMyTripList = ongoingMyTripList?.sortedWith(periodComparator)
        pastMyTripList = pastMyTripList?.sortedWith(finalComparator)

        // Shows the sorted list for the segmented control's selected index, so the user's tab
        // stays the same across a resume. Any other index leaves the current adapter as it is.
        when (findViewById<OTBBMMyTripPolicySegmentedControlLayout>(R.id.otBBMMyTripPolicySegmentedControlLayout).selectedIndex){
            0 -> setMyTripList(allMyTripList)
            1 -> setMyTripList(ongoingMyTripList)
            2 -> setMyTripList(activeMyTripList)
            3 -> setMyTripList(pastMyTripList)
            else -> {}
        }
    }

    private fun setMyTripList(myTripList: List<LocalTravelMyTrips>?) {
        // The status is written onto each trip object before display. The same objects sit in
        // several lists, so every list sees the value. The click handler later sends this
        // tripState value on.
        myTripList?.forEach { trip ->
            trip?.tripState = TripStatusUtil.getTripStatus(trip)
        }

        // A null list gives a null adapter, which empties the RecyclerView rather than keeping the
        // old rows.
        val myTripListAdapter = myTripList?.let { OTBBMMyTripPolicyListAdapter(this, it, this) }
        // A new layout manager and adapter are set on every call, so the list is rebuilt from
        // scratch each time.
        findViewById<BaseRecyclerView>(R.id.otBBMMyTripPolicyList).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<BaseRecyclerView>(R.id.otBBMMyTripPolicyList).adapter = myTripListAdapter
        myTripListAdapter?.notifyDataSetChanged()

    }

    override fun onClickMyPolicyTrip(position: Int, trip: LocalTravelMyTrips) {
        // The first row is tracked by its own analytics event, and all other rows share one event.
        if(position == 0){
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTripsFirstIndex(trip)
        }else{
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyTrips(trip)
        }
        // BBM trips open their details screen by GUID, with the tripState set in setMyTripList and
        // an entry state of 2. Other trips open the travel detail screen by their id.
        if(trip.isBBM){
            val intent = Intent(this, OTBBMMyTripDetailsActivity::class.java)
            intent.putExtra("detailTripEntryFromState", 2)
            intent.putExtra("tripState", trip.tripState)
            intent.putExtra("myTripsGUID", trip.GUID)
            startActivity(intent)
        }else{
            val intent = Intent(this, OTMyTripDetailActivity::class.java)
            intent.putExtra("myTripsID", trip.id)
            this.startActivity(intent)
        }

    }

}
