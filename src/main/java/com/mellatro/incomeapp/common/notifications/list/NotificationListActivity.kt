/*
 * Shows locally stored notifications in a swipeable list and opens the screen each one points to.
 * onCreate sets up the toolbar, opens the database, gets the notification DAO and attaches an
 * adapter bound to the shared notifications list. onResume refills that list from storage every
 * time the screen comes back. Rows are mapped from LocalNotification to NotificationItem on load
 * and back again when an item is marked read or deleted. The adapter calls clickNotification and
 * deleteNotification with row indexes into that same list, and detail screens report back through
 * onActivityResult, whose outcomes are shown as messages.
 */
package com.mellatro.incomeapp.common.notifications.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.common.notifications.OHNotificationSubTypeEnum
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.intent.IncomeAppIntent
import com.mellatro.incomeapp.local_storage.LocalNotification
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailActivity
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ia.IATextView

class NotificationListActivity : NotificationBasedActivity(), NotificationSwipeLayoutAdapter.NotificationListener  {

    /**
     * Assigned only when the launching intent carries the "NavigatedFrom" extra, so it may stay
     * uninitialized; the close handler checks for that before tracking.
     */
    private lateinit var navigatedFrom: String
    private lateinit var notificationsAdapter: NotificationSwipeLayoutAdapter

    /**
     * The adapter holds this same list instance. It is cleared and refilled on each load and
     * shrunk on delete, and every index the adapter passes back refers into it.
     */
    private val notifications = java.util.ArrayList<NotificationItem>()

    companion object {

        fun getIntent(context: Context): Intent {
            return Intent(context, NotificationListActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_common_notification_list)
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarNotifications))

        actionBar
        title = ""
        // The database has to be opened before the DAO is read from it. If database is null the
        // DAO stays null, and every later DAO call is skipped by its safe call.
        openDatabase()
        notificationDao = database?.localNotificationDAO()

        if(intent.hasExtra("NavigatedFrom"))
            navigatedFrom = intent.getStringExtra("NavigatedFrom")

        findViewById<AppCompatImageButton>(R.id.notificationCloseBtn).setOnClickListener {
            // Closing is only tracked when the screen was opened with a known origin
            if(::navigatedFrom.isInitialized)
                iAFirebaseAnalyticsTracker?.trackIANotificationsClose()
            onBackPressed()
        }

