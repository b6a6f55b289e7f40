/*
 * Shows the flight list for one saved trip. onCreate looks up the trip using the "myTripsGUID"
 * intent extra. initViews then fills the activity-scoped view model with the adapter, the layout
 * manager, the flight-status DAO and the analytics tracker. onResume passes the trip to the view
 * model through setData each time the screen comes to the front. That call depends on initViews
 * having already set binding.viewModel during onCreate, so the order onCreate then onResume must
 * be kept.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.databinding.ActivityOtMyTripsFlightBinding
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsListAdapter
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.OTMyTripFlightsViewModel
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import java.util.ArrayList

class OTMyTripDetailFlightActivity : OTBaseActivity() {

    lateinit var binding: ActivityOtMyTripsFlightBinding
    lateinit var viewModel: OTMyTripFlightsViewModel
    /**
     * This holds the trip record loaded in onCreate. It stays null when the extra is missing or
     * the lookup returns nothing, and then no adapter is built and setData is never called.
     */
    private var selectedTrips: LocalTravelMyTrips? = null

    companion object {

        var myTrips: LocalTravelMyTrips? = null
        fun newInstance(): OTBuyNowQuoteSummaryActivity {
            return OTBuyNowQuoteSummaryActivity()
        }
    }

    internal val TAG = "OTMyTripsFlightFragment"

    //region OVERRIDE - INITIALIZE
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before inflating, so the inflated views use the selected theme's
        // attributes.
        setTheme(IncomeAppApplication.selectedTheme)
        binding = ActivityOtMyTripsFlightBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // When getDatabase returns null, the ?. chain leaves selectedTrips null instead of
        // throwing.
        if (intent.hasExtra("myTripsGUID")) {
            val passngers = intent.getStringExtra("myTripsGUID")
            selectedTrips = getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(passngers)
        }
        openDatabase()
        setToolbar()
        initViews()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so the view model gets the trip again after the user comes
        // back from another screen. binding.viewModel is already set by initViews at this point,
        // which keeps the cast from failing.
        if (selectedTrips != null) {
            selectedTrips?.let { (binding.viewModel as OTMyTripFlightsViewModel).setData(it) }
        }
        getOTFirebaseAnalyticsScreenTracker()?.trackOTMyTripsTripDetailsFlightDetails()
    }
    //endregion

    //region ACTIVITY COMPONENT - SETUP

    override fun setMessageViewViewGroup() {
        val parentView = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(parentView)
    }

    //endregion

    //region LAYOUT - TOOLBAR

    private fun setToolbar() {
        // Toolbar Title
        (findViewById<View>(R.id.actionBarOTMyTripFlight).findViewById<View>(R.id.actionBarOTText) as OTTextView).text =
            R.string.ot_actionbar_my_trips_detail_text.getString(this)

        // Toolbar Back
        (findViewById<View>(R.id.actionBarOTMyTripFlight).findViewById<View>(R.id.actionBarOTBackButton) as AppCompatImageButton)
            .setOnClickListener {
                // Sending a down and then an up back-key event lets the normal back handling run,
                // just as a hardware back press would.
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            }

        // Toolbar Notification
        (findViewById<View>(R.id.actionBarOTMyTripFlight).findViewById<View>(R.id.actionBarOTNotificationBtn) as AppCompatImageButton)
            .setOnClickListener {
                // The analytics event is logged before the notification list is opened.
                getOTFirebaseAnalyticsTracker()?.trackOTNotifications("Travel Tips")
                startActivity(NotificationListActivity.getIntent(this))
            }
    }

    //endregion

    //region ACTIVITY INITIALIZE

    private fun initViews() {
        // ViewModelProvider scopes the view model to this activity, so the same instance can
        // survive a configuration change. The context, activity and adapter fields below are
        // reassigned on every onCreate so they point at the current activity.
        binding.viewModel = ViewModelProvider(this).get(OTMyTripFlightsViewModel::class.java)
        (binding.viewModel as OTMyTripFlightsViewModel).context = this
        (binding.viewModel as OTMyTripFlightsViewModel).activity = this
        // The adapter starts with an empty flight list and is bound to the selected trip. It is
        // only built when a trip was found.
        if (selectedTrips != null) {
            (binding.viewModel as OTMyTripFlightsViewModel).listAdapter = (
                OTMyTripFlightsListAdapter(
                    this,
                    ArrayList<LocalTravelFlightStatus>(), selectedTrips!!
                )
            )
        }
        (binding.viewModel as OTMyTripFlightsViewModel).listAdapter.activity = this
        // Setup the recyclerView.
        (binding.viewModel as OTMyTripFlightsViewModel).layoutManager = (
            LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
            )
        )

        (binding.viewModel as OTMyTripFlightsViewModel).dao = getDatabase()?.localTravelFlightStatusDAO()
        (binding.viewModel as OTMyTripFlightsViewModel).otFirebaseAnalyticsTracker = getOTFirebaseAnalyticsTracker()

    }

    //endregion

    //region PUBLIC METHOD

    // Clears the current focus and hides the soft keyboard
    fun clearFocus() {
        // The keyboard is only hidden when some view has focus, because the window token comes
        // from that focused view.
        val focusedView = currentFocus
        if (focusedView != null) {
            focusedView.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    //endregion

}
