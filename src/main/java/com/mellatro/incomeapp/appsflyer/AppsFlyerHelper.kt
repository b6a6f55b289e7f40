/*
 * Starts AppsFlyer with the app key from resources and a listener that reports the "af_sub1" value
 * to a caller's callback. Both the install conversion path and the app-open path read that key,
 * fall back to an empty string, and print it when the enable_log resource is true. Neither failure
 * path calls the callback. The key lookup and listener go to init, which runs before
 * startTracking.
 */
package com.mellatro.incomeapp.appsflyer

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getString

object AppsFlyerHelper {

    internal fun initHelper(incomeAppApplication: IncomeAppApplication, onAppOpenAttributionDone: (utmSource: String) -> Unit) {

        val conversionDataListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(map: MutableMap<String, Any>?) {
                // A null map or a missing key gives "", so the callback never receives null.
                val utmSource = map?.get("af_sub1") as String? ?: ""
                if (R.bool.enable_log.getBoolean(incomeAppApplication)) {
                    println("============================================================================= onConversionDataSuccess: $utmSource")
                }
                // onAppOpenAttribution calls the same callback, so the caller cannot tell which
                // path produced the value.
                onAppOpenAttributionDone(utmSource)
            }
            // Failures are dropped silently: the callback is not called, so the caller gets no
            // value at all.
            override fun onConversionDataFail(error: String?) {}
            override fun onAppOpenAttribution(map: Map<String, String>) {
                val utmSource = map["af_sub1"] ?: ""
                if (R.bool.enable_log.getBoolean(incomeAppApplication)) {
                    println("============================================================================= onAppOpenAttribution: $utmSource")
                }
                onAppOpenAttributionDone(utmSource)
            }
            override fun onAttributionFailure(error: String) {}
        }

        // init must precede startTracking so the key and listener are in place when tracking
        // begins.
        AppsFlyerLib.getInstance().init(R.string.appsflyer_key.getString(incomeAppApplication), conversionDataListener)
        AppsFlyerLib.getInstance().startTracking(incomeAppApplication)


    }

}
