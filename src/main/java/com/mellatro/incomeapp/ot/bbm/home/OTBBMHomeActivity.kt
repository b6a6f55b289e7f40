/*
 * Runs the home dashboard screen. onCreate wires the buttons, menu and banners, then fills the
 * announcement, coverage, promo carousel and blog sections from a single dashboard API response.
 * On every resume it rereads the saved profile and active card to update the welcome banner. It
 * also rebuilds the trip strip from locally stored trips, refreshing each trip's purchase status
 * and, for non-BBM trips, their flight statuses over the network before the adapter is set. A
 * LiveData counter and a plain integer counter hold back that refresh until every asynchronous
 * answer is in. The enable_geofencing boolean resource switches labels, visibilities and click
 * targets between two launch modes.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.library.carouselview.CarouselScrollListener
import com.mellatro.incomeapp.library.carouselview.CarouselView
import com.mellatro.incomeapp.library.carouselview.enums.IndicatorAnimationType
import com.mellatro.incomeapp.library.carouselview.enums.OffsetType
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsDao
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.FlightStatusRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestFlight
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestDashboard
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestPurchase
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMDashboardResponseData
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMPurchaseStatusRequestData
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.bbm.OTBBMBaseActivity
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardAnnouncementData
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardCoverageData
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardTravelBlogData
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardTravelPromoData
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.myaccount.OTBBMMyAccountActivity
import com.mellatro.incomeapp.ot.bbm.mytrip.OTBBMMyTripPoliciesActivity
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileListActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity
import com.mellatro.incomeapp.ot.validations.OTBBMValidation
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.TripStatusUtil
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButtonDashboardType
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMDashboardActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMHomeClearActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMAnnouncementLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMHomeMenuLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMHomeWelcomeLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import java.io.Serializable
import java.util.Calendar

/**
 * The activity is its own listener for the trip, coverage, promo and blog adapters, so card clicks
 * in those lists arrive in the onClick overrides below.
 */
