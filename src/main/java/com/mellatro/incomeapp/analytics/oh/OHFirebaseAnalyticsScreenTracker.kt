/*
 * Sends one screen-view event per screen to Firebase Analytics. Each track method builds a fresh
 * OHFirebaseAnalyticsBundle, writes a fixed screen name and the product name into it, and passes
 * it to sendAnalytics, which logs it under a single event name. Screens differ only in the
 * screen_name parameter, whose text is a path of parts joined by " - ". No state is kept between
 * calls apart from the Firebase instance and the context, so the methods may be called in any
 * order.
 */
package com.mellatro.incomeapp.analytics.oh

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class OHFirebaseAnalyticsScreenTracker(context: Context) {

    /**
     * Every screen shares this event name, so reports must split screen views by the screen_name
     * parameter rather than by event name.
     */
    private val EVENT_HM_PUSH_SCREENVIEW = "hm_push_screenview"

    /**
     * FirebaseAnalytics.getInstance returns the one instance the library keeps per process, so
     * several trackers log to the same place.
     */
    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * This is public and mutable, and each track call reads it anew, so a replaced context is the
     * one the next bundle uses for the AppsFlyer id lookup.
     */
    var context = context


    internal fun trackOHLoginScreen() {

        // Inside run, this is the new bundle, while sendAnalytics still resolves to the tracker's
        // private method through the outer receiver.
        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Sign In")
            // The bundle constructor does not set product_name, so leaving this call out sends the
            // event without that key.
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSignUpScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Sign Up")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHHomeScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Home")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHWeeklyActivity(activityType: String) {

        OHFirebaseAnalyticsBundle(context).run {
            // The caller's text becomes the last part: activityType "Steps" gives a screen name
            // ending in " - Steps".
            setScreenName("Orange Health - $activityType")
            setProductName()
            sendAnalytics(this)
        }
    }


    internal fun trackOHMyOHPointsScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            // This is the detail view of the list tracked by trackOHPointsListScreen, which sends
            // the same name without " - Detail".
            setScreenName("Orange Health - My Oh! Points - Detail")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSettingsProfileCustomizeDashboardScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Settings - Profile - Customize Dashboard")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHPointsListScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - My Oh! Points")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHChallengesListScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Challenges")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHEarnPointsScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Earn Points")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHEarnPointsScanQRCodeScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Earn Points - Scan QR Code")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHEarnPointsGroceriesScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Earn Points - Groceries")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHEarnPointsCheckInScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Earn Points - Check In")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHRewardsScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Rewards")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHMyRewardsScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Rewards - My Rewards")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHRewardDetailScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Rewards - Reward Detail")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSettingsScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Settings")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSettingsProfileScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Settings - Profile")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSettingsProfileChangePasswordScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Settings - Profile - Change Password")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSettingsFriendsScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Settings - Friends")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOHSettingsRegisterANewDeviceScreen() {

        OHFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Health - Settings - Register A New Device")
            setProductName()
            sendAnalytics(this)
        }
    }


    private fun sendAnalytics(params: OHFirebaseAnalyticsBundle) {

        firebaseAnalytics.run {
            // Collection is switched on right before every log, so a disable made elsewhere in the
            // app lasts only until the next tracked screen.
            setAnalyticsCollectionEnabled(true)
            logEvent(EVENT_HM_PUSH_SCREENVIEW, params.getParams())
        }
    }
}
