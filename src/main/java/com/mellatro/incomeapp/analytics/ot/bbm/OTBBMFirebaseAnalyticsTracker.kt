/*
 * Builds and sends analytics events for the travel screens (home, My Trips, saved profiles,
 * account, wallet, the buy steps, thank-you and trip details) through Firebase Analytics, plus
 * separate purchase and refund ecommerce events. Each track method creates a fresh
 * OTBBMFirebaseAnalyticsBundle, sets category, action, label and screen name, adds string
 * parameters keyed by the PARAM_ fields, adds the new-user flag read from PreferencesManager, and
 * then passes the bundle to sendAnalytics. sendAnalytics logs every such interaction under the one
 * event name in EVENT_HM_PUSH, so the category, action and label inside the bundle are what tell
 * interactions apart. Events about a trip first get a duration in hours from one of the
 * getTravelDuration overloads and turn it into text with getTravelDurationString. The
 * FirebaseAnalytics instance and the preferences are created once in init from the constructor
 * context and are shared by every call; no track method writes to them afterwards.
 */
package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.OTBBMEndorsementHelper
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import java.util.Calendar

/**
 * Built with the Context that every bundle, every string-resource lookup and the FirebaseAnalytics
 * instance use; context is a public var, but firebaseAnalytics and preferences are created from it
 * once in init, so assigning a new context later changes only the lookups and bundles made after
 * that.
 */
class OTBBMFirebaseAnalyticsTracker(var context: Context) {
    /**
     * Nullable only because it is assigned in init rather than at declaration; sendAnalytics and
     * both ecommerce methods dereference it with !!, which holds because init always runs at
     * construction.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Read near the end of almost every track method for the new-user flag; it is accessed with ?.
     * so, if it were null, setUserType would receive null instead of a flag.
     */
    private var preferences: PreferencesManager? = null

    /**
     * Parameter keys shared by all events: each string is the parameter name the analytics backend
     * receives, so changing one renames that parameter in every event that uses it, not just in
     * one screen.
     */
    private val PARAM_CURRENT_SECTION = "current_section"
    private val PARAM_NAVIGATED_SECTION = "navigated_section"

    private val PARAM_ELEMENT_NAME = "element_name"
    private val PARAM_TAP_TEXT = "tap_text"
    private val PARAM_PROFILE_LOCATION = "profile_location"
    private val PARAM_ASSET_NAME = "asset_name"
    /**
     * Filled only by trackClickBBMPersonalDetailNRIC, which stores the caller's value unchanged;
     * nothing in this class hashes it.
     */
    private val PARAM_HASHED_NRIC = "payee_hashed_nric"

    /**
     * Keys for the buy-flow form steps; PARAM_TRAVEL_DURATION_BBM receives text from
     * getTravelDurationString everywhere except trackClickBBMCreditCardSave, which builds its own
     * text from DateUtil's hours.
     */
    private val PARAM_FORM_NAME = "form_name"
    private val PARAM_FORM_STEP_NAME = "form_step_name"
    private val PARAM_FORM_FIELD_TEXT = "form_field_text"
    private val PARAM_TRAVEL_DURATION_BBM = "travel_duration_bbm"
    private val PARAM_FORM_TRIP_TYPE = "trip_type"
    private val PARAM_MEDICAL_PREX = "medical_prex"
    private val PARAM_COVER_TYPE = "cover_type"

    private val PARAM_TRAVEL_PLAN = "travel_plan"
    private val PARAM_TRAVEL_DESTINATION = "travel_destination"
    private val PARAM_PROMO_CODE = "promo_code"

    private val PARAM_NATIONALITY = "nationality"
    private val PARAM_GENDER = "gender"
    private val PARAM_DATE_OF_BIRTH = "date_of_birth"
    private val PARAM_POLICY_NO = "policy_number"
    private val PARAM_PLAN_KIND = "plan_kind"
    private val PARAM_LOGIN_STATUS = "login_status"
    private val PARAM_USER_ID = "user_id"
    private val PARAM_BANNER_NAME = "banner_name"
    private val PARAM_BLOG_NAME = "blog_name"
    private val PARAM_ACCOUNT_HOLDER = "account_holder"
    private val PARAM_ACTIVITY_NAME = "activity_name"
    /**
     * Filled only by trackClickBBMPersonalDetailMobileNumber, with the value exactly as the caller
     * passes it.
     */
    private val PARAM_PAYEE_HASHED_MOBILE = "payee_hashed_mobile"
    private val PARAM_TRIP_STATUS = "trip_status"
    private val PARAM_INPUT_FIELD_TEXT = "input_field_text"
    private val PARAM_PROMO_NAME = "promo_name"
    private val PARAM_TRAVELER_COUNT = "traveler_count"
    private val PARAM_ACTIVITY_TYPE = "activity_type"
    /**
     * Single Firebase event name for every interaction sent through sendAnalytics; the ecommerce
     * methods use their own event names and never use this one.
     */
    private val EVENT_HM_PUSH = "hm_push_bbm_event"

