/*
 * Logs one screen-view event per screen to Firebase Analytics, following the same path as the
 * other tracker. Each method builds a new OTFirebaseAnalyticsBundle, sets a screen name, and hands
 * it to sendAnalytics, which logs it under one shared event name. Two methods take caller text
 * that becomes the last part of the screen name. None of the methods calls setUserType, so these
 * events carry no user_type key.
 */
package com.mellatro.incomeapp.analytics.ot

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

class OTFirebaseAnalyticsScreenTracker(context: Context) {

    /**
     * This is the same event name as the other tracker's, so only product_name and screen_name
     * tell the two products' screen views apart.
     */
    private val EVENT_HM_PUSH_SCREENVIEW = "hm_push_screenview"

    private var firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * Read on each call when a new bundle is built; replacing it changes the context that later
     * AppsFlyer id lookups use.
     */
    var context = context

    internal fun trackOTTravelTips() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Tips")
            // The bundle constructor has already stored this same product name, so the call writes
            // an equal value over it.
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTProfile() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Profile")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTAddProfile(type: String) {
        OTFirebaseAnalyticsBundle(context).run {
            // A type of "Child" makes the screen name end in " - Add Profile - Child".
            setScreenName("Orange Travel - Add Profile - $type")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTBuyNowYourPlan() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Application - Buy Now - Your Plan")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTQuotationSummaryYourDetails() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Application - Quotation Summary - Your Details")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTQuotationSummaryAddTraveller() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Application - Quotation Summary - Add Traveller")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTQuotationSummaryTravellers() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Application - Quotation Summary - Travellers")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTQuotationSummaryAddPurchaser() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Application - Quotation Summary - Add Purchaser")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTPayment(paymentType: String?) {
        OTFirebaseAnalyticsBundle(context).run {
            // A null paymentType is still interpolated, as the text "null", so the screen name
            // then ends in " - Payment - null".
            setScreenName("Orange Travel - Travel Application - Payment - $paymentType")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTThankYou() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Travel Application - Thank You")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTMyTrips() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - My Trips")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTBuyNowDeclarationAuthorisation() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Declaration & Authorisation")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTPDPA() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Personal Data Collection")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTMyTripsTripDetails() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - My Trips - Trip Details")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTMyTripsTripDetailsFlightDetails() {
        OTFirebaseAnalyticsBundle(context).run {
            // This is the deepest path here: the prefix of trackOTMyTripsTripDetails with " -
            // Flight Details" added.
            setScreenName("Orange Travel - My Trips - Trip Details - Flight Details")
            setProductName()
            sendAnalytics(this)
        }
    }

    internal fun trackOTEnablePrivacyProtection() {
        OTFirebaseAnalyticsBundle(context).run {
            setScreenName("Orange Travel - Enable Privacy Protection")
            setProductName()
            sendAnalytics(this)
        }
    }


    private fun sendAnalytics(params: OTFirebaseAnalyticsBundle) {

        firebaseAnalytics.run {
            // Collection is switched on before every log, so a disable made elsewhere in the app
            // holds only until the next screen is tracked.
            setAnalyticsCollectionEnabled(true)
            // The event carries every key the bundle holds: platform, AppsFlyer id, product name
            // and screen name.
            logEvent(EVENT_HM_PUSH_SCREENVIEW, params.getParams())
        }
    }
}
