/*
 * Shows the details of one saved trip. onCreate applies the theme, inflates the binding, loads the
 * trip named by the "myTripsID" extra from the local database and keeps the mobile config DAO,
 * then builds the toolbar and calls initViews. initViews fills the view model with adapters,
 * layout managers, DAOs and the analytics tracker. onResume then passes the loaded trip to the
 * view model's setData, so it relies on initViews having run first. The two internal methods check
 * connectivity and then open the claims or update policy URLs read from mobile configs.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.misc.ClaimsWebViewActivity
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.common.util.InternetCheck
import com.mellatro.incomeapp.databinding.ActivityOtMyTripsDetailBinding
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus.OTMyTripFlightStatusListAdapter
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist.OTMyTripDetailListAdapter
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

/**
 * [com.mellatro.incomeapp.ot.OTBaseActivity] that
 * enables to view details of a specific trip
 * in the My Trips page
 */
class OTMyTripDetailActivity : OTBaseActivity() {
    companion object {
        const val TAG = "OTMyTripDetailActivity"

        fun newInstance(): OTBuyNowQuoteSummaryActivity {
            return OTBuyNowQuoteSummaryActivity()
        }
    }

    /**
     * Assigned in onCreate before anything reads it; initViews stores the view model on it, and
     * onResume reads it back from there.
     */
    lateinit var binding: ActivityOtMyTripsDetailBinding
    lateinit var viewModel: OTMyTripDetailViewModel
    /**
     * Stays null unless the intent carried "myTripsID" and the lookup returned a row; onResume
     * skips setData while it is null.
     */
    private var myTrips: LocalTravelMyTrips? = null
    /**
     * Set with !! in onCreate, so it is non-null once onCreate returns; the URL methods still
     * check it and do nothing when it is null.
     */
    private var mobileConfigDao: LocalMobileConfigDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Setting the selectedTheme before
        // OTBaseActivity.onCreate() is invoked
        setTheme(IncomeAppApplication.selectedTheme)

        // Binding the view
        binding = ActivityOtMyTripsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Super class onCreate() method invoke
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Initialisation of My Trips object
        if (intent.hasExtra("myTripsID")) {
            // The -1 default is used only when the extra exists but is not an Int, since hasExtra
            // has already been checked.
            val myTripsID: Int =
                intent.getIntExtra("myTripsID", -1)
            // The safe calls make any null in the chain leave myTrips null instead of throwing.
            myTrips =
                getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByID(myTripsID)
        }

        openDatabase()
        // Throws a NullPointerException if either getDatabase() or localMobileConfigsDAO() returns
        // null, because ?. turns both cases into null before the !!.
        mobileConfigDao = getDatabase()?.localMobileConfigsDAO()!!

        // Rendering the common toolbar layout for the activity
        setToolbar()

