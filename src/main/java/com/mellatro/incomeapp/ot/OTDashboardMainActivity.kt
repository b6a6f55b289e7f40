/*
 * Hosts the travel section's screen. A bottom navigation bar swaps a buy-now fragment and a
 * profiles fragment into one content container, and setActionBar and setActionBarBack switch
 * between three stacked action bar variants. onCreate installs a fragment factory before
 * super.onCreate, so a restored profiles fragment is linked back to this activity, and then
 * attaches the navigation listener. Each tab's fragment is created once, kept in a lateinit field
 * and reused, and every switch is pushed onto the back stack under its tag. A LiveData flag, set
 * to true on each switch, drives the inherited hideErrorViewOnTouch flag and hides any error view
 * that is showing.
 */
package com.mellatro.incomeapp.ot

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowFragment
import com.mellatro.incomeapp.ot.travel.profiles.OTProfilesFragment
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.errorview.ErrorViewListener
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTDashboardMainActivity : OTBaseActivity(), OTMainInterface, ErrorViewListener {

    /**
     * Created the first time the buy-now tab is selected and reused after that; initNavigations
     * checks isInitialized before reading it.
     */
    private lateinit var otBuyNowFragment: OTBuyNowFragment
    /**
     * Set either by the fragment factory when the system restores the profiles tab, or the first
     * time that tab is selected; the isInitialized check in initNavigations keeps a single
     * instance in both cases.
     */
    private lateinit var otProfilesFragment: OTProfilesFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before setContentView inflates the layout, or the inflated
        // views will not pick it up.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_dashboard_main)
        // super.onCreate restores a saved profiles tab through this factory, which builds it as the
        // tab does and keeps otProfilesFragment on the restored instance.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == OTProfilesFragment::class.java.name) {
                    OTProfilesFragment.newInstance(this@OTDashboardMainActivity).also {
                        otProfilesFragment = it
                        it.setOTMainInterface(this@OTDashboardMainActivity)
                    }
                } else {
                    super.instantiate(classLoader, className)
                }
        }
        // Fragment restoration happens inside this call, so the factory has to be installed first.
        super.onCreate(savedInstanceState)
        initNavigations()
        // The LiveData starts at true, so this observer fires once the activity reaches STARTED
        // and hides any error view then; later values come from the tab switches in
        // initNavigations.
        hideErrorViewOnTouchVar.observe(
            this,
            Observer{ hideErrorViewOnTouch ->
                if(hideErrorViewOnTouch == true){
                    this.hideErrorViewOnTouch = true
                    hideErrorViewIfNeeded()
                }else{
                    this.hideErrorViewOnTouch = false
                }
            }
        )
        goToBuyNowIfFromNotification()

    }

    /**
     * While true, the next buy-now selection is not sent to analytics; every buy-now or profiles
     * selection clears it again.
     */
    private var clickBuyNowFromHome = false

    private fun goToBuyNowIfFromNotification() {

    }

    override fun onStart() {
        super.onStart()
        (application as IncomeAppApplication).activityReferences
    }

    /**
     * Setting selectedItemId runs the same listener as a user tap; that listener has no branch for
     * the my-trip id but returns true, so the item is marked selected and the content fragment is
     * left as it is.
     */
    fun openMyTrip(){
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.otMainBottomNav)
        bottomNavigationView.selectedItemId = R.id.nav_my_trip_orange_travel
    }

    /**
     * Starts at true, and each tab switch sets it to true again; LiveData still notifies on an
     * unchanged value, so the observer in onCreate runs every time.
     */
    private var hideErrorViewOnTouchVar = MutableLiveData<Boolean>(true)

    /**
     * Passes the root parentLayout of the layout to the inherited setViewGroup.
     */
    override fun setMessageViewViewGroup() {
        val parentLayout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    /**
     * Shows exactly one of the dashboard bar and the normal bar and always hides the back bar; the
     * title goes to the visible bar. Example: useDashboardActionBar false with title "X" shows the
     * normal bar titled "X", with the notification buttons on both bars hidden.
     */
    internal fun setActionBar(
        useLogo: Boolean,
        title: String = "",
        useDashboardActionBar: Boolean
    ) {
        findViewById<View>(R.id.actionBarOTDashboard).visibility =
            if (useDashboardActionBar) View.VISIBLE else View.GONE
        findViewById<View>(R.id.actionBarOTNormal).visibility =
            if (useDashboardActionBar) View.GONE else View.VISIBLE
        findViewById<View>(R.id.actionBarOTWithBack).visibility = View.GONE

        // Both group buttons leave for IncomeAppDashboardMainActivity; FLAG_ACTIVITY_CLEAR_TOP
        // brings an existing instance forward and drops the activities above it, and finish() also
        // removes this screen.
        findViewById<View>(R.id.actionBarOTNormal)
            .findViewById<AppCompatImageButton>(R.id.actionBarOTGroupButton)
            .setOnClickListener{
                oTFirebaseAnalyticsTracker?.trackTravelTipsMenu()
                val intent = Intent(this@OTDashboardMainActivity, IncomeAppDashboardMainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        findViewById<View>(R.id.actionBarOTDashboard)
            .findViewById<AppCompatImageButton>(R.id.actionBarOTGroupButton)
            .setOnClickListener{
                oTFirebaseAnalyticsTracker?.trackTravelTipsMenu()
                val intent = Intent(this@OTDashboardMainActivity, IncomeAppDashboardMainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }

        if (useDashboardActionBar) {
            findViewById<View>(R.id.actionBarOTDashboard).findViewById<OTTextView>(R.id.actionBarOTText).text =
                title
        } else {
            findViewById<View>(R.id.actionBarOTNormal).findViewById<OTTextView>(R.id.actionBarOTText).text =
                title
        }

        // A bar's layout may not contain the notification button, so each listener is attached
        // only after a null check; a tap logs the section as "Travel Tips" and opens the
        // notification list.
        if (findViewById<View>(R.id.actionBarOTDashboard)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn) != null
        )
            findViewById<View>(R.id.actionBarOTDashboard)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn)
                .setOnClickListener{
                    oTFirebaseAnalyticsTracker?.trackOTNotifications("Travel Tips")
                    startActivity(NotificationListActivity.getIntent(this))
                }
        if (findViewById<View>(R.id.actionBarOTNormal)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn) != null
        )
            findViewById<View>(R.id.actionBarOTNormal)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn)
                .setOnClickListener{
                    oTFirebaseAnalyticsTracker?.trackOTNotifications("Travel Tips")
                    startActivity(NotificationListActivity.getIntent(this))
                }
        // The ?. calls skip a missing bar or button; the notification buttons on both bars are
        // hidden for the normal variant and shown for the dashboard variant.
        if (!useDashboardActionBar) {
            findViewById<View>(R.id.actionBarOTDashboard)?.findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn)?.isVisible = false
            findViewById<View>(R.id.actionBarOTNormal)?.findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn)?.isVisible = false
        } else {
            findViewById<View>(R.id.actionBarOTDashboard)?.findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn)?.isVisible = true
            findViewById<View>(R.id.actionBarOTNormal)?.findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn)?.isVisible = true
        }
    }

    /**
     * Hides the dashboard bar, shows the back bar together with the normal bar, and puts the title
     * on the back bar.
     */
    internal fun setActionBarBack(title: String = "") {
        findViewById<View>(R.id.actionBarOTDashboard).visibility = View.GONE
        findViewById<View>(R.id.actionBarOTNormal).visibility = View.VISIBLE
        findViewById<View>(R.id.actionBarOTWithBack).visibility = View.VISIBLE
        findViewById<View>(R.id.actionBarOTWithBack).findViewById<OTTextView>(R.id.actionBarOTText).text = title
        // Simulates a hardware back press
        findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).setOnClickListener{
            // Both the down and the up event are dispatched so the activity's normal back handling
            // runs, which pops the fragment back stack before it would finish the activity.
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        if (findViewById<View>(R.id.actionBarOTWithBack)
                .findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn) != null){
            findViewById<View>(R.id.actionBarOTWithBack).findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn).setOnClickListener{
                oTFirebaseAnalyticsTracker?.trackOTNotifications("Travel Tips")
                startActivity(NotificationListActivity.getIntent(this))
            }

            // The notification button is hidden when the title matches the my-trips detail or
            // flight string; nothing in this method shows it again, so for any other title it
            // keeps whatever visibility it already had.
            if (title == com.mellatro.incomeapp.getString(R.string.ot_actionbar_my_trips_detail_text,this)
                || title == com.mellatro.incomeapp.getString(R.string.ot_actionbar_my_trips_flight_text, this)) {
                findViewById<View>(R.id.actionBarOTWithBack).findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn).isVisible = false
            }
        }
    }

    /**
     * Maps the selected bottom navigation item to the section label used for analytics; home uses
     * the literal "Travel Tips" and any unknown id gives an empty string. The navigation listener
     * calls it before the new item becomes selected, so it names the tab being left: moving from
     * profiles to buy now reports the profile label as the source.
     */
    private fun getCurrentSection(): String {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.otMainBottomNav)
        return when (bottomNavigationView.selectedItemId) {
            R.id.nav_home_orange_travel -> {
                "Travel Tips"
            }
            R.id.nav_buy_now_orange_travel -> {
                com.mellatro.incomeapp.getString(R.string.ot_bottom_bar_buy_now_text, this)
            }
            R.id.nav_my_trip_orange_travel -> {
                com.mellatro.incomeapp.getString(R.string.ot_bottom_bar_my_trips_text, this)
            }
            R.id.nav_profiles_orange_travel -> {
                com.mellatro.incomeapp.getString(R.string.ot_bottom_profile_text, this)
            }
            R.id.nav_tc_orange_travel -> {
                com.mellatro.incomeapp.getString(R.string.ot_bottom_bar_t_and_c_text, this)
            }
            else -> {
                ""
            }
        }
    }

    private fun initNavigations() {
        val bottomNavigationView = this.findViewById<BottomNavigationView>(R.id.otMainBottomNav)
         if (bottomNavigationView != null) {
             bottomNavigationView.setOnNavigationItemSelectedListener { item ->
                 when (item.itemId) {
                     R.id.nav_buy_now_orange_travel -> {
                         if (!clickBuyNowFromHome) {
                             oTFirebaseAnalyticsTracker?.trackOTNavigation(
                                 getCurrentSection(),
                                 com.mellatro.incomeapp.getString(R.string.ot_bottom_bar_buy_now_text, this)
                             )
                         }
                         // Created lazily and then kept, so later taps on the tab reuse the same
                         // fragment instance.
                         if (!::otBuyNowFragment.isInitialized) {
                             otBuyNowFragment = OTBuyNowFragment.newInstance(this)
                             otBuyNowFragment.setOTMainInterface(this)
                         }
                         // Sends true again to the observer registered in onCreate, which hides
                         // any error view that is showing.
                         hideErrorViewOnTouchVar.value = true
                         doFragmentTransition(otBuyNowFragment, "OTBuyNowFragment")
                         clickBuyNowFromHome = false
                     }
                     R.id.nav_profiles_orange_travel-> {
                         oTFirebaseAnalyticsTracker?.trackOTNavigation(
                             getCurrentSection(),
                             com.mellatro.incomeapp.getString(R.string.ot_bottom_profile_text, this)
                         )
                         // Already initialized if the factory rebuilt this fragment during
                         // restore, in which case no second instance is created.
                         if (!::otProfilesFragment.isInitialized) {
                             otProfilesFragment = OTProfilesFragment.newInstance(this)
                             otProfilesFragment.setOTMainInterface(this)
                         }
                         hideErrorViewOnTouchVar.value = true
                         doFragmentTransition(otProfilesFragment, "OTProfilesFragment")
                         clickBuyNowFromHome = false
                     }
                 }
                 // Returning true marks every tapped item as selected, including ids that have no
                 // branch above.
                 true
             }
         }
    }


    /**
     * Replaces whatever fragment is in otDashboardMainContent and records the swap on the back
     * stack under the same tag, so each call adds one entry and one back press undoes one switch.
     * commit() runs asynchronously and throws IllegalStateException if it is called after the
     * activity's state has been saved.
     */
    internal fun doFragmentTransition(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.otDashboardMainContent, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }


    /**
     * Both ErrorViewListener callbacks forward to the inherited error view handling.
     */
    override fun showErrorMessages(errorMessages: ErrorMessages) {
        showErrorView(errorMessages)
    }

    override fun hide() {
        hideErrorViewIfNeeded()
    }

}
