package com.mellatro.incomeapp.util

import android.content.Context
import com.mellatro.incomeapp.network.analytics.AnalyticsAPIRequest
import com.mellatro.incomeapp.network.analytics.AnalyticsAPIRequestData

class AnalyticsUtil {

    /**
     * Sends value to the analytics hash call and hands the hash it returns to done. A failed call
     * never calls done, so nothing raw is tracked.
     */
    fun hash(context: Context, value: String, done: (String?) -> Unit) {
        val requestData = AnalyticsAPIRequestData()
        requestData.QUERY.value = value
        AnalyticsAPIRequest().hash({ response -> done(response.hash) }, context, requestData)
    }
}
