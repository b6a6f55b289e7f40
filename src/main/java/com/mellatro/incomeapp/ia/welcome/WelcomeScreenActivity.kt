/*
 * Runs the app's welcome screen, which decides on start whether the user goes straight to the
 * dashboard or picks a customer type first. onCreate loads the DAOs and makes sure a local device
 * record with a device id exists. It then fetches the Firebase instance token and registers it
 * with the backend only when it differs from the stored one. After that, a stored user profile
 * leads to the dashboard API calls and navigation, while no profile leads to loading the questions
 * and customer types that reveal the two choice buttons. Push-notification extras are captured
 * into notificationItem, which is forwarded to the dashboard only when it was built.
 */
package com.mellatro.incomeapp.ia.welcome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.appsflyer.AppsFlyerLib
import com.bumptech.glide.Glide
import com.google.firebase.iid.FirebaseInstanceId
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.common.notifications.model.NotificationItem
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.ia.other.DashboardAPICalls
import com.mellatro.incomeapp.ia.tutorials.TutorialActivity
import com.mellatro.incomeapp.local_storage.LocalBranchDao
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalUserDevice
import com.mellatro.incomeapp.local_storage.LocalUserDeviceDao
import com.mellatro.incomeapp.local_storage.LocalUserProfileDao
import com.mellatro.incomeapp.network.incomeapp.IAAPIRequest
import com.mellatro.incomeapp.network.incomeapp.RegisterTokenRequestData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.BottomCroppedImageView
import com.mellatro.incomeapp.view.ia.IAWhiteButtonWelcomeScreen
import java.util.Date
import java.util.UUID

class WelcomeScreenActivity : BaseActivity() {

