/*
 * Lets the user connect exactly one fitness tracker source (S Health, Fitbit, Garmin or Google
 * Fit) through four switches, and keeps a single local tracker row in step with the server. On
 * each resume the server's tracker status is fetched, stored locally, and mirrored onto the
 * switches. Flipping a switch opens a pair or unpair dialog. Confirming a pair either goes through
 * SHealthUtil's connection and permission callbacks or registers directly with the server and
 * opens the returned authorization URL in a Custom Tab. S Health step and sleep readings come back
 * through doneFetchStep and doneFetchSleep and are uploaded. The toExecuteToggleChange flag stops
 * switch changes made in code from reopening the dialogs.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSession

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.customtabs.CustomTabsHelper
import com.mellatro.incomeapp.customtabs.ServiceConnectionCallback
import com.mellatro.incomeapp.customtabs.SessionHelper
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.local_storage.LocalUserDeviceTracker
import com.mellatro.incomeapp.local_storage.LocalUserDeviceTrackerDao
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestRegisterTracker
import com.mellatro.incomeapp.network.orangehealth.SyncHealthDataRequestData
import com.mellatro.incomeapp.network.orangehealth.TrackerRegisterRequestData
import com.mellatro.incomeapp.network.orangehealth.TrackerUnpairRequestData
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.authentication.tutorial.OHTutorialActivity
import com.mellatro.incomeapp.oh.settings.register_new_device.model.OHDeviceTrackerType
import com.mellatro.incomeapp.oh.settings.register_new_device.model.TrackerRegisterData
import com.mellatro.incomeapp.oh.settings.register_new_device.model.TrackerStatusData
import com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth.SHealthSleepCountReader
import com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth.SHealthStepCountReader
import com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth.SHealthUtil
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.PackageUtil
import com.mellatro.incomeapp.util.isEqualOrGreaterThanO
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Date

import kotlinx.android.synthetic.main.activity_oh_register_new_device.*
import kotlinx.android.synthetic.main.dialog_custom_oh_pair_tracker.view.*
import kotlinx.android.synthetic.main.dialog_custom_oh_unpair_tracker.view.*

import org.json.JSONArray
import org.json.JSONObject

class OHRegisterNewDeviceActivity : OHNotificationBasedActivity(), SHealthUtil.SHealthUtilListener, ServiceConnectionCallback {

    /**
     * Builds a plain launch intent with no "callFrom" extra, so onCreate reads callFrom as the
     * text "null" and neither the OTP nor the Settings branch runs.
     */
    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, OHRegisterNewDeviceActivity::class.java)
        }
    }

    /**
     * Obtained from the database in onCreate; every read and write of the local tracker row goes
     * through it, and every call on it is null-safe.
     */
    private var localUserDeviceTrackerDao: LocalUserDeviceTrackerDao? = null
    /**
     * In-memory copy of the single stored tracker row; a null value, or a null trackerSource,
     * means no tracker is active and all switches show off.
     */
    private var localUserDeviceTracker: LocalUserDeviceTracker? = null
    /**
     * Guard for the switch listeners: while false, checked changes made by code only update the UI
     * and do not open pair or unpair dialogs. toggleActiveSwitch clears it on entry and sets it
     * back to true before returning.
     */
    private var toExecuteToggleChange = true
    private var isLockAcquired = false

    private lateinit var sHealthUtil: SHealthUtil
    /**
     * Becomes true only when initSHealth already ran initSHealth(false) for a stored S Health
     * tracker; the pair dialog then calls pairSHealth directly instead of initializing again.
     */
    private var sHealthUtilInitialized = false

    /**
     * Day-only pattern of the sync dates in tracker API responses;
     * reformatAPIDateStringShortToLocalStorage parses them with it.
     */
    private var API_RESPONSE_FORMAT_DATE_TIME_SHORT = "yyyy-MM-dd"
    /**
     * Pattern for sync dates kept in local storage. convertLocalStorageToTimestamp parses with the
     * same pattern, so the two must stay identical for stored dates to read back.
     */
    private var LOCAL_STORAGE_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss"

    // Preferred browser for Custom Tabs
    private val chromePackageName = "com.android.chrome"
    /**
     * Set and cleared by the ServiceConnectionCallback overrides at the end of the class;
     * getSession only creates a session while it is non-null.
     */
    private var customTabsClient: CustomTabsClient? = null
    // Stable Chrome package name
    private val STABLE_PACKAGE = "com.android.chrome"
    // Beta Chrome package name
    private val BETA_PACKAGE = "com.chrome.beta"
    // Dev Chrome package name
    private val DEV_PACKAGE = "com.chrome.dev"
    // Local Chrome package name
    private val LOCAL_PACKAGE = "com.google.android.apps.chrome"
    /**
     * Cached Custom Tabs session, created lazily by getSession and dropped when the client goes
     * away.
     */
    private var mCustomTabsSession: CustomTabsSession? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oh_register_new_device)
        super.onCreate(savedInstanceState)

        // getStringExtra returns null when the extra is absent, and Kotlin's toString on null
        // yields "null", so a missing extra never matches "Settings" or "OTP".
        val callFrom = intent.getStringExtra("callFrom").toString()

        // The toolbar back button appears only when the screen was opened from Settings.
        setToolbar(callFrom.equals("Settings", true))

        // Onboarding entry: both the "setup later" and proceed buttons leave for the dashboard and
        // tutorial, whether or not a tracker was paired.
        if (callFrom.equals("OTP", true)) {
            ohRegisterNewDeviceSetupLaterLayout.visibility = View.VISIBLE
            ohRegisterNewDeviceSetupLaterBtn.setOnClickListener {
                goToOHDashboardMainActivity()
            }
            ohRegisterNewDeviceProceedBtn.setOnClickListener {
                goToOHDashboardMainActivity()
            }
        }
        else if (callFrom.equals("Settings", true)) {
            ohRegisterNewDeviceSetupLaterLayout.visibility = View.GONE
        }

        // The tracker row must be loaded before initSHealth runs, because initSHealth reads
        // localUserDeviceTracker to decide whether to connect to S Health at once.
        val localUserDeviceTrackerDatabase = getDatabase()
        localUserDeviceTrackerDao = localUserDeviceTrackerDatabase?.localUserDeviceTrackerDAO()
        getLocalTracker()

        // Each init call installs a switch listener. The switches' initial state is set later by
        // toggleActiveSwitch, after onResume's status request.
        initSHealth()
        initFitbit()
        initGarmin()
        initGoogleFit()

        ohRegisterNewDeviceLayoutSHealthParent.visibility = if (isSHealthDiscontinued()) View.GONE else View.VISIBLE

        // Google Fit is offered only once isGoogleFitAllowed finds the last server time past the
        // stored availability time.
        ohRegisterNewDeviceLayoutGoogleFit.visibility = if (isGoogleFitAllowed()) View.VISIBLE else View.GONE
    }

    /**
     * The analytics event is logged on every back press, but the screen only closes when it was
     * opened from Settings. From the OTP flow back is ignored, and the user has to leave through
     * the dashboard buttons.
     */
    override fun onBackPressed() {
        getOHFirebaseAnalyticsTracker()?.trackOHCoreBackChangePasswordProfile()

        val callFrom = intent.getStringExtra("callFrom").toString()

        if (callFrom.equals("Settings", true)) {
            super.onBackPressed()
        }
    }

    /**
     * Runs on every return to the foreground, including after a Custom Tab used for Fitbit, Garmin
     * or Google Fit authorization is closed. The refreshed status then turns the switches to
     * whatever the server now reports.
     */
    override fun onResume() {
        super.onResume()

        getOHFirebaseAnalyticsScreenTracker()?.trackOHSettingsRegisterANewDeviceScreen()

        callTrackerStatusAPIRequest()
    }

    override fun onDestroy() {
        // sHealthUtil is lateinit but is always assigned by initSHealth in onCreate, before the
        // activity can be destroyed.
        sHealthUtil.disconnect()
        super.onDestroy()
    }

    override fun setMessageViewViewGroup() {
        val parentRelativeLayout = findViewById(R.id.parentLayout) as RelativeLayout
        setViewGroup(parentRelativeLayout)
    }

    private fun setToolbar(isFromSettings: Boolean) {
        // Only the back button's visibility depends on the entry point. The notification layout
        // and logo are always hidden, and the title text is always set from resources.
        setSupportActionBar(findViewById(R.id.toolbarOH) as Toolbar)
        actionBarBackButton.visibility = if (isFromSettings) View.VISIBLE else View.GONE
        actionBarOHNotificationLayout.visibility = View.GONE

        actionBarBackButton.setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHEngagementBackRegisterNewDevice()

            finish()
        }
        actionBarOHLogo.visibility = View.GONE
        actionBarOHText.text = R.string.oh_register_new_device_title_text.getString(this)
    }

    /**
     * Both preference values must be non-blank; either one missing hides Google Fit. Otherwise the
     * time comparison is left entirely to DateUtil.isLastServerTimeAfterOtherTime.
     */
    private fun isGoogleFitAllowed(): Boolean {
        val preferencesManager = PreferencesManager(this)

        val lastServerTime = preferencesManager.getLastServerTime()
        if (lastServerTime.isNullOrBlank()) {
            return false
        }

        val googleFitAvailableDateTime = preferencesManager.getGoogleFitAvailableDateTime()
        if (googleFitAvailableDateTime.isNullOrBlank()) {
            return false
        }

        return DateUtil.isLastServerTimeAfterOtherTime(preferencesManager.getLastServerTime()!!, preferencesManager.getGoogleFitAvailableDateTime()!!)
    }

    // ====================================================================================================

    private fun toggleActiveSwitch() {
        // Sets the switches from the stored trackerSource, matched case-insensitively against each
        // type's API value. A source that matches none of the four leaves the switches as they
        // are. A null row or source turns all four off. The flag is lowered for the duration, so
        // these programmatic changes reach no dialog.
        toExecuteToggleChange = false

        if (localUserDeviceTracker?.trackerSource != null) {
            if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(this), true)!!) {
                ohRegisterNewDeviceSwitchSHealth.setChecked(true)
                ohRegisterNewDeviceSwitchFitbit.setChecked(false)
                ohRegisterNewDeviceSwitchGarmin.setChecked(false)
                ohRegisterNewDeviceSwitchGoogleFit.setChecked(false)
            }
            else if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.FITBIT.apiValue.getString(this), true)!!) {
                ohRegisterNewDeviceSwitchSHealth.setChecked(false)
                ohRegisterNewDeviceSwitchFitbit.setChecked(true)
                ohRegisterNewDeviceSwitchGarmin.setChecked(false)
                ohRegisterNewDeviceSwitchGoogleFit.setChecked(false)
            }
            else if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.GARMIN.apiValue.getString(this), true)!!) {
                ohRegisterNewDeviceSwitchSHealth.setChecked(false)
                ohRegisterNewDeviceSwitchFitbit.setChecked(false)
                ohRegisterNewDeviceSwitchGarmin.setChecked(true)
                ohRegisterNewDeviceSwitchGoogleFit.setChecked(false)
            }
            else if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.GOOGLE_FIT.apiValue.getString(this), true)!!) {
                ohRegisterNewDeviceSwitchSHealth.setChecked(false)
                ohRegisterNewDeviceSwitchFitbit.setChecked(false)
                ohRegisterNewDeviceSwitchGarmin.setChecked(false)
                ohRegisterNewDeviceSwitchGoogleFit.setChecked(true)
            }
        }
        else {
            ohRegisterNewDeviceSwitchSHealth.setChecked(false)
            ohRegisterNewDeviceSwitchFitbit.setChecked(false)
            ohRegisterNewDeviceSwitchGarmin.setChecked(false)
            ohRegisterNewDeviceSwitchGoogleFit.setChecked(false)
        }

        // Always leaves the flag true on return, even when the caller lowered it before the call.
        toExecuteToggleChange = true
    }

    // ====================================================================================================

    private var sHealthConnError: HealthConnectionErrorResult? = null

    /**
     * SHealthUtil gets four callbacks in order: connection result, connection error, the point
     * where the app is ready to register S Health with the server, and permission not granted. It
     * also gets this activity as the listener for doneFetchStep and doneFetchSleep.
     */
    private fun initSHealth() {
        sHealthUtil = SHealthUtil(
            this,
            { isConnected ->
                if (isConnected) {
                    // A successful connection moves straight on to pairing; registration with the
                    // server follows through the third callback.
                    sHealthUtil.pairSHealth()
                }
                else {
                    // A failed connection only produces a message when S Health is the stored
                    // tracker and its permission is no longer held, meaning access was withdrawn
                    // after pairing.
                    if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(this), true) == true && !sHealthUtil.isSHealthPermissionAcquired()) {
                        showError(R.string.oh_register_new_device_samsung_health_permission_revoked_text.getString(this))
                    }
                }
            },
            { error ->
                toExecuteToggleChange = false
                // Turns the switch back off while the guard is down, so the unpair dialog does not
                // open for a pairing that never completed.
                ohRegisterNewDeviceSwitchSHealth.isChecked = false
                toExecuteToggleChange = true

                showSHealthConnectionFailureDialog(error)
            },
            {
                // The only path to the server registration for S Health; showPairTrackerDialog
                // never registers S Health itself.
                callTrackerRegisterAPIRequest(OHDeviceTrackerType.SHEALTH)
            },
            { action ->
                toExecuteToggleChange = false
                ohRegisterNewDeviceSwitchSHealth.isChecked = false
                toExecuteToggleChange = true

                // The switch is reset on every call, but the message appears only for a null or
                // String action; other action types reset the switch without showing anything.
                if (action == null || action is String) {
                    showError(R.string.oh_register_new_device_samsung_health_permission_not_acquired_error_text.getString(this))
                }
            },
            0L,
            0L,
            this,
            true
        )
        // A stored S Health tracker is reconnected at startup with initSHealth(false). Otherwise
        // connection waits until the user confirms pairing, which calls initSHealth(true).
        if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(this), true) == true) {
            sHealthUtil.initSHealth(false)
            sHealthUtilInitialized = true
        }

        // Installed after any startup connection attempt has been started.
        initSHealthCheckedChangeListener()
    }

    /**
     * Picks the user-facing text for an S Health connection error. The generic literal is used
     * unless the error offers a resolution; in that case the error code selects a resource. For
     * example, PLATFORM_DISABLED maps to the "enable" text, and an unlisted code maps to the
     * "other" text.
     */
    private fun showSHealthConnectionFailureDialog(errorResult: HealthConnectionErrorResult?) {

        AlertDialog.Builder(this).apply {
            // Keeps the latest error in sHealthConnError.
            sHealthConnError = errorResult
            val activity = this@OHRegisterNewDeviceActivity
            var message = "Connection with S Health is not available"

            if (errorResult!!.hasResolution()) {
                message = when(errorResult.errorCode) {
                    HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED ->
                        R.string.oh_register_new_device_samsung_health_not_installed_error_text.getString(activity)
                    HealthConnectionErrorResult.OLD_VERSION_PLATFORM ->
                        R.string.oh_register_new_device_samsung_health_upgrade_error_text.getString(activity)
                    HealthConnectionErrorResult.PLATFORM_DISABLED ->
                        R.string.oh_register_new_device_samsung_health_enable_error_text.getString(activity)
                    HealthConnectionErrorResult.USER_AGREEMENT_NEEDED ->
                        R.string.oh_register_new_device_samsung_health_policy_error_text.getString(activity)
                    else ->
                        R.string.oh_register_new_device_samsung_health_other_error_text.getString(activity)
                }
            }

            // show error message
            showError(message)
        }
    }

    private fun initSHealthCheckedChangeListener() {
        // Unlike the Fitbit, Garmin and Google Fit listeners, this one logs analytics only inside
        // the guard, so switch changes made by code are not tracked for S Health.
        ohRegisterNewDeviceSwitchSHealth.setOnCheckedChangeListener { _, isChecked ->
            if (toExecuteToggleChange) {
                getOHFirebaseAnalyticsTracker()?.trackOHEngagementToggleRegisterNewDevice(OHDeviceTrackerType.SHEALTH.title.getString(this), isChecked)

                if (isChecked) {
                    showPairTrackerDialog(OHDeviceTrackerType.SHEALTH)
                }
                else {
                    showUnpairTrackerDialog()
                }
            }
        }
    }

    private fun initFitbit() {
        // The analytics event fires before the guard check, so programmatic changes from
        // toggleActiveSwitch are logged as well. Only the dialogs depend on toExecuteToggleChange.
        ohRegisterNewDeviceSwitchFitbit.setOnCheckedChangeListener { _, isChecked ->

            getOHFirebaseAnalyticsTracker()?.trackOHEngagementToggleRegisterNewDevice(OHDeviceTrackerType.FITBIT.title.getString(this), isChecked)

            if (toExecuteToggleChange) {
                if (isChecked) {
                    showPairTrackerDialog(OHDeviceTrackerType.FITBIT)
                }
                else {
                    // Turning any switch off opens the same unpair dialog; the request unpairs
                    // whatever source is stored, not necessarily the switch the user touched.
                    showUnpairTrackerDialog()
                }
            }
        }
    }

    private fun initGarmin() {
        // Same pattern as Fitbit: analytics on every change, dialogs only while the guard is up.
        ohRegisterNewDeviceSwitchGarmin.setOnCheckedChangeListener { _, isChecked ->

            getOHFirebaseAnalyticsTracker()?.trackOHEngagementToggleRegisterNewDevice(OHDeviceTrackerType.GARMIN.title.getString(this), isChecked)

            if (toExecuteToggleChange) {
                if (isChecked) {
                    showPairTrackerDialog(OHDeviceTrackerType.GARMIN)
                }
                else {
                    showUnpairTrackerDialog()
                }
            }
        }
    }

    private fun initGoogleFit() {
        // Same pattern as Fitbit and Garmin, keyed to the Google Fit type.
        ohRegisterNewDeviceSwitchGoogleFit.setOnCheckedChangeListener { _, isChecked ->

            getOHFirebaseAnalyticsTracker()?.trackOHEngagementToggleRegisterNewDevice(OHDeviceTrackerType.GOOGLE_FIT.title.getString(this), isChecked)

            if (toExecuteToggleChange) {
                if (isChecked) {
                    showPairTrackerDialog(OHDeviceTrackerType.GOOGLE_FIT)
                }
                else {
                    showUnpairTrackerDialog()
                }
            }
        }
    }

    // ====================================================================================================

    private fun callTrackerStatusAPIRequest() {
        // Called from onResume. On success the local row is rebuilt from the server, and
        // toggleActiveSwitch runs even when the response holds no data. In that case the switches
        // show whatever was already stored.
        showLoadingLayer()
        val ohAPIRequestRegisterTracker = OHAPIRequestRegisterTracker()
        ohAPIRequestRegisterTracker.trackerStatus(
            { ohTrackerStatusResponseData ->
                hideLoadingLayer()

                val trackerStatusData = ohTrackerStatusResponseData?.data
                if (trackerStatusData != null) {
                    // The server decides: an active tracker is written locally, while no active
                    // tracker wipes the local table, so a pairing cancelled elsewhere shows as all
                    // switches off.
                    if (trackerStatusData.hasActiveTracker) {
                        insertOrUpdateLocalTrackerAfterStatus(trackerStatusData)
                    }
                    else {
                        clearAllLocalUserDeviceTrackers()
                    }
                }

                toggleActiveSwitch()
            },
            { errorMessage, showDialog, isUserDeactivated ->

                if (!showDialog) {
                    // showDialog picks between an inline error and leaving for login; the
                    // user-deactivated flag is passed along to that login screen.
                    showError(errorMessage!!)
                }
                else {
                    goToLoginActivity(errorMessage, isUserDeactivated)
                }
            },
            this,
            this
        )
    }

    /**
     * Registers the given source with the server. The request carries only the type's API string,
     * and the server's reply drives the follow-up step for that type.
     */
    private fun callTrackerRegisterAPIRequest(ohDeviceTrackerType: OHDeviceTrackerType) {
        showLoadingLayer()
        val data = TrackerRegisterRequestData()
        data.TRACKER_SOURCE.value = ohDeviceTrackerType.apiValue.getString(this)
        val ohAPIRequestRegisterTracker = OHAPIRequestRegisterTracker()
        ohAPIRequestRegisterTracker.trackerRegister(
            { ohTrackerRegisterResponseData ->
                hideLoadingLayer()

                val trackerRegisterData = ohTrackerRegisterResponseData?.data
                if (trackerRegisterData != null) {
                    if (ohTrackerRegisterResponseData?.success!!) {
                        val callFrom = intent.getStringExtra("callFrom").toString()
                        if (!callFrom.equals("Settings", true)) {
                            // Outside Settings the "setup later" button becomes "Proceed" once a
                            // tracker is registered.
                            ohRegisterNewDeviceSetupLaterBtn.text = "Proceed"
                        }

                        // Stores the new source and the server's last sync dates before the
                        // per-type step, so the S Health branch below reads the fresh dates.
                        insertOrUpdateLocalTrackerAfterRegister(ohDeviceTrackerType.apiValue.getString(this), trackerRegisterData)

                        toExecuteToggleChange = false
                        when (ohDeviceTrackerType) {
                            OHDeviceTrackerType.SHEALTH -> {
                                toggleActiveSwitch()

                                // Pull only the data after the last synced dates
                                if (!localUserDeviceTracker?.stepDataLastSyncOn.isNullOrBlank()) {
                                    sHealthUtil.pullSHealthStepData(convertLocalStorageToTimestamp(localUserDeviceTracker?.stepDataLastSyncOn))
                                }
                                if (!localUserDeviceTracker?.sleepDataLastSyncOn.isNullOrBlank()) {
                                    sHealthUtil.pullSHealthSleepData(convertLocalStorageToTimestamp(localUserDeviceTracker?.sleepDataLastSyncOn))
                                }
                            }
                            OHDeviceTrackerType.FITBIT -> {
                                if (!trackerRegisterData.fitbitRedirectURL.isNullOrBlank()) {
                                    // Fitbit, Garmin and Google Fit finish authorization in a
                                    // browser tab at the server-supplied URL; onResume re-checks
                                    // status when the user returns.
                                    launchCustomTabs(trackerRegisterData.fitbitRedirectURL)
                                }
                            }
                            OHDeviceTrackerType.GARMIN -> {
                                if (!trackerRegisterData.garminRedirectURL.isNullOrBlank()) {
                                    launchCustomTabs(trackerRegisterData.garminRedirectURL)
                                }
                            }
                            OHDeviceTrackerType.GOOGLE_FIT -> {
                                if (!trackerRegisterData.googleFitRedirectURL.isNullOrBlank()) {
                                    launchCustomTabs(trackerRegisterData.googleFitRedirectURL)
                                }
                            }
                            else -> {}
                        }
                        toExecuteToggleChange = true
                    }
                    else{
                        // A response whose success flag is false snaps the switches back to the
                        // stored tracker, undoing the user's toggle.
                        toExecuteToggleChange = false
                        toggleActiveSwitch()
                        toExecuteToggleChange = true
                    }
                }
            },
            { errorMessage, showDialog, isUserDeactivated ->

                if (!showDialog) {
                    showError(errorMessage!!)
                }
                else {
                    goToLoginActivity(errorMessage, isUserDeactivated)
                }
            },
            this,
            data,
            this
        )
    }

    /**
     * Unpairs whatever source is currently stored. The success callback runs after the local state
     * is cleared. The error callback runs both when the server reports failure and when the
     * request itself fails.
     */
    private fun callTrackerUnpairAPIRequest(success: () -> Unit, error: () -> Unit) {
        showLoadingLayer()

        val data = TrackerUnpairRequestData()
        data.TRACKER_SOURCE.value = localUserDeviceTracker?.trackerSource

        val ohAPIRequestRegisterTracker = OHAPIRequestRegisterTracker()
        ohAPIRequestRegisterTracker.trackerUnpair(
            { ohTrackerUnpairResponseData ->
                hideLoadingLayer()

                if (ohTrackerUnpairResponseData?.success!!) {
                    toExecuteToggleChange = false
                    // Only the switch for the stored source is turned off, with the guard down. S
                    // Health additionally has its SDK connection closed.
                    if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(this), true)!!) {
                        ohRegisterNewDeviceSwitchSHealth.setChecked(false)
                        sHealthUtil.disconnect()
                    }
                    else if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.FITBIT.apiValue.getString(this), true)!!) {
                        ohRegisterNewDeviceSwitchFitbit.setChecked(false)
                    }
                    else if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.GARMIN.apiValue.getString(this), true)!!) {
                        ohRegisterNewDeviceSwitchGarmin.setChecked(false)
                    }
                    else if (localUserDeviceTracker?.trackerSource?.equals(OHDeviceTrackerType.GOOGLE_FIT.apiValue.getString(this), true)!!) {
                        ohRegisterNewDeviceSwitchGoogleFit.setChecked(false)
                    }
                    toExecuteToggleChange = true

                    // Clearing the table and reloading leaves no stored source, so the next
                    // toggleActiveSwitch shows every switch off.
                    clearAllLocalUserDeviceTrackers()

                    success()
                }
                else {
                    error()
                }
            },
            { errorMessage, showDialog, isUserDeactivated ->

                if (!showDialog) {
                    showError(errorMessage!!)
                }
                else {
                    goToLoginActivity(errorMessage, isUserDeactivated)
                }

                // Runs after the message or login redirect, so the caller can restore the
                // switches.
                error()
            },
            this,
            data
        )
    }

    /**
     * One request carries either steps or sleep, never both: isStep decides which item field gets
     * the array. Async fetch is always sent as false.
     */
    private fun callSyncHealthAPIRequest(healthDataItems: JSONArray, isStep: Boolean) {
        showLoadingLayer()
        val data = SyncHealthDataRequestData()
        data.TRACKER_SOURCE.value = localUserDeviceTracker?.trackerSource
        data.TRIGGER_ASYNC_FETCH.value = false
        if (isStep) {
            data.STEP_ITEMS.value = healthDataItems
        }
        else {
            data.SLEEP_ITEMS.value = healthDataItems
        }

        val ohAPIRequestRegisterTracker = OHAPIRequestRegisterTracker()
        ohAPIRequestRegisterTracker.syncHealth(
            {
                hideLoadingLayer()
            },
            { errorMessage, showDialog, isUserDeactivated ->
                if (!showDialog) {
                    showError(errorMessage!!)
                }
                else {
                    goToLoginActivity(errorMessage, isUserDeactivated)
                }
            },
            this,
            data,
            this
        )
    }

    // ====================================================================================================

    private fun showPairTrackerDialog(ohDeviceTrackerType: OHDeviceTrackerType) {
        // Non-cancelable pair confirmation whose text names the tracker type. The only ways out
        // are the two buttons.
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_oh_pair_tracker, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.show()
        dialog.setCancelable(false) // disable outside touch on dialog
        dialogView.dialogCustomChangeTrackerPairDescriptionTV.text = String.format(R.string.oh_register_new_device_dialog_pair_description_text.getString(this), ohDeviceTrackerType.title.getString(this))
        dialogView.dialogCustomChangeTrackerPairConfirmBtn.setOnClickListener {
            showLoadingLayer()

            when (ohDeviceTrackerType) {
                OHDeviceTrackerType.SHEALTH -> {
                    // The first S Health pairing initializes the SDK with true. Once initSHealth
                    // has already connected at startup, pairing is requested directly. Either way,
                    // server registration waits for SHealthUtil's callback.
                    if (!sHealthUtilInitialized) {
                        sHealthUtil.initSHealth(true)
                    }
                    else {
                        sHealthUtil.pairSHealth()
                    }
                }
                OHDeviceTrackerType.FITBIT -> {
                    callTrackerRegisterAPIRequest(OHDeviceTrackerType.FITBIT)
                }
                OHDeviceTrackerType.GARMIN -> {
                    callTrackerRegisterAPIRequest(OHDeviceTrackerType.GARMIN)
                }
                OHDeviceTrackerType.GOOGLE_FIT -> {
                    callTrackerRegisterAPIRequest(OHDeviceTrackerType.GOOGLE_FIT)
                }
                else -> {}
            }
            dialog.dismiss()
        }
        dialogView.dialogCustomChangeTrackerPairCancelBtn.setOnClickListener {
            // Cancelling restores the switches from the stored tracker, so the switch the user
            // just flipped goes back without reopening a dialog.
            toExecuteToggleChange = false
            toggleActiveSwitch()
            toExecuteToggleChange = true

            dialog.dismiss()
        }
    }

    private fun showUnpairTrackerDialog() {
        val builder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_oh_unpair_tracker, null)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.show()
        dialog.setCancelable(false) // disable outside touch on dialog
        dialogView.dialogCustomChangeTrackerUnpairConfirmBtn.setOnClickListener {
            // Local state is handled inside the unpair request; on failure the switches are put
            // back to the stored tracker.
            callTrackerUnpairAPIRequest({}, { toggleActiveSwitch() })
            dialog.dismiss()
        }
        dialogView.dialogCustomChangeTrackerUnpairCancelBtn.setOnClickListener {
            // toggleActiveSwitch lowers the guard itself, so no explicit flag handling is needed
            // around this call.
            toggleActiveSwitch()

            dialog.dismiss()
        }
    }

    // ====================================================================================================

    private fun getLocalTracker() {
        // Reads the single stored tracker row, or whatever the DAO returns when none exists, into
        // the in-memory field.
        localUserDeviceTracker = localUserDeviceTrackerDao?.getLocalUserDeviceTracker()
    }

    private fun insertOrUpdateLocalTrackerAfterStatus(trackerStatusData: TrackerStatusData) {
        // A new row is inserted from the response, and localUserDeviceTracker is reloaded from it.
        if (localUserDeviceTracker == null) {
            localUserDeviceTrackerDao?.insertUserDeviceTracker(mapAPIResponseToLocalStorage(trackerStatusData))
            getLocalTracker()
        }
        else {
            // Overwrites the existing row's source and both sync dates with the server's values
            // and stamps updatedOn with the current time. A missing server date becomes an empty
            // string.
            localUserDeviceTracker?.trackerSource = trackerStatusData.trackerSource
            localUserDeviceTracker?.stepDataLastSyncOn = reformatAPIDateStringShortToLocalStorage(trackerStatusData.stepLastSyncDate)
            localUserDeviceTracker?.sleepDataLastSyncOn = reformatAPIDateStringShortToLocalStorage(trackerStatusData.sleepLastSyncDate)
            localUserDeviceTracker?.updatedOn = DateUtil.reformatDateToStringForLocalStorage(Date())
            localUserDeviceTrackerDao?.updateUserDeviceTracker(localUserDeviceTracker!!)
        }
    }

    /**
     * Same upsert as after a status check. On the insert branch, though, the newly built object
     * stays as the in-memory tracker instead of being reloaded from the DAO.
     */
    private fun insertOrUpdateLocalTrackerAfterRegister(trackerSource: String, trackerRegisterData: TrackerRegisterData) {
        if (localUserDeviceTracker == null) {
            localUserDeviceTracker = LocalUserDeviceTracker(
                0,
                trackerSource,
                reformatAPIDateStringShortToLocalStorage(trackerRegisterData.stepLastSyncDate),
                reformatAPIDateStringShortToLocalStorage(trackerRegisterData.sleepLastSyncDate),
                0,
                0,
                false,
                false,
                DateUtil.reformatDateToStringForLocalStorage(Date()),
                DateUtil.reformatDateToStringForLocalStorage(Date()),
                null,
                null
            )
            localUserDeviceTrackerDao?.insertUserDeviceTracker(localUserDeviceTracker!!)
        }
        else {
            localUserDeviceTracker!!.trackerSource = trackerSource
            localUserDeviceTracker!!.stepDataLastSyncOn = reformatAPIDateStringShortToLocalStorage(trackerRegisterData.stepLastSyncDate)
            localUserDeviceTracker!!.sleepDataLastSyncOn = reformatAPIDateStringShortToLocalStorage(trackerRegisterData.sleepLastSyncDate)
            localUserDeviceTracker!!.updatedOn = DateUtil.reformatDateToStringForLocalStorage(Date())
            localUserDeviceTrackerDao?.updateUserDeviceTracker(localUserDeviceTracker!!)
        }
    }

    /**
     * Builds a new row from a status response. The leading argument is 0, and both timestamp
     * arguments are the current time in local storage format.
     */
    private fun mapAPIResponseToLocalStorage(trackerStatusData: TrackerStatusData): LocalUserDeviceTracker{
        return LocalUserDeviceTracker(
            0,
            trackerStatusData.trackerSource,
            reformatAPIDateStringShortToLocalStorage(trackerStatusData.stepLastSyncDate),
            reformatAPIDateStringShortToLocalStorage(trackerStatusData.sleepLastSyncDate),
            0,
            0,
            false,
            false,
            DateUtil.reformatDateToStringForLocalStorage(Date()),
            DateUtil.reformatDateToStringForLocalStorage(Date()),
            null,
            null
        )
    }

    /**
     * Reloading after the delete keeps the in-memory field in step with storage instead of holding
     * the deleted row.
     */
    private fun clearAllLocalUserDeviceTrackers() {
        localUserDeviceTrackerDao?.deleteAllUserDeviceTracker()

        getLocalTracker()
    }

    // ====================================================================================================

    private fun goToOHDashboardMainActivity() {

        // Starts the dashboard and then the tutorial, so the tutorial sits on top. This activity
        // is not finished here.
        val goToOHDashboardMainActivity = Intent(this, IncomeAppDashboardMainActivity::class.java)
        goToOHDashboardMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(goToOHDashboardMainActivity)

        val goToOHTutorialActivity = Intent(this, OHTutorialActivity::class.java)
        goToOHTutorialActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        goToOHTutorialActivity.putExtra("isFromRegister", true)
        // The welcome message is forwarded only when the caller supplied one.
        if (intent.hasExtra("registerWelcomeMessage")) {
            goToOHTutorialActivity.putExtra("registerWelcomeMessage", intent.getStringExtra("registerWelcomeMessage"))
        }
        startActivity(goToOHTutorialActivity)
    }

    // ====================================================================================================

    override fun doneFetchStep(newStepDataList: ArrayList<SHealthStepCountReader.SHealthStepData>, latestStepData: SHealthStepCountReader.SHealthStepData?) {

        // An empty list does nothing. Otherwise the stored step sync point moves to the latest
        // reading's time before the upload is sent, so the next pull starts after it.
        if (newStepDataList.size > 0) {
            if (localUserDeviceTracker != null && latestStepData != null) {
                localUserDeviceTracker?.stepDataLastSyncOn = DateUtil.getLocalStorageStringFromTimestamp(latestStepData.dateInMillis)
                localUserDeviceTrackerDao?.updateUserDeviceTracker(localUserDeviceTracker!!)
            }

            val syncHealthList = JSONArray()

            newStepDataList.forEach {
                val healthDataItem = JSONObject()
                // Each item is a JSON object whose keys come from the names of HealthDataItem's
                // DATE and VALUE fields, with the date in API format.
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().DATE.name, DateUtil.getAPIStringFromTimestamp(it.dateInMillis))
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().VALUE.name, it.value)
                syncHealthList.put(healthDataItem)
            }
            if (syncHealthList.length() > 0) {
                callSyncHealthAPIRequest(syncHealthList, true)
            }
        }
    }

    override fun doneFetchSleep(newSleepDataList: ArrayList<SHealthSleepCountReader.SHealthSleepData>, latestSleepData: SHealthSleepCountReader.SHealthSleepData?) {

        if (newSleepDataList.size > 0) {
            if (localUserDeviceTracker != null && latestSleepData != null) {
                // The sleep sync point is taken from the latest entry's start time, while each
                // uploaded item below is dated by its end time.
                localUserDeviceTracker?.sleepDataLastSyncOn = DateUtil.getLocalStorageStringFromTimestamp(latestSleepData.startTime)
                localUserDeviceTrackerDao?.updateUserDeviceTracker(localUserDeviceTracker!!)
            }

            val syncHealthList = JSONArray()

            newSleepDataList.forEach {
                // Sleep is dated by its end time
                val healthDataItem = JSONObject()
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().DATE.name, DateUtil.getAPIStringFromTimestamp(it.endTime))
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().VALUE.name, it.value)
                syncHealthList.put(healthDataItem)
            }
            if (syncHealthList.length() > 0) {
                callSyncHealthAPIRequest(syncHealthList, false)
            }
        }
    }

    // ====================================================================================================

    private fun reformatAPIDateStringShortToLocalStorage(dateString: String?, dateFormat: String = LOCAL_STORAGE_FORMAT_DATE_TIME): String {
        // Null or empty input gives "". Otherwise a day-only value is printed with the time fixed
        // at midnight, so a yyyy-MM-dd string comes back as that same day followed by " 00:00:00".
        return if (!dateString.isNullOrEmpty()) {
            // java.time is used from Android O upward; older devices go through SimpleDateFormat,
            // which yields the same text.
            if (Build.VERSION.SDK_INT.isEqualOrGreaterThanO()) {
                LocalDateTime.of(LocalDate.parse(dateString, DateTimeFormatter.ofPattern(API_RESPONSE_FORMAT_DATE_TIME_SHORT)), LocalTime.of(0, 0, 0)).format(DateTimeFormatter.ofPattern(dateFormat))
            }
            else {
                val sdfInput = SimpleDateFormat(API_RESPONSE_FORMAT_DATE_TIME_SHORT)
                val sdfOutput = SimpleDateFormat(dateFormat)
                sdfOutput.format(sdfInput.parse(dateString))
            }
        }
        else {
            return ""
        }
    }

    private fun convertLocalStorageToTimestamp(dateStringLocal: String?): Long {
        // Parses in the device's default time zone, so the same stored text gives different epoch
        // milliseconds in different zones. The callers skip blank values before calling.
        return SimpleDateFormat(LOCAL_STORAGE_FORMAT_DATE_TIME).parse(dateStringLocal).time
    }

    // ====================================================================================================

    private fun hasSpecializedHandlerIntents(context: Context, intent: Intent): Boolean {
        // Reports whether any app registers for this intent with a filter naming both data
        // authorities and paths, meaning an app that claims specific web links rather than
        // browsing in general.
        try {
            val pm = context.packageManager
            val handlers = pm.queryIntentActivities(
                intent,
                PackageManager.GET_RESOLVED_FILTER
            )
            if (handlers.size == 0) {
                return false
            }
            for (resolveInfo in handlers) {
                val filter = resolveInfo.filter ?: continue
                // A filter lacking either authorities or paths is treated as a general browser and
                // skipped.
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue
                if (resolveInfo.activityInfo == null) continue
                return true
            }
        } catch (e: RuntimeException) {
            // A package manager failure is logged and treated as having no specialized handler.
            Log.e("CUSTOM TAB", "Runtime exception while getting specialized handlers")
        }
        return false
    }

    /**
     * Chooses a browser package for Custom Tabs when Chrome is missing. Candidates are the VIEW
     * handlers for a generic web URL that also expose the Custom Tabs service. With one candidate,
     * it is returned. With several, the default browser wins if it qualifies and no app claims
     * specific links. After that the Chrome channels are tried in order: stable, beta, dev, local.
     * null means no candidate exists.
     */
    internal fun getPackageNameToUse(context: Context): String? {

        val pm = context.packageManager
        // Get default VIEW intent handler.
        val activityIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("http://www.example.com")
        )
        val defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = pm.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<String>()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
            serviceIntent.setPackage(info.activityInfo.packageName)
            // A handler counts only when it also answers the Custom Tabs connection action in its
            // own package.
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }
        // Now packagesSupportingCustomTabs contains all apps that can handle
        // both VIEW intents and service calls.
        if (packagesSupportingCustomTabs.isEmpty()) {
            return null
        }
        else if (packagesSupportingCustomTabs.size == 1) {
            return packagesSupportingCustomTabs[0]
        }
        else if (defaultViewHandlerPackageName != null
            && !TextUtils.isEmpty(defaultViewHandlerPackageName)
            && !hasSpecializedHandlerIntents(context, activityIntent)
            && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
        ) {
            return defaultViewHandlerPackageName
        }
        else if (packagesSupportingCustomTabs.contains(STABLE_PACKAGE)) {
            return STABLE_PACKAGE
        }
        else if (packagesSupportingCustomTabs.contains(BETA_PACKAGE)) {
            return BETA_PACKAGE
        }
        else if (packagesSupportingCustomTabs.contains(DEV_PACKAGE)) {
            return DEV_PACKAGE
        }
        else if (packagesSupportingCustomTabs.contains(LOCAL_PACKAGE)) {
            return LOCAL_PACKAGE
        }
        return ""
    }

    override fun onServiceDisconnected() {
        customTabsClient = null
    }
    /**
     * Keeps the client for getSession and warms up the browser process ahead of launch.
     */
    override fun onServiceConnected(client: CustomTabsClient?) {
        customTabsClient = client
        client?.warmup(0L)
    }

    /**
     * Opens the given URL in a Custom Tab, in Chrome when installed, otherwise in the package
     * chosen by getPackageNameToUse. A null package makes setPackage lift the restriction, so the
     * system picks the handler.
     */
    private fun launchCustomTabs(zoomPhysicalURL: String?) {

        val isInstalled = PackageUtil().isPackageInstalled(chromePackageName, this)
        // Fall back to another Custom Tabs capable browser when Chrome is missing
        val packageName = if (!isInstalled) {
            getPackageNameToUse(this)
        }
        else {
            chromePackageName
        }

        val session = getSession()
        // Create the custom tabs intent
        val builder = CustomTabsIntent.Builder(session).build()

        builder.intent.setPackage(packageName)
        // The keep-alive extra is added only when a session exists, that is, only after the Custom
        // Tabs service has connected.
        if (session != null) {
            CustomTabsHelper.addKeepAliveExtra(this, builder.intent)
        }

        // launch the url
        builder.launchUrl(this, Uri.parse(zoomPhysicalURL))
    }

    /**
     * Returns null while no client is connected and clears any cached session then. The first call
     * with a client creates the session and shares it through SessionHelper; later calls reuse it.
     */
    private fun getSession(): CustomTabsSession? {
        if (customTabsClient == null) {
            mCustomTabsSession = null
        }
        else if (mCustomTabsSession == null) {
            mCustomTabsSession = customTabsClient!!.newSession(NavigationCallback())
            SessionHelper.setCurrentSession(mCustomTabsSession)
        }
        return mCustomTabsSession
    }

    /**
     * Callback handed to newSession; it receives navigation events and takes no action on them.
     */
    private class NavigationCallback : CustomTabsCallback() {
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
        }
    }
}
