/*
 * Builds the Android Bundle of parameters for one analytics event. Construction seeds the platform
 * value and the device's AppsFlyer ID, so every bundle has both before any setter runs. Setters
 * then add screen name, category, action, label, product name and user type. The owner passes
 * `params` on to the logger. The property forms write through the same setters, so both styles
 * fill the one bundle.
 */
package com.mellatro.incomeapp.analytics.ot.bbm

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.appsflyer.AppsFlyerLib

class OTBBMFirebaseAnalyticsBundle(var context: Context) {
    private val ANDROID = "Android"
    private val PARAM_SCREEN_NAME = "screen_name"
    private val PARAM_EVENT_CATEGORY = "eventCategory"
    private val PARAM_EVENT_ACTION = "eventAction"
    private val PARAM_EVENT_LABEL = "eventLabel"
    private val PARAM_PLATFORM = "platform"
    private val PARAM_PRODUCT_NAME = "product_name"
    private val PARAM_USER_TYPE = "user_type"
    private val PARAM_AF_CLIENT_ID = "af_client_id"

    /**
     * Every setter writes to this bundle, and each instance owns a fresh one. Callers build one
     * object per event so values from one event never reach the next.
     */
    internal val params = Bundle()

    init {
        this.params.putString(
            PARAM_PLATFORM,
            ANDROID
        )
        // The AppsFlyer ID lookup needs the context, so it runs here at construction rather than
        // lazily.
        this.params.putString(PARAM_AF_CLIENT_ID, AppsFlyerLib.getInstance().getAppsFlyerUID(this.context))

    }

    internal fun setScreenName(screenName: String?) {
        this.params.putString(PARAM_SCREEN_NAME, screenName)
    }

    internal fun setEventCategory(eventCategory: String?) {
        this.params.putString(PARAM_EVENT_CATEGORY, eventCategory)
    }

    internal fun setEventAction(eventAction: String?) {
        this.params.putString(PARAM_EVENT_ACTION, eventAction)
    }

    internal fun setEventLabel(eventLabel: String?) {
        this.params.putString(PARAM_EVENT_LABEL, eventLabel)
    }

    // Property forms of the setters above, as the trackers write them; the JVM names of their
    // setters are set apart from the setters they hand on to.
    internal var screenName: String?
        get() = params.getString(PARAM_SCREEN_NAME)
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
    /**
     * The Int is kept in its own backing field, while the bundle gets only the mapped string.
     * Reading it back gives the last Int set, even one that setUserType ignores: 3 is stored here
     * but leaves the bundle as it was.
     */
    internal var userType: Int? = null
        @JvmName("putUserType") set(value) { field = value; setUserType(value) }

    internal fun setProductName() {
        this.params.putString(
            PARAM_PRODUCT_NAME,
            "Orange Travel BBM"
        )
    }

    /**
     * 1 maps to "New" and 2 maps to "Returning". Null or any other number removes nothing, so
     * setting 1 and then 3 still reports "New".
     */
    internal fun setUserType(isNewUser: Int?) {
        if (isNewUser != null && isNewUser == 1) {
            this.params.putString(PARAM_USER_TYPE, "New")
        } else if (isNewUser != null && isNewUser == 2) {
            this.params.putString(PARAM_USER_TYPE, "Returning")
        }
    }

    internal fun putString(key: String?, value: String?) {
        this.params.putString(key, value)
    }

    /**
     * Copies the keys to a list, then logs each key and its value at debug level, in whatever
     * order the bundle's key set gives.
     */
    internal fun print(tag: String) {
        val keys: List<String> = this.params.keySet().toList()
        for (key in keys) {
            Log.d(tag, "======================================================= $key : ${this.params[key]}")
        }
    }
}
