package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.OTBBMEndorsementHelper
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * Builds and sends one analytics event per user action in the BBM purchase, thank-you and
 * trip-detail screens. Every event gets a fresh bundle and the plan kind "Hours Trip".
 */
class OTBBMFirebaseAnalyticsTracker {

    private var context: Context
    private var preferences: PreferencesManager? = null

    /**
     * These fields hold the parameter keys used in every bundle. Each tracker writes values under
     * these keys, so renaming one changes the reported field for all events.
     */
    private val PARAM_CURRENT_SECTION: String
    private val PARAM_NAVIGATED_SECTION: String
    private val PARAM_ELEMENT_NAME: String
    private val PARAM_TAP_TEXT: String
    private val PARAM_FORM_STEP_NAME: String

    private val PARAM_TRAVEL_DURATION_BBM: String
    private val PARAM_COVER_TYPE: String
    private val PARAM_TRAVEL_DESTINATION: String
    private val PARAM_PROMO_CODE: String
    private val PARAM_POLICY_NO: String
    private val PARAM_PLAN_KIND: String
    private val PARAM_TRIP_STATUS: String
    private val PARAM_INPUT_FIELD_TEXT: String
    private val PARAM_TRAVELER_COUNT: String
    private val PARAM_ACTIVITY_TYPE: String

    /**
     * Sent while the user types a promo code on the review summary. The code may still be null or
     * partly entered.
     */
    internal fun trackClickBBMSummaryPromoCode(
        promoCodeInputText: String?,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val travelDuration = getTravelDuration(planTrip)
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Engagement"
            eventAction = "Input"
            eventLabel = "Buy=Review Summary-Have A Promo Code?-Enter Here"
            screenName = "Orange Travel BBM - Buy: Review Summary"
            putString(PARAM_ELEMENT_NAME, "Have A Promo Code?")
            putString(PARAM_FORM_STEP_NAME, "Review Summary")
            // The same text goes under both the input-field key and the promo-code key. A null
            // code therefore leaves both fields null.
            putString(PARAM_INPUT_FIELD_TEXT, promoCodeInputText)
            putString(PARAM_COVER_TYPE, planType)
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            // The traveller count is sent as text, so 2 is reported as "2".
            putString(PARAM_TRAVELER_COUNT, totalTraveller.toString())
            putString(PARAM_PLAN_KIND, "Hours Trip")
            putString(PARAM_PROMO_CODE, promoCodeInputText)
            // With no preferences manager, the safe call makes the user type null instead of
            // failing.
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    /**
     * Unlike the input event, this one needs a non-null promo code and also reports the tap text
     * "Apply".
     */
    internal fun trackClickBBMSummaryApplyPromo(
        promoCode: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val travelDuration = getTravelDuration(planTrip)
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

    /**
     * This is the only promo event that also reports an activity type, derived from the
     * endorsement, which may be null.
     */
    internal fun trackClickBBMSummaryRemoveClosePromo(
        promoCode: String?,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        planTrip: OTBBM
    ) {
        val travelDuration = getTravelDuration(planTrip)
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
            // A new helper is created for each call just to map the endorsement to its activity
            // type.
            putString(PARAM_ACTIVITY_TYPE, OTBBMEndorsementHelper().getActivityType(endorsement))
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

    /**
     * The four thank-you trackers share the same parameter set and differ only in category,
     * action, label and section or tap fields. Keep them in step when adding a parameter.
     */
    internal fun trackClickBBMThankYouBack(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String
    ) {
        // The end date is passed before the start date. All thank-you trackers use this order, so
        // changing it in one would make its durations differ from the others.
        val travelDuration = getTravelDuration(periodTo, periodFrom)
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

    /**
     * The tapped text appears both in the event label and as its own parameter.
     */
    internal fun trackClickBBMThankYouAssistance(
        planName: String,
        policyNumber: String,
        promoCode: String,
        periodFrom: String,
        periodTo: String,
        textTapped: String
    ) {
        val travelDuration = getTravelDuration(periodTo, periodFrom)
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Conversion"
            eventAction = "Tap"
            // The label changes with the tapped text. For example, "Call" gives "Buy=Thank
            // You-Need Further Assistance?-Call".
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

    /**
     * Here the duration comes from the stored trip rather than from period strings. The previous
     * screen becomes both the label suffix and the navigated section.
     */
    internal fun trackClickBBMTripDetailBack(
        prevScreen: String,
        trip: LocalTravelMyTrips,
        coverType: String
    ) {
        val travelDuration = getTravelDuration(trip)
        val params = OTBBMFirebaseAnalyticsBundle(context).apply {
            eventCategory = "Orange Travel BBM-Core"
            eventAction = "Back"
            eventLabel = "Type=Trip Details-$prevScreen"
            screenName = "Orange Travel BBM - Trip Details"
            putString(PARAM_CURRENT_SECTION, "Trip Details")
            putString(PARAM_NAVIGATED_SECTION, prevScreen)
            putString(PARAM_COVER_TYPE, coverType)
            // BBM trips report the localized long BBM name as the destination. Other trips report
            // their own destination name.
            putString(PARAM_TRAVEL_DESTINATION, if (trip.isBBM) R.string.ot_bbm_long_name_text.getString(context) else trip.destinationName)
            // A null trip state stays null. Otherwise only the first character is uppercased, so
            // "active" becomes "Active".
            putString(PARAM_TRIP_STATUS, trip.tripState?.capitalize())
            putString(PARAM_TRAVEL_DURATION_BBM, getTravelDurationString(travelDuration))
            putString(PARAM_POLICY_NO, trip.policyNo)
            putString(PARAM_PLAN_KIND, "Hours Trip")
            userType = preferences?.isNewUser()
        }
        sendAnalytics(params)
    }

}
