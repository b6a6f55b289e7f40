/*
 * Builds the parameter Bundle for one analytics event, as its counterpart in the other package
 * does. Here the constructor also stores the product name, the bundle can tag the user type, and
 * print dumps every key to the debug log.
 */
package com.mellatro.incomeapp.analytics.ot

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.appsflyer.AppsFlyerLib

class OTFirebaseAnalyticsBundle(context: Context) {

    private val ANDROID = "Android"
    private val PARAM_SCREEN_NAME = "screen_name"
    private val PARAM_EVENT_CATEGORY = "event_category"
    private val PARAM_EVENT_ACTION = "event_action"
    private val PARAM_EVENT_LABEL = "event_label"
    private val PARAM_PLATFORM = "platform"
    private val PARAM_PRODUCT_NAME = "product_name"
    private val PARAM_USER_TYPE = "user_type"
    private val PARAM_AF_CLIENT_ID = "af_client_id"

    private val params: Bundle
    var context = context

    init {
        params = Bundle()
        params.putString(PARAM_PLATFORM, ANDROID)
        params.putString(PARAM_AF_CLIENT_ID, AppsFlyerLib.getInstance().getAppsFlyerUID(context))
        // This runs after params is assigned; from here on every bundle carries product_name even
        // if no setter is called.
        setProductName()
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

    internal fun setProductName() {
        params.putString(PARAM_PRODUCT_NAME, "Orange Travel")
    }

    /**
     * Only 1 and 2 map to a value: 1 stores "New" and 2 stores "Returning". Null or any other
     * number leaves user_type as it was, which is absent unless it was set before.
     */
    internal fun setUserType(isNewUser: Int?) {
        when (isNewUser) {
            1 -> {
                params.putString(PARAM_USER_TYPE, "New")
            }
            2 -> {
                params.putString(PARAM_USER_TYPE, "Returning")
            }
        }
    }

    internal fun putString(key: String?, value: String?) {
        params.putString(key, value)
    }

    internal fun getParams(): Bundle {
        return params
    }

    internal fun print() {
        // Logs one line per key under the tag OTFirebaseAnalytics, in whatever order keySet
        // yields.
        for (key in params.keySet()) {
            Log.d("OTFirebaseAnalytics", "======================================================= $key : ${params.get(key)}")
        }
    }
}