class OTBBMHomeActivity : OTBBMBaseActivity(), OTBBMHomeCoverageListAdapter.OTBBMHomeCoverageListListener,
    OTBBMHomeMyTripListAdapter.OTBBMHomeMyTripListListener, OTBBMHomeTravelPromoListAdapter.OTBBMHomeGreatDealListAdapterListener,
    OTBBMHomeTravelBlogListAdapter.OTBBMHomeTravelBlogListener {

    /**
     * Holds the saved card list and the announcement flag. It is assigned in setupVars before any
     * handler or refresh reads it.
     */
    private lateinit var preferences: PreferencesManager

    /**
     * Supplies both the header image resource and the width-to-height ratio that setHeaderLayout
     * uses to size the header.
     */
    private var headerImage = OTBBMHeaderImageEnum.HOME

    /**
     * Each DAO is filled in setupVars from getDatabase, whose result is nullable, so a DAO stays
     * null when no database is returned and most callers reach it through safe calls.
     */
    internal var mobileConfigDao: LocalMobileConfigDao? = null
    private var localTravelProfileDAO: LocalTravelProfileDao? = null
    private var localTravelMyTripsDao: LocalTravelMyTripsDao? = null
    private var localTravelFlightStatusDao: LocalTravelFlightStatusDao? = null

    /**
     * Assigned only in populateUIOfDashboard, and only when the response holds a non-empty list.
     * The matching set method is called only after that assignment, so these are not read before
     * they are set.
     */
    private lateinit var coverageList: List<OTBBMDashboardCoverageData>
    /**
     * Mutable because a placeholder item is appended after the server's promos; internal, so it is
     * visible across the module.
     */
    internal lateinit var travelPromoList: MutableList<OTBBMDashboardTravelPromoData>
    private lateinit var travelBlogList: List<OTBBMDashboardTravelBlogData>

    // Maximum days allowed to book
    private var maxDurationAllowedToBook = 0

    // Welcome Banner
    private val localBBMProfile = MutableLiveData<LocalTravelProfile?>()
    private val activeCreditCard = MutableLiveData<OTBBMCCData?>()
    /**
     * Bound in setWelcomeBannerListener, which onCreate calls before the first
     * refreshWelcomeBannerProgress that writes to these views.
     */
    private lateinit var welcomeBannerTitleText: OTTextView
    private lateinit var welcomeBannerDescriptionText: OTTextView

    /**
     * Filled by setAllErrMsg in setupVars. Its getErrMsg lookups supply the start-trip validation
     * messages.
     */
    private val globalMsg: OTGlobalMessages = OTGlobalMessages()

    /**
     * Builds the screen in a fixed order: variables and DAOs, action bar, header, the two product
     * buttons, banner views, announcement close handler and navigation menu. The mode-specific
     * tweaks and the dashboard request follow. The banner listener must be set before the closing
     * refreshWelcomeBannerProgress, because that method writes to the lateinit text views the
     * listener setup binds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // setContentView runs before super.onCreate here, so the layout's views already exist when
        // the base class's onCreate executes.
        setContentView(R.layout.activity_ot_bbm_home)

        super.onCreate(savedInstanceState)

        // Setup the main page colour to black
        setOtBBMTheme(OTBBMActionBarLayout.BLACK)

        // Setup Vars
        setupVars()

        // Setup Top Action Bar
        setupActionBarLayout()

        // Setup Header Layout
        setHeaderLayout()

        // Setup BBM Action Button
        setBBMTripButton()
        // Sets up the second product button, which opens OTBuyNowActivity in both modes.
        setAllCountryTripButton()

        //Setup Welcome banner
        setWelcomeBannerListener()

        // Setup Announcement Layout
        setAnnouncementLayout()

        //Open the database
        openDatabase()

        //Setup Home Navigation Menu
        setHomeNavigationMenu()

        // Switch My Account menu between full and soft launch versions
        if (getBoolean(R.bool.enable_geofencing, this)) {
            // Geofencing mode shows the full My Account label and image and hides the soft-launch
            // image. setHomeNavigationMenu gives each image a listener that acts only in its own
            // mode, so the visible image is the one that responds.
            val homeNavLayout = findViewById<OTBBMHomeMenuLayout>(R.id.otBBMHomeMenuLayout)
            val menuTitleTextView = homeNavLayout.findViewById<OTTextView>(R.id.otBBMMyAccountTV)
            menuTitleTextView?.let { it.text = getString(R.string.ot_bbm_my_account_menu_text, this) }
            val myAccountImageView = homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyAccountImageView)
            myAccountImageView.visibility = View.VISIBLE
            val myAccountImageViewSoftLaunch =  homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyAccountImageViewSoftLaunch)
            myAccountImageViewSoftLaunch.visibility = View.GONE
        }else{
            // Mirror of the branch above: the soft-launch label and image are shown and the full
            // My Account image is hidden.
            val homeNavLayout = findViewById<OTBBMHomeMenuLayout>(R.id.otBBMHomeMenuLayout)
            val menuTitleTextView = homeNavLayout.findViewById<OTTextView>(R.id.otBBMMyAccountTV)
            menuTitleTextView?.let { it.text = getString(R.string.ot_bbm_my_account_menu_text_softlaunch, this) }
            val myAccountImageView = homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyAccountImageView)
            myAccountImageView.visibility = View.GONE
            val myAccountImageViewSoftLaunch =  homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyAccountImageViewSoftLaunch)
            myAccountImageViewSoftLaunch.visibility = View.VISIBLE
        }

        // Hide Coverage list Layout when geofencing is enabled
        if(getBoolean(R.bool.enable_geofencing, this)){
            // Coverage cards are hidden in geofencing mode. populateUIOfDashboard checks the same
            // flag again when coverage data arrives, so the section stays hidden after the
            // response too.
            val coverageListLayout = findViewById<LinearLayout>(R.id.otBBMHomeCoverageListLayout)
            coverageListLayout.visibility = View.GONE
        }
        // Call Dashboard API
        callDashboardAPI()

        // Banner progress is computed here and again in onResume, which follows onCreate. The trip
        // strip is built only from onResume.
        refreshWelcomeBannerProgress()
    }

    /**
     * Supplies the root parentLayout to setViewGroup as the container the base class works with.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    // On Resume
    override fun onResume() {
        // Runs on every return to this screen, so a profile, card or trip change made elsewhere
        // shows up here. Banner progress is recomputed from storage and the trip list is rebuilt,
        // which repeats the purchase status and flight status network calls each time.
        super.onResume()
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMHome()
        refreshWelcomeBannerProgress()
        buildMyTripsList()
    }

    // Setup Local Vars
    private fun setupVars() {
        // Preferences and all four DAOs are set first, because the config reads below and every
        // later handler depend on them.
        preferences = PreferencesManager(this)
        mobileConfigDao = getDatabase()?.localMobileConfigsDAO()
        localTravelProfileDAO = getDatabase()?.localTravelProfileDAO()
        localTravelMyTripsDao = getDatabase()?.localTravelMyTripsDAO()
        localTravelFlightStatusDao = getDatabase()?.localTravelFlightStatusDAO()
        globalMsg.setAllErrMsg(this)
        // The config value is converted with toInt, and a missing config falls through the elvis
        // to 0. For example, a config of 7 yields 7 and no config yields 0.
        maxDurationAllowedToBook =
            MobileConfigsData().getBBMConfig(MobileConfigsConstants().OT_BBM_MAX_DURATION_ALLOWED_TO_BOOK, mobileConfigDao)?.toInt() ?: 0

        //View more travel blog
        findViewById<OTBBMTextView>(R.id.otBBMHomeTravelBlogViewMore).setOnClickListener {
            // The more-blogs URL is looked up from the mobile config inside the click handler, so
            // it reflects the config at click time, not at setup time.
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMViewMoreBlog()
            openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().OT_BBM_TRAVEL_INSPIRATIONS_MORE, mobileConfigDao!!), false)
        }
    }

    // Setup Action Bar
    private fun setupActionBarLayout() {
        val actionBarLayout = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
        actionBarLayout.setTheme(OTBBMActionBarLayout.BLACK)
        val backButton = actionBarLayout.findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton)
        // Back records analytics and then finishes this activity, returning to whatever screen
        // started it.
        backButton.setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickOTBBMHomeBack()
            finish()
        }
        // Set current section for notification
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.HOME_BBM.currentSection)
    }

    // Load Local Data from BBMProfile and BBMCC
    private fun loadProfileCCAndDeclarationData() {
        preferences ?: let {
            preferences = PreferencesManager(this)
        }
        // Fetches the profile DAO again when it is still null, then reloads both holders from
        // storage.
        localTravelProfileDAO ?: let {
            localTravelProfileDAO = getDatabase()?.localTravelProfileDAO()
        }
        // A null result means no profile row is stored. Banner progress and navigateForBBMCore
        // treat that as the profile step not done.
        localBBMProfile.value = localTravelProfileDAO?.getLocalBBMProfile()
        // Takes the first card whose isActive is exactly true, so a null flag counts as inactive.
        // No stored list, or no active card in it, leaves the holder null.
        activeCreditCard.value = preferences.bbmCC?.toOTBBMCCList()?.find { it.isActive == true }
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderImageViewResource(headerImage.imageResource)
        // Header width is the screen width, and height is that width divided by the image's ratio,
        // which keeps the image's proportions. For example, width 1080 with whRatio 2.0 gives a
        // height of 540.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams = LinearLayout.LayoutParams(
            CommonUtil.screenWidth(
                this
            ),
            (CommonUtil.screenWidth(this) / (headerImage.whRatio)).toInt()
        )
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderText(R.string.ot_bbm_header_home_text)
        // The bottom margin is kept as a string resource and parsed to Float before it is applied.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderLayoutBottomMargin(
            resources.getString(R.string.ot_bbm_top_header_home_header_margin_bottom).toFloat()
        )
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setTextColor(R.color.black_color)

    }

    private fun setAnnouncementLayout() {
        val announcementLayout = findViewById<OTBBMAnnouncementLayout>(R.id.otBBMAnnouncementLayout)
        val closeImageView = announcementLayout.findViewById<ShapeableImageView>(R.id.otBBMAnnouncementCloseImageView)
        closeImageView.setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCloseAnnouncement()
            findViewById<OTBBMAnnouncementLayout>(R.id.otBBMAnnouncementLayout).visibility = View.GONE
            // Clearing this flag makes populateUIOfDashboard skip any later announcement, so the
            // dismissal lasts beyond the current screen.
            preferences.isShouldShowAnnouncement = false
        }
    }

    // Setup action button
    private fun setBBMTripButton() {
        // The label comes from the geofencing flag: the full text when enabled, the soft-launch
        // text otherwise.
        findViewById<OTBBMDashboardActionButton>(R.id.otBBMTripButton).setText(if (getBoolean(R.bool.enable_geofencing, this)) getString(
            R.string.ot_bbm_button_bbm_text, this) else
                getString(R.string.ot_bbm_button_bbm_text_softlaunch, this))
        findViewById<OTBBMDashboardActionButton>(R.id.otBBMTripButton).setRoundedType(OTBBMActionButtonDashboardType.ALL_ROUNDED)
        findViewById<OTBBMDashboardActionButton>(R.id.otBBMTripButton).setOnClickListener {
            // In enabled mode the button enters the core flow through navigateForBBMCore(false),
            // which picks the declaration or the review summary depending on whether a profile
            // exists. Otherwise it opens a fixed external web page, passing true as openWebURL's
            // second argument.
            if (getBoolean(R.bool.enable_geofencing, this)) {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMAllCountries("Bintan, Batam & Malaysia")
                navigateForBBMCore(false)
            } else {
                openWebURL(
                    "https://insurance.insurer.example/travel-insurance",
                    true)
            }
        }

        findViewById<OTBBMDashboardActionButton>(R.id.otBBMTripButton).setDefaultHeight(100)

        // The learn-more URL is resolved from the mobile config at click time, and openWebURL
        // receives false here.
        findViewById<OTBBMHomeClearActionButton>(R.id.otBBMLearnMoreBBMButton).setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMLearnMore("Learn More",  getString(R.string.ot_bbm_hours_trip_text, this))
            openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().OT_BBM_PRODUCT_LEARN_MORE, mobileConfigDao), false)
        }
    }

    private fun setAllCountryTripButton() {
        findViewById<OTBBMDashboardActionButton>(R.id.otBBMAllCountryTripButton).setRoundedType(OTBBMActionButtonDashboardType.ALL_ROUNDED)
        findViewById<OTBBMDashboardActionButton>(R.id.otBBMAllCountryTripButton).setOnClickListener {
            // Always starts OTBuyNowActivity, whatever the geofencing flag or the saved profile
            // and card.
            val intent = Intent(this, OTBuyNowActivity::class.java)
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMAllCountries("All Countries")
            startActivity(intent)

        }

        findViewById<OTBBMDashboardActionButton>(R.id.otBBMAllCountryTripButton).setDefaultHeight(100)

        // Same pattern as the other learn-more button, but reads the normal product config key.
        findViewById<OTBBMHomeClearActionButton>(R.id.otBBMLearnMoreAllCountryButton).setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMLearnMore("Learn More",  getString(R.string.ot_bbm_days_trip_text, this))
            openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().OT_NORMAL_PRODUCT_LEARN_MORE, mobileConfigDao), false)
        }
    }

    // Welcome Banner Set Listener
    private fun setWelcomeBannerListener() {
        // Binds the two banner text views that refreshWelcomeBannerProgress later shows, hides and
        // fills.
        welcomeBannerTitleText = findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout).findViewById<OTTextView>(R.id.otBBMWelcomeBannerText)
        welcomeBannerDescriptionText = findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout).findViewById<OTTextView>(R.id.otBBMWelcomeBannerDescriptionText)

        // Tapping the banner runs navigateForBBMCore(true), which opens the first setup step still
        // missing.
        findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout)?.setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMSetupYourProfile("Set Your Profile")
            navigateForBBMCore(true)
        }
    }

    /**
     * Counts completed setup steps and shows the banner to match. Outside geofencing mode the
     * banner is always hidden, whatever the count.
     */
    private fun refreshWelcomeBannerProgress() {
        // Check if Welcome Banner needs to be displayed or not
        loadProfileCCAndDeclarationData()
        // The declaration step counts as done from the start, so the count begins at 1, and a
        // saved profile and an active card each add one. For example, a saved profile with no
        // active card gives 2.
        var completedProgress = 1 // Accept Declaration
        if (localBBMProfile.value != null) completedProgress += 1 // Profile Created
        if (activeCreditCard.value != null) completedProgress += 1 // Credit card saved

        // SHOW welcome banner when its not all done
        if (getBoolean(R.bool.enable_geofencing, this)) {
            // A count of 1 shows the title and description with the welcome texts, 2 shows only
            // the almost-there title, and 3 hides the banner. The count can only be 1, 2 or 3.
            when (completedProgress) {
                1 -> {
                    findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout).visibility = View.VISIBLE
                    welcomeBannerTitleText.visibility = View.VISIBLE
                    welcomeBannerDescriptionText.visibility = View.VISIBLE
                    welcomeBannerTitleText.text = getString(R.string.ot_bbm_welcome_banner_text, this)
                    welcomeBannerDescriptionText.text = getString(R.string.ot_bbm_welcome_banner_detail_text, this)
                }
                2 -> {
                    findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout).visibility = View.VISIBLE
                    welcomeBannerTitleText.visibility = View.VISIBLE
                    welcomeBannerDescriptionText.visibility = View.GONE
                    welcomeBannerTitleText.text = getString(R.string.ot_bbm_welcome_banner_home_almost_there_text, this)
                }
                3 -> {
                    findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout).visibility = View.GONE
                }
            }
        } else {
            findViewById<OTBBMHomeWelcomeLayout>(R.id.otBBMHomeWelcomeLayout).visibility = View.GONE
        }
    }

    /**
     * Returns the last four characters of a value that passes isValid, or the whole value when it
     * is shorter than four. Null or invalid input comes back unchanged. For example, "ABCDEFG"
     * (length 7) gives substring(3, 7) = "DEFG", and "AB" gives "AB".
     */
    private fun substringNRIC(originalNRIC: String?): String? {
        var l4Char = originalNRIC
        if (l4Char != null && isValid(l4Char)) {
            val nricLength = l4Char!!.length

            return l4Char.substring(if (nricLength < 4) 0 else nricLength - 4, nricLength)
        } else {
            return l4Char
        }
    }

    /**
     * Keeps stored trips whose computed status exactly matches active, ongoing or pending, then
     * refreshes them over the network before showing them. A null DAO result reaches the trailing
     * elvis and shows an empty list. An empty filtered list is handed straight to
     * refreshMyTripAdapter without the loading layer.
     */
    private fun buildMyTripsList() {
        // Populate 'Your Trips'
        localTravelMyTripsDao?.getLocalTravelMyTrips()
            ?.filter {
                val tripStatus: String? = TripStatusUtil.getTripStatus(it)
                tripStatus.equals(OTBBMEndorsementStatusEnum.ACTIVE.value, false) ||
                        tripStatus.equals(OTBBMEndorsementStatusEnum.ONGOING.value, false) ||
                        tripStatus.equals(OTBBMEndorsementStatusEnum.PENDING.value, false)
            }?.also { myTripList ->
                myTripList.forEach {
                    // Non-BBM trips get their stored flight statuses attached before any network
                    // call, so processList can later count and refresh them.
                    if (!it.isBBM!!) {
                        // retrieve allFlightStatus
                        val ledgerFlightStatusDao = getDatabase()?.localTravelFlightStatusDAO()
                        it.allFlightStatus = ledgerFlightStatusDao?.getLocalTravelFlightStatus(it.id)
                    }
                }

                if (myTripList.isNotEmpty()) {
                    val newMyTripList: MutableList<LocalTravelMyTrips> = ArrayList()

                    // Counter to track how many trives had been done
                    val tripCounter = MutableLiveData(0)

                    // Each call creates its own counter. When the counter equals the number of
                    // filtered trips, every trip has been handled and processList runs with the
                    // collected list. Each trip raises the counter exactly once, either in the
                    // loop below or in a purchase status callback.
                    tripCounter.observe(this) {
                        // if all trips are done
                        if (tripCounter.value != null && tripCounter.value == myTripList.size) {
                            // process the list
                            processList(newMyTripList)
                        }
                    }

                    // Show Loading Layer
                    showLoadingLayer()

                    // The loading layer shown just above is hidden only in processList, after all
                    // trips and flight statuses have answered.
                    for (trip: LocalTravelMyTrips in myTripList) {
                        // BBM trips and pending non-BBM trips both go through the purchase status
                        // call. That call adds a trip to newMyTripList only if TripStatusUtil then
                        // reports it as active or ongoing.
                        if (trip.isBBM!!) {
                            //Call BBM Purchase Status
                            callPurchaseStatus(trip, newMyTripList, tripCounter)
                            continue
                        } else if(trip.isPurchasePending!!){
                            //Call Travel Purchase Status
                            callPurchaseStatus(trip, newMyTripList, tripCounter)
                            continue
                        } else {
                            // The remaining non-BBM trips need no network call. They are kept only
                            // when active or ongoing, so one whose status is pending is left out
                            // here, and the counter is raised straight away.
                            if (isTripActiveOrOngoing(trip)) {
                                newMyTripList.add(trip)
                            }
                            tripCounter.value = tripCounter.value?.plus(1)
                        }
                    }
                } else {
                    // The filtered list is empty, so refreshMyTripAdapter receives it and hides
                    // the section.
                    refreshMyTripAdapter(myTripList)
                }
            } ?: refreshMyTripAdapter(ArrayList())
    }

    /**
     * Runs once every purchase status answer is in. If any kept trip is non-BBM, one flight status
     * request goes out per stored flight status and the list is shown after the last callback.
     * With only BBM trips the list is shown at once.
     */
    private fun processList(newMyTripList: MutableList<LocalTravelMyTrips>) {
        val hasNonBBMTrip: Boolean = newMyTripList.find { trip: LocalTravelMyTrips -> !trip.isBBM!! } != null

        if (hasNonBBMTrip) {
            var flightStatusDone = 0
            var allFlightStatusSize = 0
            for (trip: LocalTravelMyTrips in newMyTripList) {
                // Totals the stored flight statuses across all kept trips, with a null list adding
                // 0. For example, trips holding 2 and 1 statuses give 3, so the refresh happens on
                // the third callback.
                allFlightStatusSize += trip.allFlightStatus?.size ?: 0
            }
            // With no statuses to refresh, the list is shown now. The loop below then sends no
            // requests, so this is the only refresh in that case.
            if (allFlightStatusSize == 0) {
                hideLoadingLayer()
                refreshMyTripAdapter(newMyTripList)
            }
            for (trip: LocalTravelMyTrips in newMyTripList) {
                trip.allFlightStatus?.forEach {
                    // callFlightStatusAPI calls finish on success, on an unsuccessful response and
                    // on error alike, so this count reaches the total even when requests fail.
                    callFlightStatusAPI(it) { flightStatus: LocalTravelFlightStatus? ->
                        flightStatusDone++
                        if (flightStatusDone == allFlightStatusSize) {
                            hideLoadingLayer()
                            refreshMyTripAdapter(newMyTripList)
                        }
                    }
                }
            }
        } else {
            // refresh the trip list
            hideLoadingLayer()
            refreshMyTripAdapter(newMyTripList)
        }
    }

    /**
     * Requests the live status of one stored flight by carrier code, flight number and date. It
     * writes the returned values back into the same object and the local table, then reports
     * through finish.
     */
    private fun callFlightStatusAPI(localTravelFlightStatus: LocalTravelFlightStatus, finish: (LocalTravelFlightStatus?) -> Unit) {
        val flightStatusPostData = FlightStatusRequestData()
        flightStatusPostData.FLIGHT_CARRIER_CODE.value = localTravelFlightStatus.carrierCode
        flightStatusPostData.FLIGHT_NUMBER.value = localTravelFlightStatus.flightNo
        flightStatusPostData.FLIGHT_DATE.value = localTravelFlightStatus.flightDate

        OTAPIRequestFlight().status(
            { response ->
                if (response != null && response.success) {
                    // When the response carries a combined timestamp, it is reformatted from
                    // yyyy-MM-dd HH:mm:ss into a yyyy-MM-dd date part and an HH:mm:ss time part.
                    if (response.data?.flightDateTime != null) {

                        localTravelFlightStatus.flightDate = DateUtil.reformatDateStringToString(
                            response.data?.flightDateTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd"
                        )
                        localTravelFlightStatus.flightTime = DateUtil.reformatDateStringToString(
                            response.data?.flightDateTime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy-MM-dd HH:mm:ss",
                            "HH:mm:ss"
                        )
                    }
                    // The status description is copied even when no timestamp came back.
                    localTravelFlightStatus.flightStatus = response.data.flightStatusDesc

                    // Saving the updated row means the next trip build reads the refreshed date,
                    // time and status from storage.
                    localTravelFlightStatusDao?.updateLocalTravelFlightStatus(localTravelFlightStatus)
                    finish(localTravelFlightStatus)
                } else {
                    // A null or unsuccessful response still calls finish with the unchanged
                    // flight, so the caller's counter advances.
                    finish(localTravelFlightStatus)
                }
            },
            { error ->
                finish(localTravelFlightStatus)
            },
            this,
            flightStatusPostData
        )
    }

    /**
     * True only for values exactly equal to active or ongoing. Pending, any other value and null
     * all give false.
     */
    private fun isTripActiveOrOngoing(trip: LocalTravelMyTrips): Boolean {
        val tripStatus: String? = TripStatusUtil.getTripStatus(trip)
        return tripStatus == OTBBMEndorsementStatusEnum.ACTIVE.value || tripStatus == OTBBMEndorsementStatusEnum.ONGOING.value
    }

    /**
     * Asks the server for one trip's purchase status by GUID, typed "bbm" or "normal". On success
     * it copies the trip with the returned status, adds the copy if active or ongoing, and saves
     * it. Success, failure and error each raise tripCounter exactly once, which lets the observer
     * in buildMyTripsList detect completion.
     */
    private fun callPurchaseStatus(trip: LocalTravelMyTrips, newMyTripList: MutableList<LocalTravelMyTrips>, tripCounter: MutableLiveData<Int>) {
        val postData = OTBBMPurchaseStatusRequestData()
        postData.GUID.value = trip.GUID
        postData.TYPE.value = if (trip.isBBM) "bbm" else "normal"

        OTBBMAPIRequestPurchase().purchaseStatus(
            { response ->
                if (response?.data != null && response.success) {
                    // The copy carries every field of the stored trip unchanged, except that the
                    // server's status value fills the argument after isBBM.
                    val updatedTrips = LocalTravelMyTrips(
                        trip.id,
                        trip.GUID,
                        trip.policyNo,
                        trip.policyType,
                        trip.isPurchasePending,
                        trip.preXCondition,
                        trip.plan,
                        trip.planName,
                        trip.familyCount,
                        trip.adultCount,
                        trip.childCount,
                        trip.destination,
                        trip.destinationName,
                        trip.periodFrom,
                        trip.periodTo,
                        trip.promoCode,
                        trip.NRIC,
                        trip.name,
                        trip.nationality,
                        trip.createdOn,
                        trip.updatedOn,
                        trip.isBBM,
                        response.data.status,
                        trip.premiumPayable
                    )
                    // For a non-BBM trip, a status of done in any letter case clears
                    // isPurchasePending. The next build then sends that trip to the non-pending
                    // branch instead of this call.
                    if(!updatedTrips.isBBM!!){
                        if(response.data.status.equals("done", true)){
                            updatedTrips.isPurchasePending = false
                        }
                    }
                    if (isTripActiveOrOngoing(updatedTrips)) {
                        newMyTripList.add(updatedTrips)
                    }
                    // The copy is saved whether or not it joined the list.
                    localTravelMyTripsDao?.updateLocalTravelMyTrips(updatedTrips)
                } else {
                    // An unsuccessful response keeps the stored trip as it was, still subject to
                    // the active-or-ongoing check.
                    if (isTripActiveOrOngoing(trip)) {
                        newMyTripList.add(trip)
                    }
                }
                tripCounter.value = tripCounter.value?.plus(1)
            },
            { error ->
                if (isTripActiveOrOngoing(trip)) {
                    newMyTripList.add(trip)
                }
                tripCounter.value = tripCounter.value?.plus(1)
            },
            this,
            postData
        )
    }

    // Refresh List of trips in MyTrips
    fun refreshMyTripAdapter(newMyTripList: List<LocalTravelMyTrips>?) {
        // Check if there's any Ongoing BBM trip
        val isBBMOngoing = newMyTripList?.find { it.isBBM and it.tripState.equals(OTBBMEndorsementStatusEnum.ONGOING.value, false) } != null

        // Populate MyTrips Adapter
        val homeMyTripListAdapter = newMyTripList
            ?.sortedWith(
                compareBy<LocalTravelMyTrips> { trip ->
                    // First sort by status
                    val tripStatus = TripStatusUtil.getTripStatus(trip)
                    // Sort keys in order: status rank (active 0, pending 1, anything else 2,
                    // ignoring case), then ongoing BBM trips first, then periodFrom, then
                    // periodTo. For example, an ongoing BBM trip ranks 2 and then 0, so it comes
                    // after every active trip but before ongoing non-BBM trips.
                    if(tripStatus.equals(OTBBMEndorsementStatusEnum.ACTIVE.value, true)) 0
                    else if(tripStatus.equals(OTBBMEndorsementStatusEnum.PENDING.value, true)) 1
                    else 2
                }.thenBy{ trip ->
                    // Second sort by is BBM_ONGOING
                    if(trip.isBBM && trip.tripState.equals(OTBBMEndorsementStatusEnum.ONGOING.value, true)) 0
                    else 1
                }.thenBy{ trip ->
                    // Third sort by trip start
                    trip.periodFrom
                }.thenBy{ trip ->
                    // Fourth sort by trip end
                    trip.periodTo
                })
            ?.let {
                // isBBMOngoing, passed to the adapter, is true when any listed trip is a BBM trip
                // whose tripState exactly equals the ongoing value.
                OTBBMHomeMyTripListAdapter(
                    it,
                    this,
                    this,
                    isBBMOngoing
                )
            }
        // Horizontal strip. A null list leaves the adapter null.
        findViewById<BaseRecyclerView>(R.id.otBBMHomeMyTripsList).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<BaseRecyclerView>(R.id.otBBMHomeMyTripsList).adapter = homeMyTripListAdapter

        // Apply changes
        homeMyTripListAdapter?.notifyDataSetChanged()

        // The section is visible only for a list that is both non-null and non-empty.
        findViewById<LinearLayout>(R.id.otBBMHomeMyTripsListLayout).visibility =
            if (newMyTripList != null) {
                if (newMyTripList.isNotEmpty()) View.VISIBLE else View.GONE
            } else View.GONE
    }

    /**
     * An active trip has its dates checked before the start-trip review summary opens. An ongoing
     * trip goes straight to the end-trip review summary. Any other state does nothing. Both
     * navigations pass reviewSummaryEntryFromState 3, the trip GUID and the matching navigation
     * value.
     */
    override fun onClickHomeMyTripCTAButton(trip: LocalTravelMyTrips, tripState: String?) {
        // Check if trip has started for CTA Button Click (ACTIVE = Start Trip & ONGOING = End Trip)
        if (tripState == OTBBMEndorsementStatusEnum.ACTIVE.value) {
            // check if trip dates are valid
            val startCal = Calendar.getInstance()
            // The start is the current time shifted by DateUtil's time zone offset difference. The
            // end is the trip's periodTo parsed with the local storage date-time format.
            startCal.timeInMillis = (startCal.timeInMillis + DateUtil.timeZoneOffsetDifferencesInMillis)
            val endCal = Calendar.getInstance()
            endCal.time = DateUtil.convertStringToDate(trip.periodTo, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)

            val validationList: ErrorMessages =
                OTBBMValidation().isValidTravelDatesForStartTrip(globalMsg, startCal, endCal, maxDurationAllowedToBook)
            // Any returned message stops navigation. Only the message looked up under key 010302
            // is shown, with maxDurationAllowedToBook filling both of its placeholders; other
            // messages lead to no navigation and no displayed error.
            if (validationList.size > 0) {
                if (validationList.contains(globalMsg.getErrMsg("010302"))) {
                    val validDurationMsg = String.format(globalMsg.getErrMsg("010302"), maxDurationAllowedToBook, maxDurationAllowedToBook)
                    showError(validDurationMsg)
                }
            } else {
                // Go to Start trip review summary
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMStartEndTrip("Start Trip Now",  getString(R.string.ot_bbm_hours_trip_text, this))
                val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
                intent.putExtra("reviewSummaryEntryFromState", 3)
                intent.putExtra("tripState", OTBBMEndorsementNavigationEnum.START.value)
                intent.putExtra("tripGUID", trip.GUID)
                startActivity(intent)
            }
        } else if (tripState == OTBBMEndorsementStatusEnum.ONGOING.value) {
            // Go to End Trip review summary

            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMStartEndTrip("End Trip Now",  getString(R.string.ot_bbm_hours_trip_text, this))
            val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
            intent.putExtra("reviewSummaryEntryFromState", 3)
            intent.putExtra("tripState", OTBBMEndorsementNavigationEnum.END.value)
            intent.putExtra("tripGUID", trip.GUID)
            startActivity(intent)
        }
    }

    /**
     * BBM trips open the BBM details screen keyed by GUID, with detailTripEntryFromState 1 and the
     * card's state. Other trips open OTMyTripDetailActivity keyed by the local database id
     * instead.
     */
    override fun onClickHomeMyTripMoreDetails(trip: LocalTravelMyTrips, tripState: String?) {
        if (trip.isBBM) {
            // Go to BBM My Trip Details
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripMoreDetails("More Details",  getString(R.string.ot_bbm_hours_trip_text, this))

            val intent = Intent(this, OTBBMMyTripDetailsActivity::class.java)
            intent.putExtra("detailTripEntryFromState", 1)
            intent.putExtra("tripState", tripState)
            intent.putExtra("myTripsGUID", trip.GUID)
            startActivity(intent)

        } else {
            // Pass local DB ID to Old My Trip Details
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTripMoreDetails("More Details",  getString(R.string.ot_bbm_days_trip_text, this))
            val intent = Intent(
                this,
                OTMyTripDetailActivity::class.java
            )
            intent.putExtra("myTripsID", trip.id)
            startActivity(intent)

       }
    }

    /**
     * Called only after coverageList has been assigned from a non-empty response. It sets up a
     * horizontal list with this activity as the click listener.
     */
    private fun setCoverageList() {
        val homeCoverageListAdapter = OTBBMHomeCoverageListAdapter(coverageList, this)
        findViewById<BaseRecyclerView>(R.id.otBBMHomeCoverageList).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<BaseRecyclerView>(R.id.otBBMHomeCoverageList).adapter = homeCoverageListAdapter
    }

    // Handle Coverage card
    override fun onClickHomeCoverage(coverageData: OTBBMDashboardCoverageData) {
        // Coverage, promo and blog clicks all follow this pattern: log the item's name or title,
        // then open its URL with openWebURL's flag set to true.
        val productName = coverageData.productName
        val url = coverageData.URL

        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCoverage(productName)

        openWebURL(url, true)
    }

    private fun setTravelPromoList() {
        // The same TravelPromoScrollListener instance goes to the carousel directly as its scroll
        // listener and also inside TravelPromoCarouselListener. The carousel size is
        // travelPromoList.size, which already counts the appended placeholder. Autoplay is off,
        // and snapping is enabled after show().
        val carouselListener = TravelPromoScrollListener(this)
        val travelPromoCV = findViewById<CarouselView>(R.id.otBBMHomeCarouselView)
        travelPromoCV.size = travelPromoList.size
        travelPromoCV.setAutoPlay(false)
        travelPromoCV.setResource(R.layout.list_item_ot_bbm_great_deals)
        travelPromoCV.indicatorAnimationType = IndicatorAnimationType.THIN_WORM
        travelPromoCV.setCarouselOffset(OffsetType.START)
        travelPromoCV.setCarouselViewListener(TravelPromoCarouselListener(this, carouselListener))
        travelPromoCV.setCarouselScrollListener(carouselListener)
        travelPromoCV.show()
        travelPromoCV.enableSnapping(true)
    }

    override fun onClickGreatDeal(deal: OTBBMDashboardTravelPromoData) {
        val title = deal.title
        val URL = deal.URL

        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMDeals(title)
        openWebURL(URL, true)
    }

    override fun onClickHomeBlog(travelBlogData: OTBBMDashboardTravelBlogData) {
        val title = travelBlogData.title
        val URL = travelBlogData.URL

        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMBlog(title)
        openWebURL(URL, true)
    }

    private fun setTravelBlogList() {
        val homeTravelBlogListAdapter = OTBBMHomeTravelBlogListAdapter(travelBlogList, this)
        findViewById<BaseRecyclerView>(R.id.otBBMHomeTravelInspirationsList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<BaseRecyclerView>(R.id.otBBMHomeTravelInspirationsList).adapter = homeTravelBlogListAdapter
    }

    override fun onClickHomeBlogViewMore() {
    }

    /**
     * Sends a single dashboard request per onCreate. Success passes the response to
     * populateUIOfDashboard, while the error callback does nothing, so every section keeps its
     * current visibility.
     */
    private fun callDashboardAPI() {
        // Call API
        OTBBMAPIRequestDashboard().dashboard(
            { response -> populateUIOfDashboard(response) },
            { error ->
            },
            this
        )
    }

    /**
     * Applies a successful response section by section, and a null or unsuccessful response
     * changes nothing. Each list section is filled and shown only when its list is non-null and
     * non-empty.
     */
    private fun populateUIOfDashboard(response: OTBBMDashboardResponseData?) {
        val dashboardData = response
        if (dashboardData != null && dashboardData.success) {
            val announcement: OTBBMDashboardAnnouncementData? = dashboardData.data.announcement
            val coverageList = dashboardData.data.coverageList
            val travelPromoList = dashboardData.data.travelPromoList
            val travelBlogList = dashboardData.data.travelBlogList

            // Set Announcement Text and if necessary show
            if (announcement != null && !announcement.message.isNullOrBlank()) {
                // Only show when prefs allow to show
                if (PreferencesManager(this@OTBBMHomeActivity).isShouldShowAnnouncement == true) {
                    // Reads a new PreferencesManager rather than the field. The announcement
                    // appears only for a non-blank message while the dismiss flag still allows it.
                    findViewById<OTBBMAnnouncementLayout>(R.id.otBBMAnnouncementLayout).setAnnouncementText(announcement.message)
                    findViewById<OTBBMAnnouncementLayout>(R.id.otBBMAnnouncementLayout).visibility = View.VISIBLE
                }
            }

            // When the response has coverage items, the layout is made visible unless geofencing
            // is enabled. The response arrives after the hide done in onCreate.
            if (coverageList != null && coverageList.isNotEmpty()) {
                this.coverageList = coverageList
                findViewById<LinearLayout>(R.id.otBBMHomeCoverageListLayout).visibility =
                    if (getBoolean(R.bool.enable_geofencing, this)) View.GONE else View.VISIBLE
                setCoverageList()
            }

            if (travelPromoList != null && travelPromoList.isNotEmpty()) {
                // Keeps the server list as this activity's list and appends one empty
                // OTBBMDashboardTravelPromoData, giving the carousel one more page than the server
                // sent. For example, 3 promos become 4 pages.
                this.travelPromoList = travelPromoList
                // Add a Dummy travel deal
                this.travelPromoList.add(OTBBMDashboardTravelPromoData())
                findViewById<LinearLayout>(R.id.otBBMHomeTravelPromoListLayout).visibility = View.VISIBLE
                // Show bottom layer
                findViewById<LinearLayout>(R.id.otBBMHomeBottomLayout).visibility = View.VISIBLE
                setTravelPromoList()
            }

            if (travelBlogList != null && travelBlogList.isNotEmpty()) {
                this.travelBlogList = travelBlogList
                findViewById<LinearLayout>(R.id.otBBMHomeTravelBlogListLayout).visibility = View.VISIBLE
                // The shared bottom layout becomes visible when either promos or blogs are
                // present.
                findViewById<LinearLayout>(R.id.otBBMHomeBottomLayout).visibility = View.VISIBLE
                setTravelBlogList()
            }
        }
    }

    // Setup Navigators
    private fun setHomeNavigationMenu() {
        // Each menu image logs its click and opens its screen. Saved Profiles passes
        // profileListFromState 12, and claims use MakeClaimClickListener. The two My Account
        // images check the geofencing flag, so only the one onCreate leaves visible responds: the
        // full image opens My Account, and the soft-launch image calls doNotification.
        val homeNavLayout = findViewById<OTBBMHomeMenuLayout>(R.id.otBBMHomeMenuLayout)
        homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyTripsImageView).setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMHomeNavigationMenu("My Trips")
            val intent = Intent(this, OTBBMMyTripPoliciesActivity::class.java)
            startActivity(intent)
        }
        homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeSavedProfilesImageView).setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMHomeNavigationMenu("Saved Profiles")
            val intent = Intent(this, OTBBMProfileListActivity::class.java)
            intent.putExtra("profileListFromState", 12)
            startActivity(intent)
        }
        homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeClaimImageView).setOnClickListener(MakeClaimClickListener(this))
        homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyAccountImageView).setOnClickListener {
            if (getBoolean(R.bool.enable_geofencing,  this)) {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMHomeNavigationMenu("My Account")
                val intent = Intent(this, OTBBMMyAccountActivity::class.java)
                startActivity(intent)
            }
        }
        homeNavLayout.findViewById<ShapeableImageView>(R.id.otBBMHomeMyAccountImageViewSoftLaunch).setOnClickListener {
            if (!getBoolean(R.bool.enable_geofencing,  this)) {
                doNotification()
            }
        }
    }

    /**
     * Picks the next screen from the cached profile and card holders. From the trip button
     * (false), no profile goes to the declaration and otherwise to the review summary, both with
     * value 2. From the banner (true), no profile goes to the declaration and no active card goes
     * to card entry, both with value 1. With both present, nothing opens.
     */
    private fun navigateForBBMCore(isForBBMSetup: Boolean) {
        // Go to Declaration page or Review summary page
        if (!isForBBMSetup) {
            if (localBBMProfile.value == null) {
                goToDeclaration(2)
            } else {
                goToReviewSummary(2)
            }
        } else {
            if (localBBMProfile.value == null) {
                goToDeclaration(1)
            } else if (activeCreditCard.value == null) {
                goToCreditCard(1)
            }
        }
    }

    /**
     * Opens the declaration in editable form with declarationReadOnly false, passing the caller's
     * isForBBMSetup value.
     */
    private fun goToDeclaration(isForBBMSetup: Int) {
        val intent = Intent(this, OTBBMDeclarationActivity::class.java)
        intent.putExtra("isForBBMSetup", isForBBMSetup)
        intent.putExtra("declarationReadOnly", false)
        startActivity(intent)
    }

    /**
     * Opens BBM profile entry with profileEntryFromState 1 and the given setup value.
     */
    private fun goToProfileEntry(isForBBMSetup: Int) {
        val intent = Intent(this, OTBBMProfileEntryActivity::class.java)
        intent.putExtra("isForBBMSetup", isForBBMSetup)
        intent.putExtra("profileEntryForBBM", true)
        intent.putExtra("profileEntryFromState", 1)
        startActivity(intent)
    }

    /**
     * Opens card entry with creditCardEntryFromState 1 and the given setup value.
     */
    private fun goToCreditCard(isForBBMSetup: Int) {
        val intent = Intent(this, OTBBMCreditCardActivity::class.java)
        intent.putExtra("isForBBMSetup", isForBBMSetup)
        intent.putExtra("creditCardEntryFromState", 1)
        startActivity(intent)
    }

    private fun goToReviewSummary(isForBBMSetup: Int) {
        // Populate into model
        val otbbm = OTBBM()
        otbbm.plan = OTBBMPlanEnum.INDIVIDUAL
        val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
        intent.putExtra("reviewSummaryEntryFromState", 3)
        intent.putExtra("isForBBMSetup", isForBBMSetup)
        intent.putExtra("model", otbbm as Serializable)
        startActivity(intent)
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
