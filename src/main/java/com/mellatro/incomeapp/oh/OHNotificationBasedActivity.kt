/*
 * Base for notification-enabled screens: the action-bar button opens the notification list, and
 * the user can be signed out to the login screen. goToLoginActivity decides whether to ask the
 * user first. goToLogin wipes the stored tokens and local tables, then opens the dashboard and the
 * login screen on top of it. hasRedirectedToLogin makes later calls on the same instance do
 * nothing.
 */
package com.mellatro.incomeapp.oh

import android.app.AlertDialog
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageButton

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 *  Wires the notification button and handles redirection to the login screen.
 */
abstract class OHNotificationBasedActivity : NotificationBasedActivity(){

    override fun onResume() {
        super.onResume()
        //================================Notification==========================================
        //Implementing the Notification onClick method:
        if(findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBtn) != null) {
            findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBtn).setOnClickListener {
                startActivity(NotificationListActivity.getIntent(this))
            }
        }

        if(findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBtn) != null) {
            findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBtn).setOnClickListener {
                startActivity(NotificationListActivity.getIntent(this))
            }
        }

    }

    fun goToLoginActivity(
        errorMessage: String?,
        isMultipleDevicesLogin: Boolean
    ) {
        // For multiple-device logins the message is shown in an alert and the redirect waits for
        // OK; otherwise it happens at once.
        if (!hasRedirectedToLogin) {
            if (isMultipleDevicesLogin) {
                AlertDialog.Builder(this)
                    .setMessage(errorMessage)
                    .setPositiveButton(android.R.string.ok) { _, _ -> goToLogin() }
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show()
            } else {
                goToLogin()
            }
        }
    }

    private var hasRedirectedToLogin: Boolean = false

    private fun goToLogin() {
        // User info is cleared before the local image, notification and setting tables are
        // emptied; each delete runs only when a database is present.
        clearUserInfo()
        if(database != null){
            database?.LocalDashboardImageDAO()?.deleteAllDashboardImages()
        }
        if(database != null){
            database?.LocalImageDAO()?.deleteAllLocalImages()
        }
        if(database != null){
            database?.localNotificationDAO()?.deleteAllOrangeHealthNotifications()
        }
        if(database != null){
            database?.localSettingDAO()?.deleteAllLocalSetting()
        }

        // The dashboard is started first with CLEAR_TOP, which finishes any screens above an
        // existing dashboard in the task, so the login screen then opens on top of it.
        val intent = Intent(this@OHNotificationBasedActivity, IncomeAppDashboardMainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

        val loginIntent = Intent(this@OHNotificationBasedActivity, OHLoginActivity::class.java)
        loginIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(loginIntent)

        // Set after the redirect, so any later goToLoginActivity call on this instance is ignored.
        hasRedirectedToLogin = true
    }

    private fun clearUserInfo() {
        val preferencesManager = PreferencesManager(this@OHNotificationBasedActivity)
        preferencesManager.accessToken = null
        // A zero expiry goes with the cleared tokens, and the device-tracker rows are deleted too
        // when a database is present.
        preferencesManager.expiresIn = 0
        preferencesManager.refreshToken = null
        preferencesManager.tokenType = null
        if(database != null ) {
            database?.localUserDeviceTrackerDAO()?.deleteAllUserDeviceTracker()
        }
    }

    abstract override fun setMessageViewViewGroup()
}
