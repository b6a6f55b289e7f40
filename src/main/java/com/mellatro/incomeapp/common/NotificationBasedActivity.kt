package com.mellatro.incomeapp.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.local_storage.LocalNotification
import com.mellatro.incomeapp.local_storage.LocalNotificationDao
import com.mellatro.incomeapp.local_storage.LocalUserDeviceDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.network.incomeapp.MarkNotificationFetchedRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import java.util.Date

abstract class NotificationBasedActivity : BaseActivity() {

    protected lateinit var currentSectionInNotificationBasedActivity: String
    protected var notificationAPIListenerFromIncomeAppDashboard: NotificationAPIListenerFromIncomeAppDashboard? = null
    protected var notificationDao: LocalNotificationDao? = null
    private var userDeviceDao: LocalUserDeviceDao? = null
    protected var otBBMTheme: Int = OTBBMActionBarLayout.BLACK

    // Setter and getter calls that subclasses use for the properties above.
    @JvmName("assignCurrentSection") protected fun setCurrentSectionInNotificationBasedActivity(currentSection: String) { currentSectionInNotificationBasedActivity = currentSection }
    @JvmName("assignNotificationAPIListener") protected fun setNotificationAPIListenerFromIncomeAppDashboard(listener: NotificationAPIListenerFromIncomeAppDashboard?) { notificationAPIListenerFromIncomeAppDashboard = listener }
    @JvmName("notificationDaoValue") protected fun getNotificationDao(): LocalNotificationDao? = notificationDao
    @JvmName("assignOtBBMTheme") protected fun setOtBBMTheme(theme: Int) { otBBMTheme = theme }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationDao = getDatabase()?.localNotificationDAO()
        userDeviceDao = getDatabase()?.localUserDeviceDAO()
    }

    override fun onResume() {
        // Call Notification API
        callNotificationsAPI()

        super.onResume()

        if(findViewById<AppCompatImageButton>(R.id.actionBarNotificationBtn) != null) {
            findViewById<AppCompatImageButton>(R.id.actionBarNotificationBtn).setOnClickListener {
                if (this::currentSectionInNotificationBasedActivity.isInitialized) {
                    iAFirebaseAnalyticsTracker?.trackIANotifications(currentSectionInNotificationBasedActivity)
                }
                doNotification()
            }
        }

        if(findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn) != null) {
            findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn).setOnClickListener {
                if (this::currentSectionInNotificationBasedActivity.isInitialized) {
                    trackOnclickNotification()
                }
                doNotification()
            }
        }
    }

    private fun trackOnclickNotification(){
        currentSectionInNotificationBasedActivity.also {
            if (currentSectionInNotificationBasedActivity == OTBBMCurrentSectionEnum.HOME_BBM.getCurrentSection()){
                oTBBMFirebaseAnalyticsTracker?.trackClickOTBBMHomeNotification()
            }else if (currentSectionInNotificationBasedActivity == OTBBMCurrentSectionEnum.MY_ACCOUNT.getCurrentSection()){
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyAccountNotification()
            }else if (currentSectionInNotificationBasedActivity == OTBBMCurrentSectionEnum.SAVED_PROFILES.getCurrentSection()){
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileNotification()
            }else if (currentSectionInNotificationBasedActivity == OTBBMCurrentSectionEnum.PROFILE_ENTRY.getCurrentSection()){
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailNotification()
            }else if (currentSectionInNotificationBasedActivity == OTBBMCurrentSectionEnum.TRAVEL_PLAN.getCurrentSection()){
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMTravelPlanNotification()
            }else if (currentSectionInNotificationBasedActivity == OTBBMCurrentSectionEnum.WALLET.getCurrentSection()){
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMMyWalletNotification()
            }
        }
    }

    internal fun doNotification() {
        val notificationIntent = Intent(this, NotificationListActivity::class.java)
        if (this::currentSectionInNotificationBasedActivity.isInitialized) {
            notificationIntent.putExtra("NavigatedFrom",currentSectionInNotificationBasedActivity)
        }
        startActivity(notificationIntent)
    }

    interface NotificationAPIListenerFromIncomeAppDashboard{
        fun notificationAPICallDone()
    }

    abstract override fun setMessageViewViewGroup()

    private fun callNotificationsAPI() {

        IncomeInsuranceDatabase.getAppDatabase(this@NotificationBasedActivity)

        val userDevice = userDeviceDao?.getUserDevice()

        val userDeviceId = userDevice?.deviceId
        val userToken = userDevice?.token

        if(userDeviceId != "" && userToken != "") {
            val notificationsAPIRequest = IAAPIRequest()
            notificationsAPIRequest.getNotifications({

                it?.let {

                    if (it.data.notifications != null && it.data.notifications.isNotEmpty()) {
                        for (notificationItem in it.data.notifications) {

                            val existingNotification = notificationDao?.getSameCampaignIdNotification(notificationItem.campaignId)
                            if(existingNotification == null) {
                                notificationDao?.insertNotification(mapToNotificationDao(0, notificationItem, true))
                            } else {
                                val notification = mapToNotificationDao(existingNotification.id, notificationItem, true)
                                notification.isRead = existingNotification.isRead
                                notificationDao?.updateNotification(notification)
                            }
                        }
                        callMarkNotificationFetchedAPI()
                    }
                }

                if (notificationAPIListenerFromIncomeAppDashboard != null) {
                    notificationAPIListenerFromIncomeAppDashboard?.notificationAPICallDone()
                }
                if(findViewById<AppCompatImageButton>(R.id.actionBarNotificationBadgeView) != null) {
                    showOrHideNotificationBadge(findViewById(R.id.actionBarNotificationBadgeView))
                }
                if(findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView) != null){
                    showOrHideNotificationBadge(findViewById(R.id.actionBarOHNotificationBadgeView))
                }
                if(findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn) != null){
                    manageNotificationForOTBBM(findViewById(R.id.actionBarOTBBMNotificationBtn))
                }
            },{

            },this@NotificationBasedActivity)
        }
    }

    private fun manageNotificationForOTBBM(actionBarOTBBMNotificationBtn: AppCompatImageButton?) {
        actionBarOTBBMNotificationBtn?.also {
            if (otBBMTheme == OTBBMActionBarLayout.WHITE){
                if (hasUnreadNotification())
                    Glide.with(this@NotificationBasedActivity.applicationContext)
                        .load(R.drawable.ic_ot_bbm_actionbar_notification_white_with_badge)
                        .thumbnail(1.0f)
                        .into(actionBarOTBBMNotificationBtn!!)
                else
                    Glide.with(this@NotificationBasedActivity.applicationContext)
                        .load(R.drawable.ic_ot_bbm_actionbar_notification_white)
                        .thumbnail(1.0f)
                        .into(actionBarOTBBMNotificationBtn!!)
            }else if (otBBMTheme == OTBBMActionBarLayout.BLACK){
                if (hasUnreadNotification())
                    Glide.with(this@NotificationBasedActivity.applicationContext)
                        .load(R.drawable.ic_ot_bbm_actionbar_notification_black_with_badge)
                        .thumbnail(1.0f)
                        .into(actionBarOTBBMNotificationBtn!!)
                else
                    Glide.with(this@NotificationBasedActivity.applicationContext)
                        .load(R.drawable.ic_ot_bbm_actionbar_notification_black)
                        .thumbnail(1.0f)
                        .into(actionBarOTBBMNotificationBtn!!)
            }
        }


    }

    private fun callMarkNotificationFetchedAPI() {
        val lastFetchedTimestamp = MarkNotificationFetchedRequestData()
        lastFetchedTimestamp.LAST_TIMESTAMP.value = DateUtil.reformatDateToStringForAPI(Date())
        IAAPIRequest().submitMarkNotificationFetched({

        }, {

        }, this@NotificationBasedActivity, lastFetchedTimestamp)
    }

    private fun mapToNotificationDao(notificationId: Int, notificationItem: NotificationItem, needToReformatDate: Boolean): LocalNotification {
        return LocalNotification(if (notificationId != 0) {
                                    notificationId
                                } else {
                                    notificationItem.id
                                },
                                notificationItem.campaignTypeId,
                                notificationItem.title,
                                notificationItem.description,
                                notificationItem.URL,
                                if(needToReformatDate)
                                    DateUtil.reformatAPIDateStringToLocalStorage(notificationItem.scheduleAt, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE)
                                else
                                    notificationItem.scheduleAt,
                                notificationItem.isRead,
                                notificationItem.campaignId,
                                notificationItem.appId,
                                notificationItem.target,
                                notificationItem.subTypeId)
    }

    private fun hasUnreadNotification(): Boolean {
        return notificationDao?.getUnreadCount(false)!! > 0
    }

     protected fun showOrHideNotificationBadge(badgeView: View) {
        if (hasUnreadNotification()) {
            badgeView.visibility = View.VISIBLE
        }else{
            badgeView.visibility = View.GONE
        }
    }
}
