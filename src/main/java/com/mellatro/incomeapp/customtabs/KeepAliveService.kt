package com.mellatro.incomeapp.customtabs

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

/**
 * Empty service the browser binds to while a Custom Tab is open (see CustomTabsHelper).
 */
class KeepAliveService : Service() {
    private val binder = Binder()

    override fun onBind(intent: Intent?): IBinder = binder
}
