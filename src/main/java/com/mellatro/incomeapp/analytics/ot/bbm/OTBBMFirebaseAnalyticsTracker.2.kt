package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * The constructor is private, so instances can only be created from inside this class. Every
 * tracking method builds its own bundle from the stored context.
 */
class OTBBMFirebaseAnalyticsTracker private constructor(private var context: Context) {

    // Parameter current section
    private val PARAM_CURRENT_SECTION = "paramCurrentSection"

    // Parameter navigated section
    private val PARAM_NAVIGATED_SECTION = "paramNavigatedSection"

    // Parameter tap text
    private val PARAM_TAP_TEXT = "paramTapText"

    // Parameter element name
    private val PARAM_ELEMENT_NAME = "paramElementName"

    // Parameter travel duration BBM
    private val PARAM_TRAVEL_DURATION_BBM = "paramTravelDurationBbm"

    // Parameter policy no
    private val PARAM_POLICY_NO = "paramPolicyNo"

    // Parameter form trip type
    private val PARAM_FORM_TRIP_TYPE = "paramFormTripType"

    // Parameter travel destination
    private val PARAM_TRAVEL_DESTINATION = "paramTravelDestination"

    // Parameter Plan Kind
    private val PARAM_PLAN_KIND = "paramPlanKind"

    // Parameter Activity Name
    private val PARAM_ACTIVITY_NAME = "paramActivityName"

    // Parameter Blog Name
    private val PARAM_BLOG_NAME = "paramBlogName"

    // Parameter Account Holder
    private val PARAM_ACCOUNT_HOLDER = "paramAccountHolder"

    // Parameter Trip Status
    private val PARAM_TRIP_STATUS = "paramTripStatus"

    /**
     * This is assigned in init, so it is non-null once construction finishes. The safe calls on it
     * below therefore never skip setUserType's lookup.
     */
    private var preferences: PreferencesManager? = null

    /**
     * This must run during construction, because every tracking method reads preferences for the
     * user type.
     */
    init {
        assignActivity(context)
    }

    private fun assignActivity(context: Context) {
        preferences = PreferencesManager(context)
    }

