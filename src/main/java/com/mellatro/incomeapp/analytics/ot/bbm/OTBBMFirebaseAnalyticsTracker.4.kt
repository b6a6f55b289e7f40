package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.bbm.OTBBMEndorsementHelper
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.preferences.PreferencesManager
import java.util.Calendar

/**
 * Builds and sends one analytics event per user action on the BBM wallet, travel plan and travel
 * date screens. Each method fills category, action, label and screen name, then its parameters and
 * the user type, before sendAnalytics.
 */
class OTBBMFirebaseAnalyticsTracker {

    private var context: Context? = null

    private var preferences: PreferencesManager? = null

    /**
     * These are the parameter keys for every event below. Renaming one changes the key under which
     * the value is reported.
     */
    private val PARAM_CURRENT_SECTION = "current_section"

    private val PARAM_NAVIGATED_SECTION = "navigated_section"

    private val PARAM_ELEMENT_NAME = "element_name"

    private val PARAM_TAP_TEXT = "tap_text"

    private val PARAM_FORM_STEP_NAME = "form_step_name"

    private val PARAM_TRAVEL_DURATION_BBM = "travel_duration_bbm"

    private val PARAM_COVER_TYPE = "cover_type"

    private val PARAM_PLAN_KIND = "plan_kind"

    private val PARAM_ACTIVITY_NAME = "activity_name"

    private val PARAM_PROMO_NAME = "promo_name"

    private val PARAM_TRAVELER_COUNT = "traveler_count"

    private val PARAM_ACTIVITY_TYPE = "activity_type"

    internal fun trackClickBBMMyWalletDetailNotification(category: String) {
        // Each event gets a new bundle, so no parameter from an earlier event can leak into this
        // one.
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_CORE)
        analytics.setEventAction(EVENT_ACTION_NAVIGATION)
        analytics.setEventLabel(EVENT_LABEL_GA_W_DETAIL_NOTIF)
        analytics.setScreenName(SCREEN_NAME_WALLET_PROMO_DETAILS)