    /**
     * Nullable because each DAO comes from database through a safe call, so every later DAO use is
     * also a safe call that quietly does nothing when the database is absent.
     */
    private var userProfileDao: LocalUserProfileDao? = null
    private var mobileConfigsDao: LocalMobileConfigDao? = null
    private var branchDao: LocalBranchDao? = null
    private var userDeviceDao: LocalUserDeviceDao? = null
    /**
     * Assigned only when the launch intent carries a complete set of notification extras;
     * goToIncomeAppDashboard checks isInitialized before reading it.
     */
    private lateinit var notificationItem: NotificationItem
    /**
     * Must be assigned by getLocalUserDevice before the token callback runs, because the token
     * check and registration read it.
     */
    private lateinit var localUserDevice: LocalUserDevice
    private var dashboardAPICalls = DashboardAPICalls()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ia_welcome_screen)
        super.onCreate(savedInstanceState)

        val preferencesManager = PreferencesManager(this)

        // The counter advances once per creation of this screen, 0 to 1 and then 1 to 2, and stays
        // at 2 or any other value afterwards.
        if (preferencesManager.isNewUser == 0) {
            preferencesManager.isNewUser = 1
        } else if (preferencesManager.isNewUser == 1) {
            preferencesManager.isNewUser = 2
        }

        userProfileDao = database?.localUserProfileDAO()
        mobileConfigsDao = database?.localMobileConfigsDAO()
        branchDao = database?.localBranchDAO()
        userDeviceDao = database?.localUserDeviceDAO()

        initView()
        AppsFlyerLib.getInstance().sendDeepLinkData(this)
        // Called before the token request so that localUserDevice and its device id exist when the
        // token callback compares and registers them.
        getLocalUserDevice()
        // The block runs only after the token was obtained and, if it changed, registered
        // successfully; on either failure an error is shown and neither branch below runs.
        getFirebaseTokenFromInstance {
            if (checkIsUserProfileExist()) {
                showLoadingLayer()
                dashboardAPICalls.callAPIs({
                    hideLoadingLayer()
                    goToIncomeAppDashboard()
                }, {
                    showError(it)
                }, this@WelcomeScreenActivity, database)
            } else {
                // FOR NEW USER
                showLoadingLayer()
                // Customer types are requested only after the questions call succeeds, so the
                // buttons are revealed last and the loading layer is hidden only when both calls
                // succeed.
                callQuestionsAPI( {
                    callCustomerTypesAPI({
                        hideLoadingLayer()
                    }, {
                        showError(it)
                    })
                }, {
                    showError(it)
                })
            }
        }
        handlePushNotification()
        preferencesManager.canCheckLocationEnabled = true
        preferencesManager.isShouldShowAnnouncement = true

        IncomeAppApplication.shouldRedirectToOHSunsetAnnouncementScreen = false
    }

    private fun handlePushNotification() {
        var appId: String?
        var campaignId: String?
        var campaignTypeId: String?
        var title: String?
        var description: String?
        var url: String?
        var subTypeId: String?
        var target: String?
        var scheduleAt: String?

        val intent = intent
        val extras = intent.extras

        // All of AppId, CampaignId, CampaignTypeId, Title and ScheduleAt are required, plus at
        // least one of Description or URL; SubTypeId and Target are optional and become null when
        // absent.
        if (extras != null && extras.containsKey("AppId")
                && extras.containsKey("CampaignId")
                && extras.containsKey("CampaignTypeId")
                && extras.containsKey("Title")
                && (extras.containsKey("Description")
                        || extras.containsKey("URL"))
                && extras.containsKey("ScheduleAt")) {
            appId = extras.getString("AppId")
            campaignId = extras.getString("CampaignId")
            campaignTypeId = extras.getString("CampaignTypeId")
            title = extras.getString("Title")
            description = extras.getString("Description")
            url = extras.getString("URL")
            subTypeId = extras.getString("SubTypeId")
            target = extras.getString("Target")
            scheduleAt = extras.getString("ScheduleAt")
            // ScheduleAt arrives in the API date format and is rewritten to the local storage
            // format without timezone before it is stored on the item.
            scheduleAt = DateUtil.reformatAPIDateStringToLocalStorage(scheduleAt, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE)

            // campaignId is turned into a Long here; a null value stays null.
            notificationItem = buildNotificationItem(appId, campaignId?.toLong(), campaignTypeId, title, description, url, subTypeId, target, scheduleAt)
        }
    }

    /**
     * Copies all nine values onto a fresh NotificationItem, and only then derives the date form of
     * scheduleAt from the string just set.
     */
    private fun buildNotificationItem(appId: String?, campaignId: Long?, campaignTypeId: String?, title: String?, description: String?,
                               URL: String?, subTypeId: String?, target: String?, scheduleAt: String?): NotificationItem {
        val notificationItem = NotificationItem()

        notificationItem.appId = appId
        notificationItem.campaignId = campaignId
        notificationItem.campaignTypeId = campaignTypeId
        notificationItem.title = title
        notificationItem.description = description
        notificationItem.URL = URL
        notificationItem.subTypeId = subTypeId
        notificationItem.target = target
        notificationItem.scheduleAt = scheduleAt

        // set schedule at in date format
        notificationItem.formatScheduleAt()
        return notificationItem
    }

    /**
     * Hands the root ConstraintLayout to setViewGroup as the container used by BaseActivity.
     */
    override fun setMessageViewViewGroup() {
        val parentLayout: ConstraintLayout = findViewById(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    private fun initView() {
        Glide.with(this).load(R.drawable.income_app_background).thumbnail(1.0F)
                .into(findViewById<BottomCroppedImageView>(R.id.welcomeScreenBackground))

        // The tag read here is the customer type id that callCustomerTypesAPI stores on the
        // button; CustomerTypeInt is 0 for this button and 1 for the other.
        findViewById<IAWhiteButtonWelcomeScreen>(R.id.incomeCustomerBtn).setOnClickListener {
            val intent = Intent(this, TutorialActivity::class.java)
            intent.putExtra("CustomerType", it.tag.toString().toLong())
            intent.putExtra("CustomerTypeInt", 0)
            startActivity(intent)
        }

        findViewById<IAWhiteButtonWelcomeScreen>(R.id.newToIncomeBtn).setOnClickListener {
            val intent = Intent(this, TutorialActivity::class.java)
            intent.putExtra("CustomerType", it.tag.toString().toLong())
            intent.putExtra("CustomerTypeInt", 1)
            startActivity(intent)
        }
    }

    private fun generateDeviceIdIfNeeded() {
        // A device id is created only once; a non-empty stored id is kept, and a new UUID is
        // persisted at once.
        if (localUserDevice.deviceId.isNullOrEmpty()) {
            localUserDevice.deviceId = UUID.randomUUID().toString()
            insertOrUpdateLocalUserDevice()
        }
    }

    private fun isLocalFirebaseTokenNeedToBeRefreshed(firebaseToken: String): Boolean {
        // True when the stored registrationId is null or differs ignoring case; for example, a
        // null stored id gives null ?: false, negated to true, so the token is registered.
        return !(localUserDevice.registrationId?.equals(firebaseToken, true) ?: false)
    }

    private fun checkIsUserProfileExist(): Boolean {
        return userProfileDao?.getUserProfile() != null
    }

    private fun getLocalUserDevice() {
        // The fallback record has id 0, which makes insertOrUpdateLocalUserDevice insert it
        // instead of updating.
        localUserDevice = userDeviceDao?.getUserDevice() ?: LocalUserDevice(0, 0, 1, "", "", "", "", false, "")
        generateDeviceIdIfNeeded()
    }

    private fun insertOrUpdateLocalUserDevice() {
        // An id of 0 means the record has not been saved yet: both timestamps are set and the row
        // id returned by the insert is kept, or 0 if there is no DAO.
        if (localUserDevice.id == 0) {
            localUserDevice.createdOn = DateUtil.reformatDateToStringForLocalStorage(Date())
            localUserDevice.updatedOn = DateUtil.reformatDateToStringForLocalStorage(Date())

            localUserDevice.id = userDeviceDao?.insertUserDevice(localUserDevice)?.toInt() ?: 0

        } else {
            localUserDevice.updatedOn = DateUtil.reformatDateToStringForLocalStorage(Date())
            userDeviceDao?.updateUserDevice(localUserDevice)
        }
    }

    private fun getFirebaseTokenFromInstance(success: () -> Unit) {
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        // On failure the no-connection message is shown and success is never
                        // called, so neither the dashboard nor the new-user flow starts.
                        showError(com.mellatro.incomeapp.getString(R.string.error_network_no_connection_text, this))
                        return@addOnCompleteListener
                    }

                    // Get new Instance ID token
                    val firebaseToken = task.result?.token ?: ""
                    val needToRefresh = isLocalFirebaseTokenNeedToBeRefreshed(firebaseToken)

                    if (needToRefresh) {
                        showLoadingLayer()
                        callRegisterTokenAPI({
                            hideLoadingLayer()

                            // registrationId is saved only after the backend accepts the token, so
                            // a failed registration is retried on the next launch.
                            localUserDevice.registrationId = firebaseToken
                            insertOrUpdateLocalUserDevice()
                            success()
                        }, {
                            showError(it)
                        }, this, firebaseToken)
                    } else {
                        success()
                    }
        }
    }

    /**
     * Sends the Firebase token with the local device id and stores the returned device token
     * before calling success; a null response is reported as an error.
     */
    private fun callRegisterTokenAPI(success: () -> Unit, error: (String) -> Unit, context: Context, firebaseToken: String) {
        val requestData = RegisterTokenRequestData()
        requestData.FIREBASE_TOKEN.value = firebaseToken
        requestData.DEVICE_ID.value = localUserDevice.deviceId

        IAAPIRequest().submitRegisterToken({
            if (it != null) {
                localUserDevice.token = it.data.deviceToken
                insertOrUpdateLocalUserDevice()
                success()
            } else {
                val errorMsg = "There is something wrong getting token"
                error(errorMsg)
            }
        }, {
            error(it!!)
        }, context, requestData)
    }

    private fun callQuestionsAPI(success: () -> Unit, error: (String?) -> Unit) {
        IAAPIRequest().getQuestions({
            if (it != null) {
                val genders = it.data.genders
                // Each list is sorted in place in ascending order by order, so the lists stored in
                // IncomeAppApplication below are the sorted ones; lists of zero or one item are
                // left as they are.
                if (genders.size > 1) {
                    genders.sortWith(Comparator {p0, p1 -> (p0.order.compareTo(p1.order))})
                }

                val ageGroups = it.data.ageGroups
                if (ageGroups.size > 1) {
                    ageGroups.sortWith(Comparator {p0, p1 -> (p0.order.compareTo(p1.order))})
                }

                val interests = it.data.interests
                if (interests.size > 1) {
                    interests.sortWith(Comparator {p0, p1 -> (p0.order.compareTo(p1.order))})
                }

                IncomeAppApplication.genderOptions = it.data.genders
                IncomeAppApplication.ageGroupOptions = it.data.ageGroups
                IncomeAppApplication.interestOptions = it.data.interests

                success()
            } else {
                val errorMsg = "Response is null"
                error(errorMsg)
            }
        }, {
            error(it)
        }, this)
    }

    private fun callCustomerTypesAPI(success: () -> Unit, error: (String) -> Unit) {
        IAAPIRequest().getCustomerTypes({
            if (it != null) {
                val customerTypes = it.data.customerTypes

                // Each customer type name is compared, ignoring case, with the two button labels;
                // a match stores the type id as that button's tag and shows its layout, and names
                // matching neither label are ignored.
                for(customerType in customerTypes) {
                    val customerTypeName = customerType.name
                    val costumButton = findViewById<IAWhiteButtonWelcomeScreen>(R.id.incomeCustomerBtn)
                    val newToButton = findViewById<IAWhiteButtonWelcomeScreen>(R.id.newToIncomeBtn)

                    if (customerTypeName.equals(costumButton.text.toString(), true))  {
                        costumButton.tag = customerType.id
                        findViewById<LinearLayout>(R.id.incomeCustomerBtnLayout).visibility = View.VISIBLE
                    } else if (customerTypeName.equals(newToButton.text.toString(), true)) {
                        newToButton.tag = customerType.id
                        findViewById<LinearLayout>(R.id.newToIncomeBtnLayout).visibility = View.VISIBLE
                    }
                }

                success()
            } else {
                val errorMsg = "Response is null"
                error(errorMsg)
            }
        }, {
            error(it!!)
        }, this)
    }

    private fun goToIncomeAppDashboard() {
        val intent = Intent(this, IncomeAppDashboardMainActivity::class.java)
        // NEW_TASK with CLEAR_TASK clears the existing task, so back from the dashboard does not
        // return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // A notification item exists only when the launch intent carried the full notification
        // extras.
        if (::notificationItem.isInitialized) {
            intent.putExtra("notification_item", notificationItem)
        }

        startActivity(intent)
    }
}
