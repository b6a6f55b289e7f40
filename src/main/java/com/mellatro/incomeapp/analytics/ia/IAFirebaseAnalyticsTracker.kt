/*
 * Turns user actions on the app's screens into Firebase Analytics events. Each public method
 * builds a fresh IAFirebaseAnalyticsBundle and fills in a screen name, event category, event
 * action and event label. It also adds a few named string parameters, then passes the bundle to
 * sendAnalytics. The only shared state is the FirebaseAnalytics instance, obtained once from the
 * constructor's context. Every event is logged under the same event name, so reports tell actions
 * apart by the category, action, label and parameters.
 */
package com.mellatro.incomeapp.analytics.ia

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The tracker is created with a Context that every method reuses to build its bundle, so the
 * context must remain usable for as long as the tracker is called.
 */
class IAFirebaseAnalyticsTracker(var context: Context) {
    /**
     * Parameter keys shared across methods: the same key, such as the current-section key, carries
     * a different value in each method, so renaming one key changes the data for many events.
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
     * Single event name passed to logEvent for every call, whatever screen or action is being
     * tracked.
     */
    private val EVENT_HM_PUSH = "hm_push_event"

    /**
     * Obtained once when the tracker is constructed and reused by every sendAnalytics call; no
     * method replaces it.
     */
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Builds the label from the caller's section, so currentSection "Home" gives label
     * "Type=Home-Menu"; the navigated section is always the fixed value "Menu".
     */
    internal fun trackIANavigation(currentSection: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Navigation")
        bundle.setEventLabel("Type=" + currentSection + "-Menu")
        bundle.putString(PARAM_CURRENT_SECTION, currentSection)
        bundle.putString(PARAM_NAVIGATED_SECTION, "Menu")
        sendAnalytics(bundle)
    }
    /**
     * Same shape as trackIANavigation but with a "-Notification" label suffix and a fixed
     * navigated section of "Notifications"; for example, "Home" gives "Type=Home-Notification".
     */
    internal fun trackIANotifications(currentSection: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Navigation")
        bundle.setEventLabel("Type=" + currentSection + "-Notification")
        bundle.putString(PARAM_CURRENT_SECTION, currentSection)
        bundle.putString(PARAM_NAVIGATED_SECTION, "Notifications")
        sendAnalytics(bundle)
    }

    /**
     * The banner image URL is sent only as a parameter, not in the label; the label carries only
     * the caller's text, for example "Offer" gives "Type=Offer".
     */
    internal fun trackIABannerTap(eventLabel: String, bannerImageURL: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("BannerTap")
        bundle.setEventLabel("Type=$eventLabel")
        bundle.putString(PARAM_BANNER_IMAGE_URL, bannerImageURL)
        bundle.putString(PARAM_CURRENT_SECTION, "Home")
        sendAnalytics(bundle)
    }

    /**
     * The action is built from navigationText, so ("Promo", "Close") logs action "Banner-Close"
     * and label "Type=Promo", with "Promo" also stored under the banner-name key.
     */
    internal fun trackIABannerName(bannerName: String, navigationText: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Banner-$navigationText")
        bundle.setEventLabel("Type=$bannerName")
        bundle.putString(PARAM_BANNER_NAME, bannerName)
        bundle.putString(PARAM_CURRENT_SECTION, "Home")
        sendAnalytics(bundle)
    }

    /**
     * The product name appears twice: inside the label with a "Home-" prefix and as its own
     * parameter, so "Motor" gives label "Product=Home-Motor".
     */
    internal fun trackIAProduct(productName:String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Select")
        bundle.setEventLabel("Product=Home-$productName")
        bundle.putString(PARAM_CURRENT_SECTION, "Home")
        bundle.putString(PARAM_PRODUCT_NAME, productName)
        sendAnalytics(bundle)
    }

    /**
     * The blog title is prefixed with "Home-" in both the label and the blog-name parameter, so
     * "Tips" gives "Blog=Home-Tips" and blog_name "Home-Tips".
     */
    internal fun trackIABlog(blogTitle:String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Read")
        bundle.setEventLabel("Blog=Home-$blogTitle")
        bundle.putString(PARAM_CURRENT_SECTION, "Home")
        // PARAM_BLOG_NAME is declared at the end of the class; its initializer still runs during
        // construction, so by the time any method is called it already holds "blog_name".
        bundle.putString(PARAM_BLOG_NAME, "Home-" + blogTitle)
        sendAnalytics(bundle)
    }