    /* TAP FUNCTION */
    internal fun trackClickBBMViewMoreBlog() {
        // Each event gets a fresh bundle, so parameters from one event never carry into the next.
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("LinkTap")
        // LinkTap events label with "Link=Inbound-", Tap, Back and Navigation events with "Type=",
        // and the blog Read event with "Blog=".
        params.setEventLabel("Link=Inbound-Travel Home-Travel Inspirations-View More")
        params.setScreenName("Orange Travel - Home")

        params.putString(PARAM_CURRENT_SECTION, "Travel Home")
        params.putString(PARAM_TAP_TEXT, "View More")
        // The plan kind is read from a string resource on every call rather than cached in a
        // field.
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMBlog(title: String?) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Read")
        // A null title is formatted as the text "null" in the label, while PARAM_BLOG_NAME
        // receives the null itself. For example, "Bali" gives "Blog=Travel Home-Travel
        // Inspirations-Bali".
        params.setEventLabel(String.format("Blog=Travel Home-Travel Inspirations-%s", title))
        params.setScreenName("Orange Travel - Home")

        params.putString(PARAM_CURRENT_SECTION, "Travel Home")
        params.putString(PARAM_ELEMENT_NAME, "Travel Inspirations")
        params.putString(PARAM_BLOG_NAME, title)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSetupYourProfile(tapText: String) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Tap")
        // For example, tapText "Edit" gives "Type=Travel Home-Edit".
        params.setEventLabel("Type=Travel Home-" + tapText)
        params.setScreenName("Orange Travel - Home")

        params.putString(PARAM_CURRENT_SECTION, "Travel Home")
        params.putString(PARAM_TAP_TEXT, tapText)
        // Unlike the other Travel Home events, this one reports the hours-trip plan kind rather
        // than the not-selected one.
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    /* MY TRIPS */
    internal fun trackClickBBMMyTripsBack() {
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

    internal fun trackClickBBMMyTripsSelectedTab(tabSelected: String) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel-Engagement")
        params.setEventAction("Tap")
        // For example, tabSelected "Active" gives "Type=My Trips-View All Your Travel
        // Policies-Active".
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
     * This builds exactly the same event, label and parameters as trackClickBBMMyTrips.
     */
    internal fun trackClickBBMMyTripsFirstIndex(trip: LocalTravelMyTrips) {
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
            // The product code match ignores case. A null isBBM counts as not BBM, and a null
            // policyType falls through to the annual title.
            if (trip.policyType?.equals(
                    OTCoverageEnum.PERTRIP.productCode, true
                ) == true
            ) "Single" else OTCoverageEnum.ANNUAL.title
        }
        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_FORM_TRIP_TYPE, formType)
        // BBM trips report a fixed resource name instead of destinationName. A null
        // destinationName on other trips is passed through unchanged.
        params.putString(
            PARAM_TRAVEL_DESTINATION, if (trip.isBBM == true) getString(
                id = R.string.ot_bbm_long_name_text, context = context
            ) else trip.destinationName
        )
        // Only the first character is upper-cased, so "active" becomes "Active" and "ACTIVE" stays
        // as it is. A null tripState is passed as null.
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

    /**
     * The same formType, destination and status rules as trackClickBBMFirstIndex apply here.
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
            if (trip.policyType?.equals(
                    OTCoverageEnum.PERTRIP.productCode, true
                ) == true
            ) "Single" else OTCoverageEnum.ANNUAL.title
        }
        params.putString(PARAM_CURRENT_SECTION, "My Trips")
        params.putString(PARAM_FORM_TRIP_TYPE, formType)
        params.putString(
            PARAM_TRAVEL_DESTINATION, if (trip.isBBM == true) getString(
                id = R.string.ot_bbm_long_name_text, context = context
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
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        // Saved Profiles and My Account events use the "Orange Travel BBM" category and screen
        // prefix, while Travel Home and My Trips events use "Orange Travel".
        params.setEventCategory("Orange Travel BBM-Core")
        params.setEventAction("Back")
        // For example, navigatedSection "Travel Home" gives "Type=Saved Profiles-Travel Home".
        params.setEventLabel("Type=Saved Profiles-" + navigatedSection)
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileNotification() {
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
        // The flag is sent as the text "Yes" or "No", never as a boolean.
        var accountHolderData = if (accountHolder) "Yes" else "No"

        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Engagement")
        params.setEventAction("Tap")
        params.setEventLabel("Type=Saved Profiles-Profile Selected")
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_ACCOUNT_HOLDER, accountHolderData)
        params.putString(PARAM_ACTIVITY_NAME, "Select BBM Holder")
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileAction(tapText: String) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Engagement")
        params.setEventAction("LinkTap")
        // For example, tapText "Add Profile" gives "Link=Inbound-Saved Profiles-Add Profile".
        params.setEventLabel("Link=Inbound-Saved Profiles-" + tapText)
        params.setScreenName("Orange Travel BBM - Saved Profiles")

        params.putString(PARAM_CURRENT_SECTION, "Saved Profiles")
        params.putString(PARAM_TAP_TEXT, tapText)
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_not_selected_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }

    internal fun trackClickBBMSavedProfileSubmit(tapText: String) {
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Engagement")
        params.setEventAction("Tap")
        // The label is built the same way as concatenating "Type=Saved Profiles-" with tapText.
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
        var params = OTBBMFirebaseAnalyticsBundle(context = context)

        params.setEventCategory("Orange Travel BBM-Core")
        params.setEventAction("Back")
        params.setEventLabel("Type=My Account-Travel Home")
        params.setScreenName("Orange Travel BBM - My Account")

        params.putString(PARAM_CURRENT_SECTION, "My Account")
        params.putString(PARAM_NAVIGATED_SECTION, "Travel Home")
        // This back event reports the hours-trip plan kind, while the other Back events report the
        // not-selected one.
        params.putString(PARAM_PLAN_KIND, getString(R.string.ot_bbm_hours_trip_text, context))
        params.setUserType(preferences?.isNewUser)

        sendAnalytics(params = params)
    }
}
