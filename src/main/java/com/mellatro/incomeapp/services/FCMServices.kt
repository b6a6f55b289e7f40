/*
 * Receives Firebase Cloud Messaging events. On a new token it updates AppsFlyer uninstall tracking
 * and registers the token with the backend, saving the result in the local device row. On a data
 * message it builds a NotificationItem from the payload and writes it to the local notification
 * table. It then opens a popup dialog activity that carries the item, rather than posting a system
 * notification. Database work runs inside these callbacks, in order: save the row first, then copy
 * its generated id back into the item before the activity gets it.
 */
package com.mellatro.incomeapp.services

import android.content.Intent

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.CampaignTypeList
import com.mellatro.incomeapp.common.notifications.NotificationPopupDialogActivity
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalNotification
import com.mellatro.incomeapp.local_storage.LocalUserDevice
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.network.incomeapp.RegisterTokenRequestData
import com.mellatro.incomeapp.util.DateUtil

import java.io.Serializable
import java.util.Date
import java.util.UUID

class FCMServices: FirebaseMessagingService() {
    private var CHANNEL_ID:String? = null
    private var CHANNEL_NAME:String? = null

    override fun onNewToken(firebaseToken: String) {
        // upload the firebase token
        super.onNewToken(firebaseToken)

        // Uninstall Tracking
        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, firebaseToken)

