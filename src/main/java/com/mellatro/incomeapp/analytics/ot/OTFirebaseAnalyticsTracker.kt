/*
 * Turns user actions in the travel insurance screens into Firebase Analytics events. Each public
 * method builds a fresh OTFirebaseAnalyticsBundle from the stored Context and fills in a screen
 * name, an event category, an action and a label. It then adds keyed string parameters and usually
 * tags the bundle with setProductName and setUserType before passing it to the private
 * sendAnalytics. sendAnalytics logs every such bundle under the one event name in EVENT_HM_PUSH,
 * so events are told apart only by their parameters. sendEcommerceGuide is the exception: it
 * builds a plain Bundle with a nested item list and logs it directly as "ecommerce_purchase".
 */
package com.mellatro.incomeapp.analytics.ot

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * Every bundle it builds receives this Context. The Firebase instance and PreferencesManager are
 * created from it once, in init, so assigning a new context later changes only the bundles built
 * afterwards, not those two objects.
 */
class OTFirebaseAnalyticsTracker(var context: Context) {
    /**
     * Parameter keys: the bundle value is logged under each string. Changing one splits the
     * collected data between the old name and the new one. Several methods below also use some of
     * these strings as literals, and those would not follow a change here.
     */
    private val PARAM_STEP_NAME = "step_name"
    private val PARAM_CURRENT_SECTION = "current_section"
    private val PARAM_NAVIGATED_SECTION = "navigated_section"
    private val PARAM_ELEMENT_NAME = "element_name"
    private val PARAM_TAP_TEXT = "tap_text"
    private val PARAM_PROFILE_LOCATION = "profile_location"
    private val PARAM_ASSET_NAME = "asset_name"
    /**
     * Used by two Customer360 methods, trackProfileNRIC and
     * trackAddTravellerFillFormNRICCustomer360. Each stores the caller's already-hashed value
     * unchanged; nothing in this class hashes it.
     */
    private val PARAM_HASHED_NRIC = "hashed_nric"

    /**
     * Keys for form-fill events. These identify which form, step and field the user touched, plus
     * the value chosen where the method passes one.
     */
    private val PARAM_FORM_NAME = "form_name"
    private val PARAM_FORM_STEP_NAME = "form_step_name"
    private val PARAM_FORM_FIELD_TEXT = "form_field_text"
    private val PARAM_TRAVEL_DURATION = "travel_duration"
    private val PARAM_FORM_TRIP_TYPE = "trip_type"
    /**
     * Value format depends on the sender: trackGetQuoteFillFormPreX writes "Yes"/"No", while the
     * payment and My Trips methods write "True"/"False" under this same key.
     */
    private val PARAM_MEDICAL_PREX = "medical_prex"
    private val PARAM_COVER_TYPE = "cover_type"
    private val PARAM_TRAVEL_PLAN = "travel_plan"
    private val PARAM_TRAVEL_DESTINATION = "travel_destination"
    private val PARAM_PROMO_CODE = "promo_code"
    private val PARAM_NATIONALITY = "nationality"
    private val PARAM_GENDER = "gender"

    /**
     * Each payee key is filled by its own purchaser method, so each Customer360 event carries
     * exactly one hashed identifier.
     */
    private val PARAM_PAYEE_HASHED_NRIC = "payee_hashed_nric"
    private val PARAM_PAYEE_HASHED_MOBILE = "payee_hashed_mobile"
    private val PARAM_PAYEE_HASHED_EMAIL = "payee_hashed_email"

    /**
     * Set only by trackSubmitPayment.
     */
    private val PARAM_POLICY_NO = "policy_number"

    /**
     * The single Firebase event name shared by everything routed through sendAnalytics; the
     * category, action and label inside the bundle carry the distinction.
     */
    private val EVENT_HM_PUSH = "hm_push_event"

    /**
     * Declared nullable but assigned in init, so the !! uses below do not throw once construction
     * has finished.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Read on each tracking call through isNewUser, so each event carries the value current when
     * it is sent, not a value cached at construction.
     */
    private var preferences: PreferencesManager? = null

