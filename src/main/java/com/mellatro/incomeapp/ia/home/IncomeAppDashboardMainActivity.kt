/*
 * Hosts the income app dashboard: a toolbar, a navigation drawer whose header holds six menu rows,
 * and a content area whose fragment is swapped as rows are tapped. onCreate wires the drawer,
 * builds the menu items in setupSideMenu, shows the home fragment and, when geofencing is enabled,
 * checks location permissions, starting geofencing at once or later from the permission callbacks.
 * selectedMenuIndex is the state the drawer parts share: highlightNavDrawerMenuText greys the old
 * row and colours the new one, and the drawer-open analytics read it. A push notification carried
 * in the launch intent is handled only after the base class reports that its notification API call
 * is done, and its redirect result comes back through onActivityResult.
 */
package com.mellatro.incomeapp.ia.home

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.geofencing.GeofencingUtil
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.branches.list.BranchesFragment
import com.mellatro.incomeapp.ia.contact_us.list.ContactUsFragment
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.ia.income_apps.IncomeAppsFragment
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface
import com.mellatro.incomeapp.ia.sidemenu.HomeSideMenuItem
import com.mellatro.incomeapp.intent.IncomeAppIntent
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.view.ia.IATextView

class IncomeAppDashboardMainActivity : NotificationBasedActivity(), IncomeAppMainInterface,
    NotificationBasedActivity.NotificationAPIListenerFromIncomeAppDashboard, PermissionUtil.LocationPermissionListener,
    PermissionUtil.BackgroundLocationPermissionListener {

    /**
     * Each fragment is created on the first tap of its menu row and reused on later taps, so a row
     * has at most one instance per activity; homeFragment alone is created in onCreate.
     */
    private lateinit var homeFragment: HomeFragment
    private lateinit var incomeAppsFragment: IncomeAppsFragment
    private lateinit var branchesFragment: BranchesFragment
    private lateinit var contactUsFragment: ContactUsFragment

    /**
     * Stays null if getDatabase returns null; the Adviser Connect and Check Fund Price click
     * handlers dereference it with !!, so they need a DAO here.
     */
    private var mobileConfigDao: LocalMobileConfigDao? = null

    /**
     * All six items are assigned in setupSideMenu, which onCreate calls before anything reads
     * them; reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var home: HomeSideMenuItem
    private lateinit var incomeApps: HomeSideMenuItem
    private lateinit var branchLocator: HomeSideMenuItem
    private lateinit var adviserConnect: HomeSideMenuItem
    private lateinit var checkFundPrice: HomeSideMenuItem
    private lateinit var contactUs: HomeSideMenuItem
    /**
     * -1 means no row is selected; only the indices of home, income apps, branch locator and
     * contact us are ever stored, because the two web-link rows never call
     * highlightNavDrawerMenuText.
     */
    private var selectedMenuIndex = -1

    private val permissionUtil = PermissionUtil(this)
    /**
     * Both flags hold only the result of the checks made in onCreate; the permission callbacks do
     * not update them.
     */
    private var locationPermissionGranted = false
    private var backgroundLocationPermissionGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so its views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_ia_main)
        super.onCreate(savedInstanceState)

        val toolbar: Toolbar = findViewById(R.id.toolbarIA)
        setSupportActionBar(toolbar)

        // The DAO comes from the base class database and is kept for the URL lookups of the
        // web-link menu rows.
        mobileConfigDao = getDatabase()?.localMobileConfigsDAO()
        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)
        val navigationView: NavigationView = findViewById(R.id.nav_view)
        // Header view 0 holds the close icon, the six menu view pods and their click targets.
        val headerView = navigationView.getHeaderView(0)
        val closeDrawerIcon : ImageView = headerView.findViewById(R.id.iconCloseDrawer)


        val actionBarDrawerToggle = object : ActionBarDrawerToggle (
            this, drawerLayout,
            toolbar , R.string.navigation_drawer_open, R.string.navigation_drawer_close
        ) {
            /** Called when a drawer has settled in a completely closed state. */
            override fun onDrawerClosed(view: View) {
                super.onDrawerClosed(view)
            }

            /** Called when a drawer has settled in a completely open state.  */
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                iAFirebaseAnalyticsScreenTracker?.trackIAMenuScreen()
                // The tracked title is that of the currently selected row; the else branch covers
                // any index outside the four fragment-backed rows, such as -1.
                iAFirebaseAnalyticsTracker?.trackIANavigation(when (selectedMenuIndex) {
                    home.index -> home.title
                    incomeApps.index -> incomeApps.title
                    branchLocator.index -> branchLocator.title
                    contactUs.index -> contactUs.title
                    else -> ""
                })
            }
        }
        drawerLayout.addDrawerListener(actionBarDrawerToggle)
        // syncState makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState()

        closeDrawerIcon.apply {
            setOnClickListener {
                // Gravity.START is the edge the navigation drawer is attached to, so this closes
                // it.
                drawerLayout.closeDrawer(Gravity.START)
                when (selectedMenuIndex) {
                    home.index -> {
                    }
                    incomeApps.index -> {
                    }
                    branchLocator.index -> {
                    }
                    contactUs.index -> {
                    }
                }

            }
        }

        // Must run before the next line, because home and the other menu items are lateinit and
        // are assigned only inside setupSideMenu.
        setupSideMenu(headerView, drawerLayout)

        // Storing home's index first makes the first pass of highlightNavDrawerMenuText reset home
        // and the second pass highlight it again, so home ends up active.
        selectedMenuIndex = home.index
        highlightNavDrawerMenuText(selectedMenuIndex)

        if (!this::homeFragment.isInitialized) {
            homeFragment = HomeFragment.newInstance().apply {
                // The fragment is handed this activity as its IncomeAppMainInterface before it is
                // shown.
                setIncomeAppMainInterface(this@IncomeAppDashboardMainActivity)
            }
        }
        // The section title given to the base class follows every fragment change; the side-menu
        // handlers repeat this call.
        setCurrentSectionInNotificationBasedActivity(home.title)
        doFragmentTransition(homeFragment, "HomeFragment")

        setVersionName()
        // Registers this activity so the base class calls notificationAPICallDone, which in turn
        // runs handlePushNotification.
        setNotificationAPIListenerFromIncomeAppDashboard(this)

        // Geofencing is attempted only when the enable_geofencing boolean resource is true.
        if (R.bool.enable_geofencing.getBoolean(this)) {
            locationPermissionGranted = requestLocationPermission()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 (Q) and later background location is a separate permission; both
                // requests may be launched here when neither is granted.
                backgroundLocationPermissionGranted = requestBackgroundLocationPermission()

                // Geofencing starts here only if both permissions were already granted; otherwise
                // it starts from the permission result callbacks.
                if (locationPermissionGranted && backgroundLocationPermissionGranted) {
                    doGeofencingAndStartLocationUpdate()
                }
            } else {
                // Before Q, foreground location alone is enough to start geofencing.
                if (locationPermissionGranted) {
                    doGeofencingAndStartLocationUpdate()
                }
            }
        }

        // Set on every creation of this activity; this class never reads or clears the flag.
        IncomeAppApplication.shouldRedirectToOHSunsetAnnouncementScreen = true
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs only once the notification API call is done, so the local notification table can be
     * looked up; the intent extra must be a NotificationItem, since the cast throws otherwise.
     */
    private fun handlePushNotification() {
        if (intent.hasExtra("notification_item")) {
            val notificationItem = intent.getSerializableExtra("notification_item")
            if (notificationItem != null) {
                // Matches by campaignId; a found row is marked read and saved back before any
                // redirect starts.
                val localNotification = getNotificationDao()?.getSameCampaignIdNotification((notificationItem as NotificationItem).campaignId)
                localNotification?.let {
                    localNotification.isRead = true
                }
                localNotification?.let {
                    getNotificationDao()?.updateNotification(localNotification)
                }

                // With no local row for the campaign, the user lands on the notification list;
                // otherwise the item's own redirect intent is started for a result that
                // onActivityResult reads.
                if (localNotification == null) {
                    startActivity(NotificationListActivity.getIntent(this))
                } else {
                    // 2000 is the request code for notification redirects, handled in onActivityResult
                    startActivityForResult(
                        (notificationItem as NotificationItem).handleRedirectionIntent(this),
                        IncomeAppIntent.FIREBASE.NOTIFICATION_ITEM_RESULT
                    )
                }
                // Removing the extra stops a later notificationAPICallDone on the same intent from
                // handling the notification a second time.
                intent.removeExtra("notification_item")
            }
        }
    }

    /**
     * Builds the six menu items from the header's view pods, binds their icons and titles, and
     * attaches the click handlers that switch content or open links.
     */
    private fun setupSideMenu(headerView: View, drawerLayout: DrawerLayout) {
        // Every pod uses the same inner ids, titleLabelHeaderViewPod and imageViewHeaderViewPod,
        // so each item's views are looked up inside its own pod.
        val viewPodHome = headerView.findViewById<HomeDrawerMenuItemViewPod>(R.id.viewPodHome)
        val viewPodIncomeApp = headerView.findViewById<HomeDrawerMenuItemViewPod>(R.id.viewPodIncomeApp)
        val viewPodBranchLocator = headerView.findViewById<HomeDrawerMenuItemViewPod>(R.id.viewPodBranchLocator)
        val viewPodAdviserConnect = headerView.findViewById<HomeDrawerMenuItemViewPod>(R.id.viewPodAdviserConnect)
        val viewPodCheckFundPrice = headerView.findViewById<HomeDrawerMenuItemViewPod>(R.id.viewPodCheckFundPrice)
        val viewPodContactUs = headerView.findViewById<HomeDrawerMenuItemViewPod>(R.id.viewPodContactUs)

        //Side Menu Object
        home =  HomeSideMenuItem(
            "Home",
            0,
            R.drawable.ic_nav_drawer_home,
            R.drawable.ic_nav_drawer_home_active,
            viewPodHome.findViewById(R.id.titleLabelHeaderViewPod),
            viewPodHome.findViewById(R.id.imageViewHeaderViewPod)
        )
        incomeApps =  HomeSideMenuItem(
            "Income Apps",
            1,
            R.drawable.ic_nav_drawer_apps,
            R.drawable.ic_nav_drawer_apps_active,
            viewPodIncomeApp.findViewById(R.id.titleLabelHeaderViewPod),
            viewPodIncomeApp.findViewById(R.id.imageViewHeaderViewPod)
        )
        branchLocator =  HomeSideMenuItem(
            "Branch Locator",
            2,
            R.drawable.ic_nav_drawer_branches,
            R.drawable.ic_nav_drawer_branches_active,
            viewPodBranchLocator.findViewById(R.id.titleLabelHeaderViewPod),
            viewPodBranchLocator.findViewById(R.id.imageViewHeaderViewPod)
        )
        adviserConnect =  HomeSideMenuItem(
            "Adviser Connect",
            3,
            R.drawable.ic_nav_drawer_advisor,
            R.drawable.ic_nav_drawer_advisor_active,
            viewPodAdviserConnect.findViewById(R.id.titleLabelHeaderViewPod),
            viewPodAdviserConnect.findViewById(R.id.imageViewHeaderViewPod)
        )
        checkFundPrice =  HomeSideMenuItem(
            "Check Fund Price",
            4,
            R.drawable.ic_nav_drawer_fund,
            R.drawable.ic_nav_drawer_fund_active,
            viewPodCheckFundPrice.findViewById(R.id.titleLabelHeaderViewPod),
            viewPodCheckFundPrice.findViewById(R.id.imageViewHeaderViewPod)
        )
        contactUs =  HomeSideMenuItem(
            "Contact Us",
            5,
            R.drawable.ic_nav_drawer_contact,
            R.drawable.ic_nav_drawer_contact_active,
            viewPodContactUs.findViewById(R.id.titleLabelHeaderViewPod),
            viewPodContactUs.findViewById(R.id.imageViewHeaderViewPod)
        )

        //Setup Side Menu
        viewPodHome.bind(home.activeDrawable, home.title)
        // Only home is bound with its active icon, matching the initial selection set in onCreate;
        // the other rows start inactive.
        viewPodIncomeApp.bind(incomeApps.inactiveDrawable, incomeApps.title)
        viewPodBranchLocator.bind(branchLocator.inactiveDrawable, branchLocator.title)
        viewPodAdviserConnect.bind(adviserConnect.inactiveDrawable, adviserConnect.title)
        viewPodCheckFundPrice.bind(checkFundPrice.inactiveDrawable, checkFundPrice.title)
        viewPodContactUs.bind(contactUs.inactiveDrawable, contactUs.title)

        //Side Menu Listener
        viewPodHome.setOnClickListener {
            // homeFragment is always initialized here, because onCreate creates it before any
            // drawer row can be tapped.
            doFragmentTransition(homeFragment, "HomeFragment")
            drawerLayout.closeDrawer(Gravity.START)
            highlightNavDrawerMenuText(home.index)
            setCurrentSectionInNotificationBasedActivity(home.title)
            iAFirebaseAnalyticsTracker?.trackIASideMenuNavigate(home.title, "Home")
        }
        viewPodIncomeApp.setOnClickListener {
            // Created lazily so that the income apps screen is not built until its row is first
            // tapped.
            if (!this::incomeAppsFragment.isInitialized) {
                incomeAppsFragment = IncomeAppsFragment.newInstance().apply {
                    setIncomeAppMainInterface(this@IncomeAppDashboardMainActivity)
                }
            }
            doFragmentTransition(incomeAppsFragment, "IncomeAppFragment")
            drawerLayout.closeDrawer(Gravity.START)
            highlightNavDrawerMenuText(incomeApps.index)
            setCurrentSectionInNotificationBasedActivity(incomeApps.title)
            iAFirebaseAnalyticsTracker?.trackIASideMenuNavigate(incomeApps.title, "Home")
        }
        viewPodBranchLocator.setOnClickListener {
            if (!this::branchesFragment.isInitialized) {
                branchesFragment = BranchesFragment.newInstance().apply {
                    setIncomeAppMainInterface(this@IncomeAppDashboardMainActivity)
                }
            }
            doFragmentTransition(branchesFragment, "IncomeBranchesFragment")
            drawerLayout.closeDrawer(Gravity.START)
            highlightNavDrawerMenuText(branchLocator.index)
            setCurrentSectionInNotificationBasedActivity(branchLocator.title)
            iAFirebaseAnalyticsTracker?.trackIASideMenuNavigate(branchLocator.title, "Home")
        }
        viewPodAdviserConnect.setOnClickListener {
            // Opens the URL stored under ADVISER_CONNECT_URL in the local mobile config; this row
            // and Check Fund Price do not change the highlighted row or the current section.
            openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().ADVISER_CONNECT_URL, mobileConfigDao!!), false)
            drawerLayout.closeDrawer(Gravity.START)
            iAFirebaseAnalyticsTracker?.trackIASideMenuNavigate(adviserConnect.title, "Home")
        }
        viewPodCheckFundPrice.setOnClickListener {
            openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().CHECK_FUND_PRICE_URL, mobileConfigDao!!), false)
            drawerLayout.closeDrawer(Gravity.START)
            iAFirebaseAnalyticsTracker?.trackIASideMenuNavigate(checkFundPrice.title, "Home")
        }
        viewPodContactUs.setOnClickListener {
            if (!this::contactUsFragment.isInitialized) {
                contactUsFragment = ContactUsFragment.newInstance().apply {
                    setIncomeAppMainInterface(this@IncomeAppDashboardMainActivity)
                }
            }
            doFragmentTransition(contactUsFragment, "ContactUsFragment")
            drawerLayout.closeDrawer(Gravity.START)
            highlightNavDrawerMenuText(contactUs.index)
            setCurrentSectionInNotificationBasedActivity(contactUs.title)
            iAFirebaseAnalyticsTracker?.trackIASideMenuNavigate(contactUs.title, "Home")
        }
    }

    /**
     * Every touch event, including moves, first drops focus and hides the keyboard, then is
     * dispatched as usual.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        clearFocus()
        return super.dispatchTouchEvent(event)
    }

    private fun clearFocus() {
        val v = currentFocus
        v?.let {
            v.clearFocus()
            // hideSoftInputFromWindow needs the focused view's window token; flag 0 hides the
            // keyboard with no extra conditions.
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Writes the app's version name and build number into the drawer footer using the
     * nav_drawer_version and nav_drawer_build format strings.
     */
    private fun setVersionName() {
        try {
            if (R.bool.is_production.getBoolean(this)) {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                val versionName = pInfo.versionName
                val versionCode = pInfo.versionCode
                findViewById<IATextView>(R.id.navDrawerVersion).text = String.format(R.string.nav_drawer_version.getString(this), versionName)
                findViewById<IATextView>(R.id.navDrawerBuild).text = String.format(R.string.nav_drawer_build.getString(this), versionCode)
            } else {
                val pInfo = packageManager.getPackageInfo(packageName, 0)
                val versionName = pInfo.versionName
                // Outside production, codes above 1000 have 1000 removed before display: 1023
                // shows as 23, while 1000 and 999 are shown as they are.
                val versionCode = if (pInfo.versionCode > 1000) pInfo.versionCode - 1000 else pInfo.versionCode
                findViewById<IATextView>(R.id.navDrawerVersion).text = String.format(R.string.nav_drawer_version.getString(this), versionName)
                findViewById<IATextView>(R.id.navDrawerBuild).text = String.format(R.string.nav_drawer_build.getString(this), versionCode)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // NameNotFoundException can only come from looking up this app's own package; it is
            // printed and the footer text is left unchanged.
            e.printStackTrace()
        }

    }

    /**
     * The cast requires incomeAppActionBar in activity_ia_main to be a ViewGroup; that group is
     * what setViewGroup receives.
     */
    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<View>(R.id.incomeAppActionBar) as ViewGroup)
    }

    /**
     * Replaces whatever is in iaDashboardContent with the fragment under the given tag; commit
     * schedules the change rather than running it at once.
     */
    private fun doFragmentTransition(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.iaDashboardContent, fragment, tag)
            .commit()
    }

    /**
     * Works in two passes around selectedMenuIndex: the first resets the current row to the
     * general text colour and inactive icon, the second applies colorPrimary and the active icon
     * to the new row. Switching from home (0) to branch locator (2) greys home, stores 2, then
     * colours branch locator; with -1 stored, the first pass matches nothing.
     */
    private fun highlightNavDrawerMenuText(selectedIndex: Int) {
        when (selectedMenuIndex) {
            home.index -> {
                home.textView.setTextColor(R.color.general_text_color.getColor(this))
                Glide.with(this).load(home.inactiveDrawable).thumbnail(1.0f).into(home.imageView)
            }
            incomeApps.index -> {
                incomeApps.textView.setTextColor(R.color.general_text_color.getColor(this))
                Glide.with(this).load(incomeApps.inactiveDrawable).thumbnail(1.0f).into(incomeApps.imageView)
            }
            branchLocator.index -> {
                branchLocator.textView.setTextColor(R.color.general_text_color.getColor(this))
                Glide.with(this).load(branchLocator.inactiveDrawable).thumbnail(1.0f).into(branchLocator.imageView)
            }
            contactUs.index -> {
                contactUs.textView.setTextColor(R.color.general_text_color.getColor(this))
                Glide.with(this).load(contactUs.inactiveDrawable).thumbnail(1.0f).into(contactUs.imageView)
            }
        }
        // The field is updated between the two passes, so the second pass acts on the newly chosen
        // row.
        selectedMenuIndex = selectedIndex

        when (selectedMenuIndex) {
            home.index -> {
                home.textView.setTextColor(R.color.colorPrimary.getColor(this))
                Glide.with(this).load(home.activeDrawable).thumbnail(1.0f).into(home.imageView)
            }
            incomeApps.index -> {
                incomeApps.textView.setTextColor(R.color.colorPrimary.getColor(this))
                Glide.with(this).load(incomeApps.activeDrawable).thumbnail(1.0f).into(incomeApps.imageView)
            }
            branchLocator.index -> {
                branchLocator.textView.setTextColor(R.color.colorPrimary.getColor(this))
                Glide.with(this).load(branchLocator.activeDrawable).thumbnail(1.0f).into(branchLocator.imageView)
            }
            contactUs.index -> {
                contactUs.textView.setTextColor(R.color.colorPrimary.getColor(this))
                Glide.with(this).load(contactUs.activeDrawable).thumbnail(1.0f).into(contactUs.imageView)
            }
        }
    }

    /**
     * Shows either the logo or a text title in the action bar; with isIncomeApp true the text view
     * is hidden and its text cleared, otherwise the logo is hidden and title shown, defaulting to
     * an empty string.
     */
    internal fun setActionBar(isIncomeApp: Boolean, title: String = "") {
        if (isIncomeApp) {
            findViewById<AppCompatImageView>(R.id.actionBarIncomeAppLogo).visibility = View.VISIBLE
            findViewById<IATextView>(R.id.actionBarIncomeAppText).visibility = View.GONE
            findViewById<IATextView>(R.id.actionBarIncomeAppText).text = ""
        } else {
            findViewById<AppCompatImageView>(R.id.actionBarIncomeAppLogo).visibility = View.GONE
            findViewById<IATextView>(R.id.actionBarIncomeAppText).visibility = View.VISIBLE
            findViewById<IATextView>(R.id.actionBarIncomeAppText).text = title
        }
    }

    /**
     * Callback from the base class listener registered in onCreate.
     */
    override fun notificationAPICallDone() {
        handlePushNotification()
    }

    /**
     * Creates a GeofencingUtil, calls its locations API and starts its location update work
     * manager; it can run more than once, as it is called from onCreate and from each permission
     * grant.
     */
    private fun doGeofencingAndStartLocationUpdate() {
        val geofencingUtil = GeofencingUtil(this)
        geofencingUtil.callLocationsAPI(null)
        geofencingUtil.instantiateLocationUpdateWorkManager()
    }

    /**
     * Returns true only when fine location is already granted; otherwise it launches the request
     * through permissionUtil and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun requestLocationPermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
            permissionUtil.requestLocationPermission(null, this, this)
            false
        } else {
            true
        }
    }

    private fun requestBackgroundLocationPermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) { // Permission is not granted
            permissionUtil.requestBackgroundLocationPermission(null, this, this)
            false
        } else {
            true
        }
    }

    /**
     * Called when the foreground request is granted; on Q and later it moves on to the background
     * permission, before Q it starts geofencing directly.
     */
    override fun locationPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The returned flag is not used here; geofencing on Q and later starts from
            // backgroundLocationPermissionGranted, which onRequestPermissionsResult calls when the
            // background request is granted.
            requestBackgroundLocationPermission()
        } else {
            doGeofencingAndStartLocationUpdate()
        }
    }

    override fun locationPermissionFailed() {

    }

    override fun backgroundLocationPermissionGranted() {
        doGeofencingAndStartLocationUpdate()
    }

    override fun backgroundLocationPermissionFailed() {

    }

    /**
     * Routes the result by permissionUtil's request codes; an empty grantResults array, as when
     * the request is interrupted, triggers no callback.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionUtil.REQUEST_LOCATION) {
            // The callback runs once per entry of grantResults, so a request holding several
            // permissions can trigger it several times; -1 is the value of
            // PackageManager.PERMISSION_DENIED.
            for (result in grantResults) {
                when (result) {
                    PackageManager.PERMISSION_GRANTED -> locationPermissionGranted()
                    -1 -> locationPermissionFailed()
                }
            }
        } else if (requestCode == permissionUtil.REQUEST_BACKGROUND_LOCATION) {
            for (result in grantResults) {
                when (result) {
                    PackageManager.PERMISSION_GRANTED -> backgroundLocationPermissionGranted()
                    -1 -> backgroundLocationPermissionFailed()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results of the notification redirect started in handlePushNotification with
        // RESULT_OK are handled; all others are left to the base class.
        if (requestCode == IncomeAppIntent.FIREBASE.NOTIFICATION_ITEM_RESULT
            && resultCode == Activity.RESULT_OK
        ) {
            // The friend request extra is checked first, so if both extras are present only the
            // friend message is shown; true shows a success message, false an info message.
            if (data != null && data.hasExtra("notificationFriendResultAccept")) {
                if (data.getBooleanExtra("notificationFriendResultAccept", false)) {
                    showMessage(MessageView.MessageViewType.SUCCESS, R.string.notifications_result_friends_accept_text.getString(this))
                } else {
                    showMessage(MessageView.MessageViewType.INFO, R.string.notifications_result_friends_reject_text.getString(this))
                }
            } else if (data != null && data.hasExtra("notificationGroupChallengeInvitationResult")) {
                // The group challenge result string itself is shown as the success message.
                showMessage(MessageView.MessageViewType.SUCCESS, data.getStringExtra("notificationGroupChallengeInvitationResult"))
            }
        }
    }
}
