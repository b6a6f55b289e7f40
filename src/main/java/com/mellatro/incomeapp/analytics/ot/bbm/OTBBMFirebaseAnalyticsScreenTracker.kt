/*
 * Logs a screen-view event to Firebase Analytics for each screen of the flow. Each track method
 * builds a fresh parameter bundle, which already carries the platform and the AppsFlyer ID, adds
 * that screen's fixed name and the product name, and hands it to sendAnalytics. Every screen is
 * logged under the same event name, so reports can tell screens apart only by the screen_name
 * parameter. The Firebase instance is fetched once, when the tracker is built, from the same
 * context that each bundle later uses for its ID lookup.
 */
package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class OTBBMFirebaseAnalyticsScreenTracker(var context: Context) {
    /**
     * Shared by every screen; only the bundle's screen_name differs between calls.
     */
    private val EVENT_HM_PUSH_BBM_SCREENVIEW = "hm_push_bbm_screenview"

    /**
     * Fetched once per tracker, so every track call reuses the same instance.
     */
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this.context)

    internal fun trackOTBBMHome() {
        // A new bundle per call means no parameter set for an earlier screen is carried into this
        // event.
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel - Home")
        // Screen name and product name use different keys, so the order of these two calls does
        // not change the result.
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMMyTrips() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel - My Trips")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBMMSavedProfiles() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        // Each screen name string is sent exactly as written, so any change to it shows up as a
        // separate screen in reports.
        params.setScreenName("Orange Travel BBM - Saved Profiles")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMMyAccount() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - My Account")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMWallet() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel - Wallet")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMDetailWalletPromoDetail() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel - Wallet: Promo Details")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMBuyTravelPlan() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Buy: Travel Plan")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMBuyTravelDates() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Buy: Travel Dates")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMBuyPersonalDetails() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Buy: Personal Details")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMBuyCreditCardDetail() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Buy: Credit Card Details")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMBuyReviewSummary() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Buy: Review Summary")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMBuyThankYou() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Buy: Thank You")
        params.setProductName()
        this.sendAnalytics(params)
    }

    internal fun trackOTBBMTripDetails() {
        val params = OTBBMFirebaseAnalyticsBundle(this.context)
        params.setScreenName("Orange Travel BBM - Trip Details")
        params.setProductName()
        this.sendAnalytics(params)
    }

    /**
     * Collection is switched on again before every event, so a tracked screen is logged even if
     * collection was disabled elsewhere earlier. Only the inner Bundle is passed; the wrapper
     * object is not.
     */
    private fun sendAnalytics(params: OTBBMFirebaseAnalyticsBundle) {
        this.firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        this.firebaseAnalytics.logEvent(EVENT_HM_PUSH_BBM_SCREENVIEW, params.params)
    }
}
