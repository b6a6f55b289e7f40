/*
 * Posts a Notification built elsewhere and carried inside the broadcast intent. The sender puts
 * the Notification under NOTIFICATION and its id under NOTIFICATION_ID. On Android O and later,
 * the receiver registers a high-importance passport-expiry channel before calling notify.
 */
package com.mellatro.incomeapp.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable

class OTBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If the extra is missing, the null cannot be cast to Notification, and onReceive throws.
        val receivedNotification = intent.getParcelableExtra<Parcelable>(NOTIFICATION) as Notification
        // A missing id defaults to 0. Posting again with the same id replaces the notification
        // already shown.
        val notificationId = intent.getIntExtra(NOTIFICATION_ID, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel = NotificationChannel(
                "OTProfilePassportExpiry",
                "Passport Expiry Reminder",
                importance
            )
            // Creating a channel whose id already exists does not make a duplicate, so calling
            // this on every broadcast is harmless.
            notificationManager.createNotificationChannel(notificationChannel)
        }
        notificationManager.notify(notificationId, receivedNotification)
    }

    companion object {
        const val NOTIFICATION = "notification"
        const val NOTIFICATION_ID = "notification_id"
    }
}