    /**
     * Runs once per tracker instance: FirebaseAnalytics.getInstance returns the app-wide analytics
     * instance for the context, while a new PreferencesManager is created over the same context
     * for this tracker alone.
     */
    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        preferences = PreferencesManager(this.context)
    }

    /**
     * Returns the span from periodFrom to periodTo in hours, as computed by
     * DateUtil.getDateDifferences with the unit "hours". The !! on isBBM throws a
     * NullPointerException when trip is null or its isBBM flag is null, so every caller must pass
     * a loaded trip with that flag set; the event is then never built. Only the parse pattern
     * differs between the two branches.
     */
    private fun getTravelDuration(trip: LocalTravelMyTrips?): Long {
        val travelDuration: Long
        // BBM trips keep their period in the local storage datetime format
        if (trip?.isBBM!!) {
            travelDuration = DateUtil.getDateDifferences(trip?.periodFrom, trip?.periodTo ?: null, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "hours")
        } else {
            travelDuration = DateUtil.getDateDifferences(trip?.periodFrom, trip?.periodTo ?: null, "dd-MM-yyyy", "hours")
        }
        return travelDuration
    }

    /**
     * Mind the argument order: callers pass periodTo first, and this overload hands periodFrom to
     * DateUtil first, so the result is from start to end. Both strings must match
     * LOCAL_STORAGE_FORMAT_DATETIME_GENERAL; only the thank-you events use this overload, because
     * they get the period as strings rather than a trip.
     */
    private fun getTravelDuration(periodTo: String, periodFrom: String): Long {
        return DateUtil.getDateDifferences(periodFrom, periodTo, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "hours")
    }

    /**
     * Hours between the trip's start and end calendars, made a Long with toLong; a null trip makes
     * both safe calls yield null, and those nulls go straight to DateUtil. The review-summary
     * events and the travel-date popup use this overload.
     */
    private fun getTravelDuration(trip: OTBBM?): Long {
        return DateUtil.getDateDifferencesByCalendar(trip?.tripStartCalendar, trip?.tripEndCalendar, "hours", false).toLong()
    }

    /**
     * Same calendar difference from explicit calendars; like the string overload it takes the end
     * first and gives DateUtil the start first. The travel-date select, time, AM/PM and save
     * events use it with the calendars they receive, not with tripPlan's own calendars.
     */
    private fun getTravelDuration(periodToCalendar: Calendar, periodFromCalendar: Calendar): Long {
        return DateUtil.getDateDifferencesByCalendar(periodFromCalendar, periodToCalendar, "hours", false).toLong()
    }

    /**
     * Pluralises only when duration is above 1: 5 gives "5 hours", 48 gives "48 hours", while 1, 0
     * and any negative value keep the singular, e.g. 0 gives "0 hour" and -2 gives "-2 hour".
     */
    private fun getTravelDurationString(duration: Long): String {
        return if (duration > 1) "$duration hours" else "$duration hour"
    }

    /**
     * Back from the travel home screen: every value is fixed, so each call sends the same event
     * except for the user-type flag.
     */
    fun trackClickOTBBMHomeBack() {

        // A new bundle for each event, so parameters put by one call can never carry over into the
        // next one.
        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Core"
        parameters.eventAction = "Back"
        parameters.setEventLabel("Type=Travel Home-Home")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_NAVIGATED_SECTION, "Home")

        // The plan kind is the not-selected text from the string resource, resolved through the
        // imported getString extension with the tracker's context.
        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        // setUserType gets the preferences' new-user flag, or null if preferences is null; every
        // track method ends with this step before sending.
        parameters.setUserType(preferences?.isNewUser)

        // Sending is always the last step: the bundle's params are logged at this moment, so any
        // field set after this call would not be sent.
        this.sendAnalytics(parameters)
    }

    /**
     * Same shape as trackClickOTBBMHomeBack, but the action is Navigation and the target is
     * Notifications; the label follows the "Type=<current>-<target>" pattern that the back and
     * notification events use throughout.
     */
    fun trackClickOTBBMHomeNotification() {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Core"
        parameters.eventAction = "Navigation"
        parameters.setEventLabel("Type=Travel Home-Notifications")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_NAVIGATED_SECTION, "Notifications")

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)
    }

    /**
     * Works out the plan kind from the tapped text itself instead of taking it as a parameter, so
     * the caller only passes what the user tapped.
     */
    fun trackClickBBMAllCountries(tapText: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        // Case-insensitive comparison against the all-countries button text: a tapText equal to
        // that text in any casing makes the trip type the days-trip text, and any other tap,
        // including an empty string, counts as an hours trip. The chosen text goes into both the
        // label and PARAM_PLAN_KIND, e.g. "Travel Home-<days-trip text>-<tapText>".
        val tripType: String = if (tapText.equals(R.string.ot_bbm_button_all_country_text.getString(this.context), true)) {
            R.string.ot_bbm_days_trip_text.getString(this.context)
        } else {
            R.string.ot_bbm_hours_trip_text.getString(this.context)
        }

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "Tap"
        parameters.setEventLabel("Travel Home-$tripType-$tapText")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_TAP_TEXT, tapText)

        parameters.putString(PARAM_PLAN_KIND, tripType)

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * The caller chooses planKind, which appears both inside the Link=Inbound label and as the
     * plan kind, e.g. planKind "Hours Trip" gives "Link=Inbound-Travel Home-Hours Trip-Learn
     * More"; tapText goes only into the tap-text parameter.
     */
    internal fun trackClickBBMLearnMore(tapText: String, planKind: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "LinkTap"
        parameters.setEventLabel("Link=Inbound-Travel Home-$planKind-Learn More")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_TAP_TEXT, tapText)

        parameters.putString(PARAM_PLAN_KIND, planKind)

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * Closing the promo message reports the hours-trip text as plan kind, while the home back,
     * notification and menu events report the not-selected text.
     */
    internal fun trackClickBBMCloseAnnouncement() {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Core"
        parameters.eventAction = "Close"
        parameters.setEventLabel("Type=Travel Home-Promo Message")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_ELEMENT_NAME, "Promo Message")

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * String.format fills the first %s with tripType and the second with tapText, although the
     * method takes tapText first: ("End Trip", "Hours Trip") gives "Type=Travel Home-Hours
     * Trip-End Trip". Swapping the arguments at a call site swaps the label segments and the plan
     * kind.
     */
    internal fun trackClickBBMStartEndTrip(tapText: String, tripType: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "Tap"
        parameters.setEventLabel(String.format("Type=Travel Home-%s-%s", tripType, tapText))
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_TAP_TEXT, tapText)

        parameters.putString(PARAM_PLAN_KIND, tripType)

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * Same pattern as trackClickBBMLearnMore with "More Details" at the end: tripType "Hours Trip"
     * gives "Link=Inbound-Travel Home-Hours Trip-More Details", and tripType is also the plan
     * kind.
     */
    internal fun trackClickBBMTripMoreDetails(tapText: String, tripType: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "LinkTap"
        parameters.setEventLabel("Link=Inbound-Travel Home-$tripType-More Details")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_TAP_TEXT, tapText)

        parameters.putString(PARAM_PLAN_KIND, tripType)

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * menuClicked is both the label suffix and the tap text, e.g. "My Trips" gives "Type=Travel
     * Home-My Trips"; the plan kind stays the not-selected text whichever menu entry is tapped.
     */
    internal fun trackClickBBMHomeNavigationMenu(menuClicked: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "Tap"
        parameters.setEventLabel("Type=Travel Home-$menuClicked")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_TAP_TEXT, menuClicked)

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * Only the title "bbm", in any casing, is swapped for the long-name text; any other title,
     * e.g. "Annual", goes unchanged into the label and the tap text.
     */
    internal fun trackClickBBMCoverage(title: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        var planKind: String = title
        if (title.equals("bbm", true)) {
            planKind = R.string.ot_bbm_long_name_text.getString(this.context)
        }

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "Tap"
        parameters.setEventLabel(String.format("Type=Travel Home-Understand Your Coverage-%s", planKind))
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_ELEMENT_NAME, "Understand Your Coverage")
        parameters.putString(PARAM_TAP_TEXT, planKind)

        // The plan kind stays the not-selected text whatever title was tapped; the title only
        // changes the label and the tap text.
        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * title becomes both the banner name and the last label segment, e.g. "Summer Sale" gives
     * "Type=Travel Home-Enjoy These Great Deals-Summer Sale", under the BannerTap action.
     */
    internal fun trackClickBBMDeals(title: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "BannerTap"
        parameters.setEventLabel(String.format("Type=Travel Home-Enjoy These Great Deals-%s", title))
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_ELEMENT_NAME, "Enjoy These Great Deals")
        parameters.putString(PARAM_BANNER_NAME, title)

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    /**
     * The action is built from state, e.g. state "Next" gives action "Banner-Next", so each
     * direction is reported as its own action. Plan kind and login status are literal strings
     * here, not string resources, so they do not change with the app's string resources.
     */
    internal fun trackClickBBMPreviousNextDeals(title: String, state: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "Banner-$state"
        parameters.setEventLabel("Type=Travel Home-Enjoy These Great Deals-$title")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_ELEMENT_NAME, "Enjoy These Great Deals")
        parameters.putString(PARAM_BANNER_NAME, title)

        parameters.putString(PARAM_PLAN_KIND, "Not Selected")

        parameters.putString(PARAM_LOGIN_STATUS, "False")

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }


    /* TAP FUNCTION */
    internal fun trackClickBBMViewMoreBlog() {
        // Fixed-content event: the tap text is always "View More" and the plan kind the
        // not-selected text, so only the user-type flag varies between calls.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("LinkTap")
        params.setEventLabel("Link=Inbound-Travel Home-Travel Inspirations-View More")
        params.setScreenName("Orange Travel - Home")

        params.putString(PARAM_CURRENT_SECTION, "Travel Home")
        params.putString(PARAM_TAP_TEXT, "View More")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /**
     * title may be null: String.format writes a null title into the label as the text "null",
     * while PARAM_BLOG_NAME is given the null itself through putString.
     */
    internal fun trackClickBBMBlog(title: String?) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Read")
        params.setEventLabel(String.format("Blog=Travel Home-Travel Inspirations-%s", title))
        params.setScreenName("Orange Travel - Home")

        params.putString(PARAM_CURRENT_SECTION, "Travel Home")
        params.putString(PARAM_ELEMENT_NAME, "Travel Inspirations")
        params.putString(PARAM_BLOG_NAME, title)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /**
     * Label built by joining strings, e.g. "Set Up Now" gives "Type=Travel Home-Set Up Now";
     * unlike most home events, the plan kind is the hours-trip text.
     */
    internal fun trackClickBBMSetupYourProfile(tapText: String) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel("Type=Travel Home-" + tapText)
        params.setScreenName("Orange Travel - Home")

        params.putString(PARAM_CURRENT_SECTION, "Travel Home")
        params.putString(PARAM_TAP_TEXT, tapText)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /* MY TRIPS */
    internal fun trackClickBBMMyTripsBack() {
        // Back from My Trips always goes to Travel Home, so the navigated section and the label
        // are fixed.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Core")
        params.setEventAction("Back")
        params.setEventLabel("Type=My Trips-Travel Home")
        params.setScreenName("Orange Travel - My Trips")

        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_NAVIGATED_SECTION, "Travel Home")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMMyTripsNotification() {
        // Notification tap on My Trips, following the same fixed pattern as the home notification
        // event but with My Trips as the current section.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Core")
        params.setEventAction("Navigation")
        params.setEventLabel("Type=My Trips-Notifications")
        params.setScreenName("Orange Travel - My Trips")

        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /**
     * tabSelected fills the label's %s and is also the tap text, under the element name "Tab
     * View", e.g. "Past" gives "Type=My Trips-View All Your Travel Policies-Past".
     */
    internal fun trackClickBBMMyTripsSelectedTab(tabSelected: String) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel(
            String.format(
                "Type=My Trips-View All Your Travel Policies-%s", tabSelected
            )
        )
        params.setScreenName("Orange Travel - My Trips")

        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_TAP_TEXT, tabSelected)
        params.putString(PARAM_ELEMENT_NAME, "Tab View")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /**
     * Sends exactly the same event as trackClickBBMMyTrips, parameter for parameter, so a change
     * to one has to be made in the other for both call sites to report alike.
     */
    internal fun trackClickBBMMyTripsFirstIndex(trip: LocalTravelMyTrips) {
        // Worked out before the bundle is built; getTravelDuration throws when trip.isBBM is null,
        // so such a trip never reaches sendAnalytics.
        var travelDuration = getTravelDuration(trip)

        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel("Type=My Trips-Trip Selected")
        params.setScreenName("Orange Travel - My Trips")

        // BBM and per-trip policies count as single trips, everything else as annual
        var formType = if (trip.isBBM == true) {
            "Single"
        } else {
            // A null policyType makes the safe call return null, which fails the == true test and
            // falls through to the annual title; matching the per-trip product code ignores case.
            if (trip.policyType?.equals(
                    OTCoverageEnum.PERTRIP.productCode, true
                ) == true
            ) "Single" else OTCoverageEnum.ANNUAL.title
        }
        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_FORM_TRIP_TYPE, formType)
        // BBM trips report the long-name text as their destination; other trips report
        // destinationName, passed on as is even when null.
        params.putString(
            PARAM_TRAVEL_DESTINATION, if (trip.isBBM == true) getString(
                resId = R.string.ot_bbm_long_name_text, context = context
            ) else trip.destinationName
        )
        // capitalize upper-cases only the first character, e.g. "active" becomes "Active" and
        // "expired" becomes "Expired"; a null tripState stays null.
        params.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
        // The hours are turned into text here, e.g. 48 gives "48 hours" and 1 gives "1 hour".
        params.putString(
            PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration)
        )
        params.putString(PARAM_POLICY_NO, trip.policyNo)
        // The plan kind is the hours-trip text for every trip, including non-BBM trips whose form
        // type is annual.
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text, context))
        params.putString(PARAM_ACTIVITY_NAME, "Trip Selected")
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /**
     * Same event as trackClickBBMMyTripsFirstIndex; a BBM trip always gives form type "Single" and
     * the long-name destination, while a non-BBM trip with the per-trip code gives "Single" and
     * its own destinationName.
     */
    internal fun trackClickBBMMyTrips(trip: LocalTravelMyTrips) {
        var travelDuration = getTravelDuration(trip)

        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel("Type=My Trips-Trip Selected")
        params.setScreenName("Orange Travel - My Trips")

        // BBM and per-trip policies count as single trips, everything else as annual
        var formType = if (trip.isBBM == true) {
            "Single"
        } else {
            // Matching ignores case, so a policyType equal to the per-trip product code in any
            // casing still reports "Single"; a different code, or no code at all, reports the
            // annual title.
            if (trip.policyType?.equals(
                    OTCoverageEnum.PERTRIP.productCode, true
                ) == true
            ) "Single" else OTCoverageEnum.ANNUAL.title
        }
        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_FORM_TRIP_TYPE, formType)
        params.putString(
            PARAM_TRAVEL_DESTINATION, if (trip.isBBM == true) getString(
                resId = R.string.ot_bbm_long_name_text, context = context
            ) else trip.destinationName
        )
        params.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
        params.putString(
            PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration)
        )
        params.putString(PARAM_POLICY_NO, trip.policyNo)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text, context))
        params.putString(PARAM_ACTIVITY_NAME, "Trip Selected")
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /* SAVED PROFILES */
    internal fun trackClickBBMSavedProfileBack(navigatedSection: String) {
        // Saved-profile events use the BBM Core and Engagement categories; navigatedSection is
        // both added to the label and stored, e.g. "My Account" gives "Type=Saved Profiles-My
        // Account".
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Core")
        params.setEventAction("Back")
        params.setEventLabel("Type=Saved Profiles-" + navigatedSection)
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileNotification() {
        // Notification tap on Saved Profiles, using the same BBM Core category as the back event,
        // with a fixed label and the not-selected plan kind.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Core")
        params.setEventAction("Navigation")
        params.setEventLabel("Type=Saved Profiles-Notifications")
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileSelect(accountHolder: Boolean) {
        // The Boolean becomes "Yes" or "No" text, so the account-holder parameter is a string like
        // every other parameter in the bundle.
        var accountHolderData = if (accountHolder) "Yes" else "No"

        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel("Type=Saved Profiles-Profile Selected")
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_ACCOUNT_HOLDER, accountHolderData)
        // The activity name is the fixed text "Select BBM Holder", whatever the accountHolder
        // value.
        params.putString(PARAM_ACTIVITY_NAME, "Select BBM Holder")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileAction(tapText: String) {
        // Link-style label with tapText joined after a hyphen, e.g. "Edit" gives
        // "Link=Inbound-Saved Profiles-Edit"; tapText is also the tap-text parameter.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Engagement")
        params.setEventAction("LinkTap")
        params.setEventLabel("Link=Inbound-Saved Profiles-" + tapText)
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_TAP_TEXT, tapText)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileSubmit(tapText: String) {
        // tapText fills the single %s and is also the tap text, e.g. "Save" gives "Type=Saved
        // Profiles-Save".
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel(String.format("Type=Saved Profiles-%s", tapText))
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_TAP_TEXT, tapText)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /* MY ACCOUNT */
    internal fun trackClickBBMMyAccountBack() {
        // My Account events report the hours-trip text as plan kind for back, notification,
        // profile edit, menu, card edit, card delete and alert toggle, but the not-selected text
        // for add profile and add card.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Core")
        params.setEventAction("Back")
        params.setEventLabel("Type=My Account-Travel Home")
        params.setScreenName("Orange Travel BBM - My Account")

        params.putString(PARAM_CURRENT_SECTION, "My Account")
        params.putString(PARAM_NAVIGATED_SECTION, "Travel Home")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    //region MY ACCOUNT
    internal fun trackClickBBMMyAccountNotification() {
        // From here the bundle fields are set with property assignment instead of setter calls,
        // but each event still follows the same category, action, label and screen layout.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Core"
        analyticsBundle.eventAction = "Navigation"
        analyticsBundle.eventLabel = "Type=My Account-Notifications"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountProfileEdit() {
        // Fixed "Edit" link event; it uses the same label pattern as the card edit event but has
        // no element name.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Edit"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Edit")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountTapMenu(tapText: String) {
        // tapText fills the %s and is the tap text, e.g. "Wallet" gives "Type=My Account-Wallet".
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = String.format("Type=My Account-%s", tapText)
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_TAP_TEXT, tapText)
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountCardEdit() {
        // Card editing is marked by the element name "Card Number" plus the tap text "Edit", which
        // tells it apart from profile editing.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Card Number-Edit"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Card Number")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Edit")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountCardDelete() {
        // Records "Delete" as the activity name, not as tap text, with the same element name as
        // the card edit event.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = "Type=My Account-Card Number-Delete"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Card Number")
        analyticsBundle.putString(PARAM_ACTIVITY_NAME, "Delete")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountEnableNotification(enable: Boolean) {
        // The Boolean is turned into text by %s as "true" or "false", e.g. turning alerts on gives
        // "Type=My Account-BBM Availability Alerts-true"; the element name is the generic "Switch"
        // and no tap text is sent.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "Toggle"
        analyticsBundle.eventLabel = String.format("Type=My Account-BBM Availability Alerts-%s", enable)
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Switch")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountAddProfile() {
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Add Profile"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Add Profile")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyAccountAddCard() {
        // Tap text is "Add a Card" while the label ends in "Add A Card"; reports that group by one
        // of these will not match the other exactly.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel BBM-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-My Account-Card Number-Add A Card"
        analyticsBundle.screenName = "Orange Travel BBM - My Account"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "My Account")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Button")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Add a Card")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }
    //endregion

    //region MY WALLET
    internal fun trackClickBBMMyWalletBack() {
        // Wallet events use the Core and Engagement categories without BBM in their names, and
        // report the not-selected plan kind unless the caller passes one; the back event always
        // targets My Account.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Core"
        analyticsBundle.eventAction = "Back"
        analyticsBundle.eventLabel = "Type=Wallet-My Account"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "My Account")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletNotification() {
        // Notification tap on the wallet, with Wallet as the current section and Notifications as
        // the target.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Core"
        analyticsBundle.eventAction = "Navigation"
        analyticsBundle.eventLabel = "Type=Wallet-Notifications"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletEnterPromoCode() {
        // Carries the fixed input-field text "Enter it here" and no promo code; only
        // trackClickBBMMyWalletApplyPromoCode sends a code.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Input"
        analyticsBundle.eventLabel = "Type=Wallet-Have A Promo Code?-Enter It Here"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Have A Promo Code?")
        analyticsBundle.putString(PARAM_INPUT_FIELD_TEXT, "Enter it here")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletApplyPromoCode(promoCode: String) {
        // promoCode is stored under PARAM_PROMO_CODE exactly as passed; the label does not contain
        // the code, so only that parameter tells codes apart.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = "Type=Wallet-Have A Promo Code?-Apply"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_ELEMENT_NAME, "Have A Promo Code?")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Apply")
        analyticsBundle.putString(PARAM_PROMO_CODE, promoCode)
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletTabSelected(tabSelected: String) {
        // tabSelected fills the label and is the tap text, e.g. "Used" gives "Type=Wallet-Used".
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = String.format("Type=Wallet-%s", tabSelected)
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(context))
        analyticsBundle.putString(PARAM_TAP_TEXT, tabSelected)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletUseNow(promoName: String, planKind: String) {
        // Promo name and plan kind come from the caller; the label is the same for every promo, so
        // only these parameters tell promos apart.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "LinkTap"
        analyticsBundle.eventLabel = "Link=Inbound-Wallet-Use Now"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Use Now")
        analyticsBundle.putString(PARAM_PROMO_NAME, promoName)
        analyticsBundle.putString(PARAM_PLAN_KIND, planKind)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletSelected(promoName: String, planKind: String) {
        // Same parameters as the use-now event but with the Tap action and the tap text "Promo
        // Selected".
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Engagement"
        analyticsBundle.eventAction = "Tap"
        analyticsBundle.eventLabel = "Type=Wallet-Promo Selected"
        analyticsBundle.screenName = "Orange Travel - Wallet"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_TAP_TEXT, "Promo Selected")
        analyticsBundle.putString(PARAM_PROMO_NAME, promoName)
        analyticsBundle.putString(PARAM_PLAN_KIND, planKind)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletDetailBack(category: String) {
        // category is reported as the plan kind; the screen and the current section use the
        // "Wallet: Promo Details" name, and the back target is Wallet.
        val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
        analyticsBundle.eventCategory = "Orange Travel-Core"
        analyticsBundle.eventAction = "Back"
        analyticsBundle.eventLabel = "Type=Wallet: Promo Details-Wallet"
        analyticsBundle.screenName = "Orange Travel - Wallet: Promo Details"
        analyticsBundle.putString(PARAM_CURRENT_SECTION, "Wallet: Promo Details")
        analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Wallet")
        analyticsBundle.putString(PARAM_PLAN_KIND, category)
        analyticsBundle.userType = preferences?.isNewUser()
        sendAnalytics(analyticsBundle)
    }

    internal fun trackClickBBMMyWalletDetailNotification(category: String) {
        // Action, label and screen come from companion constants; category again becomes the plan
        // kind.
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory("Orange Travel-Core")
        analytics.setEventAction(EVENT_ACTION_NAVIGATION)
        analytics.setEventLabel(EVENT_LABEL_GA_W_DETAIL_NOTIF)
        analytics.setScreenName(SCREEN_NAME_WALLET_PROMO_DETAILS)

        analytics.putString(PARAM_CURRENT_SECTION, "Wallet: Promo Details");
        analytics.putString(PARAM_NAVIGATED_SECTION, "Notifications");
        analytics.putString(PARAM_PLAN_KIND, category);
        analytics.setUserType(preferences?.isNewUser());
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMMyWalletDetailUseNow(promoName: String, category: String) {
        // Companion constants set action, label and screen; promo name and category are the
        // caller's values, stored as promo name and plan kind.
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory("Orange Travel-Engagement")
        analytics.setEventAction(EVENT_ACTION_TAP)
        analytics.setEventLabel(EVENT_LABEL_GA_W_DETAIL_USE_NOW)
        analytics.setScreenName(SCREEN_NAME_WALLET_PROMO_DETAILS)

        analytics.putString(PARAM_CURRENT_SECTION, "Wallet: Promo Details");
        analytics.putString(PARAM_TAP_TEXT, "Use Now");
        analytics.putString(PARAM_PROMO_NAME, promoName);
        analytics.putString(PARAM_PLAN_KIND, category);
        analytics.setUserType(preferences?.isNewUser());

        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanBack(navigatedSection: String) {
        // The label is EVENT_LABEL_GA_TRAVEL_PLAN_BACK with navigatedSection appended, e.g.
        // "Travel Home" gives "Buy=Travel Plan-Travel Home".
        val analytics = OTBBMFirebaseAnalyticsBundle(context);
        analytics.setEventCategory(EVENT_CATEGORY_BBM_CORE);
        analytics.setEventAction(EVENT_ACTION_BACK);
        analytics.setEventLabel(
                EVENT_LABEL_GA_TRAVEL_PLAN_BACK + navigatedSection);
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_PLAN_BBM);
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Plan");
        analytics.putString(PARAM_NAVIGATED_SECTION, navigatedSection);
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        analytics.setUserType(preferences?.isNewUser());
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanNotification() {
        // Notification tap on the travel-plan step, with constant category, action, label and
        // screen and the hours-trip plan kind.
        val analytics = OTBBMFirebaseAnalyticsBundle(context);
        analytics.setEventCategory(EVENT_CATEGORY_BBM_CORE);
        analytics.setEventAction(EVENT_ACTION_NAVIGATION);
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_PLAN_NOTIF);
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_PLAN_BBM);
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Plan");
        analytics.putString(PARAM_NAVIGATED_SECTION, "Notifications");
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        analytics.setUserType(preferences?.isNewUser());
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanSelect(planType: String) {
        // planType fills the %s of EVENT_LABEL_GA_TRAVEL_PLAN_SELECT_TYPE and is also the cover
        // type, e.g. "Family" gives "Buy=Travel Plan-Family"; the form step is the literal "Travel
        // Plan", the same text as FORM_STEP_NAME.
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT);
        analytics.setEventAction(EVENT_ACTION_TAP);
        analytics.setEventLabel(String.format(EVENT_LABEL_GA_TRAVEL_PLAN_SELECT_TYPE, planType));
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_PLAN_BBM);
        analytics.putString(PARAM_FORM_STEP_NAME, "Travel Plan");
        analytics.putString(PARAM_COVER_TYPE, planType);
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        analytics.setUserType(preferences?.isNewUser());
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanInfo() {
        // Sends both a form step and a current section, each "Travel Plan", with the activity name
        // "Show Plan Info" as the only detail.
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT)
        analytics.setEventAction(EVENT_ACTION_TAP)
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_PLAN_INFO)
        analytics.setScreenName(SCREEN_NAME_TRAVEL_PLAN_BBM)
        analytics.putString(PARAM_FORM_STEP_NAME, FORM_STEP_NAME)
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Plan")
        analytics.putString(PARAM_ACTIVITY_NAME,"Show Plan Info")
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analytics.setUserType(preferences?.isNewUser())
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanNumberTraveller(plan: String, count: String) {
        // plan fills the label, and count is already text, e.g. plan "Family" and count "3" give
        // "Buy=Travel Plan-Total Number Of Travellers-Family" with traveler_count "3".
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT)
        analytics.setEventAction(EVENT_ACTION_TAP)
        analytics.setEventLabel(String.format(EVENT_LABEL_GA_TRAVEL_PLAN_TRAVELLER, plan))
        analytics.setScreenName(SCREEN_NAME_TRAVEL_PLAN_BBM)
        analytics.putString(PARAM_ELEMENT_NAME,"Button")
        analytics.putString(PARAM_FORM_STEP_NAME,FORM_STEP_NAME)
        analytics.putString(PARAM_COVER_TYPE,plan)
        analytics.putString(PARAM_TRAVELER_COUNT,count)
        analytics.putString(PARAM_ACTIVITY_NAME,"Update Total Number of Travellers")
        analytics.putString(PARAM_PLAN_KIND,R.string.ot_bbm_hours_trip_text.getString(context))
        analytics.setUserType(preferences?.isNewUser())
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanConfirm(plan: String, totalTraveller: Int?) {
        // totalTraveller may be null; calling toString on a null Int? in Kotlin gives the text
        // "null", so the traveller-count parameter is always a string.
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT)
        analytics.setEventAction(EVENT_ACTION_TAP)
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_PLAN_CONFIRM)
        analytics.setScreenName(SCREEN_NAME_TRAVEL_PLAN_BBM)
        analytics.putString(PARAM_TAP_TEXT,"Select Plan")
        analytics.putString(PARAM_FORM_STEP_NAME,FORM_STEP_NAME)
        analytics.putString(PARAM_COVER_TYPE,plan)
        analytics.putString(PARAM_TRAVELER_COUNT,totalTraveller.toString())
        analytics.putString(PARAM_PLAN_KIND,R.string.ot_bbm_hours_trip_text.getString(context))
        analytics.setUserType(preferences?.isNewUser())
        sendAnalytics(analytics)
    }

    /**
     * prevScreen fills the %s in EVENT_LABEL_GA_TRAVEL_DATE_BACK and is also the navigated
     * section; the traveller count is turned into text, e.g. 2 gives "2".
     */
    internal fun trackClickBBMTravelDateBack(
            prevScreen: String, coverType: String, totalTraveller: Int, endorsement: OTBBMEndorsementAPIEnum?) {

        val analytics: OTBBMFirebaseAnalyticsBundle = OTBBMFirebaseAnalyticsBundle(context);

        analytics.setEventCategory(EVENT_CATEGORY_BBM_CORE);
        analytics.setEventAction(EVENT_ACTION_BACK);
        analytics.setEventLabel(String.format(EVENT_LABEL_GA_TRAVEL_DATE_BACK, prevScreen));
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_DATES_BBM);
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Dates");
        analytics.putString(PARAM_NAVIGATED_SECTION, prevScreen);
        analytics.putString(PARAM_COVER_TYPE, coverType);
        analytics.putString(PARAM_TRAVELER_COUNT, totalTraveller.toString());
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        // A new OTBBMEndorsementHelper is created for each event only to turn the endorsement,
        // which may be null, into the activity-type text.
        analytics.putString(PARAM_ACTIVITY_TYPE, OTBBMEndorsementHelper().getActivityType(endorsement)
        );
        analytics.setUserType(this.preferences?.isNewUser());

        sendAnalytics(analytics)

    }

    internal fun trackClickBBMTravelDateNotification(
            planType: String, totalTraveller: Int, endorsement: OTBBMEndorsementAPIEnum?) {

        val analytics: OTBBMFirebaseAnalyticsBundle = OTBBMFirebaseAnalyticsBundle(context);

        analytics.setEventCategory(EVENT_CATEGORY_BBM_CORE);
        analytics.setEventAction(EVENT_ACTION_NAVIGATION);
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_DATE_NOTIFICATION);
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_DATES_BBM);
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Dates");
        analytics.putString(PARAM_NAVIGATED_SECTION, "Notifications");
        analytics.putString(PARAM_COVER_TYPE, planType);
        analytics.putString(PARAM_TRAVELER_COUNT, totalTraveller.toString());
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        analytics.putString(PARAM_ACTIVITY_TYPE, OTBBMEndorsementHelper().getActivityType(endorsement)
        );
        analytics.setUserType(this.preferences?.isNewUser());

        sendAnalytics(analytics)

    }

    internal fun trackClickBBMTravelDateSelect(
            planType: String, totalTraveller: Int, endorsement: OTBBMEndorsementAPIEnum?,
            periodToCalendar: Calendar, periodFromCalendar: Calendar, tripPlan: OTBBM) {

        // Hours from periodFromCalendar to periodToCalendar; e.g. a 12-hour gap is reported as "12
        // hours", and a gap of 1 hour or less keeps the singular form.
        val duration: Long = getTravelDuration(periodToCalendar, periodFromCalendar);

        val analytics: OTBBMFirebaseAnalyticsBundle = OTBBMFirebaseAnalyticsBundle(context);

        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT);
        analytics.setEventAction(EVENT_ACTION_INPUT);
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_DATE_INPUT_DATES);
        analytics.setScreenName(SCREEN_NAME_TRAVEL_DATES_BBM);

        analytics.putString(PARAM_FORM_STEP_NAME, "Travel Dates");
        analytics.putString(PARAM_COVER_TYPE, planType);
        analytics.putString(PARAM_TRAVEL_DURATION_BBM,getTravelDurationString(duration));
        analytics.putString(PARAM_TRAVELER_COUNT, totalTraveller.toString());
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        // ACTIVITY_NAME holds "Input Dates"; the date-select and time events share it.
        analytics.putString(PARAM_ACTIVITY_NAME, ACTIVITY_NAME);
        analytics.putString(PARAM_ACTIVITY_TYPE, OTBBMEndorsementHelper().getActivityType(endorsement)
        );

        analytics.setUserType(this.preferences?.isNewUser());

        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelDateTapTime(
            tripType: String, planType: String, totalTraveller: Int, endorsement: OTBBMEndorsementAPIEnum?,
            periodToCalendar: Calendar, periodFromCalendar: Calendar, tripPlan: OTBBM) {

        val duration: Long = getTravelDuration(periodToCalendar, periodFromCalendar)

        val analytics: OTBBMFirebaseAnalyticsBundle = OTBBMFirebaseAnalyticsBundle(context);

        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT);
        analytics.setEventAction(EVENT_ACTION_INPUT);
        analytics.setEventLabel(String.format(EVENT_LABEL_GA_TRAVEL_DATE_TAP_TIME, tripType));
        analytics.setScreenName(SCREEN_NAME_TRAVEL_DATES_BBM);

        analytics.putString(PARAM_ELEMENT_NAME, "Time Picker");
        analytics.putString(PARAM_FORM_STEP_NAME, "Travel Dates");
        analytics.putString(PARAM_COVER_TYPE, planType);
        analytics.putString(PARAM_TRAVEL_DURATION_BBM,getTravelDurationString(duration));
        analytics.putString(PARAM_TRAVELER_COUNT, totalTraveller.toString());
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        analytics.putString(PARAM_ACTIVITY_NAME, ACTIVITY_NAME);
        analytics.putString(PARAM_ACTIVITY_TYPE, OTBBMEndorsementHelper().getActivityType(endorsement)
        );

        analytics.setUserType(this.preferences?.isNewUser());


        sendAnalytics(analytics)

    }
    internal fun trackClickBBMTravelDateEditAMPM(
        tripType: String,
        amType: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        periodToCalendar: Calendar,
        periodFromCalendar: Calendar,
        tripPlan: OTBBM,
    ) {
        // Same calendar-based hours as the other date events, worked out before the bundle is
        // built.
        val travelDuration = getTravelDuration(
            periodToCalendar,
            periodFromCalendar,
        )

        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        // Sent as a Toggle action; the three %s give "Buy=Travel Dates-<tripType>-<amType>", e.g.
        // ("Start", "PM") gives "Buy=Travel Dates-Start-PM", and amType is also the tap text.
        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_SWITCH)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-%s-%s", "Travel Dates", tripType, amType))
        // SCREEN_NAME_BBM_TRAVEL_DETAILS holds the same text as SCREEN_NAME_TRAVEL_DATES_BBM, so
        // these events report the same screen as the other date events.
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_TRAVEL_DETAILS)
        bundle.putString(PARAM_ELEMENT_NAME, "Segmented View")
        bundle.putString(PARAM_TAP_TEXT, amType)
        bundle.putString(PARAM_COVER_TYPE, planType)
        bundle.putString(PARAM_FORM_STEP_NAME, "Travel Dates")
        bundle.putString(
            PARAM_TRAVEL_DURATION_BBM,
            getTravelDurationString(travelDuration),
        )
        bundle.putString(
            PARAM_TRAVELER_COUNT,
            totalTraveller.toString(),
        )
        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_hours_trip_text, context),
        )
        bundle.putString(
            PARAM_ACTIVITY_TYPE,
            OTBBMEndorsementHelper().getActivityType(endorsement),
        )
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    internal fun trackClickBBMTravelDateSave(
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        periodToCalendar: Calendar,
        periodFromCalendar: Calendar,
        tripPlan: OTBBM,
    ) {
        val travelDuration = getTravelDuration(
            periodToCalendar,
            periodFromCalendar,
        )

        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_TAP)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Save", "Travel Dates"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_TRAVEL_DETAILS)
        bundle.putString(PARAM_TAP_TEXT, "Save")
        bundle.putString(PARAM_FORM_STEP_NAME, "Travel Dates")
        bundle.putString(PARAM_COVER_TYPE, planType)
        bundle.putString(
            PARAM_TRAVEL_DURATION_BBM,
            getTravelDurationString(travelDuration),
        )
        bundle.putString(
            PARAM_TRAVELER_COUNT,
            totalTraveller.toString(),
        )
        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_hours_trip_text, context),
        )
        bundle.putString(
            PARAM_ACTIVITY_TYPE,
            OTBBMEndorsementHelper().getActivityType(endorsement),
        )
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    internal fun trackClickBBMTravelDatePopup(
        tapText: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        tripPlan: OTBBM,
        maxTravelDuration: Int,
    ) {
        // Unlike the other date events, the duration comes from tripPlan's own start and end
        // calendars, not from calendars passed in.
        val travelDuration = getTravelDuration(tripPlan)
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CORE)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_POP_UP)
        // maxTravelDuration is joined into the label as a number, e.g. 30 with tapText "OK" gives
        // "Buy=Travel Dates-30 Days Error-OK".
        bundle.setEventLabel("Buy=Travel Dates-" + maxTravelDuration + " Days Error-" + tapText)
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_TRAVEL_DETAILS)
        bundle.putString(PARAM_ELEMENT_NAME, "Popup View")
        bundle.putString(PARAM_TAP_TEXT, tapText)
        bundle.putString(PARAM_FORM_STEP_NAME, "Travel Dates")
        bundle.putString(PARAM_COVER_TYPE, planType)
        bundle.putString(
            PARAM_TRAVEL_DURATION_BBM,
            getTravelDurationString(travelDuration),
        )
        bundle.putString(
            PARAM_TRAVELER_COUNT,
            totalTraveller.toString(),
        )
        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_hours_trip_text, context),
        )
        bundle.putString(
            PARAM_ACTIVITY_TYPE,
            OTBBMEndorsementHelper().getActivityType(endorsement),
        )
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /*Buy Section - Click back*/
    internal fun trackClickBBMPersonalDetailBack(
        navigatedSection: String,
    ) {
        // Personal-detail events always report the not-selected plan kind; here navigatedSection
        // fills the %s, e.g. "Travel Dates" gives "Buy=Personal Details-Travel Dates".
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CORE)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_BACK)
        bundle.setEventLabel(java.lang.String.format("Buy=Personal Details-%s", navigatedSection))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(PARAM_CURRENT_SECTION, "Personal Details")
        bundle.putString(PARAM_NAVIGATED_SECTION, navigatedSection)

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text, context),
        )

        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }

    /*Buy Section - Click Notification*/
    internal fun trackClickBBMPersonalDetailNotification() {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CORE)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_NAVIGATION)
        // The %s is filled with a literal, so the label is always "Buy=Personal
        // Details-Notifications".
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Notifications", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(PARAM_CURRENT_SECTION, "Personal Details")

        bundle.putString(
            PARAM_NAVIGATED_SECTION,
            "Notifications"
        )

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )

        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }

    /*Buy Section - Click Select Saved Profile*/
    internal fun trackClickBBMPersonalDetailSelectSavedProfile() {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_TAP)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Select Saved Profile", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(PARAM_TAP_TEXT, "Select Saved Profile")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }


    /*Buy Section - Form Full name*/
    internal fun trackClickBBMPersonalDetailFullName() {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_FORMFILL)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Full Name", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(
            PARAM_FORM_FIELD_TEXT,
            "Full Name",
        )

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )


        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }

    /*Buy Section - Click Gender*/
    internal fun trackClickBBMPersonalDetailGender(gender: String) {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_FORMFILL)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Gender", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(
            PARAM_FORM_FIELD_TEXT,
            "Gender",
        )

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )

        bundle.putString(PARAM_GENDER, gender)

        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }

    /*Buy Section - Click DOB*/
    internal fun trackClickBBMPersonalDetailDOB(dob: String) {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_FORMFILL)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Date Of Birth", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(
            PARAM_FORM_FIELD_TEXT,
            "Date of Birth",
        )

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )

        bundle.putString(PARAM_DATE_OF_BIRTH, dob)
        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")


        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }

    /*Buy Section - Click Mobile Number*/
    internal fun trackClickBBMPersonalDetailMobileNumber(mobileNo: String?) {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        // Sent under the CRM category with EVENT_CUSTOMER360_ACTION instead of the engagement
        // category the other personal-detail fields use.
        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CRM)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_CUSTOMER360_ACTION)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Payee Hash Mobile", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(
            PARAM_FORM_FIELD_TEXT,
            "Mobile Number",
        )

        bundle.putString(
            PARAM_ASSET_NAME,
            "Income Insurance App",
        )

        // mobileNo may be null and is stored as received; this method does no hashing.
        bundle.putString(PARAM_PAYEE_HASHED_MOBILE, mobileNo)

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )


        bundle.setUserType(preferences?.isNewUser)

        // setProductName is called only here and in the NRIC event, after the user type and before
        // sending.
        bundle.setProductName()

        sendAnalytics(bundle)
    }

    /*Buy Section - Click Nationality*/
    internal fun trackClickBBMPersonalDetailNationality(
        title: String,
        nationality: String,
    ) {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_FORMFILL)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-%s", "Personal Details", title))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(PARAM_FORM_FIELD_TEXT, title)

        bundle.putString(PARAM_NATIONALITY, nationality)

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )

        bundle.setUserType(preferences?.isNewUser)

        sendAnalytics(bundle)
    }

    /*Buy Section - Click NRIC*/
    internal fun trackClickBBMPersonalDetailNRIC(nric: String?) {
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CRM)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_CUSTOMER360_ACTION)
        bundle.setEventLabel(java.lang.String.format("Buy=%s-Payee Hash NRIC", "Personal Details"))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(PARAM_ASSET_NAME, "Income Insurance App")

        bundle.putString(PARAM_FORM_FIELD_TEXT, "NRIC")

        // nric may be null and is stored unchanged under PARAM_HASHED_NRIC.
        bundle.putString(PARAM_HASHED_NRIC, nric)

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )

        bundle.setUserType(preferences?.isNewUser)

        bundle.setProductName()

        sendAnalytics(bundle)
    }

    internal fun trackClickBBMPersonalDetailSave(
        tapText: String
    ) {
        // apply runs the setters on the new bundle and returns it, so mEvent is the filled bundle
        // handed to sendAnalytics.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("Tap")
            setEventLabel("Buy=Personal Details-$tapText")
            setScreenName("Orange Travel BBM - Buy: Personal Details")
            putString(PARAM_TAP_TEXT, tapText)
            putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            putString(PARAM_FORM_STEP_NAME, "Personal Details")
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMCreditCardBack(
        prevScreen: String,
        fromWhereState : Int
    ) {
        // fromWhereState picks the plan kind: only the value 3 gives the hours-trip text, and any
        // other value gives the not-selected text. Every credit-card event uses the same rule.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Core")
            setEventAction("Back")
            setEventLabel("Buy=Credit Card Details-$prevScreen")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_CURRENT_SECTION, "Credit Card Details")
            putString(PARAM_NAVIGATED_SECTION, prevScreen)
            if(fromWhereState == 3) {
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text,context))
            }else{
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            }
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMCreditCardNotification(fromWhereState : Int) {
        // Same plan-kind rule as the back event, with Notifications as the target.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Core")
            setEventAction("Navigation")
            setEventLabel("Buy=Credit Card Details-Notifications")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_CURRENT_SECTION, "Credit Card Details")
            putString(PARAM_NAVIGATED_SECTION, "Notifications")
            if(fromWhereState == 3) {
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text,context))
            }else{
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            }
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMCreditCardNumber(
        fromWhereState : Int
    ) {
        // The card-field FormFill events send only the field name and the form step, never what
        // was typed into the field.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("FormFill")
            setEventLabel("Buy=Credit Card Details-Card Number")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_FORM_FIELD_TEXT, "Card Number")
            putString(PARAM_FORM_STEP_NAME, "Credit Card Details")
            if(fromWhereState == 3) {
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text,context))
            }else{
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            }
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMCreditCardHolderName(
        fromWhereState : Int
    ) {
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            // Same shape as the card-number event, with "Card Holder Name" as the field.
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("FormFill")
            setEventLabel("Buy=Credit Card Details-Card Holder Name")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_FORM_FIELD_TEXT, "Card Holder Name")
            putString(PARAM_FORM_STEP_NAME, "Credit Card Details")
            if(fromWhereState == 3) {
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text,context))
            }else{
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            }
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMCreditCardExpiryDate(
        fromWhereState : Int
    ) {
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            // Same shape again, for the "Expiry Date" field.
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("FormFill")
            setEventLabel("Buy=Credit Card Details-Expiry Date")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_FORM_FIELD_TEXT, "Expiry Date")
            putString(PARAM_FORM_STEP_NAME, "Credit Card Details")
            if(fromWhereState == 3) {
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text,context))
            }else{
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            }
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMCreditCardSave(
        trip: OTBBM?= null,
        fromWhereState : Int
    ) {
        // trip defaults to null, so a caller may pass only fromWhereState; with a null trip the
        // safe calls leave the cover type and the traveller count null, and DateUtil receives null
        // calendars.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("Tap")
            setEventLabel("Buy=Credit Card Details-Save And Proceed")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_TAP_TEXT, "Save And Proceed")
            putString(PARAM_FORM_STEP_NAME, "Credit Card Details")
            if(fromWhereState == 3) {
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text,context))
            }else{
                putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text,context))
            }
            // Hours come straight from DateUtil here, not from getTravelDuration, and the duration
            // text is built inline without getTravelDurationString.
            val hours = DateUtil.getDateDifferencesByCalendar(trip?.tripStartCalendar, trip?.tripEndCalendar, "hours", false)
            putString(PARAM_COVER_TYPE, trip?.plan?.description)
            putString(PARAM_TRAVEL_DURATION_BBM, "$hours" + "hours")
            putString(PARAM_TRAVELER_COUNT, trip?.numOfTravellers?.toString())
            putString(PARAM_ACTIVITY_TYPE, trip?.numOfTravellers?.toString())
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMSummaryBack(
        prevScreen: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        // Holds hours, as returned by the OTBBM overload of getTravelDuration, from planTrip's
        // start and end calendars.
        val tripDurationDays = getTravelDuration(planTrip)
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Core")
            setEventAction("Back")
            setEventLabel("Buy=Review Summary-$prevScreen")
            setScreenName("Orange Travel BBM - Buy: Review Summary")
            putString(PARAM_CURRENT_SECTION, "Review Summary")
            putString(PARAM_NAVIGATED_SECTION, prevScreen)
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(tripDurationDays))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            // Every review-summary event uses the literal "Hours Trip" as plan kind instead of the
            // string resource.
            putString(PARAM_PLAN_KIND, "Hours Trip")
            setUserType(preferences?.isNewUser)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMSummaryNotification(
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val tripDurationDays = getTravelDuration(planTrip)
        // Same duration, cover type and traveller count as the summary back event, with
        // Notifications as the target.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Core")
            setEventAction("Navigation")
            setEventLabel("Buy=Review Summary-Notifications")
            setScreenName("Orange Travel BBM - Buy: Review Summary")
            putString(PARAM_CURRENT_SECTION, "Review Summary")
            putString(PARAM_NAVIGATED_SECTION, "Notifications")
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(tripDurationDays))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            setUserType(preferences?.isNewUser)
            putString(PARAM_PLAN_KIND, "Hours Trip")
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMSummaryEdit(
        sectionType: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val tripDurationDays = getTravelDuration(planTrip)
        // sectionType sits inside the Link=Inbound label, e.g. "Travel Dates" gives
        // "Link=Inbound-Review Summary-Travel Dates-Edit".
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("LinkTap")
            setEventLabel("Link=Inbound-Review Summary-$sectionType-Edit")
            setScreenName("Orange Travel BBM - Buy: Review Summary")
            putString(PARAM_ELEMENT_NAME, "Button")
            putString(PARAM_TAP_TEXT, "Edit")
            putString(PARAM_FORM_STEP_NAME, "Review Summary")
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(tripDurationDays))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            setUserType(preferences?.isNewUser)
            putString(PARAM_PLAN_KIND, "Hours Trip")
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMSummaryConfirm(planType: String, totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val tripDurationDays = getTravelDuration(planTrip)
        // The only review-summary event in the Conversion category; its promo code is read from
        // planTrip.promoCode, not from a parameter.
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Conversion")
            setEventAction("Tap")
            setEventLabel("Buy=Review Summary-Confirm")
            setScreenName("Orange Travel BBM - Buy: Review Summary")
            putString(PARAM_ELEMENT_NAME, "Button")
            putString(PARAM_TAP_TEXT, "Confirm")
            putString(PARAM_FORM_STEP_NAME, "Review Summary")
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(tripDurationDays))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            setUserType(preferences?.isNewUser)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            putString(PARAM_PROMO_CODE, planTrip.promoCode)
        }
        sendAnalytics(mEvent)
    }

    internal fun trackClickBBMSummaryPromoCode(
        promoCodeInputText: String?,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val travelDuration = getTravelDuration(planTrip)
        // promoCodeInputText may be null and is stored under both the input-field key and the
        // promo-code key.
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Engagement"
            eventAction = "Input"
            eventLabel = "Buy=Review Summary-Have A Promo Code?-Enter Here"
            screenName = "Orange Travel BBM - Buy: Review Summary"
            putString(PARAM_ELEMENT_NAME, "Have A Promo Code?")
            putString(PARAM_FORM_STEP_NAME, "Review Summary")
            putString(PARAM_INPUT_FIELD_TEXT, promoCodeInputText)
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            putString(PARAM_PLAN_KIND, "Hours Trip")
            putString(PARAM_PROMO_CODE, promoCodeInputText)
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMSummaryApplyPromo(
        promoCode: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val travelDuration = getTravelDuration(planTrip)
        // promoCode is the applied code, stored under PARAM_PROMO_CODE, with the fixed tap text
        // "Apply".
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Engagement"
            eventAction = "Tap"
            eventLabel = "Buy=Review Summary-Have A Promo Code?-Apply"
            screenName = "Orange Travel BBM - Buy: Review Summary"
            putString(PARAM_ELEMENT_NAME, "Button")
            putString(PARAM_TAP_TEXT, "Apply")
            putString(PARAM_FORM_STEP_NAME, "Review Summary")
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMSummaryRemoveClosePromo(
        promoCode: String?,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val travelDuration = getTravelDuration(planTrip)
        // The only review-summary event that also sends an activity type made from the
        // endorsement.
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Core"
            eventAction = "Close"
            eventLabel = "Buy=Review Summary-Promo Code"
            screenName = "Orange Travel BBM - Buy: Review Summary"
            putString(PARAM_ELEMENT_NAME, "Promo Code")
            putString(PARAM_FORM_STEP_NAME, "Review Summary")
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            putString(PARAM_PLAN_KIND, "Hours Trip")
            putString(PARAM_ACTIVITY_TYPE, OTBBMEndorsementHelper().getActivityType(endorsement))
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMThankYouBack(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String
    ) {
        // Hours from the period strings through the (periodTo, periodFrom) overload; both strings
        // must be in the local storage datetime format.
        val travelDuration = getTravelDuration(periodTo, periodFrom)
        // Each thank-you event carries planName as the cover type, along with the promo code and
        // the policy number, all passed through unchanged.
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Core"
            eventAction = "Back"
            eventLabel = "Buy=Thank You-Travel Home"
            screenName = "Orange Travel BBM - Buy: Thank You"
            putString(PARAM_CURRENT_SECTION, "Thank You")
            putString(PARAM_NAVIGATED_SECTION, "Travel Home")
            putString(PARAM_COVER_TYPE, planName)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_POLICY_NO, policyNumber)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMThankYouNotification(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String
    ) {
        val travelDuration = getTravelDuration(periodTo, periodFrom)
        // Same thank-you parameters, with Notifications as the target.
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Core"
            eventAction = "Navigation"
            eventLabel = "Buy=Thank You-Notifications"
            screenName = "Orange Travel BBM - Buy: Thank You"
            putString(PARAM_CURRENT_SECTION, "Thank You")
            putString(PARAM_NAVIGATED_SECTION, "Notifications")
            putString(PARAM_COVER_TYPE, planName)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_POLICY_NO, policyNumber)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMThankYouPolicyDetail(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String
    ) {
        val travelDuration = getTravelDuration(periodTo, periodFrom)
        // Tap on "View Policy Details", sent with the form step "Thank You" instead of a current
        // section.
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Engagement"
            eventAction = "Tap"
            eventLabel = "Buy=Thank You-View Policy Details"
            screenName = "Orange Travel BBM - Buy: Thank You"
            putString(PARAM_TAP_TEXT, "View Policy Details")
            putString(PARAM_FORM_STEP_NAME, "Thank You")
            putString(PARAM_COVER_TYPE, planName)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_POLICY_NO, policyNumber)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMThankYouBackHomePage(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String
    ) {
        val travelDuration = getTravelDuration(periodTo, periodFrom)
        // LinkTap back to the travel homepage; the parameters match the policy-detail event.
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Engagement"
            eventAction = "LinkTap"
            eventLabel = "Buy=Thank You-Back To Travel Homepage"
            screenName = "Orange Travel BBM - Buy: Thank You"
            putString(PARAM_TAP_TEXT, "Back To Travel Homepage")
            putString(PARAM_FORM_STEP_NAME, "Thank You")
            putString(PARAM_COVER_TYPE, planName)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_POLICY_NO, policyNumber)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMThankYouAssistance(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String,
        textTapped: String
    ) {
        val travelDuration = getTravelDuration(periodTo, periodFrom)
        // Conversion category like the summary confirm; textTapped ends the label, e.g. "Call Us"
        // gives "Buy=Thank You-Need Further Assistance?-Call Us".
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Conversion"
            eventAction = "Tap"
            eventLabel = "Buy=Thank You-Need Further Assistance?-$textTapped"
            screenName = "Orange Travel BBM - Buy: Thank You"
            putString(PARAM_ELEMENT_NAME, "Button")
            putString(PARAM_TAP_TEXT, textTapped)
            putString(PARAM_FORM_STEP_NAME, "Thank You")
            putString(PARAM_COVER_TYPE, planName)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_PROMO_CODE, promoCode)
            putString(PARAM_POLICY_NO, policyNumber)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    internal fun trackClickBBMTripDetailBack(
        prevScreen: String,
        trip: LocalTravelMyTrips,
        coverType: String
    ) {
        // Uses the LocalTravelMyTrips overload, so the trip's isBBM flag decides which date
        // pattern the duration is parsed with; coverType comes from the caller.
        val travelDuration = getTravelDuration(trip)
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Core"
            eventAction = "Back"
            eventLabel = "Type=Trip Details-$prevScreen"
            screenName = "Orange Travel BBM - Trip Details"
            putString(PARAM_CURRENT_SECTION, "Trip Details")
            putString(PARAM_NAVIGATED_SECTION, prevScreen)
            putString(PARAM_COVER_TYPE, coverType)
            // BBM trips report the long-name text as their destination, and other trips their
            // destinationName.
            putString(PARAM_TRAVEL_DESTINATION, if (trip.isBBM) R.string.ot_bbm_long_name_text.getString(context) else trip.destinationName)
            putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_POLICY_NO, trip.policyNo)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

  /* ========== Trip Details Notifications ========== */

  internal fun trackClickBBMTripDetailNotification(trip: LocalTravelMyTrips, coverType: String) {
    // Same trip-detail parameters as the back event, with Notifications as the target.
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Core")
    analyticsBundle.setEventAction("Navigation")
    analyticsBundle.setEventLabel("Type=Trip Details-Notifications")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")

    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Save A Copy To Yourself ========== */

  internal fun trackClickBBMTripDetailSaveACopy(trip: LocalTravelMyTrips, coverType: String) {
    // LinkTap with the fixed tap text "Save a copy to yourself" and the full set of trip-detail
    // parameters.
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("LinkTap")
    analyticsBundle.setEventLabel("Link=Inbound-Trip Details-Save A Copy To Yourself")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")

    analyticsBundle.putString(PARAM_TAP_TEXT, "Save a copy to yourself")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")

    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details CTA ========== */

  internal fun trackClickBBMTripDetailCTA(
      trip: LocalTravelMyTrips,
      coverType: String,
      tapText: String
  ) {
    // tapText supplies both the label suffix and the tap text, e.g. "Renew" gives "Type=Trip
    // Details-Renew".
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("Tap")
    analyticsBundle.setEventLabel("Type=Trip Details-$tapText")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_TAP_TEXT, tapText)
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Extend Trip ========== */

  internal fun trackClickBBMTripDetailExtend(trip: LocalTravelMyTrips) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("Tap")
    analyticsBundle.setEventLabel("Type=Trip Details-Extend Trip")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_TAP_TEXT, "Extend Trip")
    // Unlike the other trip-detail events, the cover type is the trip's planName and the
    // destination is always destinationName, even for a BBM trip.
    analyticsBundle.putString(PARAM_COVER_TYPE, trip.planName)
    analyticsBundle.putString(PARAM_TRAVEL_DESTINATION, trip.destinationName)
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Info ========== */

  internal fun trackClickBBMTripDetailInfoDeduction(trip: LocalTravelMyTrips, coverType: String) {
    // Has no tap text; the activity name "Info" marks what was tapped.
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("Tap")
    analyticsBundle.setEventLabel("Type=Trip Details-Info")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )

    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")

    // Trip Details specific params:
    analyticsBundle.putString(PARAM_ACTIVITY_NAME, "Info")

    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Make A Claim ========== */

  internal fun trackClickBBMTripDetailMakeAClaim(trip: LocalTravelMyTrips, coverType: String) {
    // LinkTap to "Make a Claim" with the full set of trip-detail parameters.
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Engagement")
    analyticsBundle.setEventAction("LinkTap")
    analyticsBundle.setEventLabel("Link=Inbound-Trip Details-Make A Claim")
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_TAP_TEXT, "Make a Claim")
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /* ========== Trip Details Cancel Trip ========== */

  internal fun trackClickBBMTripDetailCancelTrip(
      trip: LocalTravelMyTrips,
      tapText: String,
      coverType: String
  ) {
    val duration = getTravelDuration(trip)

    val analyticsBundle = OTBBMFirebaseAnalyticsBundle(context)
    analyticsBundle.setEventCategory("Orange Travel BBM-Core")
    analyticsBundle.setEventAction("Pop Up")
    // Pop Up action with the popup button text as the last label segment, e.g. "Yes" gives
    // "Type=Trip Details-Cancel Policy-Yes".
    analyticsBundle.setEventLabel(String.format("Type=Trip Details-Cancel Policy-%s", tapText))
    analyticsBundle.setScreenName("Orange Travel BBM - Trip Details")

    // Trip Details params
    analyticsBundle.putString(PARAM_CURRENT_SECTION, "Trip Details")
    analyticsBundle.putString(PARAM_ELEMENT_NAME, "Popup")
    analyticsBundle.putString(PARAM_TAP_TEXT, tapText)
    analyticsBundle.putString(PARAM_COVER_TYPE, coverType)
    analyticsBundle.putString(
        PARAM_TRAVEL_DESTINATION,
        if (trip.isBBM) getString(R.string.ot_bbm_long_name_text, context) else trip.destinationName
    )
    analyticsBundle.putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
    analyticsBundle.putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(duration))
    analyticsBundle.putString(PARAM_POLICY_NO, trip.policyNo)
    analyticsBundle.putString(PARAM_PLAN_KIND, "Hours Trip")
    analyticsBundle.setUserType(preferences?.isNewUser)
    sendAnalytics(analyticsBundle)
  }

  /*
   * Ecommerce Events
   */

  fun sendEcommerceGuide(dimension58: String?, productPrice: Double, transactionId: String?) {
    // Logs the purchase directly through FirebaseAnalytics rather than through a bundle and
    // sendAnalytics, so collection is not turned on here. One item with quantity 1 is sent, so the
    // transaction value equals productPrice, e.g. 4.5 gives an item price of 4.5 and a value of
    // 4.5; tax and shipping are fixed at 0.0.
    val item = Bundle()
    item.putString(FirebaseAnalytics.Param.ITEM_ID, "GBM")
    item.putString(FirebaseAnalytics.Param.ITEM_NAME, "Travel Insurance - BBM")
    // dimension58 is passed through unchanged; the signature allows null.
    item.putString("dimension58", dimension58)
    item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Insurance - BBM")
    item.putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
    item.putString("currency", "SGD")
    item.putLong("quantity", 1)

    val items = ArrayList<Bundle>()
    items.add(item)

    val transactionParams = Bundle()
    // The item list is stored under "items" as a parcelable array list, the form Firebase
    // Analytics reads item arrays in.
    transactionParams.putParcelableArrayList("items", items)
    transactionParams.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
    transactionParams.putDouble(FirebaseAnalytics.Param.VALUE, productPrice)
    transactionParams.putString("currency", "SGD")
    transactionParams.putString("affiliation", "App")
    transactionParams.putDouble(FirebaseAnalytics.Param.TAX, 0.0)
    transactionParams.putDouble(FirebaseAnalytics.Param.SHIPPING, 0.0)
    transactionParams.putString("asset_type", "Orange Travel BBM")
    // The !! works because init always assigns firebaseAnalytics.
    firebaseAnalytics!!.logEvent("ecommerce_purchase", transactionParams)
  }

  /**
   * Logs a refund for transactionId with the given value and one item with quantity 1 that carries
   * only the item id; the item has no price, name or currency, so value is the only amount sent.
   */
  fun sendEcommerceGuideRefund(value: Double, transactionId: String?) {
    val params = Bundle()
    params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, transactionId)
    params.putDouble(FirebaseAnalytics.Param.VALUE, value)

    val item = Bundle()
    item.putString(FirebaseAnalytics.Param.ITEM_ID, "GBM")
    item.putLong("quantity", 1L)

    val items = ArrayList<Bundle>()
    items.add(item)

    params.putParcelableArrayList("items", items)

    firebaseAnalytics!!.logEvent("purchase_refund", params)
  }

  private fun sendAnalytics(params: OTBBMFirebaseAnalyticsBundle) {
    // Turns analytics collection on before every send, so each event is collected even if
    // collection was turned off elsewhere; the bundle's params are then logged under
    // EVENT_HM_PUSH.
    firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
    firebaseAnalytics!!.logEvent(EVENT_HM_PUSH, params.params)
  }

    /**
     * Text constants for labels, screens, categories and actions; templates that contain %s are
     * filled by String.format in the matching track method. EVENT_CATEGORY_ENGAGEMENT has the same
     * text as EVENT_CATEGORY_BBM_ENGAGEMENT, and EVENT_CATEGORY_CORE the same as
     * EVENT_CATEGORY_BBM_CORE.
     */
    companion object {

        private val SCREEN_NAME_WALLET_PROMO_DETAILS = "Orange Travel - Wallet: Promo Details"

        private val EVENT_CATEGORY_BBM_CORE = "Orange Travel BBM-Core"

        private val EVENT_CATEGORY_BBM_ENGAGEMENT = "Orange Travel BBM-Engagement"

        private val SCREEN_NAME_TRAVEL_PLAN_BBM = "Orange Travel BBM - Buy: Travel Plan"

        private val EVENT_LABEL_GA_W_DETAIL_NOTIF = "Type=Wallet: Promo Details-Notifications"

        private val EVENT_LABEL_GA_W_DETAIL_USE_NOW = "Type=Wallet: Promo Details-Use Now"

        /**
         * A prefix, not a template: the travel-plan back event joins navigatedSection directly to
         * its end.
         */
        private val EVENT_LABEL_GA_TRAVEL_PLAN_BACK = "Buy=Travel Plan-"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_NOTIF = "Buy=Travel Plan-Notifications"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_SELECT_TYPE = "Buy=Travel Plan-%s"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_CONFIRM = "Buy=Travel Plan-Select Plan"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_TRAVELLER = "Buy=Travel Plan-Total Number Of Travellers-%s"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_INFO = "Buy=Travel Plan-Info"

        private val SCREEN_NAME_TRAVEL_DATES_BBM = "Orange Travel BBM - Buy: Travel Dates"

        private val EVENT_LABEL_GA_TRAVEL_DATE_NOTIFICATION = "Buy=Travel Dates-Notifications"

        /**
         * prevScreen fills the single %s, which comes right after the word "Travel".
         */
        private val EVENT_LABEL_GA_TRAVEL_DATE_BACK = "Buy=Travel Dates-Travel %s"

        /**
         * "Travel Plan" text; the travel-plan info, traveller and confirm events use it as their
         * form step.
         */
        private val FORM_STEP_NAME = "Travel Plan"

        private val EVENT_LABEL_GA_TRAVEL_DATE_INPUT_DATES = "Buy=Travel Dates-Input Dates"

        private val EVENT_LABEL_GA_TRAVEL_DATE_TAP_TIME = "Buy=Travel Dates-%s-Input Time"

        private val ACTIVITY_NAME = "Input Dates"

        private val EVENT_ACTION_INPUT = "Input"

        private const val EVENT_CATEGORY_ENGAGEMENT = "Orange Travel BBM-Engagement"
        private const val EVENT_CATEGORY_CORE = "Orange Travel BBM-Core"
        /**
         * Used only with EVENT_CUSTOMER360_ACTION, by the mobile-number and NRIC events.
         */
        private const val EVENT_CATEGORY_CRM = "Customer-360"
        private const val EVENT_CUSTOMER360_ACTION = "Orange Travel BBM-Income Insurance App"
        private const val EVENT_ACTION_TAP = "Tap"
        private const val EVENT_ACTION_NAVIGATION = "Navigation"
        private const val EVENT_ACTION_FORMFILL = "FormFill"
        private const val EVENT_ACTION_BACK = "Back"
        /**
         * Holds "Toggle", the same text the alert-toggle event writes as a literal.
         */
        private const val EVENT_ACTION_SWITCH = "Toggle"
        private const val EVENT_ACTION_POP_UP = "Pop Up"

        /**
         * Same text as SCREEN_NAME_TRAVEL_DATES_BBM; the AM/PM, save and popup events use this
         * name and the other date events use the other, but both give the same screen.
         */
        private const val SCREEN_NAME_BBM_TRAVEL_DETAILS = "Orange Travel BBM - Buy: Travel Dates"
        private const val SCREEN_NAME_BBM_PERSONAL_DETAILS = "Orange Travel BBM - Buy: Personal Details"
    }

}
