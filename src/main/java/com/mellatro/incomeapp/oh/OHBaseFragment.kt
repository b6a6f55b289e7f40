/*
 * Base fragment for the OH screens. It passes error, loading and web-link calls on to a host
 * OHMainInterface, and creates the analytics trackers once its view exists. Subclasses can open
 * the local database and call goToLoginActivity to log out, which clears stored tokens and local
 * tables and then starts the dashboard and login screens.
 */
package com.mellatro.incomeapp.oh

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.mellatro.incomeapp.analytics.oh.OHFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.oh.OHFirebaseAnalyticsTracker
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * setOHMainInterface must run before any of the four forwarding methods or getOHMainInterface,
 * because reading the lateinit field unset throws UninitializedPropertyAccessException.
 */
open class OHBaseFragment : Fragment(), OHMainInterface {
    /**
     * Set only after goToLogin has started both screens; from then on goToLoginActivity ignores
     * further calls.
     */
    private var hasRedirectedToLogin = false
    /**
     * Stays null until a subclass calls openDatabase, and while null the logout skips every table
     * delete, so tokens are cleared but local rows remain.
     */
    protected var database: IncomeInsuranceDatabase? = null
        private set

    private lateinit var ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker
    private lateinit var ohFirebaseAnalyticsScreenTracker: OHFirebaseAnalyticsScreenTracker

    private lateinit var ohMainInterface: OHMainInterface

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Firebase Analytics
        ohFirebaseAnalyticsTracker = OHFirebaseAnalyticsTracker(requireContext())
        ohFirebaseAnalyticsScreenTracker = OHFirebaseAnalyticsScreenTracker(requireContext())

        if (activity != null && activity is OHDashboardMainActivity) {
            (activity as OHDashboardMainActivity).unpairSHealthIfNeeded()
        }
    }

    protected fun openDatabase() {
        database = IncomeInsuranceDatabase.getAppDatabase(requireContext())
    }

    /**
     * Casts the host without a type check, so calling this from any other activity throws
     * ClassCastException.
     */
    protected fun setActionBar(useLogo: Boolean, title: String = "") {
        (activity as OHDashboardMainActivity).setActionBar(useLogo, title)
    }

    internal fun setOHMainInterface(ohMainInterface: OHMainInterface) {
        this.ohMainInterface = ohMainInterface
    }

    internal fun getOHMainInterface(): OHMainInterface = ohMainInterface

    override fun openWebURL(webURL: String?, inAppWebView: Boolean) {
        ohMainInterface.openWebURL(webURL, inAppWebView)
    }

    override fun showError(errorMessage: String?) {
        ohMainInterface.showError(errorMessage)
    }

    override fun showLoadingLayer() {
        ohMainInterface.showLoadingLayer()
    }

    override fun hideLoadingLayer() {
        ohMainInterface.hideLoadingLayer()
    }

    internal fun getOHFirebaseAnalyticsTracker(): OHFirebaseAnalyticsTracker = ohFirebaseAnalyticsTracker

    internal fun getOHFirebaseAnalyticsScreenTracker(): OHFirebaseAnalyticsScreenTracker = ohFirebaseAnalyticsScreenTracker

    // The same members in the forms that subclasses use, as in BaseActivity.
    @get:JvmName("ohTracker") internal val oHFirebaseAnalyticsTracker get() = ohFirebaseAnalyticsTracker
    /**
     * Each JvmName renames a property getter whose default JVM name, such as
     * getOHFirebaseAnalyticsScreenTracker, would clash with the function of the same name above.
     */
    @get:JvmName("ohScreenTracker") internal val oHFirebaseAnalyticsScreenTracker get() = ohFirebaseAnalyticsScreenTracker
    /**
     * Renamed because the database property already has a JVM getter named getDatabase with this
     * signature.
     */
    @JvmName("databaseOrNull") protected fun getDatabase(): IncomeInsuranceDatabase? = database

    /**
     * For a multiple-device login the user must press OK on a non-cancelable alert showing
     * errorMessage first. With no context nothing happens and the flag stays false, so a later
     * call can try again.
     */
    protected fun goToLoginActivity(errorMessage: String?, isMultipleDevicesLogin: Boolean) {
        if (!hasRedirectedToLogin) {
            if (isMultipleDevicesLogin) {
                if (context != null) {
                    AlertDialog.Builder(requireContext())
                        .setMessage(errorMessage)
                        .setPositiveButton(android.R.string.ok) { dialog, which ->
                            goToLogin()
                        }
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false)
                        .show()
                }
            } else {
                goToLogin()
            }
        }
    }

    /**
     * Credentials and local tables are cleared before any screen starts, and a null DAO skips only
     * its own delete.
     */
    private fun goToLogin() {
        clearUserInfo()

        if (database !== null) {
            database!!.LocalDashboardImageDAO()?.deleteAllDashboardImages()
        }

        if (database !== null) {
            database!!.LocalImageDAO()?.deleteAllLocalImages()
        }

        if (database !== null) {
            database!!.localNotificationDAO()?.deleteAllOrangeHealthNotifications()
        }

        if (context != null) {
            // The dashboard goes first with FLAG_ACTIVITY_CLEAR_TOP, which closes the screens
            // above it if it is already in the task, and the login screen then opens on top.
            var intent = Intent(context, IncomeAppDashboardMainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)

            intent = Intent(context, OHLoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)

            hasRedirectedToLogin = true
        }
    }

    /**
     * expiresIn is reset to 0, while the other three token fields become null.
     */
    private fun clearUserInfo() {
        PreferencesManager(requireContext()).apply {
            accessToken = null
            expiresIn = 0
            refreshToken = null
            tokenType = null
        }

        if (database !== null) {
            database!!.localUserDeviceTrackerDAO()?.deleteAllUserDeviceTracker()
        }
    }

    protected fun hideKeyboard() {
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)
    }
}