    /**
     * Takes no arguments; every value is fixed, and unlike trackIABlog no blog-name parameter is
     * added.
     */
    internal fun trackIABlogReadMore() {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Read")
        bundle.setEventLabel("Blog=Home-Read More")
        bundle.putString(PARAM_CURRENT_SECTION, "Home")
        sendAnalytics(bundle)
    }

    /**
     * The current section is always "Menu"; the caller's section goes into both the label suffix
     * and the navigated-section parameter.
     */
    internal fun trackIASideMenuClose(navigatedSection: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Menu")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Close")
        bundle.setEventLabel("Type=Menu-$navigatedSection")
        bundle.putString(PARAM_CURRENT_SECTION, "Menu")
        bundle.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        sendAnalytics(bundle)
    }

    /**
     * The label is built from currentSection, while the navigated-section parameter takes
     * navigatedSection, and the current-section parameter is fixed to "Menu".
     */
    internal fun trackIASideMenuNavigate(currentSection: String, navigatedSection: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Menu")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Navigation")
        bundle.setEventLabel("Type=Menu-$currentSection")
        bundle.putString(PARAM_CURRENT_SECTION, "Menu")
        bundle.putString(PARAM_NAVIGATED_SECTION, navigatedSection)
        sendAnalytics(bundle)
    }

    /**
     * For a product "Motor", the label is "Product=" plus the fixed section name, a dash and
     * "Motor"; the name is also sent as the product parameter.
     */
    internal fun trackIAIncomeApps(productName: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Apps")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Select")
        bundle.setEventLabel("Product=Income Apps-$productName")
        bundle.putString(PARAM_CURRENT_SECTION, "Income Apps")
        bundle.putString(PARAM_PRODUCT_NAME, productName)
        sendAnalytics(bundle)
    }

    /**
     * The keyword is sent only as its own parameter; the label is a fixed string that does not
     * change with the search input.
     */
    internal fun trackIABranchesSearch(searchKeyword: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Branches")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Search")
        bundle.setEventLabel("Search Keyword=Income Branches")
        bundle.putString(PARAM_CURRENT_SECTION, "Income Branches")
        bundle.putString(PARAM_SEARCH_KEYWORD, searchKeyword)
        sendAnalytics(bundle)
    }

    /**
     * Collapse and expand events differ only in their action value; both put the branch name in
     * the label and in the element-name parameter.
     */
    internal fun trackIABranchesCollapse(branchName: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Branches")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Collapse")
        bundle.setEventLabel("Label=Income Branches-$branchName")
        bundle.putString(PARAM_CURRENT_SECTION, "Income Branches")
        bundle.putString(PARAM_ELEMENT_NAME, branchName)
        sendAnalytics(bundle)
    }

    /**
     * The branch name sits in the middle of the label, so "Central" gives a label ending in
     * "-Central-Map View"; the tapped text is fixed.
     */
    internal fun trackIABranchesTapMapView(branchName: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Branches")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Income Branches-$branchName-Map View")
        bundle.putString(PARAM_CURRENT_SECTION, "Income Branches")
        bundle.putString(PARAM_ELEMENT_NAME, branchName)
        bundle.putString(PARAM_TAP_TEXT, "Map View")
        sendAnalytics(bundle)
    }

    /**
     * Mirrors the map-view tap, with "Book Appointment" as both the label suffix and the tap-text
     * value.
     */
    internal fun trackIABranchesTapBookAppointment(branchName: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Branches")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Income Branches-$branchName-Book Appointment")
        bundle.putString(PARAM_CURRENT_SECTION, "Income Branches")
        bundle.putString(PARAM_ELEMENT_NAME, branchName)
        bundle.putString(PARAM_TAP_TEXT, "Book Appointment")
        sendAnalytics(bundle)
    }

    /**
     * See trackIABranchesCollapse; only the action "Expand" differs.
     */
    internal fun trackIABranchesExpand(branchName: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Branches")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Expand")
        bundle.setEventLabel("Label=Income Branches-$branchName")
        bundle.putString(PARAM_CURRENT_SECTION, "Income Branches")
        bundle.putString(PARAM_ELEMENT_NAME, branchName)
        sendAnalytics(bundle)
    }

    /**
     * The label and navigated section are fixed, and the branch name is carried only in the
     * element-name parameter.
     */
    internal fun trackIABranchMapViewBackBtn(branchName: String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Income Branches - Branch")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Back")
        bundle.setEventLabel("Type=Branch-Income Branches")
        bundle.putString(PARAM_CURRENT_SECTION, "Branch")
        bundle.putString(PARAM_NAVIGATED_SECTION, "Income Branches")
        bundle.putString(PARAM_ELEMENT_NAME, branchName)
        sendAnalytics(bundle)
    }

    /**
     * Reports screen "Home" while setting the current-section parameter to "Notifications"; no
     * notification detail is included.
     */
    internal fun trackIANotificationsClose(){
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Home")
        bundle.setEventCategory("Income Insurance-Core")
        bundle.setEventAction("Close")
        bundle.setEventLabel("Type=Notifications")
        bundle.putString(PARAM_CURRENT_SECTION, "Notifications")
        sendAnalytics(bundle)
    }

    /**
     * The notification title goes into both the label suffix and the tap-text parameter.
     */
    internal fun trackIANotificationsItem(notificationTitle:String){
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Notifications")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Tap")
        bundle.setEventLabel("Type=Notifications-$notificationTitle")
        bundle.putString(PARAM_CURRENT_SECTION, "Notifications")
        bundle.putString(PARAM_TAP_TEXT, notificationTitle)
        sendAnalytics(bundle)
    }

    /**
     * Pairs with trackIAContactUsCollapse; the two methods differ only in their action value.
     */
    internal fun trackIAContactUsExpand(contactUsTitle:String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Contact Us")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Expand")
        bundle.setEventLabel("Label=Contact Us-$contactUsTitle")
        bundle.putString(PARAM_CURRENT_SECTION, "Contact Us")
        bundle.putString(PARAM_ELEMENT_NAME, contactUsTitle)
        sendAnalytics(bundle)
    }

    internal fun trackIAContactUsCollapse(contactUsTitle:String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Contact Us")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("Collapse")
        bundle.setEventLabel("Label=Contact Us-$contactUsTitle")
        bundle.putString(PARAM_CURRENT_SECTION, "Contact Us")
        bundle.putString(PARAM_ELEMENT_NAME, contactUsTitle)
        sendAnalytics(bundle)
    }

    /**
     * The label joins element name and tap text in that order before a fixed "-Phone", so ("Call",
     * "Sales") ends with "-Sales-Call-Phone"; the inbound-link parameter is always "phone".
     */
    internal fun trackIAContactUsLinkTap(tapText:String, elementName:String) {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Contact Us")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("LinkTap")
        bundle.setEventLabel("Link=Inbound-Contact Us-$elementName-$tapText-Phone")
        bundle.putString(PARAM_CURRENT_SECTION, "Contact Us")
        bundle.putString(PARAM_TAP_TEXT, tapText)
        bundle.putString(PARAM_ELEMENT_NAME, elementName)
        bundle.putString(PARAM_INBOUND_LINK, "phone")
        sendAnalytics(bundle)
    }

    /**
     * Every value here is fixed; the same link string appears at the end of the label and in the
     * inbound-link parameter.
     */
    internal fun trackIAContactUsHereTap() {
        val bundle = IAFirebaseAnalyticsBundle(context)
        bundle.setScreenName("Income Insurance - Contact Us")
        bundle.setEventCategory("Income Insurance-Engagement")
        bundle.setEventAction("LinkTap")
        bundle.setEventLabel("Link=Inbound-Contact Us-Here-https://www.insurer.example/contact-us")
        bundle.putString(PARAM_CURRENT_SECTION, "Contact Us")
        bundle.putString(PARAM_TAP_TEXT, "Here")
        bundle.putString(PARAM_INBOUND_LINK, "https://www.insurer.example/contact-us")
        sendAnalytics(bundle)
    }

    /**
     * Common exit point for every tracking method; a change here affects every event the class
     * sends.
     */
    private fun sendAnalytics(params: IAFirebaseAnalyticsBundle) {
        // Runs on each call, so collection is turned back on before every event, even if it was
        // switched off elsewhere in between.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        // getParams supplies the logged parameters from the bundle, and they are logged under the
        // one shared event name.
        firebaseAnalytics.logEvent(EVENT_HM_PUSH, params.getParams())
    }

    private val PARAM_BLOG_NAME = "blog_name"

}