        //Update token to database
        callRegisterTokenAPI(firebaseToken)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Uninstall-tracking pushes from AppsFlyer carry this key. They are dropped here, so
        // nothing is stored or shown.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")){
            // Do Nothing
        }else {

            // Initialise campaign types
            val campaignTypeList = CampaignTypeList()
            campaignTypeList.init()

            val data = remoteMessage.data
            // Every payload key is optional, and a missing one becomes null. A CampaignId that is
            // not a valid Long, such as "12a", also becomes null through toLongOrNull. ScheduleAt
            // is converted to the local storage format without a time zone.
            val notificationClass = createNotificationItem(
                data["AppId"],
                data["CampaignId"]?.toLongOrNull(),
                data["CampaignTypeId"],
                data["Title"],
                data["Description"],
                data["URL"],
                data["SubTypeId"],
                data["Target"],
                DateUtil.reformatAPIDateStringToLocalStorage(
                    data["ScheduleAt"],
                    DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE
                )
            )

            // The notification block is null for data-only messages, so the title and body may
            // both be null and are still passed on.
            val notification = remoteMessage.notification
            val notificationTitle = notification?.title
            val notificationBody = notification?.body

            showNotification(notificationTitle, notificationBody, notificationClass)
        }
    }
    
    /**
     * Sends the token to the backend only when a device row already exists and its registrationId
     * differs from the new token, ignoring case. If there is no row, or if registrationId is null,
     * the condition below is false because null == false is false, so nothing is sent.
     */
    private fun callRegisterTokenAPI(firebaseToken: String){
        val context = this
        val db = IncomeInsuranceDatabase.getAppDatabase(context)
        val deviceDao = db?.localUserDeviceDAO()
        var deviceExistingData = deviceDao?.getUserDevice()

        // only register when the stored token differs from the new one
        if (deviceExistingData != null && deviceExistingData.registrationId?.equals(firebaseToken, ignoreCase = true) == false) {
            val requestData = RegisterTokenRequestData()
            requestData.FIREBASE_TOKEN.value = firebaseToken
            if (deviceExistingData == null) {
                // Create new device row
                val deviceId = UUID.randomUUID().toString()
                val currentDate = DateUtil.reformatDateToStringForLocalStorage(Date())
                val lastUpdate = DateUtil.reformatDateToStringForLocalStorage(Date())

                deviceExistingData = LocalUserDevice(
                    0,
                    0,
                    1,
                    firebaseToken,
                    deviceId,
                    currentDate,
                    lastUpdate,
                    false,
                    ""
                )
            }

            // The deviceId already stored in the row is sent together with the new token.
            requestData.DEVICE_ID.value = deviceExistingData.deviceId

            // The second callback is empty, so a failed call leaves the row untouched. The old
            // registrationId then still differs from the next token, and the next onNewToken call
            // sends the registration again.
            IAAPIRequest().submitRegisterToken(
                { myCustomObject ->
                    if (myCustomObject != null) {
                        deviceExistingData.token = myCustomObject.data.deviceToken
                        deviceExistingData.registrationId = firebaseToken
                        // An id of 0 marks a row that has not been stored yet, so it is inserted.
                        // Any other id updates the existing row and refreshes its updatedOn
                        // timestamp.
                        if (deviceExistingData.id == 0) {
                            deviceDao?.insertUserDevice(deviceExistingData)
                        } else {
                            deviceExistingData.updatedOn = DateUtil.reformatDateToStringForLocalStorage(Date())
                            deviceDao?.updateUserDevice(deviceExistingData)
                        }
                    }
                },
                { },
                context,
                requestData
            )
        }
    }
    
    companion object {
        private const val TAG = "FCMServices"
    }

    /**
     * Besides building the item, this persists it. formatScheduleAt runs before saving, so the
     * stored row gets the formatted scheduleAt.
     */
    private fun createNotificationItem(appId:String?, campaignId:Long?, campaignTypeId:String?, title:String?, description:String?, url:String?, subTypeId:String?, target:String?, scheduleAt:String?): NotificationItem {
        val notificationItem = NotificationItem()
        notificationItem.appId = appId
        notificationItem.campaignId = campaignId
        notificationItem.campaignTypeId = campaignTypeId
        notificationItem.title = title
        notificationItem.description = description
        notificationItem.URL = url
        notificationItem.subTypeId = subTypeId
        notificationItem.target = target
        notificationItem.scheduleAt = scheduleAt
        notificationItem.formatScheduleAt()

        val notificationId = saveNotification(notificationItem)
        val db = IncomeInsuranceDatabase.getAppDatabase(this)
        val notificationDao = db?.localNotificationDAO()

        // The row id returned by the insert is narrowed to Int, so the dialog receives the id of
        // the stored notification.
        notificationItem.id = notificationId.toInt()

        return notificationItem
    }

    /**
     * If the database or its DAO is null, id stays null and the non-null assertion throws a
     * NullPointerException. That exception ends message handling before anything is shown.
     */
    private fun saveNotification(notificationItem: NotificationItem):Long{
        var id:Long? = null
        val db = IncomeInsuranceDatabase.getAppDatabase(this)
        val notificationDao = db?.localNotificationDAO()
        if (notificationDao != null) {
            id = notificationDao.insertNotification(mapToNotificationDao(notificationItem))
        }
        return id!!
    }

    /**
     * scheduleAt is stored as the row's createdOn and target as targetId. All other fields keep
     * the same names.
     */
    private fun mapToNotificationDao(notificationData: NotificationItem): LocalNotification {
        val notification = LocalNotification(
            id = notificationData.id,
            campaignTypeId = notificationData.campaignTypeId,
            title = notificationData.title,
            description = notificationData.description,
            URL = notificationData.URL,
            createdOn = notificationData.scheduleAt,
            isRead = notificationData.isRead,
            campaignId = notificationData.campaignId,
            appId = notificationData.appId,
            targetId = notificationData.target,
            subTypeId = notificationData.subTypeId
        )

        return notification
    }

    private fun showNotification(title: String?, body: String?, notificationClass: NotificationItem) {
        CHANNEL_ID = com.mellatro.incomeapp.getString(R.string.fcm_default_notification_channel_id, this)
        CHANNEL_NAME = com.mellatro.incomeapp.getString(R.string.fcm_default_notification_channel_name, this)

        val intent = Intent(this, NotificationPopupDialogActivity::class.java)
        intent.putExtra("notification_title", title)
        intent.putExtra("notification_body", body)
        // The cast selects the Serializable overload of putExtra. The receiving activity has to
        // read the item back under the "notification_item" key.
        intent.putExtra("notification_item", notificationClass as Serializable)
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Service context,
        // which has no task of its own.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        this.startActivity(intent, null)
    }
}
