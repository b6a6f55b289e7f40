package com.mellatro.incomeapp.customtabs

import androidx.browser.customtabs.CustomTabsSession
import java.lang.ref.WeakReference

/**
 * Holds the Custom Tabs session in use, without keeping it alive.
 */
object SessionHelper {
    private var currentSession: WeakReference<CustomTabsSession>? = null

    fun setCurrentSession(session: CustomTabsSession?) {
        currentSession = session?.let { WeakReference(it) }
    }
}
