/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.mellatro.incomeapp.util

import android.content.Context

object ViewUtil {
    /**
     * Screen width in pixels.
     */
    fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
