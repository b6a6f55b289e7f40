/*
 * Base class for the app's screens that sets up shared state in onCreate and runs checks from
 * later lifecycle callbacks. onCreate builds one of each analytics tracker, opens the database,
 * asks the subclass for the ViewGroup that hosts the message and loading overlays, and starts
 * watching the invitation code for a redirect to the OH sunset announcement. Each onStart checks
 * for a rooted device. Each onResume shows a pending push notification result once and clears a
 * stored S Health tracker after its cutoff, and onPause dismisses the message. The overlays are
 * added to the ViewGroup on first use, so a subclass must set viewGroup before calling the show
 * methods.
 */
package com.mellatro.incomeapp.common

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsTracker
import com.mellatro.incomeapp.analytics.oh.OHFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.oh.OHFirebaseAnalyticsTracker
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsTracker
import com.mellatro.incomeapp.analytics.ot.bbm.OTBBMFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.ot.bbm.OTBBMFirebaseAnalyticsTracker
import com.mellatro.incomeapp.common.misc.WebViewActivity
import com.mellatro.incomeapp.common.util.InternetCheck
import com.mellatro.incomeapp.common.views.LoadingLayer
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.common.views.MessageView.MessageViewType
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.oh.OHSunsetAnnouncementActivity
import com.mellatro.incomeapp.oh.settings.register_new_device.model.OHDeviceTrackerType
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.DeviceUtil

/**
 * This BaseActivity contains views and logic shared by all activities
 */
abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var messageView: MessageView
    protected lateinit var loadingLayer: LoadingLayer
    /**
     * Host for both overlays, set by the subclass. If left unset, onCreate skips attaching it, but
     * showMessage, showError and showLoadingLayer read it and throw on a lateinit that was never
     * assigned.
     */
    protected lateinit var viewGroup: ViewGroup
    /**
     * Anyone can read it, but only this class and subclasses assign it; it stays null until
     * onCreate calls openDatabase.
     */
    var database: IncomeInsuranceDatabase? = null
        protected set
    /**
     * Each tracker below is null until onCreate builds it with this activity, and the internal
     * getters return these fields unchanged.
     */
    private var iaFirebaseAnalyticsTracker: IAFirebaseAnalyticsTracker? = null
    private var iaFirebaseAnalyticsScreenTracker: IAFirebaseAnalyticsScreenTracker? = null
    private var ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker? = null
    private var ohFirebaseAnalyticsScreenTracker: OHFirebaseAnalyticsScreenTracker? = null
    private var otFirebaseAnalyticsTracker: OTFirebaseAnalyticsTracker? = null
    private var otFirebaseAnalyticsScreenTracker: OTFirebaseAnalyticsScreenTracker? = null
    private var otBBMFirebaseAnalyticsTracker: OTBBMFirebaseAnalyticsTracker? = null
    private var otBBMFirebaseAnalyticsScreenTracker: OTBBMFirebaseAnalyticsScreenTracker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        iaFirebaseAnalyticsTracker = IAFirebaseAnalyticsTracker(this)
        iaFirebaseAnalyticsScreenTracker = IAFirebaseAnalyticsScreenTracker(this)
        ohFirebaseAnalyticsTracker = OHFirebaseAnalyticsTracker(this)
        ohFirebaseAnalyticsScreenTracker = OHFirebaseAnalyticsScreenTracker(this)
        otFirebaseAnalyticsTracker = OTFirebaseAnalyticsTracker(this)
        otFirebaseAnalyticsScreenTracker = OTFirebaseAnalyticsScreenTracker(this)
        otBBMFirebaseAnalyticsTracker = OTBBMFirebaseAnalyticsTracker(this)
        otBBMFirebaseAnalyticsScreenTracker = OTBBMFirebaseAnalyticsScreenTracker(this)

        // The database is opened before the subclass hook runs, so setMessageViewViewGroup may
        // already use it.
        openDatabase()
        window.statusBarColor = Color.BLACK

        // Runs before messageView and loadingLayer are created, so the subclass hook must not
        // touch either of them.
        setMessageViewViewGroup()

        messageView = MessageView(this)
        loadingLayer = LoadingLayer(this)

        // Attaching happens only here, so a viewGroup set after onCreate is never passed to
        // messageView.setAttachedViewGroup.
        if (this::viewGroup.isInitialized) {
            messageView.setAttachedViewGroup(viewGroup)
        }

        gotoOHSunsetAnnouncementScreen()
    }

    private fun gotoOHSunsetAnnouncementScreen(){
        // LiveData ties the observer to this activity's lifecycle, so it fires only while the
        // activity is started and is removed when it is destroyed.
        IncomeAppApplication.invitationCode.observe(this, Observer<String> {
            // A null redirect flag is treated like false, because only exactly true passes the
            // check.
            if (!it.isNullOrEmpty() && IncomeAppApplication.shouldRedirectToOHSunsetAnnouncementScreen == true) {
                val preferencesManager = PreferencesManager(this@BaseActivity)
                // With no access token stored, the announcement opens. Setting the preference
                // afterwards stops every later activity's observer from opening it again.
                if (preferencesManager.accessToken.isNullOrEmpty()) {
                    if (preferencesManager.hasRedirectedToOHSunsetAnnouncement != true) {
                        val intent = Intent(this@BaseActivity, OHSunsetAnnouncementActivity::class.java)
                        startActivity(intent)
                        preferencesManager.hasRedirectedToOHSunsetAnnouncement = true
                    }
                } else {
                    // With a token stored, the code is cleared instead. The empty value then
                    // reaches this observer again and fails the emptiness check, so nothing more
                    // happens.
                    IncomeAppApplication.invitationCode.postValue("")
                }
            }
        })
    }

    abstract fun setMessageViewViewGroup()

    override fun onResume() {
        super.onResume()

        // The result is shown once and then both globals are cleared. If the result is blank,
        // isFromPushNotification stays true and is checked again on the next resume.
        if (IncomeAppApplication.isFromPushNotification) {
            val resultHolder = IncomeAppApplication.resultHolder
            if (!resultHolder.isNullOrBlank()) {
                showMessage(MessageViewType.SUCCESS, IncomeAppApplication.resultHolder)
                IncomeAppApplication.isFromPushNotification = false
                IncomeAppApplication.resultHolder = null
            }
        }

        // Runs on every resume, so an S Health tracker is cleared soon after the cutoff passes,
        // even without a restart.
        unpairSHealthIfNeeded()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the activity checks the device again.
        checkDevice()
    }

    private fun checkDevice() {
        val deviceUtil = DeviceUtil()
        val isRooted = deviceUtil.isDeviceRooted()
        if (isRooted) {
            val res = application.resources
            val message = res.getString(R.string.incomeapp_rooted_detected_desc_text)
            val title = res.getString(R.string.incomeapp_rooted_detected_text)
            // The dialog cannot be cancelled, so OK is the only way out, and it closes this
            // activity.
            val dialogBuilder = AlertDialog.Builder(this).setCancelable(false).setMessage(message).setTitle(title)
            dialogBuilder.setPositiveButton("OK") { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            val dialog = dialogBuilder.create()

            dialog.show()
        }
    }

    override fun onPause() {
        super.onPause()

        // The message is hidden when the activity leaves the foreground, so an old message does
        // not reappear on return.
        messageView.dismiss()
    }

    protected fun openDatabase() {
        database = IncomeInsuranceDatabase.getAppDatabase(this)
    }

    fun openWebURL(webURL: String?, inAppWebView: Boolean) {
        // Connectivity is checked first. An empty or null URL then does nothing, while no
        // connection shows the network error instead.
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                if (internet!!) {
                    if (!webURL.isNullOrEmpty()) {
                        if (inAppWebView) {
                            val webViewActivity = Intent(this@BaseActivity, WebViewActivity::class.java)
                            // WebViewActivity receives the URL under the extra key "WebViewURL";
                            // otherwise the system picks a handler for ACTION_VIEW.
                            webViewActivity.putExtra("WebViewURL", webURL)
                            startActivity(webViewActivity)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webURL))
                            startActivity(intent)
                        }
                    }
                } else {
                    showMessage(MessageViewType.ERROR,
                            com.mellatro.incomeapp.getString(R.string.error_network_no_connection_text, this@BaseActivity))
                }
            }
        }, this)
    }

    fun showMessage(messageViewType: MessageViewType, text: String?) {
        // The view is added only when it is not already a child, because adding a view that
        // already has a parent throws.
        if (viewGroup.indexOfChild(messageView) < 0) {
            viewGroup.addView(messageView)
        }
        // A null text still attaches the view and hides the loading layer, but shows nothing new.
        if (text != null) {
            messageView.show(messageViewType, text)
        }

        hideLoadingLayer()
    }

    /**
     * Works like showMessage, fixed to the ERROR type.
     */
    fun showError(errorMessage: String?) {
        if (viewGroup.indexOfChild(messageView) < 0) {
            viewGroup.addView(messageView)
        }
        if (errorMessage != null) {
            messageView.show(MessageViewType.ERROR, errorMessage)
        }

        hideLoadingLayer()
    }

    fun showLoadingLayer() {
        // Added once and then reused; hideLoadingLayer hides it but leaves it in the ViewGroup.
        if (viewGroup.indexOfChild(loadingLayer) < 0) {
            viewGroup.addView(loadingLayer)
        }

        loadingLayer.show()
    }

    fun hideLoadingLayer() {
        loadingLayer.hide()
    }

    internal fun getIAFirebaseAnalyticsTracker(): IAFirebaseAnalyticsTracker? = iaFirebaseAnalyticsTracker

    internal fun getIAFirebaseAnalyticsScreenTracker(): IAFirebaseAnalyticsScreenTracker? = iaFirebaseAnalyticsScreenTracker

    internal fun getOHFirebaseAnalyticsTracker(): OHFirebaseAnalyticsTracker? = ohFirebaseAnalyticsTracker

    internal fun getOHFirebaseAnalyticsScreenTracker(): OHFirebaseAnalyticsScreenTracker? = ohFirebaseAnalyticsScreenTracker

    internal fun getOTFirebaseAnalyticsTracker(): OTFirebaseAnalyticsTracker? = otFirebaseAnalyticsTracker

    internal fun getOTFirebaseAnalyticsScreenTracker(): OTFirebaseAnalyticsScreenTracker? = otFirebaseAnalyticsScreenTracker

    internal fun getOTBBMFirebaseAnalyticsTracker(): OTBBMFirebaseAnalyticsTracker? = otBBMFirebaseAnalyticsTracker

    internal fun getOTBBMFirebaseAnalyticsScreenTracker(): OTBBMFirebaseAnalyticsScreenTracker? = otBBMFirebaseAnalyticsScreenTracker

    // The same members in the forms that subclasses use: the trackers as properties, and getter
    // and setter calls. Their JVM names are set apart from the accessors they stand beside.
    @get:JvmName("iaTracker") internal val iAFirebaseAnalyticsTracker get() = iaFirebaseAnalyticsTracker
    @get:JvmName("iaScreenTracker") internal val iAFirebaseAnalyticsScreenTracker get() = iaFirebaseAnalyticsScreenTracker
    @get:JvmName("ohTracker") internal val oHFirebaseAnalyticsTracker get() = ohFirebaseAnalyticsTracker
    @get:JvmName("ohScreenTracker") internal val oHFirebaseAnalyticsScreenTracker get() = ohFirebaseAnalyticsScreenTracker
    @get:JvmName("otTracker") internal val oTFirebaseAnalyticsTracker get() = otFirebaseAnalyticsTracker
    @get:JvmName("otScreenTracker") internal val oTFirebaseAnalyticsScreenTracker get() = otFirebaseAnalyticsScreenTracker
    @get:JvmName("otBBMTracker") internal val oTBBMFirebaseAnalyticsTracker get() = otBBMFirebaseAnalyticsTracker
    @get:JvmName("otBBMScreenTracker") internal val oTBBMFirebaseAnalyticsScreenTracker get() = otBBMFirebaseAnalyticsScreenTracker

    @JvmName("databaseOrNull") fun getDatabase(): IncomeInsuranceDatabase? = database
    @JvmName("viewGroupValue") protected fun getViewGroup(): ViewGroup = viewGroup
    /**
     * Assigning here before onCreate finishes lets the attach check in onCreate see the ViewGroup.
     */
    @JvmName("assignViewGroup") protected fun setViewGroup(viewGroup: ViewGroup) { this.viewGroup = viewGroup }
    @JvmName("loadingLayerValue") protected fun getLoadingLayer(): LoadingLayer = loadingLayer

    internal fun unpairSHealthIfNeeded() {
        val preferencesManager = PreferencesManager(this)
        val accessToken = preferencesManager.accessToken

        // Acts only when an access token is stored and the cutoff has passed.
        if (!accessToken.isNullOrEmpty() && isSHealthDiscontinued()) {
            val localUserDeviceTrackerDAO = database?.localUserDeviceTrackerDAO()
            val localUserDeviceTracker = localUserDeviceTrackerDAO?.getLocalUserDeviceTracker()

            // The stored tracker's source is compared, ignoring case, with the string for the
            // SHEALTH apiValue. Every device tracker row is deleted only on a match.
            if (localUserDeviceTracker != null && localUserDeviceTracker.trackerSource.equals(com.mellatro.incomeapp.getString(OHDeviceTrackerType.SHEALTH.apiValue, this), ignoreCase = true)) {
                localUserDeviceTrackerDAO?.deleteAllUserDeviceTracker()
            }
        }
    }

    /**
     * With both values set, the result comes from DateUtil. With no server time, it is true
     * whenever a cutoff is stored. With no cutoff, it is false. For example, a blank
     * lastServerTime and a set cutoff give true.
     */
    internal fun isSHealthDiscontinued(): Boolean {
        val preferencesManager = PreferencesManager(this)
        val lastServerTime = preferencesManager.lastServerTime
        if (!lastServerTime.isNullOrBlank()) {
            val sHealthCutoffDateTime = preferencesManager.sHealthCutoffDateTime
            if (!sHealthCutoffDateTime.isNullOrBlank()) {
                return DateUtil.isLastServerTimeAfterOtherTime(lastServerTime, sHealthCutoffDateTime)
            }
        }

        return !preferencesManager.sHealthCutoffDateTime.isNullOrBlank()
    }
}
