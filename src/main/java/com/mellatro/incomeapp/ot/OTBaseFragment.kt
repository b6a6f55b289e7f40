/*
 * Base for OT fragments. It creates two Firebase analytics trackers once its view exists, opens
 * the shared database on request, and sets the action bar through its host. It also forwards every
 * OTMainInterface call to a delegate. setOTMainInterface must run before openWebURL, showError,
 * showLoadingLayer or hideLoadingLayer, because the lateinit delegate throws if it is read unset.
 * Likewise, the trackers are usable only after onViewCreated.
 */
package com.mellatro.incomeapp.ot

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.ot.OTFirebaseAnalyticsTracker
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.ot.travel.helper.OTThemeHandler

/**
 * OTBaseFragment - use instead of {@link Fragment}
 *
 * This class inherits the {@link Fragment } and contains methods specific to OT modules.
 */
open class OTBaseFragment : Fragment(), OTMainInterface {

    private lateinit var otMainInterface: OTMainInterface
    /**
     * Stays null until openDatabase runs, and only this class can assign it.
     */
    var database: IncomeInsuranceDatabase? = null
        private set
    lateinit var otFirebaseAnalyticsTracker: OTFirebaseAnalyticsTracker
    private lateinit var otFirebaseAnalyticsScreenTracker: OTFirebaseAnalyticsScreenTracker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These are built here rather than at construction because requireContext() throws until
        // the fragment is attached.
        otFirebaseAnalyticsTracker = OTFirebaseAnalyticsTracker(requireContext())
        otFirebaseAnalyticsScreenTracker = OTFirebaseAnalyticsScreenTracker(requireContext())

    }

    fun openDatabase() {
        database = IncomeInsuranceDatabase.getAppDatabase(requireContext())
    }

    /**
     * Both action bar helpers cast the host activity to OTDashboardMainActivity, so a fragment
     * hosted by any other activity fails with a ClassCastException.
     */
    protected fun setActionBar(isLogoActionBar: Boolean, title: String = "",isDashboardActionBar:Boolean) {
        (activity as OTDashboardMainActivity).setActionBar(isLogoActionBar, title, isDashboardActionBar)
    }

    protected fun setActionBarWithBack(title: String = "") {
        (activity as OTDashboardMainActivity).setActionBarBack(title)
    }

    /**
     * Saves the reference of {@link activity} class, which implements {@link OTMainInterface}
     * @param otMainInterface - the reference of {@link activity} class
     */
    internal fun setOTMainInterface(otMainInterface: OTMainInterface) {
        this.otMainInterface = otMainInterface
    }

    override fun openWebURL(webURL: String?, isInAppWebView: Boolean) {
        otMainInterface.openWebURL(webURL, isInAppWebView)
    }

    override fun showError(errorMessage: String?) {
        otMainInterface.showError(errorMessage)
    }

    override fun showLoadingLayer() {
        otMainInterface.showLoadingLayer()
    }

    override fun hideLoadingLayer() {
        otMainInterface.hideLoadingLayer()
    }

    internal fun getOTFirebaseAnalyticsTracker(): OTFirebaseAnalyticsTracker {
        return otFirebaseAnalyticsTracker
    }

    internal fun getOTFirebaseAnalyticsScreenTracker(): OTFirebaseAnalyticsScreenTracker {
        return otFirebaseAnalyticsScreenTracker
    }

    /**
     * Passes the nullable host activity, which is null once the fragment is detached.
     */
    protected fun animateButton(view: View) {
        OTThemeHandler.animateSubmitButtons(activity, view)
    }

}