        // Initializing views in the activity
        initViews()
    }

    /**
     * Gives the base activity the root RelativeLayout through setViewGroup.
     */
    override fun setMessageViewViewGroup() {
        val parentLayout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    /**
     * Method that initializes and configures the common toolbar
     * layout for the activity
     */
    private fun setToolbar() {
        // Sets the toolbar title from a string resource, resolved with this activity as the
        // context.
        val appBar: View = findViewById(R.id.actionBarOTMyTripDetail)
        val titleOTTextView = appBar.findViewById(R.id.actionBarOTText) as OTTextView
        titleOTTextView.text =
            com.mellatro.incomeapp.getString(R.string.ot_actionbar_my_trips_detail_text, this@OTMyTripDetailActivity)

        val backBtn: View = findViewById(R.id.actionBarOTMyTripDetail)
        val backAppCompatImageButton =
            backBtn.findViewById(R.id.actionBarOTBackButton) as AppCompatImageButton
        // Sends a down and up pair of back key events, so the press goes through the same dispatch
        // path as the hardware back key.
        backAppCompatImageButton.setOnClickListener {
            // Simulating a back key press
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            // The up event completes the key press; many back handlers act on ACTION_UP, so
            // sending only the down event may do nothing.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }

        val navigateNotification: View = findViewById(R.id.actionBarOTMyTripDetail)
        val notificationsAppCompatImageButton =
            navigateNotification.findViewById(R.id.actionBarOTNotificationBtn) as AppCompatImageButton
        notificationsAppCompatImageButton.setOnClickListener {
            // The analytics event is logged with the fixed label "Travel Tips" before the
            // notification list opens.
            getOTFirebaseAnalyticsTracker()?.trackOTNotifications("Travel Tips")
            startActivity(
                NotificationListActivity.getIntent(this@OTMyTripDetailActivity)
            )
        }
    }

    /**
     * Method that initializes views in the activity
     */
    private fun initViews() {

        // Initialization of data binding for views in the
        // activity and view model object for this view model
        binding.viewModel = ViewModelProvider(this)[OTMyTripDetailViewModel::class.java]

        (binding.viewModel as OTMyTripDetailViewModel).context = this@OTMyTripDetailActivity
        (binding.viewModel as OTMyTripDetailViewModel).activity = this@OTMyTripDetailActivity

        // My Trip Details View
        // Initialize the RecyclerView adapter that populates and
        // controls the display of each traveller item
        (binding.viewModel as OTMyTripDetailViewModel).listAdapter =
            OTMyTripDetailListAdapter(this@OTMyTripDetailActivity, ArrayList())
        (binding.viewModel as OTMyTripDetailViewModel).listAdapter.activity = this

        // Initializing my trip layout manager for details view
        (binding.viewModel as OTMyTripDetailViewModel).layoutManager =
            LinearLayoutManager(this@OTMyTripDetailActivity, LinearLayoutManager.VERTICAL, false)

        // Initializing my trip flight status list adapter
        (binding.viewModel as OTMyTripDetailViewModel).listFlightStatusAdapter =
            OTMyTripFlightStatusListAdapter(this@OTMyTripDetailActivity, ArrayList(), getDatabase()?.localTravelFlightStatusDAO())
        (binding.viewModel as OTMyTripDetailViewModel).listFlightStatusAdapter.activity = this

        // Initializing my trip flight status layout manager for details view
        (binding.viewModel as OTMyTripDetailViewModel).flightStatusLayoutManager =
            LinearLayoutManager(this@OTMyTripDetailActivity, LinearLayoutManager.VERTICAL, false)

        // Initializing my trip travellers data access object
        (binding.viewModel as OTMyTripDetailViewModel).dao = getDatabase()?.localTravelMyTripsTravellersDAO()

        // Initializing flight status data access object
        (binding.viewModel as OTMyTripDetailViewModel).flightStatusDao = getDatabase()?.localTravelFlightStatusDAO()

        // Initializing my trips data access object
        (binding.viewModel as OTMyTripDetailViewModel).localTravelMyTripsDao = getDatabase()?.localTravelMyTripsDAO()

        (binding.viewModel as OTMyTripDetailViewModel).otFirebaseAnalyticsTracker = getOTFirebaseAnalyticsTracker()
    }

    /**
     * Calls setData on every resume, not just the first, so the view model is filled again each
     * time the user comes back to this screen.
     */
    override fun onResume() {
        super.onResume()

        // Guards the !! below; when no trip was loaded, the screen keeps whatever the view model
        // started with.
        if (myTrips != null) {
            (binding.viewModel as OTMyTripDetailViewModel).setData(myTrips!!)
        }

        // The screen view is tracked on every resume, whether or not trip data was set.
        getOTFirebaseAnalyticsScreenTracker()?.trackOTMyTripsTripDetails()
    }

    /**
     * Runs an InternetCheck, whose callback starts ClaimsWebViewActivity with the online claim URL
     * from mobile configs in the "WebViewURL" extra.
     */
    internal fun openOnlineClaimsWebURL() {
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                // The !! throws if InternetCheck reports null instead of true or false.
                if (internet!!) {
                    // Without the DAO no URL can be looked up, so the tap silently does nothing.
                    if (mobileConfigDao != null) {
                        val openOnlineClaimsWebURL = Intent(
                            this@OTMyTripDetailActivity,
                            ClaimsWebViewActivity::class.java
                        )

                        // Online claims
                        openOnlineClaimsWebURL.putExtra(
                            "WebViewURL",
                            MobileConfigsData().getUrl(
                                MobileConfigsConstants().OT_ONLINE_CLAIM_URL,
                                mobileConfigDao
                            )
                        )

                        // Opens the claims page in ClaimsWebViewActivity rather than through
                        // openWebURL, which openUpdatePolicyWebURL uses.
                        startActivity(openOnlineClaimsWebURL)
                    }
                } else {
                    // With no connection, shows the no-network error message through showError and
                    // opens nothing.
                    showError(com.mellatro.incomeapp.getString(R.string.error_network_no_connection_text, applicationContext))
                }
            }
        }, this)
    }

    /**
     * Same connectivity flow as openOnlineClaimsWebURL, but passes the update policy URL and true
     * to openWebURL instead of starting an activity directly.
     */
    internal fun openUpdatePolicyWebURL() {
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                // The !! throws if the connectivity result is null.
                if (internet!!) {
                    // With no DAO the tap does nothing.
                    if (mobileConfigDao != null) {
                        // Update policy
                        openWebURL(
                            MobileConfigsData().getUrl(
                                MobileConfigsConstants().OT_UPDATE_POLICY_URL,
                                mobileConfigDao
                            ),
                            true
                        )
                    }
                } else {
                    // With no connection, shows the same no-network error as the claims method.
                    showError(com.mellatro.incomeapp.getString(R.string.error_network_no_connection_text, applicationContext))
                }
            }
        }, this)
    }
}
