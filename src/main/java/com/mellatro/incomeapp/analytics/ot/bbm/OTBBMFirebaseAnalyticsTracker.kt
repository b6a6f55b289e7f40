package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import java.util.Calendar

/**
 * Each track method builds a fresh bundle and sets the category, action, label, screen name,
 * section and plan kind. It then adds the user type and sends the bundle, so no state carries over
 * between events.
 */
class OTBBMFirebaseAnalyticsTracker(var context: Context) {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var preferences: PreferencesManager? = null

    /**
     * These strings are the parameter keys reported with each event. Changing one changes the key
     * the analytics backend receives.
     */
    private val PARAM_CURRENT_SECTION = "current_section"
    private val PARAM_NAVIGATED_SECTION = "navigated_section"

    private val PARAM_ELEMENT_NAME = "element_name"
    private val PARAM_TAP_TEXT = "tap_text"
    private val PARAM_PROFILE_LOCATION = "profile_location"
    private val PARAM_ASSET_NAME = "asset_name"
    private val PARAM_HASHED_NRIC = "payee_hashed_nric"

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
    private val PARAM_PAYEE_HASHED_MOBILE = "payee_hashed_mobile"
    private val PARAM_TRIP_STATUS = "trip_status"
    private val PARAM_INPUT_FIELD_TEXT = "input_field_text"
    private val PARAM_PROMO_NAME = "promo_name"
    private val PARAM_TRAVELER_COUNT = "traveller_count"
    private val PARAM_ACTIVITY_TYPE = "travel_activiy_type"
    private val EVENT_HM_PUSH = "hm_push_bbm_event"

    /**
     * The Firebase instance and preferences are set up once per tracker, against the context given
     * to the constructor.
     */
    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        preferences = PreferencesManager(this.context)
    }

    /**
     * A null trip, or a trip whose isBBM is null, throws a NullPointerException at the !!, so
     * callers must pass a trip with isBBM set. Non-BBM trips store their period as dd-MM-yyyy, so
     * both kinds are measured in hours, each parsed with its own format.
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
     * Parameters come end-first (periodTo, periodFrom) but reach DateUtil start-first, so callers
     * must keep the (to, from) order or the sign of the result flips.
     */
    private fun getTravelDuration(periodTo: String, periodFrom: String): Long {
        return DateUtil.getDateDifferences(periodFrom, periodTo, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL, "hours")
    }

    /**
     * Measures from tripStartCalendar to tripEndCalendar in hours and converts the result to Long.
     */
    private fun getTravelDuration(trip: OTBBM?): Long {
        return DateUtil.getDateDifferencesByCalendar(trip?.tripStartCalendar, trip?.tripEndCalendar, "hours", false).toLong()
    }

    /**
     * Same end-first parameter order as the string overload; the calendars are handed to DateUtil
     * start-first.
     */
    private fun getTravelDuration(periodToCalendar: Calendar, periodFromCalendar: Calendar): Long {
        return DateUtil.getDateDifferencesByCalendar(periodFromCalendar, periodToCalendar, "hours", false).toLong()
    }

    /**
     * Only values above 1 get the plural, e.g. 1 gives "1 hour", 5 gives "5 hours", and 0 or a
     * negative value also gets "hour".
     */
    private fun getTravelDurationString(duration: Long): String {
        return if (duration > 1) "$duration hours" else "$duration hour"
    }

    fun trackClickOTBBMHomeBack() {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Core"
        parameters.eventAction = "Back"
        parameters.setEventLabel("Type=Travel Home-Home")
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_NAVIGATED_SECTION, "Home")

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        // preferences is only assigned in init, so after construction the ?. never yields null
        // here.
        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)
    }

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

    fun trackClickBBMAllCountries(tapText: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        // The plan kind comes from the tapped text: a case-insensitive match with the all-country
        // button text means a days trip, and any other text is treated as an hours trip.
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

    internal fun trackClickBBMStartEndTrip(tapText: String, tripType: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "Tap"
        // Gives a label such as "Type=Travel Home-<tripType>-<tapText>", with plan kind and tap
        // text sent separately as parameters too.
        parameters.setEventLabel(String.format("Type=Travel Home-%s-%s", tripType, tapText))
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel Home")
        parameters.putString(PARAM_TAP_TEXT, tapText)

        parameters.putString(PARAM_PLAN_KIND, tripType)

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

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

    internal fun trackClickBBMCoverage(title: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        var planKind: String = title
        // Only the short title "bbm", in any case, is swapped for the long plan name before it
        // goes into the label and tap text. Other titles are sent unchanged.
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

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    internal fun trackClickBBMDeals(title: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        parameters.eventAction = "BannerTap"
        parameters.setEventLabel(String.format("Type=Travel Home-Enjoy These Great Deals-%s", title))
        parameters.setScreenName("Orange Travel - Home")

        parameters.putString(PARAM_CURRENT_SECTION, "Travel home")
        parameters.putString(PARAM_ELEMENT_NAME, "Enjoy These Great Deals")
        parameters.putString(PARAM_BANNER_NAME, title)

        parameters.putString(PARAM_PLAN_KIND, R.string.ot_bbm_not_selected_text.getString(this.context))

        parameters.setUserType(preferences?.isNewUser)

        this.sendAnalytics(parameters)

    }

    internal fun trackClickBBMPreviousNextDeals(title: String, state: String) {

        val parameters = OTBBMFirebaseAnalyticsBundle(this.context)

        parameters.eventCategory = "Orange Travel-Engagement"
        // The action carries the navigation state given by the caller. For example, a state of
        // "Next" gives "Banner-Next".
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

}
