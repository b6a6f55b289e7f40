/*
 * Builds and sends analytics events for a set of app screens, with one method per user action, all
 * through a single Firebase Analytics instance obtained at construction. Each tracker method
 * creates a fresh OHFirebaseAnalyticsBundle from the stored context and fills its screen name,
 * category, action and label. It then adds a few keyed string parameters, usually calls
 * setProductName, and hands the bundle to sendAnalytics. sendAnalytics switches collection on and
 * logs the bundle's params under one shared event name, so events differ only by the fields inside
 * the bundle. The only state shared between calls is the context and the Firebase instance, so the
 * methods can be called in any order.
 */
package com.mellatro.incomeapp.analytics.oh

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Holds the context used both to get the Firebase instance and to build every bundle. Because it
 * is a var, replacing it changes the context later bundles receive, but the Firebase instance
 * stays the one obtained in init.
 */
class OHFirebaseAnalyticsTracker(var context: Context) {

    /**
     * Set once in init and never reassigned; FirebaseAnalytics.getInstance returns the
     * process-wide instance, so several trackers end up logging through the same analytics client.
     */
    private var firebaseAnalytics: FirebaseAnalytics

    /**
     * Key names that tracker methods pass to putString; changing one renames that field in every
     * event that uses the constant.
     */
    private val PARAM_STEP_NAME = "step_name"
    private val PARAM_CURRENT_SECTION = "current_section"
    private val PARAM_PRODUCT_NAME = "product_name"
    private val PARAM_NAVIGATED_SECTION = "navigated_section"
    private val PARAM_BANNER_IMAGE_URL = "banner_image_url"
    private val PARAM_BANNER_NAME = "banner_name"
    private val PARAM_SEARCH_KEYWORD = "search_keyword"
    private val PARAM_ELEMENT_NAME = "element_name"
    private val PARAM_TAP_TEXT = "tap_text"
    private val PARAM_INBOUND_LINK = "inbound_link"
    /**
     * Firebase event name under which every method in this class logs; changing it moves all of
     * these events to a new event name at once.
     */
    private val EVENT_HM_PUSH: String = "hm_push_event"

    /**
     * The property above has no initializer, so it must be assigned here; the instance is fetched
     * once per tracker rather than once per event.
     */
    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * Initialized after init runs, which does no harm because init never reads it; only the
     * sign-in and verify trackers put it, and they always put the value "New".
     */
    private val PARAM_USER_TYPE: String = "user_type"

    /**
     * Records back navigation from the sign-in screen to home. Unlike most trackers here, it does
     * not call setProductName, so the event carries only the fields set below.
     */
    internal fun trackOHLoginBackButton() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign In"
        params.eventCategory = "Sample Assurer-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=Orange Health Sign In-Home"
        params.putString(PARAM_CURRENT_SECTION, "Orange Health Sign In")
        params.putString(PARAM_NAVIGATED_SECTION, "Home")

