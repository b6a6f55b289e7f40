/*
 * Collects the parameters of one Firebase Analytics event in a single Android Bundle. The
 * constructor stamps the platform and AppsFlyer UID first, and the setters then add or overwrite
 * keys. getParams hands out that same Bundle, not a copy, so setter calls made afterwards still
 * change what an earlier caller holds.
 */
package com.mellatro.incomeapp.analytics.ia

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.appsflyer.AppsFlyerLib

class IAFirebaseAnalyticsBundle(context: Context) {

    private val ANDROID = "Android"

    private val PARAM_SCREEN_NAME = "screen_name"
    private val PARAM_EVENT_CATEGORY = "event_category"
    private val PARAM_EVENT_ACTION = "event_action"
    private val PARAM_EVENT_LABEL = "event_label"

    private val PARAM_PLATFORM = "platform"
    private val PARAM_AF_CLIENT_ID = "af_client_id"

    private val params = Bundle()

    init {
        params.putString(PARAM_PLATFORM, ANDROID)
        // The AppsFlyer UID is read once, when the object is built.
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

    /**
     * Any key is accepted, so passing platform or af_client_id here replaces the value set in
     * init.
     */
    internal fun putString(key: String?, value: String?) {
        params.putString(key, value)
    }

    internal fun getParams(): Bundle {
        return params
    }

    internal fun print(){
        for (key in params.keySet()) {
            Log.d("IAFirebaseAnalytics","======================================================= $key : ${params.get(key)}")
        }
    }

}
