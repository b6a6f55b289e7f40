/*
 * Sends one hm_push_screenview Firebase event per app screen. Each track method builds a new
 * IAFirebaseAnalyticsBundle from the stored context, sets only its screen name and hands it to
 * sendAnalytics. The FirebaseAnalytics instance is fetched once, when the tracker is built.
 */
package com.mellatro.incomeapp.analytics.ia

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class IAFirebaseAnalyticsScreenTracker(var context: Context) {

    //event
    private val EVENT_HM_PUSH_SCREENVIEW = "hm_push_screenview"

    private var firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private fun sendAnalytics(params: IAFirebaseAnalyticsBundle) {

        // Collection is switched on before every event, so a disable made elsewhere is undone by
        // the next tracked screen.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        firebaseAnalytics.logEvent(EVENT_HM_PUSH_SCREENVIEW, params.getParams());

    }

    internal fun trackIAHomeScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        // Screen names put two spaces on each side of every hyphen, so reports that match on these
        // strings must use the same spacing.
        params.setScreenName("Income Insurance  -  Home")

        sendAnalytics(params)
    }

    internal fun trackIAMenuScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        params.setScreenName("Income Insurance  -  Menu")

        sendAnalytics(params)
    }

    internal fun trackIAIncomeAppsScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        params.setScreenName("Income Insurance  -  Income Apps")

        sendAnalytics(params)
    }

        internal fun trackIABranchesScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        params.setScreenName("Income Insurance  -  Income Branches")

        sendAnalytics(params)
    }

    internal fun trackIABranchesDetailScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        // The branch being viewed is not added, so every branch detail view logs under this one
        // name.
        params.setScreenName("Income Insurance  -  Income Branches  -  Branch")

        sendAnalytics(params)
    }

       internal fun trackIANotificationsScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        params.setScreenName("Income Insurance  -  Notifications")

        sendAnalytics(params)
    }

    internal fun trackIAContactUsScreen() {
        val params = IAFirebaseAnalyticsBundle(context)
        params.setScreenName("Income Insurance  -  Contact Us")

        sendAnalytics(params)
    }


}