        sendAnalytics(params)
    }

    /**
     * Puts hashedEmail under the key hash_email exactly as received; this method does not
     * transform the value itself.
     */
    internal fun trackOHLoginEmailAddressInput(hashedEmail: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign In"
        params.eventCategory = "Customer360"
        params.eventAction = "Orange Health-Sample Assurer App"
        params.eventLabel = "Hash Email"
        params.putString("hash_email", hashedEmail)
        params.setProductName()

        sendAnalytics(params)
    }

    /**
     * Appends loginStatus to the label, so "Success" gives "Type=Sign In-Success"; user_type is
     * always "New" here, whatever the status.
     */
    internal fun trackOHLoginSignIn(loginStatus: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign In"
        params.eventCategory = "Orange Health-Acquisition"
        params.eventAction = "Sign In"
        params.eventLabel = "Type=Sign In-" + loginStatus
        params.setProductName()
        params.putString(PARAM_TAP_TEXT, "Sign In")
        params.putString(PARAM_USER_TYPE, "New")
        sendAnalytics(params)
    }

    /**
     * A sign-up tap from the sign-in screen: the action stays "Sign In", while the label and
     * tap_text carry "Sign Up".
     */
    internal fun trackOHLoginSignUp() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign In"
        params.eventCategory = "Orange Health-Acquisition"
        params.eventAction = "Sign In"
        params.eventLabel = "Type=Sign Up"
        params.setProductName()
        params.putString(PARAM_TAP_TEXT, "Sign Up")
        sendAnalytics(params)
    }

    /**
     * Puts hashNRIC under hash_nric unchanged, as the email tracker does with its value.
     */
    internal fun trackOHCustomer360HashNRIC(hashNRIC: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign Up"
        params.eventCategory = "Customer360"
        params.eventAction = "Orange Health-Sample Assurer App"
        params.eventLabel = "Hash NRIC"
        params.setProductName()
        params.putString("hash_nric", hashNRIC)

        sendAnalytics(params)
    }

    /**
     * The action string here is "SignUp" without a space, while the verify and sign-in trackers on
     * the same screen use "Sign Up"; filtering by action treats these as distinct values.
     */
    internal fun trackOHAcquisitionAcknowledgementYes() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign Up"
        params.eventCategory = "Orange Health-Acquisition"
        params.eventAction = "SignUp"
        params.eventLabel = "Type=Acknowledgement-Yes"
        params.setProductName()
        params.putString(PARAM_TAP_TEXT, "Acknowledgement")
        sendAnalytics(params)
    }

    /**
     * Joins apiResult into the label, so "Fail" gives "Type=Verify-Fail"; user_type is set to
     * "New" as in the sign-in tracker.
     */
    internal fun trackOHAcquisitionVerifyBtn(apiResult: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign Up"
        params.eventCategory = "Orange Health-Acquisition"
        params.eventAction = "Sign Up"
        params.eventLabel = "Type=Verify-" + apiResult
        params.setProductName()
        params.putString(PARAM_TAP_TEXT, "Verify")
        params.putString(PARAM_USER_TYPE, "New")
        sendAnalytics(params)
    }

    /**
     * A tap on sign-in from the sign-up screen; no user_type is put, unlike the verify tracker on
     * the same screen.
     */
    internal fun trackOHAcquisitionSignIn() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Sign Up"
        params.eventCategory = "Orange Health-Acquisition"
        params.eventAction = "Sign Up"
        params.eventLabel = "Type=Sign In"
        params.setProductName()
        params.putString(PARAM_TAP_TEXT, "Sign In")
        sendAnalytics(params)
    }

    /**
     * Neither this method nor the home steps tracker below calls setProductName, so their events
     * lack whatever that call adds to the bundle.
     */
    internal fun trackOHEngagementHomeViewOhPoints() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Home"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Home-View Oh Points"
        params.putString(PARAM_CURRENT_SECTION, "Home")
        params.putString(PARAM_ELEMENT_NAME, "View Oh Points")
        sendAnalytics(params)
    }

    /**
     * activityName appears twice: in the label, where "Walking" gives "Activity=Home-Walking", and
     * under the literal key activity_name.
     */
    internal fun trackOHEngagementHomeSteps(activityName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Home"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Select"
        params.eventLabel = "Activity=Home-" + activityName
        params.putString(PARAM_CURRENT_SECTION, "Home")
        params.putString("activity_name", activityName)
        sendAnalytics(params)
    }

    /**
     * Both the screen name and the label come from the arguments. For ("Home", "Rewards") the
     * screen name ends in "- Home" and the label is "Type=Home-Rewards"; both sections are also
     * put as separate parameters.
     */
    internal fun trackOHEngagementHomeNavigation(currentSection: String, navigatedSection: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - " + currentSection
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Navigation"
        params.eventLabel = "Type=" + currentSection + "-" + navigatedSection
        params.putString(PARAM_CURRENT_SECTION, currentSection)
        params.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The navigated section is fixed to "Menu" and the screen name stays the home screen whatever
     * currentSection is passed; "Home" gives "Type=Home-Menu".
     */
    internal fun trackOHCoreHomeMenu(currentSection: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Home"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Navigation"
        params.eventLabel = "Type=" + currentSection + "-Menu"
        params.putString(PARAM_CURRENT_SECTION, currentSection)
        params.putString(PARAM_NAVIGATED_SECTION, "Menu")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * activityName is used as the current section. "Challenges" gives the label
     * "Type=Challenges-Home" and a screen name ending in "- Challenges", while the navigated
     * section is fixed to "Home".
     */
    internal fun trackOHCoreHomeRewards(activityName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - " + activityName
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Navigation"
        params.eventLabel = "Type=" + activityName + "-Home"
        params.putString(PARAM_CURRENT_SECTION, activityName)
        params.putString(PARAM_NAVIGATED_SECTION, "Home")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * currentSection goes to activity_name and button goes to element_name; ("Lunch", "Next")
     * gives "Activity=Lunch-Next". The screen name is fixed whatever section is passed.
     */
    internal fun trackOHEngagementHealthyMealDate(currentSection: String, button: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Healthy Meals"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Activity=" + currentSection + "-" + button
        params.putString("activity_name", currentSection)
        params.putString(PARAM_ELEMENT_NAME, button)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Back navigation from the points detail screen to the points screen; every value is a fixed
     * string.
     */
    internal fun trackOHCoreMyOhPointsDetailMyOhPoints() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - My Oh! Points Detail"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=My Oh! Points Detail-My Oh! Points"
        params.putString(PARAM_CURRENT_SECTION, "My Oh! Points Detail")
        params.putString(PARAM_NAVIGATED_SECTION, "My Oh! Points")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Back navigation from the dashboard customization screen to the profile; the screen name
     * carries the full settings path, but current_section holds only the last part.
     */
    internal fun trackOHCoreCustomizeDashboardProfile() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile - Customize Dashboard"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=Customize Dashboard-Profile"
        params.putString(PARAM_CURRENT_SECTION, "Customize Dashboard")
        params.putString(PARAM_NAVIGATED_SECTION, "Profile")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * This photo-edit tracker and the remove tracker below differ only in the label suffix.
     * "Steps" gives "Activity=Customize Dashboard-Steps-Photo" here and the same label ending in
     * "-Remove" there; both use the action "Edit".
     */
    internal fun trackOHEngagementCustomizeDashboardTakePic(activityName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile - Customize Dashboard"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Edit"
        params.eventLabel = "Activity=Customize Dashboard-" + activityName + "-Photo"
        params.putString(PARAM_CURRENT_SECTION, "Customize Dashboard")
        params.putString("activity_name", activityName)
        params.setProductName()
        sendAnalytics(params)
    }

    internal fun trackOHEngagementCustomizeDashboardRemove(activityName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile - Customize Dashboard"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Edit"
        params.eventLabel = "Activity=Customize Dashboard-" + activityName + "-Remove"
        params.putString(PARAM_CURRENT_SECTION, "Customize Dashboard")
        params.putString("activity_name", activityName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Back navigation from the points screen to home, with setProductName called, unlike the
     * home-screen trackers above.
     */
    internal fun trackOHCoreMyOhPointsHome() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - My Oh! Points"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=My Oh! Points-Home"
        params.putString(PARAM_CURRENT_SECTION, "My Oh! Points")
        params.putString(PARAM_NAVIGATED_SECTION, "Home")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Same shape as the home steps tracker, but with the points section and with setProductName
     * called; "Cycling" gives "Activity=My Oh! Points-Cycling".
     */
    internal fun trackOHEngagementMyOhPointsSteps(activityName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - My Oh! Points"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Select"
        params.eventLabel = "Activity=My Oh! Points-" + activityName
        params.putString(PARAM_CURRENT_SECTION, "My Oh! Points")
        params.putString("activity_name", activityName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * challengeType is both the tap_text and the label suffix; "Weekly" gives
     * "Type=Challenges-Weekly".
     */
    internal fun trackOHEngagementChallengesType(challengeType: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Challenges"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Challenges-" + challengeType
        params.putString(PARAM_CURRENT_SECTION, "Challenges")
        params.putString(PARAM_TAP_TEXT, challengeType)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * element_name is fixed to "New", and the label puts that word before the subtype; "Steps"
     * gives "Type=Challenges-New-Steps".
     */
    internal fun trackOHEngagementChallengesSubtype(challengeSubType: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Challenges"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Challenges-New-" + challengeSubType
        params.putString(PARAM_CURRENT_SECTION, "Challenges")
        params.putString(PARAM_TAP_TEXT, challengeSubType)
        params.putString(PARAM_ELEMENT_NAME, "New")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Unlike the two challenge trackers above, current_section here is the challengeType argument
     * rather than "Challenges". ("Weekly", "Steps", "Walk 5k") gives the label
     * "Challenge=Weekly-Steps-Walk 5k", tap_text "Walk 5k" and element_name "Steps".
     */
    internal fun trackOHEngagementChallengesItem(
        challengeType: String,
        challengeSubType: String,
        challengeName: String
    ) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Challenges"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Challenge=" + challengeType + "-" + challengeSubType + "-" + challengeName
        params.putString(PARAM_CURRENT_SECTION, challengeType)
        params.putString(PARAM_TAP_TEXT, challengeName)
        params.putString(PARAM_ELEMENT_NAME, challengeSubType)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The chosen destination becomes the label suffix and navigated_section; "Scan QR" gives
     * "Type=Earn Points Selection-Scan QR".
     */
    internal fun trackOHCoreEarnPointsSelection(navigatedSection: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Navigation"
        params.eventLabel = "Type=Earn Points Selection-" + navigatedSection
        params.putString(PARAM_CURRENT_SECTION, "Earn Points Selection")
        params.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Closing the selection sheet is recorded with action "Close" and navigated section "Earn
     * Points", not with the "Navigation" action used above.
     */
    internal fun trackOHCoreEarnPointsSelectionClose() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Close"
        params.eventLabel = "Type=Earn Points Selection-Earn Points"
        params.putString(PARAM_CURRENT_SECTION, "Earn Points Selection")
        params.putString(PARAM_NAVIGATED_SECTION, "Earn Points")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Records a tap on the flash control of the scanner screen; there are no arguments, so each
     * call sends an identical event.
     */
    internal fun trackOHEngagementScanQRFlash() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points - Scan QR Code"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Scan QR-Flash"
        params.putString(PARAM_CURRENT_SECTION, "Scan QR")
        params.putString(PARAM_ELEMENT_NAME, "Flash")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Closing the scanner is recorded as a return to the selection section, with action "Close".
     */
    internal fun trackOHCoreScanQREarnPointsSelection() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points - Scan QR Code"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Close"
        params.eventLabel = "Type=Scan QR-Earn Points Selection"
        params.putString(PARAM_CURRENT_SECTION, "Scan QR")
        params.putString(PARAM_NAVIGATED_SECTION, "Earn Points Selection")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Closing the groceries screen is recorded as navigation back to "Earn Points".
     */
    internal fun trackOHCoreGroceriesEarnPoints() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points - Groceries"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Close"
        params.eventLabel = "Type=Groceries-Earn Points"
        params.putString(PARAM_CURRENT_SECTION, "Groceries")
        params.putString(PARAM_NAVIGATED_SECTION, "Earn Points")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Every value is fixed; the point amount is part of both the label and element_name strings,
     * so these literals carry that number.
     */
    internal fun trackOHEngagementGroceriesEarn30OhPointsSubmit() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points - Groceries"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Groceries-Earn 30 Oh! Points-Submit"
        params.putString(PARAM_CURRENT_SECTION, "Groceries")
        params.putString(PARAM_ELEMENT_NAME, "Earn 30 Oh! Points")
        params.putString(PARAM_TAP_TEXT, "Submit")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * inboundLink is nullable. Kotlin string concatenation turns null into the text "null", so a
     * missing link gives the label "Link=Inbound-Groceries-Here-null"; the nullable value itself
     * is passed to putString.
     */
    internal fun trackOHEngagementInboundGroceriesHere(inboundLink: String?) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points - Groceries"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "LinkTap"
        params.eventLabel = "Link=Inbound-Groceries-Here-" + inboundLink
        params.putString(PARAM_CURRENT_SECTION, "Groceries")
        params.putString(PARAM_INBOUND_LINK, inboundLink)
        params.putString(PARAM_TAP_TEXT, "Here")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The keyword is stored only under search_keyword; the label stays the fixed "Search
     * Keyword=Check In" whatever was searched.
     */
    internal fun trackOHCoreSearchCheckin(keyword: String) {

        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Earn Points - Check In"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Search"
        params.eventLabel = "Search Keyword=Check In"
        params.putString(PARAM_CURRENT_SECTION, "Check In")
        params.putString(PARAM_SEARCH_KEYWORD, keyword)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * voucherName goes into both the label and voucher_name, while element_name is fixed to
     * "Available". ("Coffee", "Redeem") gives "Type=Rewards-Available-Coffee" with tap_text
     * "Redeem".
     */
    internal fun trackOHEngagementTapRewardsAvailableBtn(voucherName: String, tapText: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Rewards"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Rewards-Available-" + voucherName
        params.putString(PARAM_CURRENT_SECTION, "Rewards")
        params.putString(PARAM_ELEMENT_NAME, "Available")
        params.putString(PARAM_TAP_TEXT, tapText)
        params.putString("voucher_name", voucherName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The tab name goes to element_name while current_section stays "Rewards"; "History" gives
     * "Type=Rewards-History".
     */
    internal fun trackOHEngagementTapRewardsTab(currentSection: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Rewards"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Rewards-" + currentSection
        params.putString(PARAM_CURRENT_SECTION, "Rewards")
        params.putString(PARAM_ELEMENT_NAME, currentSection)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * voucherName is nullable, and through string concatenation a null gives the label
     * "Type=Rewards-My Rewards-null".
     */
    internal fun trackOHEngagementTapRewardMyRewards(voucherName: String?) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Rewards"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Rewards-My Rewards-" + voucherName
        params.putString(PARAM_CURRENT_SECTION, "Rewards")
        params.putString(PARAM_ELEMENT_NAME, "My Rewards")
        params.putString("voucher_name", voucherName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * voucherName goes only into the label, not into a voucher_name parameter, and a null shows
     * there as "null".
     */
    internal fun trackOHCoreBackRewardDetailRewards(voucherName: String?) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Rewards - Reward Detail"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=Reward Detail-Rewards-" + voucherName
        params.putString(PARAM_CURRENT_SECTION, "Reward Detail")
        params.putString(PARAM_NAVIGATED_SECTION, "Rewards")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The category is Engagement and the action is Tap, whatever the method name says. Both
     * nullable arguments are joined into the label, so ("Coffee", null) gives "Type=Reward
     * Detail-Rewards-Coffee-null".
     */
    internal fun trackOHCoreBackRewardDetailBtnClick(voucherName: String?, tapText: String?) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Rewards"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Reward Detail-Rewards-" + voucherName + "-" + tapText
        params.putString(PARAM_CURRENT_SECTION, "Reward Detail")
        params.putString(PARAM_TAP_TEXT, tapText)
        params.putString("voucher_name", voucherName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * navigatedSection forms the label suffix and navigated_section; "Friends" gives
     * "Type=Settings-Friends".
     */
    internal fun trackOHCoreNavigationSettings(navigatedSection: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Navigation"
        params.eventLabel = "Type=Settings-" + navigatedSection
        params.putString(PARAM_CURRENT_SECTION, "Settings")
        params.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Back navigation from the profile to settings; every value is a fixed string.
     */
    internal fun trackOHCoreBackSettingsProfile() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=Profile-Settings"
        params.putString(PARAM_CURRENT_SECTION, "Profile")
        params.putString(PARAM_NAVIGATED_SECTION, "Settings")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Records the sign-out tap; this is an Engagement tap with element_name "Sign Out", not a
     * navigation event.
     */
    internal fun trackOHEngagementTapProfileSignOut() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Profile-Sign Out"
        params.putString(PARAM_CURRENT_SECTION, "Profile")
        params.putString(PARAM_ELEMENT_NAME, "Sign Out")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * navigationName is both the label suffix and element_name, so the same method covers any
     * profile entry; "Change Password" gives "Type=Profile-Change Password".
     */
    internal fun trackOHEngagementTapProfileChangePassword(navigationName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Profile-" + navigationName
        params.putString(PARAM_CURRENT_SECTION, "Profile")
        params.putString(PARAM_ELEMENT_NAME, navigationName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Back navigation from the change-password screen to the profile; every value is a fixed
     * string.
     */
    internal fun trackOHCoreBackChangePasswordProfile() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile - Change Password"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=Change Password-Profile"
        params.putString(PARAM_CURRENT_SECTION, "Change Password")
        params.putString(PARAM_NAVIGATED_SECTION, "Profile")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Records the submit tap on the change-password screen, with the button text as tap_text and
     * no element_name.
     */
    internal fun trackOHEngagementTapChangePasswordChangePassword() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Profile - Change Password"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Change Password-Change Password"
        params.putString(PARAM_CURRENT_SECTION, "Change Password")
        params.putString(PARAM_TAP_TEXT, "Change Password")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Records the add tap on the friends screen, with element_name "Add".
     */
    internal fun trackOHEngagementTapFriendsAdd() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Friends"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Friends-Add"
        params.putString(PARAM_CURRENT_SECTION, "Friends")
        params.putString(PARAM_ELEMENT_NAME, "Add")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Records only that a search happened on the friends screen; no keyword is taken or sent,
     * unlike the check-in search.
     */
    internal fun trackOHCoreSearchFriends() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Friends"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Search"
        params.eventLabel = "Search=Friends"
        params.putString(PARAM_CURRENT_SECTION, "Friends")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The tab name is both the label suffix and element_name; "Requests" gives
     * "Type=Friends-Requests".
     */
    internal fun trackOHEngagementTapFriendsTab(tabName: String) {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Friends"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Friends-" + tabName
        params.putString(PARAM_CURRENT_SECTION, "Friends")
        params.putString(PARAM_ELEMENT_NAME, tabName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The label ends in "Choose", but no tap_text is put; only element_name "All Friends"
     * identifies the control.
     */
    internal fun trackOHEngagementTapFriendsAllFriendsChoose() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Settings - Friends"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Tap"
        params.eventLabel = "Type=Friends-All Friends-Choose"
        params.putString(PARAM_CURRENT_SECTION, "Friends")
        params.putString(PARAM_ELEMENT_NAME, "All Friends")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * The category is Core and the action is Back, whatever the method name says. The navigated
     * section is fixed to "Profile", and the label names only the current screen.
     */
    internal fun trackOHEngagementBackRegisterNewDevice() {
        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Register New Device"
        params.eventCategory = "Orange Health-Core"
        params.eventAction = "Back"
        params.eventLabel = "Type=Register New Device"
        params.putString(PARAM_NAVIGATED_SECTION, "Profile")
        params.putString(PARAM_CURRENT_SECTION, "Register New Device")
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Maps the toggle state to "Yes" or "No" before building the label.
     */
    internal fun trackOHEngagementToggleRegisterNewDevice(
        trackerName: String?,
        trackerToggleState: Boolean
    ) {
        // true gives "Yes" and false gives "No". With trackerName "Watch" and true, the label is
        // "Type=Register New Device-Watch-Yes"; a null trackerName shows as "null" in the label.
        val toggleState = if (trackerToggleState) "Yes" else "No"

        val params: OHFirebaseAnalyticsBundle = OHFirebaseAnalyticsBundle(context)
        params.screenName = "Orange Health - Register New Device"
        params.eventCategory = "Orange Health-Engagement"
        params.eventAction = "Toggle"
        params.eventLabel = "Type=Register New Device-" + trackerName + "-" + toggleState
        params.putString(PARAM_CURRENT_SECTION, "Register New Device")
        params.putString(PARAM_ELEMENT_NAME, trackerName)
        params.setProductName()
        sendAnalytics(params)
    }

    /**
     * Every tracker calls this as its last step, after all fields of its bundle are filled.
     */
    private fun sendAnalytics(params: OHFirebaseAnalyticsBundle) {
        // This runs before each log, so collection is switched on at every event; a disable made
        // elsewhere in the app lasts only until the next call here.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        // Every event shares EVENT_HM_PUSH as its Firebase name, and getParams supplies the bundle
        // content passed to logEvent.
        firebaseAnalytics.logEvent(EVENT_HM_PUSH, params.getParams())
    }
}
