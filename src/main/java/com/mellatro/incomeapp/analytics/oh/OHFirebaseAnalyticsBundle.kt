/*
 * Builds the parameter Bundle for one analytics event. The constructor seeds the platform and the
 * AppsFlyer id, the setters add screen, event and product fields, and getParams hands that Bundle
 * to whoever logs it.
 */
package com.mellatro.incomeapp.analytics.oh

import android.content.Context
import android.os.Bundle

import com.appsflyer.AppsFlyerLib

class OHFirebaseAnalyticsBundle(context: Context) {

    private val ANDROID = "Android"
    private val PARAM_SCREEN_NAME = "screen_name"
    private val PARAM_EVENT_CATEGORY = "event_category"
    private val PARAM_EVENT_ACTION = "event_action"
    private val PARAM_EVENT_LABEL = "event_label"
    private val PARAM_PLATFORM = "platform"
    private val PARAM_PRODUCT_NAME = "product_name"
    private val PARAM_AF_CLIENT_ID = "af_client_id"

    private val params: Bundle

    init {
        params = Bundle()
        params.putString(PARAM_PLATFORM, ANDROID)
        // The id is read once, at construction, so a bundle built per event picks up the id
        // current at that moment.
        params.putString(PARAM_AF_CLIENT_ID, AppsFlyerLib.getInstance().getAppsFlyerUID(context))
    }

    internal fun setScreenName(screenName: String?) {
        params.putString(PARAM_SCREEN_NAME, screenName)
    }

    internal fun setEventCategory(eventCategory: String?) {
        params.putString(PARAM_EVENT_CATEGORY, eventCategory)
    }

    internal fun setEventAction(eventAction: String?) {
        params.putString(PARAM_EVENT_ACTION, eventAction)
    }

    internal fun setEventLabel(eventLabel: String?) {
        params.putString(PARAM_EVENT_LABEL, eventLabel)
    }

    // Property forms of the setters above, as the trackers write them; the JVM names of their
    // setters are set apart from the setters they hand on to.
    internal var screenName: String?
        get() = params.getString(PARAM_SCREEN_NAME)
        /**
         * Without JvmName this setter would compile to setScreenName(String) and clash with the
         * function above; the getters return null for keys never set.
         */
        @JvmName("putScreenName") set(value) = setScreenName(value)
    internal var eventCategory: String?
        get() = params.getString(PARAM_EVENT_CATEGORY)
        @JvmName("putEventCategory") set(value) = setEventCategory(value)
    internal var eventAction: String?
        get() = params.getString(PARAM_EVENT_ACTION)
        @JvmName("putEventAction") set(value) = setEventAction(value)
    internal var eventLabel: String?
        get() = params.getString(PARAM_EVENT_LABEL)
        @JvmName("putEventLabel") set(value) = setEventLabel(value)

    internal fun setProductName() {
        params.putString(PARAM_PRODUCT_NAME, "Orange Health")
    }

    /**
     * Any key is accepted, fixed ones too: putString("platform", "iOS") replaces the "Android"
     * stored by the constructor.
     */
    internal fun putString(key: String?, value: String?) {
        params.putString(key, value)
    }

    /**
     * Hands out the live Bundle, not a copy, so later setter calls change what a caller already
     * holds.
     */
    internal fun getParams(): Bundle {
        return params
    }

    internal fun print() {
    }
}