        // The adapter gets the same list object, so refreshing after a reload shows the refilled
        // contents.
        notificationsAdapter = NotificationSwipeLayoutAdapter(notifications, this, iAFirebaseAnalyticsTracker)
        findViewById<RecyclerView>(R.id.notificationsRV).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.notificationsRV).adapter = notificationsAdapter
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume makes changes made on a detail screen, such as a newly read
        // flag, appear on return.
        loadNotificationFromDatabase()
        notificationsAdapter.refresh(notifications)

        iAFirebaseAnalyticsScreenTracker?.trackIANotificationsScreen()
    }

    override fun setMessageViewViewGroup() {
        viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The adapter writes its own per-row state into the same bundle and reads it back on
        // restore.
        notificationsAdapter.saveStates(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        notificationsAdapter.restoreStates(savedInstanceState)
    }

    /**
     * Rebuilds a storage row from a list item. A nonzero notificationId replaces the item's id, so
     * passing 0 keeps item id 42 as row id 42. The date goes through DateUtil only when
     * needToReformatDate is true; both callers here pass false, so scheduleAt is stored unchanged.
     */
    private fun mapToNotificationDao(notificationId: Int, notificationData: NotificationItem, needToReformatDate: Boolean): LocalNotification {
        return LocalNotification(
                if (notificationId != 0) notificationId else notificationData.id,
                notificationData.campaignTypeId,
                notificationData.title,
                notificationData.description,
                notificationData.URL,
                if (needToReformatDate) DateUtil.reformatAPIDateStringToLocalStorage(notificationData.scheduleAt, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE) else notificationData.scheduleAt,
                notificationData.isRead,
                notificationData.campaignId,
                notificationData.appId,
                notificationData.target,
                notificationData.subTypeId
        )
    }

    private fun loadNotificationFromDatabase() {
        // The list is cleared even when the DAO is null, so the screen then falls back to the
        // empty-state view.
        val localNotifications = notificationDao?.getNotifications()

        notifications.clear()

        if (localNotifications != null)
            for (notif in localNotifications) {
                notifications.add(mapToNotification(notif))
            }

        showsListIfHasResult()
    }

    /**
     * Storage fields are copied with a few renames: createdOn becomes scheduleAt and targetId
     * becomes target. formatScheduleAt runs only after all fields are set.
     */
    private fun mapToNotification(localNotification: LocalNotification): NotificationItem {
        val notification = NotificationItem()
        notification.id = localNotification.id
        notification.campaignId = localNotification.campaignId
        notification.scheduleAt = localNotification.createdOn
        notification.campaignTypeId = localNotification.campaignTypeId
        notification.title = localNotification.title
        notification.description = localNotification.description
        notification.URL = localNotification.URL
        notification.appId = localNotification.appId
        notification.isRead = localNotification.isRead
        notification.subTypeId = localNotification.subTypeId
        notification.target = localNotification.targetId

        notification.formatScheduleAt()
        notification.subTypeEnum // to load subTypeEnum

        return notification
    }

    /**
     * Runs after every load and every delete, so the empty-state text and the list are never
     * visible at the same time.
     */
    private fun showsListIfHasResult(){
        if(notifications.isEmpty()) {
            findViewById<IATextView>(R.id.notificationNoResultTV).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.notificationsRV).visibility = View.GONE
        }else{
            findViewById<IATextView>(R.id.notificationNoResultTV).visibility = View.GONE
            findViewById<RecyclerView>(R.id.notificationsRV).visibility = View.VISIBLE
        }
    }

    private fun goToNotificationDetail(notificationItem: NotificationItem) {
        // Orange Health reward expiry reminders open the reward detail screen
        if(notificationItem.appId.equals("OrangeHealth") && notificationItem.subTypeOH == OHNotificationSubTypeEnum.REWARD_EXPIRY_REMINDER) {
            val rewardDetailIntent = Intent(this, OHRewardsDetailActivity::class.java)
            // The target is split on "|". Exactly two parts, as in "a|b", become the reward and
            // redemption extras. Any other count, or a null target, still opens the detail screen,
            // just without those extras. This branch neither marks the item read nor saves it.
            val rewardInfo = notificationItem.target?.split("|")

            if(rewardInfo != null && rewardInfo.size == 2) {
                rewardDetailIntent.putExtra("INTENT_EXTRA_REWARD_GUID", rewardInfo[0])
                rewardDetailIntent.putExtra("INTENT_EXTRA_REWARD_REDEMPTION_GUID", rewardInfo[1])
            }
            // If a reward detail screen is already in the task, the activities above it are
            // cleared instead of stacking a new one.
            rewardDetailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(rewardDetailIntent)
        } else {
            // The apply block runs only when handleRedirectionIntent returns an intent. Only in
            // that case is the item marked read, saved through the DAO with its own id, and
            // attached to the intent.
            val initializeIntent =  notificationItem.handleRedirectionIntent(this)?.apply {
                notificationItem.isRead = true
                notificationDao?.updateNotification(mapToNotificationDao(0, notificationItem, false))
                putExtra("notification_item", notificationItem)
            }

            startActivityForResult(initializeIntent, IncomeAppIntent.FIREBASE.NOTIFICATION_ITEM_RESULT)
        }

    }


    /**
     * The index comes from the adapter and must be a valid position in notifications.
     */
    override fun clickNotification(index: Int) {
        val notification = notifications[index]
        goToNotificationDetail(notification)
    }

    override fun deleteNotification(index: Int) {
        // The row is deleted from storage while the item is still in the list. Only after that is
        // it removed from the list and the visibility and adapter updated.
        notificationDao?.deleteNotification(mapToNotificationDao(0, notifications[index], false))
        notifications.removeAt(index)
        showsListIfHasResult()
        notificationsAdapter.notifyDataSetChanged()
    }

    /**
     * Only the notification-item request with RESULT_OK is handled. A friend-request result shows
     * a success message when accepted and an info message when rejected. A group challenge
     * invitation result shows its returned text as a success message. Anything else shows nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == IncomeAppIntent.FIREBASE.NOTIFICATION_ITEM_RESULT) {
            if(resultCode == RESULT_OK) {
                if(data != null && data.hasExtra("notificationFriendResultAccept")) {
                    if(data.getBooleanExtra("notificationFriendResultAccept", false))
                        showMessage(
                            MessageView.MessageViewType.SUCCESS,
                            R.string.notifications_result_friends_accept_text.getString(this)
                        )
                    else
                        showMessage(
                            MessageView.MessageViewType.INFO,
                            R.string.notifications_result_friends_reject_text.getString(this)
                        )
                } else if (data != null && data.hasExtra("notificationGroupChallengeInvitationResult")) {
                    val message = data.getStringExtra("notificationGroupChallengeInvitationResult")
                    showMessage(MessageView.MessageViewType.SUCCESS, message)
                }
            }
        }
    }

}