    /**
     * Runs before any tracking method can be called, which is what lets later code dereference
     * both fields directly.
     */
    init {
        // FirebaseAnalytics.getInstance returns the app-wide shared instance, so several trackers
        // built from different contexts all log to the same place.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        preferences = PreferencesManager(context)
    }

    /**
     * First onboarding step. Like the other onboarding method, it sets the product name but does
     * not call setUserType.
     */
    fun trackOnBoardingGetTravelInsurance() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("App Open - Onboarding")
        bundle.setEventCategory("Orange Travel-Onboarding")
        bundle.setEventAction("Start")
        // The label and step_name carry the same step text. If one is edited, the other should be
        // kept in step so the two views of the data still match.
        bundle.setEventLabel("Step=Get Travel Insurance")

        bundle.putString(PARAM_STEP_NAME, "Get Travel Insurance")
        bundle.setProductName()
        sendAnalytics(bundle)
    }

    /**
     * Second onboarding step. It has the same shape as trackOnBoardingGetTravelInsurance, and only
     * the step text differs.
     */
    fun trackOnBoardingTravelTips() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("App Open - Onboarding")
        bundle.setEventCategory("Orange Travel-Onboarding")
        bundle.setEventAction("Start")
        bundle.setEventLabel("Step=Travel Tips")

        bundle.putString(PARAM_STEP_NAME, "Travel Tips")
        bundle.setProductName()
        sendAnalytics(bundle)
    }

    /**
     * Both arguments may be null. String.format renders a null as the text "null", so ("Home",
     * null) gives the label "Type=Home-Menu-null", while putString stores the tap_text value as
     * null.
     */
    fun trackNavigation(currentSection: String?, tapText: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Menu")
        bundle.setEventCategory("Orange Travel-Core")
        bundle.setEventAction("Navigation")
        bundle.setEventLabel(String.format("Type=%s-Menu-%s", currentSection, tapText))

        bundle.putString(PARAM_CURRENT_SECTION, currentSection)
        // navigated_section is always "Menu" here, whatever currentSection is.
        bundle.putString(PARAM_NAVIGATED_SECTION, "Menu")
        bundle.putString(PARAM_TAP_TEXT, tapText)
        bundle.setProductName()
        sendAnalytics(bundle)
    }

    /**
     * Visible only inside the module. This is the one method here that calls neither
     * setProductName nor setUserType, so its events lack whatever those add.
     */
    internal fun trackOTNotifications(currentSection: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Tips")
        bundle.setEventCategory("Orange Travel-Core")
        bundle.setEventAction("Navigation")
        // A string template also turns null into "null", but currentSection is non-null here. For
        // example, "My Trips" yields "Type=My Trips-Notification".
        bundle.setEventLabel("Type=$currentSection-Notification")

        bundle.putString(PARAM_CURRENT_SECTION, currentSection)
        bundle.putString(PARAM_NAVIGATED_SECTION, "Navigation")
        sendAnalytics(bundle)
    }

    /**
     * Travel Tips events from here on add setUserType after setProductName. The safe call passes
     * null to setUserType only if preferences were null, which init rules out.
     */
    fun trackTravelTipsMenu() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Tips")
        bundle.setEventCategory("Orange Travel-Core")
        bundle.setEventAction("Navigation")
        bundle.setEventLabel("Type=Travel Tips-Menu")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Tips")
        bundle.putString(PARAM_NAVIGATED_SECTION, "Menu")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Tap on the Travel Tips banner. The element and tap text are fixed literals, so no caller
     * input reaches this event.
     */
    fun trackTravelTipsBuyNow() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Tips")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Travel Tips-Banner-Buy Now")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Tips")
        bundle.putString(PARAM_ELEMENT_NAME, "Banner")
        bundle.putString(PARAM_TAP_TEXT, "Buy Now")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The submenu text goes verbatim into both the label and tap_text. For example, "Packing"
     * gives "Type=Travel Tips-Submenu-Packing".
     */
    fun trackTravelTipsSubmenu(submenu: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Tips")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Travel Tips-Submenu-$submenu")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Tips")
        bundle.putString(PARAM_TAP_TEXT, submenu)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Uses String.format instead of a template. A null tapText therefore appears as "null" in the
     * label and as a null value under tap_text.
     */
    fun trackTravelTipsInspiration(tapText: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Tips")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel(String.format("Type=Travel Tips-Travel Inspiration-%s", tapText))

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Tips")
        bundle.putString(PARAM_ELEMENT_NAME, "Travel Inspiration")
        bundle.putString(PARAM_TAP_TEXT, tapText)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The screen name is the fixed Travel Tips string whichever sections are passed. For example,
     * ("My Trips", "Profiles") produces the label "Type=My Trips-Profiles".
     */
    fun trackOTNavigation(currentSection: String, navigatedSection: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Tips")
        bundle.setEventCategory("Orange Travel-Core")
        bundle.setEventAction("Navigation")
        bundle.setEventLabel("Type=$currentSection-$navigatedSection")

        bundle.putString(PARAM_CURRENT_SECTION, currentSection)
        bundle.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * isPurchaser chooses only the screen name, Payee for true and Traveller for false. The label
     * and parameters are identical for both.
     */
    fun trackAddNewProfile(isPurchaser: Boolean) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        if (isPurchaser)
            bundle.setScreenName("Orange Travel - Profile - Payee")
        else
            bundle.setScreenName("Orange Travel - Profile - Traveller")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Profiles-Add New Profile")

        bundle.putString(PARAM_CURRENT_SECTION, "Profiles")
        bundle.putString(PARAM_TAP_TEXT, "Add New Profile")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * A Customer360 event. Unlike the Engagement events, it carries asset_name and the hashed NRIC
     * instead of section or tap keys, and isPurchaser again picks only the screen name.
     */
    fun trackProfileNRIC(hashedNRIC: String?, isPurchaser: Boolean) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        if (isPurchaser)
            bundle.setScreenName("”Orange Travel - Add Profile - Payee")
        else
            bundle.setScreenName("”Orange Travel - Add Profile - Traveller")

        bundle.setEventCategory("Customer360")
        bundle.setEventAction("Orange Travel-Income Insurance App")
        bundle.setEventLabel("Hash NRIC")

        bundle.putString(PARAM_ASSET_NAME, "Orange Travel App")
        bundle.putString(PARAM_HASHED_NRIC, hashedNRIC)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * First of seven form-fill events for the "Your Plan" step. They share the screen, category,
     * FormFill action, form name and step name. Each sets its own field text, and all but the
     * promo-code one add a single value under a field-specific key.
     */
    fun trackGetQuoteFillFormPolicy(tripType: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Policy")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Policy")
        bundle.putString(PARAM_FORM_TRIP_TYPE, tripType)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The boolean is written as the strings "Yes" or "No", not "True"/"False", which differs from
     * the payment and My Trips events.
     */
    fun trackGetQuoteFillFormPreX(isMedicalPreX: Boolean) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Enhanced PreX")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Enhanced PreX")
        bundle.putString(PARAM_MEDICAL_PREX, if (isMedicalPreX) "Yes" else "No")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * coverType is stored as given, and a null is stored as a null value.
     */
    fun trackGetQuoteFillFormCover(coverType: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Cover")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Cover")
        bundle.putString(PARAM_COVER_TYPE, coverType)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The label says "Plan Type" while the value key is travel_plan; both are fixed strings.
     */
    fun trackGetQuoteFillFormPlan(travelPlan: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Plan Type")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Plan Type")
        bundle.putString(PARAM_TRAVEL_PLAN, travelPlan)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * capitalize uppercases only the first character, so "japan" becomes "Japan" and "new zealand"
     * becomes "New zealand". A null stays null because of the safe call.
     */
    fun trackGetQuoteFillFormDestination(travelDestination: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Country")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Country")
        // Later events send the destination fully upper-cased instead ("JAPAN"), so the same
        // country can appear in two spellings under travel_destination.
        bundle.putString(PARAM_TRAVEL_DESTINATION, travelDestination?.capitalize())
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Duration arrives here as a String. trackSubmitPayment instead takes an Int? and converts it.
     */
    fun trackGetQuoteFillFormTravelPeriod(travelDuration: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Travel Period")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Travel Period")
        bundle.putString(PARAM_TRAVEL_DURATION, travelDuration)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The promo code is sent as entered; nothing here trims or normalises it.
     */
    fun trackGetQuoteFillFormPromoCode(promoCode: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Plan-Promo Code")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Plan")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Promo Code")
        bundle.putString(PARAM_PROMO_CODE, promoCode)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The tap that ends the "Your Plan" step. As a Tap event it uses the section/element/tap keys
     * instead of the form keys.
     */
    fun trackGetQuoteQuoteNow() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Travel Application-Your Plan-Quote Now")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Your Plan")
        bundle.putString(PARAM_TAP_TEXT, "Quote Now")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * A form-fill event for the "Your Details" step that carries no value, only the field text.
     */
    fun trackSelectTravellerOrPurchaser() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Your Details")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Your Details-Select Insured Traveller")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Your Details")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Select Insured Traveller")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Uses the Conversion category, as trackSubmitPayment does; the other tap events here use
     * Engagement.
     */
    fun trackProceedToPayment() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Your Details")
        bundle.setEventCategory("Orange Travel-Conversion")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Travel Application-Your Details-Proceed to Payment")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Your Details")
        bundle.putString(PARAM_TAP_TEXT, "Proceed To Payment")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * travellerType feeds the screen name, label and step name. For example, "Traveller" gives
     * step "Add Traveller" and label "Progress=Travel Application-Add Traveller-Name". The same
     * substitution runs through the next several methods.
     */
    fun trackAddTravellerFillFormName(travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Add $travellerType-Name")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Add $travellerType")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Name")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Nationality is stored as given under its own key next to the form keys; a null is kept as a
     * null value.
     */
    fun trackAddTravellerFillFormNationality(nationality: String?, travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Add $travellerType-Nationality")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Add $travellerType")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Nationality")
        bundle.putString(PARAM_NATIONALITY, nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Records only that the NRIC field was filled. The hashed value itself goes out in a separate
     * Customer360 event through trackAddTravellerFillFormNRICCustomer360.
     */
    fun trackAddTravellerFillFormNRIC(travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Add $travellerType-Hashed NRIC")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Add $travellerType")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Hashed NRIC")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * travellerType appears only in the screen name here. The category, action, label and
     * asset_name are fixed, and the asset and action text differ from those in trackProfileNRIC.
     */
    fun trackAddTravellerFillFormNRICCustomer360(hashedNRIC: String?, travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Customer360")
        bundle.setEventAction("Travel Insurance-Orange Travel App")
        bundle.setEventLabel("Hash NRIC")

        bundle.putString(PARAM_ASSET_NAME, "Income Insurance App")
        bundle.putString(PARAM_HASHED_NRIC, hashedNRIC)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Gender is stored as given; a null is kept as a null value.
     */
    fun trackAddTravellerFillFormGender(gender: String?, travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Add $travellerType-Gender")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Add $travellerType")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Gender")
        bundle.putString(PARAM_GENDER, gender)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Records that the date-of-birth field was touched but sends no date value.
     */
    fun trackAddTravellerFillFormDOB(travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Add $travellerType-DOB")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Add $travellerType")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "DOB")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * A tap event. travellerType goes into the screen name, label and element_name, for example
     * element "Add Traveller" and tap text "Save".
     */
    fun trackAddTravellerFillFormSave(travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - Add $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Progress=Travel Application-Add $travellerType-Save")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Add $travellerType")
        bundle.putString(PARAM_TAP_TEXT, "Save")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * current_section takes the travellerType itself, not a fixed section name, so its values
     * depend on what callers pass.
     */
    fun trackEditProfile(travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Label=Travellers-Select $travellerType-Edit")

        bundle.putString(PARAM_CURRENT_SECTION, travellerType)
        bundle.putString(PARAM_ELEMENT_NAME, "Select $travellerType")
        bundle.putString(PARAM_TAP_TEXT, "Edit")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * travellerType is inserted by the template before String.format runs, and %s is then filled
     * with tapText. ("Done", "Traveller") gives "Type=Travellers-Select Traveller-Done".
     */
    fun trackAddNewProfileOrDone(tapText: String?, travellerType: String) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary - $travellerType")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel(String.format("Type=Travellers-Select $travellerType-%s", tapText))

        bundle.putString(PARAM_CURRENT_SECTION, travellerType)
        bundle.putString(PARAM_ELEMENT_NAME, "Select $travellerType")
        bundle.putString(PARAM_TAP_TEXT, tapText)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The first of the purchaser events on the "Add Purchaser" screen. This one and the mobile and
     * email methods are Customer360 events, each carrying one payee hash.
     */
    fun trackPurchaserNRIC(hashedNRIC: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary -Add Purchaser")
        bundle.setEventCategory("Customer360")
        bundle.setEventAction("Orange Travel - Income Insurance App")
        bundle.setEventLabel("Payee Hash NRIC")

        bundle.putString(PARAM_ASSET_NAME, "Income Insurance App")
        bundle.putString(PARAM_PAYEE_HASHED_NRIC, hashedNRIC)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * otherFieldName appears raw in the label but with "Add " in front in the field text. For
     * example, "Address" gives the label ending "Add Purchaser-Address" and the field text "Add
     * Address".
     */
    fun trackPurchaserOtherFields(otherFieldName: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary -Add Purchaser")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Travel Application-Add Purchaser-$otherFieldName")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Add Purchaser")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Add $otherFieldName")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Same shape as trackPurchaserNRIC. The label and key switch to the hashed mobile value,
     * stored as given.
     */
    fun trackPurchaserMobileNo(hashedMobile: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary -Add Purchaser")
        bundle.setEventCategory("Customer360")
        bundle.setEventAction("Orange Travel - Income Insurance App")
        bundle.setEventLabel("Payee Hash Mobile")

        bundle.putString(PARAM_ASSET_NAME, "Income Insurance App")
        bundle.putString(PARAM_PAYEE_HASHED_MOBILE, hashedMobile)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Same shape again, with the hashed email stored under payee_hashed_email.
     */
    fun trackPurchaserEmail(hashedEmail: String?) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary -Add Purchaser")
        bundle.setEventCategory("Customer360")
        bundle.setEventAction("Orange Travel - Income Insurance App")
        bundle.setEventLabel("Payee Hash Email")

        bundle.putString(PARAM_ASSET_NAME, "Income Insurance App")
        bundle.putString(PARAM_PAYEE_HASHED_EMAIL, hashedEmail)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Although the action is Tap, the parameters use the form keys, with step name "Edit
     * Purchaser" and field text "Save".
     */
    fun trackPurchaserSave() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Quotation Summary -Add Purchaser")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Travel Application-Edit Purchaser-Save")

        bundle.putString(PARAM_FORM_NAME, "Travel Application")
        bundle.putString(PARAM_FORM_STEP_NAME, "Edit Purchaser")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Save")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Records the payment outcome with the full trip description. paymentMethod is repeated in the
     * screen name, label and form_name, and submissionStatus is repeated in the label and
     * form_status.
     */
    fun trackSubmitPayment(
        paymentMethod: String?, submissionStatus: String?, tripType: String?, isMedicalPreX: Boolean,
        coverType: String?, travelPlan: String?, travelDestination: String?, duration: Int?, nationality: String?,
        promoCode: String?, policyNo: String?
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Payment - $paymentMethod")
        bundle.setEventCategory("Orange Travel-Conversion")
        bundle.setEventAction("FormSubmit")
        // For example, ("Card", "Success") gives "Type=Payment-Travel Application Card-Success"
        // and the form_name "Travel Application - Card".
        bundle.setEventLabel(String.format("Type=Payment-Travel Application %s-%s", paymentMethod, submissionStatus))

        // form_status is a literal key with no matching constant above.
        bundle.putString("form_status", submissionStatus)
        bundle.putString(PARAM_CURRENT_SECTION, "Payment")
        bundle.putString(PARAM_FORM_NAME, String.format("Travel Application - %s", paymentMethod))
        bundle.putString(PARAM_FORM_TRIP_TYPE, tripType)
        bundle.putString(PARAM_MEDICAL_PREX, if (isMedicalPreX) "True" else "False")
        bundle.putString(PARAM_COVER_TYPE, coverType)
        bundle.putString(PARAM_TRAVEL_PLAN, travelPlan)
        // toUpperCase uses the default locale, so "japan" becomes "JAPAN". A null destination
        // stays null.
        bundle.putString(PARAM_TRAVEL_DESTINATION, travelDestination?.toUpperCase())
        bundle.putString(PARAM_NATIONALITY, nationality)
        // duration is Int?, and toString on a null Int? yields the text "null", so 7 gives "7" and
        // null gives "null" rather than a missing value.
        bundle.putString(PARAM_TRAVEL_DURATION, duration.toString())
        bundle.putString(PARAM_PROMO_CODE, promoCode)
        bundle.putString(PARAM_POLICY_NO, policyNo)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Tap on the thank-you screen that follows payment.
     */
    fun trackGoToMyTrips() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Thank You")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Travel Application-Thank You-Go To My Trips")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Thank You")
        bundle.putString(PARAM_TAP_TEXT, "Go To My Trips")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Tap on a trip in the list. The year becomes element_name, and destinationName is sent twice:
     * raw as tap_text and upper-cased as travel_destination.
     */
    fun trackMyTripsClick(
        year: String?, destinationName: String?, policyType: String, isMedicalPreX: Boolean,
        coverType: String, travelPlan: String, travelDuration: String?, nationality: String?
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        // For example, destinationName "japan" gives a label ending "-japan", tap_text "japan" and
        // travel_destination "JAPAN".
        bundle.setEventLabel(String.format("Type=My Trips-%s-%s", year, destinationName))

        bundle.putString(PARAM_CURRENT_SECTION, "My Trips")
        bundle.putString(PARAM_ELEMENT_NAME, year)
        bundle.putString(PARAM_TAP_TEXT, destinationName)
        // The literal keys from here on are the same strings as the PARAM_ constants, so these
        // values group with the form-fill data. They would not follow a renamed constant.
        bundle.putString("trip_type", policyType)
        bundle.putString("medical_prex", if (isMedicalPreX) "True" else "False")
        bundle.putString("cover_type", coverType)
        bundle.putString("travel_plan", travelPlan)
        bundle.putString("travel_duration", travelDuration)
        bundle.putString("travel_destination", destinationName?.toUpperCase())
        bundle.putString("nationality", nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * s feeds both the label and tap_text, so true gives "Agree" in both and false gives
     * "Disagree".
     */
    fun trackDeclarationAction(isAgree: Boolean) {
        val s = if (isAgree) "Agree" else "Disagree"
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Declaration & Authorisation")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel(String.format("Type=Travel Application-Declaration & Authorisation-%s", s))

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Declaration & Authorisation")
        bundle.putString(PARAM_TAP_TEXT, s)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * check chooses only the event action, "Check" or "Uncheck". The label and tap text stay the
     * same for both states, so reports can tell a tick from an untick only by the action.
     */
    fun trackPDPACall(check: Boolean) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Personal Data Collection")
        bundle.setEventCategory("Orange Travel-Engagement")
        if (check)
            bundle.setEventAction("Check")
        else
            bundle.setEventAction("Uncheck")
        bundle.setEventLabel("Type=Travel Application-Personal Data Collection-Call")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Personal Data Collection")
        bundle.putString(PARAM_TAP_TEXT, "Call")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Same pattern as trackPDPACall for the SMS option, again with only the action changing with
     * check.
     */
    fun trackPDPASMS(check: Boolean) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Travel Application - Personal Data Collection")
        bundle.setEventCategory("Orange Travel-Engagement")
        if (check)
            bundle.setEventAction("Check")
        else
            bundle.setEventAction("Uncheck")
        bundle.setEventLabel("Type=Travel Application-Personal Data Collection-Text Messages/SMS")

        bundle.putString(PARAM_CURRENT_SECTION, "Travel Application")
        bundle.putString(PARAM_ELEMENT_NAME, "Personal Data Collection")
        bundle.putString(PARAM_TAP_TEXT, "Text Messages/SMS")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Sent from the My Trips screen, not the application flow, with a fixed "Agree" tap text and
     * no argument.
     */
    fun trackPDPADone() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips - Personal Data Collection")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=My Trips-Personal Data Collection-Agree")

        bundle.putString(PARAM_CURRENT_SECTION, "My Trips")
        bundle.putString(PARAM_ELEMENT_NAME, "Personal Data Collection")
        bundle.putString(PARAM_TAP_TEXT, "Agree")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * The first of five trip-detail events that repeat trackMyTripsClick's trip payload: the same
     * seven trip keys, "True"/"False" for the medical flag and an upper-cased destination.
     */
    fun trackMyTripsAddEditFlightClick(
        destinationName: String?, policyType: String?, isMedicalPreX: Boolean,
        coverType: String?, travelPlan: String?, travelDuration: String?, nationality: String?
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips - Trip Details")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=My Trips-Trip Details-Add/Edit Flight")

        bundle.putString(PARAM_CURRENT_SECTION, "My Trips")
        bundle.putString(PARAM_ELEMENT_NAME, "Trip Details")
        bundle.putString(PARAM_TAP_TEXT, "Add/Edit Flight")
        bundle.putString("trip_type", policyType)
        bundle.putString("medical_prex", if (isMedicalPreX) "True" else "False")
        bundle.putString("cover_type", coverType)
        bundle.putString("travel_plan", travelPlan)
        bundle.putString("travel_duration", travelDuration)
        bundle.putString("travel_destination", destinationName?.toUpperCase())
        bundle.putString("nationality", nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * A form-fill event. It uses the form keys with form name "My Trips" in place of the
     * section/element/tap keys.
     */
    fun trackMyTripsFlightDetailsDate(
        destinationName: String?, policyType: String?, isMedicalPreX: Boolean,
        coverType: String?, travelPlan: String?, travelDuration: String?, nationality: String?
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips - Trip Details - Flight Details")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=My Trips-Flight Details-Flight Date")

        bundle.putString(PARAM_FORM_NAME, "My Trips")
        bundle.putString(PARAM_FORM_STEP_NAME, "Flight Details")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Flight Date")
        bundle.putString("trip_type", policyType)
        bundle.putString("medical_prex", if (isMedicalPreX) "True" else "False")
        bundle.putString("cover_type", coverType)
        bundle.putString("travel_plan", travelPlan)
        bundle.putString("travel_duration", travelDuration)
        bundle.putString("travel_destination", destinationName?.toUpperCase())
        bundle.putString("nationality", nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Identical to the flight-date event except for the label and the field text "Time".
     */
    fun trackMyTripsFlightDetailsTime(
        destinationName: String?, policyType: String?, isMedicalPreX: Boolean,
        coverType: String?, travelPlan: String?, travelDuration: String?, nationality: String?
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips - Trip Details - Flight Details")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=My Trips-Flight Details-Time")

        bundle.putString(PARAM_FORM_NAME, "My Trips")
        bundle.putString(PARAM_FORM_STEP_NAME, "Flight Details")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Time")
        bundle.putString("trip_type", policyType)
        bundle.putString("medical_prex", if (isMedicalPreX) "True" else "False")
        bundle.putString("cover_type", coverType)
        bundle.putString("travel_plan", travelPlan)
        bundle.putString("travel_duration", travelDuration)
        bundle.putString("travel_destination", destinationName?.toUpperCase())
        bundle.putString("nationality", nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Identical to the flight-date event except for the label and the field text "Flight Number".
     */
    fun trackMyTripsFlightDetailsFlightNumber(
        destinationName: String?, policyType: String?, isMedicalPreX: Boolean,
        coverType: String?, travelPlan: String?, travelDuration: String?, nationality: String?
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips - Trip Details - Flight Details")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=My Trips-Flight Details-Flight Number")

        bundle.putString(PARAM_FORM_NAME, "My Trips")
        bundle.putString(PARAM_FORM_STEP_NAME, "Flight Details")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Flight Number")
        bundle.putString("trip_type", policyType)
        bundle.putString("medical_prex", if (isMedicalPreX) "True" else "False")
        bundle.putString("cover_type", coverType)
        bundle.putString("travel_plan", travelPlan)
        bundle.putString("travel_duration", travelDuration)
        bundle.putString("travel_destination", destinationName?.toUpperCase())
        bundle.putString("nationality", nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Most parameters here are non-null types, so Kotlin callers must supply real strings. Only
     * destinationName may be null, and the safe call then stores null.
     */
    fun trackMyTripsFlightDetailsAddFlight(
        destinationName: String?, policyType: String, isMedicalPreX: Boolean,
        coverType: String, travelPlan: String, travelDuration: String, nationality: String
    ) {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - My Trips - Trip Details - Flight Details")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Progress=My Trips-Flight Details-Add Flight")

        bundle.putString(PARAM_CURRENT_SECTION, "My Trips")
        bundle.putString(PARAM_ELEMENT_NAME, "Flight Details")
        bundle.putString(PARAM_TAP_TEXT, "Add Flight")
        bundle.putString("trip_type", policyType)
        bundle.putString("medical_prex", if (isMedicalPreX) "True" else "False")
        bundle.putString("cover_type", coverType)
        bundle.putString("travel_plan", travelPlan)
        bundle.putString("travel_duration", travelDuration)
        bundle.putString("travel_destination", destinationName?.toUpperCase())
        bundle.putString("nationality", nationality)
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Privacy protection form events set form_name and field text but no form_step_name.
     */
    fun trackPrivacyProtectionInputPin() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Enable Privacy Protection")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Enable Privacy Protection-Input Pin")

        bundle.putString(PARAM_FORM_NAME, "Enable Privacy Protection")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Input Pin")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Same as trackPrivacyProtectionInputPin, with the field text "Input Hint".
     */
    fun trackPrivacyProtectionInputHint() {
        val bundle = OTFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Orange Travel - Enable Privacy Protection")
        bundle.setEventCategory("Orange Travel-Engagement")
        bundle.setEventAction("FormFill")
        bundle.setEventLabel("Progress=Enable Privacy Protection-Input Hint")

        bundle.putString(PARAM_FORM_NAME, "Enable Privacy Protection")
        bundle.putString(PARAM_FORM_FIELD_TEXT, "Input Hint")
        bundle.setProductName()
        bundle.setUserType(preferences?.isNewUser)
        sendAnalytics(bundle)
    }

    /**
     * Bypasses OTFirebaseAnalyticsBundle and sendAnalytics. It therefore applies neither
     * setProductName nor setUserType and does not re-enable collection before logging.
     */
    fun sendEcommerceGuide(
        itemId: String?, tripType: String?, planName: String?,
        productPrice: Double, transactionId: String?
    ) {
        val bundle = Bundle()
        bundle.putString("item_id", itemId)
        // For example, planName "Gold" and tripType "Single" give the item name "Gold - Single"; a
        // null on either side becomes "null".
        bundle.putString("item_name", String.format("%s - %s", planName, tripType))
        bundle.putString("item_category", "Insurance")
        bundle.putDouble("price", productPrice)
        bundle.putString("currency", "SGD")
        // The quantity is fixed at 1, which is why the order value below can equal productPrice.
        bundle.putLong("quantity", 1)

        val items = ArrayList<Bundle>()
        items.add(bundle)

        val params = Bundle()
        // The single item bundle is nested as a parcelable list under "items", and the order-level
        // fields sit beside it.
        params.putParcelableArrayList("items", items)
        params.putString("transaction_id", transactionId)
        params.putDouble("value", productPrice)
        params.putString("currency", "SGD")
        params.putString("affiliation", "App")
        // Tax and shipping are fixed at zero and the currency is fixed to SGD for both the item
        // and the order.
        params.putDouble("tax", 0.0)
        params.putDouble("shipping", 0.0)
        // Logged under the event name "ecommerce_purchase", separate from EVENT_HM_PUSH.
        firebaseAnalytics!!.logEvent("ecommerce_purchase", params)
    }

    private fun sendAnalytics(params: OTFirebaseAnalyticsBundle) {
        // Switches collection on before every send, so a tracked event re-enables collection even
        // if other code turned it off.
        firebaseAnalytics!!.setAnalyticsCollectionEnabled(true)
        // getParams supplies the Bundle that is logged. Every event from the methods above shares
        // this one Firebase event name.
        firebaseAnalytics!!.logEvent(EVENT_HM_PUSH, params.getParams())
    }
}
