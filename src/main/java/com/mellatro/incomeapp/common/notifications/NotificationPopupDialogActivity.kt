/*
 * Shows a non-cancelable alert dialog built from the title and body extras of the launching
 * intent. On "view" it marks the notification item passed in the intent as read in local storage,
 * then starts the screen that item points to. onCreate opens the database and takes the DAO before
 * building the dialog, so handleNotificationViewClick can write through it. Either button finishes
 * the activity, so the activity lives only as long as its dialog.
 */
package com.mellatro.incomeapp.common.notifications

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.CampaignTypeList
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalNotification
import com.mellatro.incomeapp.local_storage.LocalNotificationDao
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsActivity

class NotificationPopupDialogActivity : AppCompatActivity() {

    /**
     * Both stay null if getAppDatabase returns null, and every DAO call below is then skipped
     * through the safe call.
     */
    private var database: IncomeInsuranceDatabase? = null
    private var notificationDao: LocalNotificationDao? = null

    private var notificationTitle: String? = null
    private var notificationBody: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openDatabase()
        this.database?.let {
            notificationDao = it.localNotificationDAO()
        }

        var nItem: NotificationItem? = null
        val serializableExtra = intent.getSerializableExtra("notification_item")
        if (serializableExtra != null) {
            // The unchecked cast throws ClassCastException when the extra holds any other
            // Serializable type. A missing extra leaves nItem null, and the view button then only
            // finishes.
            nItem = serializableExtra as NotificationItem
            nItem?.subTypeEnum
        }
        // Either extra is null when the intent does not carry it.
        notificationTitle = intent.getStringExtra("notification_title")
        notificationBody = intent.getStringExtra("notification_body")

        CampaignTypeList().init()
        AlertDialog.Builder(this).setTitle(notificationTitle)
            .setMessage(notificationBody).setCancelable(false)
            .setPositiveButton(R.string.firebase_notification_popup_view_text) { _, _ ->
                handleNotificationViewClick(nItem)
                finish()
            }
            .setNegativeButton(R.string.firebase_notification_popup_dismiss_text) { _, _ ->
                finish()
            }.show()
    }

    private fun openDatabase() {
        this.database = IncomeInsuranceDatabase.getAppDatabase(this)
    }

    private fun handleNotificationViewClick(itemNotificationView: NotificationItem?) {
        // isRead is set before mapping so that the stored row is written as read. The null check
        // keeps the !! in mapToNotificationDao from throwing.
        itemNotificationView?.isRead = true
        if (itemNotificationView != null) {
            notificationDao?.updateNotification(mapToNotificationDao(itemNotificationView))
        }
        // Friend-request invites open the friends screen, and CLEAR_TOP drops activities above an
        // existing instance. All other items use their own redirect, and only that path sets
        // isFromPushNotification.
        if (itemNotificationView?.subTypeOH == OHNotificationSubTypeEnum.FRIEND_REQUEST_INVITE) {
            val intent = Intent(this, OHFriendsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            this.startActivity(intent)
        } else if (itemNotificationView != null) {
            val intent = itemNotificationView.handleRedirectionIntent(this)
            IncomeAppApplication.isFromPushNotification = true
            this.startActivity(intent)
        }
    }

    /**
     * Copies the item field by field in LocalNotification's constructor order, so that order must
     * match the constructor's parameters. A null argument throws at the !!.
     */
    private fun mapToNotificationDao(notificationData: NotificationItem?): LocalNotification {
        return LocalNotification(
            notificationData!!.id,
            notificationData?.campaignTypeId,
            notificationData?.title,
            notificationData?.description,
            notificationData?.URL,
            notificationData?.scheduleAt,
            notificationData.isRead,
            notificationData?.campaignId,
            notificationData?.appId,
            notificationData?.target,
            notificationData?.subTypeId
        )
    }

}
