package com.mellatro.incomeapp.customtabs

import android.content.Context
import android.content.Intent

object CustomTabsHelper {
    private const val EXTRA_CUSTOM_TABS_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE"

    /**
     * Names KeepAliveService in the intent, so the browser binds to it and keeps this app's
     * process alive while the tab is shown.
     */
    fun addKeepAliveExtra(context: Context, intent: Intent) {
        val keepAliveIntent = Intent().setClassName(context.packageName, KeepAliveService::class.java.name)
        intent.putExtra(EXTRA_CUSTOM_TABS_KEEP_ALIVE, keepAliveIntent)
    }
}
