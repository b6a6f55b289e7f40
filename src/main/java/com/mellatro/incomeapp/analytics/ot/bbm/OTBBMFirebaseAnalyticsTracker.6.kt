package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil

/**
 * Builds one analytics bundle per user action on the BBM buy flow and sends it at once. Each call
 * builds a new bundle, so keys set for one event never carry over to the next.
 */
class OTBBMFirebaseAnalyticsTracker {

    /**
     * Parameter keys shared by all events. A key is only present on the events that call putString
     * with it.
     */
    private val PARAM_CURRENT_SECTION: String
    private val PARAM_NAVIGATED_SECTION: String
    private val PARAM_ELEMENT_NAME: String
    private val PARAM_TAP_TEXT: String
    private val PARAM_FORM_STEP_NAME: String
    private val PARAM_FORM_FIELD_TEXT: String
    private val PARAM_TRAVEL_DURATION_BBM: String
    private val PARAM_COVER_TYPE: String
    private val PARAM_PROMO_CODE: String
    private val PARAM_PLAN_KIND: String
    private val PARAM_TRAVELER_COUNT: String
    private val PARAM_ACTIVITY_TYPE: String

    /**
     * Every track method reads this, so it must be assigned before the first call. Reading a
     * lateinit property before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * When this is null, setUserType receives null on every event.
     */
    private var preferences: PreferencesManager? = null

    internal fun trackClickBBMPersonalDetailSave(
        tapText: String
    ) {
        // The tap text goes into both the label and the tap text key. For example, "Next" gives
        // "Buy=Personal Details-Next".
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("Tap")
            setEventLabel("Buy=Personal Details-$tapText")
            setScreenName("Orange Travel BBM - Buy: Personal Details")
            putString(PARAM_TAP_TEXT, tapText)
            // Personal details is reported with the not-selected plan label whatever state the
            // flow is in, as this method takes no state.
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
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Core")
            setEventAction("Back")
            // prevScreen appears in both the label and the navigated section. For example,
            // "Personal Details" gives the label "Buy=Credit Card Details-Personal Details".
            setEventLabel("Buy=Credit Card Details-$prevScreen")
            setScreenName("Orange Travel BBM - Buy: Credit Card Details")
            putString(PARAM_CURRENT_SECTION, "Credit Card Details")
            putString(PARAM_NAVIGATED_SECTION, prevScreen)
            // Only state 3 reports the hours-trip plan label. Any other value, including 0 or
            // negative, falls back to the not-selected label. The same check is repeated in each
            // credit card event.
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
            // trip defaults to null, so both calendars may be null here. The plan description and
            // traveller count below are likewise null when no trip is passed.
            val hours = DateUtil.getDateDifferencesByCalendar(trip?.tripStartCalendar, trip?.tripEndCalendar, "hours", false)
            putString(PARAM_COVER_TYPE, trip?.plan?.description)
            // The number is joined with no space, so 5 becomes "5hours".
            putString(PARAM_TRAVEL_DURATION_BBM, "$hours" + "hours")
            // The count is converted to text only when present. Otherwise null is passed for these
            // keys.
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
        // Duration is taken from planTrip before the bundle is built. It is reported in the form
        // produced by getTravelDurationString, not the "Nhours" form used on the credit card save
        // event.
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
            // Review summary events always send the literal "Hours Trip" rather than the string
            // resource used on the credit card screens. Changing that resource does not affect
            // these events.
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
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            setEventCategory("Orange Travel BBM-Engagement")
            setEventAction("LinkTap")
            // The section name is embedded in the label. For example, "Travellers" gives
            // "Link=Inbound-Review Summary-Travellers-Edit".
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
        val mEvent = OTBBMFirebaseAnalyticsBundle(context).apply {
            // This is the only event in this class sent under the Conversion category.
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
            // Among these events, only confirm carries the promo code.
            putString(PARAM_PROMO_CODE, planTrip.promoCode)
        }
        sendAnalytics(mEvent)
    }

}
