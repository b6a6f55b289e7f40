package com.mellatro.incomeapp.customtabs

import androidx.browser.customtabs.CustomTabsClient

/**
 * Told when the connection to the Custom Tabs service comes up or goes away.
 */
interface ServiceConnectionCallback {
    fun onServiceConnected(client: CustomTabsClient?)

    fun onServiceDisconnected()
}
