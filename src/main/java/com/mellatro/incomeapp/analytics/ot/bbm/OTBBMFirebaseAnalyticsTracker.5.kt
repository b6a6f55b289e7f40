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
 * Builds and sends Firebase analytics events for the
 * Orange Travel BBM purchase flow (travel dates, personal details).
 */
class OTBBMFirebaseAnalyticsTracker(private var context: Context) {

    companion object {
        private const val EVENT_CATEGORY_ENGAGEMENT = "Orange Travel BBM-Engagement"
        private const val EVENT_CATEGORY_CORE = "Orange Travel BBM-Core"
        private const val EVENT_CATEGORY_CRM = "Customer-360"
        private const val EVENT_CUSTOMER360_ACTION = "Orange Travel BBM-Income Insurance App"
        private const val EVENT_ACTION_TAP = "Tap"
        private const val EVENT_ACTION_NAVIGATION = "Navigation"
        private const val EVENT_ACTION_FORMFILL = "FormFill"
        private const val EVENT_ACTION_BACK = "Back"
        private const val EVENT_ACTION_SWITCH = "Toggle"
        private const val EVENT_ACTION_POP_UP = "Pop Up"

        private const val SCREEN_NAME_BBM_TRAVEL_DETAILS = "Orange Travel BBM - Buy: Travel Dates"
        private const val SCREEN_NAME_BBM_PERSONAL_DETAILS = "Orange Travel BBM - Buy: Personal Details"
    }

    private val PARAM_ELEMENT_NAME = "Element Name"
    private val PARAM_ASSET_NAME = "Asset Name Level 1"

    private val PARAM_FORM_STEP_NAME = "Form Step Name"
    private val PARAM_CURRENT_SECTION = "Current Section"
    private val PARAM_FORM_FIELD_TEXT = "Form Field Text"
    private val PARAM_NAVIGATED_SECTION = "Navigated Section"
    private val PARAM_TAP_TEXT = "Tap Text"

    private val PARAM_COVER_TYPE = "Insurance Plan Type"
    private val PARAM_PLAN_KIND = "Sub Plan Type"

    private val PARAM_ACTIVITY_TYPE = "Activity Type"

    private val PARAM_PAYEE_HASHED_MOBILE = "Payee Hash Mobile"
    private val PARAM_TRAVELER_COUNT = "Traveler Count"

    private val PARAM_GENDER = "Gender"
    private val PARAM_NATIONALITY = "Nationality"
    private val PARAM_HASHED_NRIC = "Hashed NRIC"
    private val PARAM_DATE_OF_BIRTH = "Date Of Birth"

    private val PARAM_TRAVEL_DURATION_BBM = "Travel Duration"

    private var preferences: PreferencesManager? = null

    /**
     * Sent when the AM/PM segmented control on Travel Dates is toggled. tripPlan is not read here;
     * duration comes from the two calendars instead.
     */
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
        // Argument order is "to" first, then "from", as in trackClickBBMTravelDateSave; keep that
        // order if the signature of getTravelDuration changes.
        val travelDuration = getTravelDuration(
            periodToCalendar,
            periodFromCalendar,
        )

        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_ENGAGEMENT)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_SWITCH)
        // With tripType "Return" and amType "AM" the label reads "Buy=Travel Dates-Return-AM"; the
        // chosen AM/PM value also goes into Tap Text.
        bundle.setEventLabel(java.lang.String.format("Buy=%s-%s-%s", "Travel Dates", tripType, amType))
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
        // Travel-date events report the hours-trip string as Sub Plan Type, while every Personal
        // Details event reports the not-selected string.
        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_hours_trip_text, context),
        )
        bundle.putString(
            PARAM_ACTIVITY_TYPE,
            OTBBMEndorsementHelper().getActivityType(endorsement),
        )
        // While preferences is null, setUserType receives null rather than a boolean.
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Sent on Save in Travel Dates. It carries the same plan, duration, traveller and activity
     * fields as the AM/PM toggle so both events can be compared.
     */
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

    /**
     * Sent from the maximum-duration error popup. maxTravelDuration only feeds the label; the
     * reported duration is derived from tripPlan, not from calendars.
     */
    internal fun trackClickBBMTravelDatePopup(
        tapText: String,
        planType: String,
        totalTraveller: Int,
        endorsement: OTBBMEndorsementAPIEnum?,
        tripPlan: OTBBM,
        maxTravelDuration: Int,
    ) {
        val travelDuration = getTravelDuration(tripPlan)
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        // Popup errors are logged under the Core category, unlike the Engagement taps on the same
        // screen.
        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CORE)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_POP_UP)
        // With maxTravelDuration 3 and tapText "OK" the label is "Buy=Travel Dates-3 Days
        // Error-OK".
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
        val bundle = OTBBMFirebaseAnalyticsBundle(context)

        bundle.setEventCategory(OTBBMFirebaseAnalyticsTracker.EVENT_CATEGORY_CORE)
        bundle.setEventAction(OTBBMFirebaseAnalyticsTracker.EVENT_ACTION_BACK)
        bundle.setEventLabel(java.lang.String.format("Buy=Personal Details-%s", navigatedSection))
        bundle.setScreenName(OTBBMFirebaseAnalyticsTracker.SCREEN_NAME_BBM_PERSONAL_DETAILS)

        bundle.putString(PARAM_CURRENT_SECTION, "Personal Details")
        bundle.putString(PARAM_NAVIGATED_SECTION, navigatedSection)

        // No plan has been chosen yet on Personal Details, so Sub Plan Type is the not-selected
        // string.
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

        // The field text here is "Date of Birth", while the label uses "Date Of Birth"; reports
        // may group on either spelling.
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

        // The value is stored exactly as passed in, including null; nothing in this method hashes
        // it, even though the key says hashed.
        bundle.putString(PARAM_PAYEE_HASHED_MOBILE, mobileNo)

        bundle.putString(PARAM_FORM_STEP_NAME, "Personal Details")

        bundle.putString(
            PARAM_PLAN_KIND,
            getString(R.string.ot_bbm_not_selected_text,context),
        )


        bundle.setUserType(preferences?.isNewUser)

        // setProductName is called after the user type is set, as in
        // trackClickBBMPersonalDetailNRIC.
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

        // nric is put in as given, possibly null; this method does no hashing of its own.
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

    
}