        analytics.putString(PARAM_CURRENT_SECTION, "Wallet: Promo Details");
        analytics.putString(PARAM_NAVIGATED_SECTION, "Notifications");
        analytics.putString(PARAM_PLAN_KIND, category);
        // When preferences is null, the safe call hands null to setUserType instead of a Boolean.
        // Every tracker here does the same.
        analytics.setUserType(preferences?.isNewUser());
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMMyWalletDetailUseNow(promoName: String, category: String) {
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_ENGAGEMENT)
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
        val analytics = OTBBMFirebaseAnalyticsBundle(context);
        analytics.setEventCategory(EVENT_CATEGORY_BBM_CORE);
        analytics.setEventAction(EVENT_ACTION_BACK);
        // Plain concatenation with no separator added, e.g. a navigatedSection of "Home" gives the
        // label "Buy=Travel Plan-Home".
        analytics.setEventLabel(
                EVENT_LABEL_GA_TRAVEL_PLAN_BACK + navigatedSection);
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_PLAN_BBM);
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Plan");
        analytics.putString(PARAM_NAVIGATED_SECTION, navigatedSection);
        // The BBM trackers read plan kind from a string resource through context on every call.
        // The wallet trackers use the category their caller passes in.
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        analytics.setUserType(preferences?.isNewUser());
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanNotification() {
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
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT);
        analytics.setEventAction(EVENT_ACTION_TAP);
        // The template has one %s, so a planType of "Single" gives the label "Buy=Travel
        // Plan-Single".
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
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT)
        analytics.setEventAction(EVENT_ACTION_TAP)
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_PLAN_INFO)
        analytics.setScreenName(SCREEN_NAME_TRAVEL_PLAN_BBM)
        // FORM_STEP_NAME holds "Travel Plan", the same text that trackClickBBMTravelPlanSelect
        // writes as a literal.
        analytics.putString(PARAM_FORM_STEP_NAME, FORM_STEP_NAME)
        analytics.putString(PARAM_CURRENT_SECTION, "Promo Details")
        analytics.putString(PARAM_ACTIVITY_NAME,"Show Plan Info")
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context))
        analytics.setUserType(preferences?.isNewUser())
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelPlanNumberTraveller(plan: String, count: String) {
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT)
        analytics.setEventAction(EVENT_ACTION_TAP)
        // The plan fills the single %s, e.g. "Family" gives "Buy=Travel Plan-Total Number Of
        // Travellers-Family". The count goes only in its own parameter, not in the label.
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
        val analytics = OTBBMFirebaseAnalyticsBundle(context)
        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT)
        analytics.setEventAction(EVENT_ACTION_TAP)
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_PLAN_CONFIRM)
        analytics.setScreenName(SCREEN_NAME_TRAVEL_PLAN_BBM)
        analytics.putString(PARAM_TAP_TEXT,"Select Plan")
        analytics.putString(PARAM_FORM_STEP_NAME,FORM_STEP_NAME)
        analytics.putString(PARAM_COVER_TYPE,plan)
        // A null totalTraveller is not skipped: Kotlin's toString on a null Int? gives the text
        // "null", so that text becomes the traveller count sent.
        analytics.putString(PARAM_TRAVELER_COUNT,totalTraveller.toString())
        analytics.putString(PARAM_PLAN_KIND,R.string.ot_bbm_hours_trip_text.getString(context))
        analytics.setUserType(preferences?.isNewUser())
        sendAnalytics(analytics)
    }

    internal fun trackClickBBMTravelDateBack(
            prevScreen: String, coverType: String, totalTraveller: Int, endorsement: OTBBMEndorsementAPIEnum?) {

        val analytics: OTBBMFirebaseAnalyticsBundle = OTBBMFirebaseAnalyticsBundle(context);

        analytics.setEventCategory(EVENT_CATEGORY_BBM_CORE);
        analytics.setEventAction(EVENT_ACTION_BACK);
        // The template adds "Travel " before prevScreen, e.g. "Plan" gives "Buy=Travel
        // Dates-Travel Plan". The raw prevScreen is also sent as the navigated section.
        analytics.setEventLabel(String.format(EVENT_LABEL_GA_TRAVEL_DATE_BACK, prevScreen));
        analytics.setScreenName(
                SCREEN_NAME_TRAVEL_DATES_BBM);
        analytics.putString(PARAM_CURRENT_SECTION, "Travel Dates");
        analytics.putString(PARAM_NAVIGATED_SECTION, prevScreen);
        analytics.putString(PARAM_COVER_TYPE, coverType);
        analytics.putString(PARAM_TRAVELER_COUNT, totalTraveller.toString());
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        // A new helper is made for each call. A null endorsement is passed to getActivityType
        // unchanged.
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

        // The calendars go end first, start second. Both date trackers keep this order, so
        // swapping it in only one would make their durations disagree.
        val duration: Long = getTravelDuration(periodToCalendar, periodFromCalendar);

        val analytics: OTBBMFirebaseAnalyticsBundle = OTBBMFirebaseAnalyticsBundle(context);

        analytics.setEventCategory(EVENT_CATEGORY_BBM_ENGAGEMENT);
        analytics.setEventAction(EVENT_ACTION_INPUT);
        analytics.setEventLabel(EVENT_LABEL_GA_TRAVEL_DATE_INPUT_DATES);
        analytics.setScreenName(SCREEN_NAME_TRAVEL_DATES_BBM);

        // The date trackers write the form step as the literal "Travel Dates" rather than
        // FORM_STEP_NAME, which holds "Travel Plan".
        analytics.putString(PARAM_FORM_STEP_NAME, "Travel Dates");
        analytics.putString(PARAM_COVER_TYPE, planType);
        analytics.putString(PARAM_TRAVEL_DURATION_BBM,getTravelDurationString(duration));
        analytics.putString(PARAM_TRAVELER_COUNT, totalTraveller.toString());
        analytics.putString(PARAM_PLAN_KIND, R.string.ot_bbm_hours_trip_text.getString(context));
        // ACTIVITY_NAME is "Input Dates". The time picker event sends the same value.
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

    /**
     * These strings are the values reported for category, action, label and screen. Editing one
     * changes what is recorded, so new events would not match earlier ones. The templates with %s
     * each expect exactly one argument through String.format.
     */
    companion object {

        private val SCREEN_NAME_WALLET_PROMO_DETAILS = "Orange Travel - Wallet: Promo Details"

        private val EVENT_CATEGORY_CORE = "Orange Travel-Core"

        private val EVENT_ACTION_BACK = "Back"

        private val EVENT_ACTION_NAVIGATION = "Navigation"

        private val EVENT_ACTION_TAP = "Tap"

        private val EVENT_CATEGORY_ENGAGEMENT = "Orange Travel-Engagement"

        private val EVENT_CATEGORY_BBM_CORE = "Orange Travel BBM-Core"

        private val EVENT_CATEGORY_BBM_ENGAGEMENT = "Orange Travel BBM-Engagement"

        private val SCREEN_NAME_TRAVEL_PLAN_BBM = "Orange Travel BBM - Buy: Travel Plan"

        private val EVENT_LABEL_GA_W_DETAIL_NOTIF = "Type=Wallet: Promo Details-Notifications"

        private val EVENT_LABEL_GA_W_DETAIL_USE_NOW = "Type=Wallet: Promo Details-Use Now"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_BACK = "Buy=Travel Plan-"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_NOTIF = "Buy=Travel Plan-Notifications"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_SELECT_TYPE = "Buy=Travel Plan-%s"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_CONFIRM = "Buy=Travel Plan-Select Plan"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_TRAVELLER = "Buy=Travel Plan-Total Number Of Travellers-%s"

        private val EVENT_LABEL_GA_TRAVEL_PLAN_INFO = "Buy=Travel Plan-Info"

        private val SCREEN_NAME_TRAVEL_DATES_BBM = "Orange Travel BBM - Buy: Travel Dates"

        private val EVENT_LABEL_GA_TRAVEL_DATE_NOTIFICATION = "Buy=Travel Dates-Notifications"

        private val EVENT_LABEL_GA_TRAVEL_DATE_BACK = "Buy=Travel Dates-Travel %s"

        private val FORM_STEP_NAME = "Travel Plan"

        private val EVENT_LABEL_GA_TRAVEL_DATE_INPUT_DATES = "Buy=Travel Dates-Input Dates"

        private val EVENT_LABEL_GA_TRAVEL_DATE_TAP_TIME = "Buy=Travel Dates-%s-Input Time"

        private val ACTIVITY_NAME = "Input Dates"

        private val EVENT_ACTION_INPUT = "Input"
    }

}
