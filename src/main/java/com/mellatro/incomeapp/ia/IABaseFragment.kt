/*
 * Base fragment that builds two analytics trackers once its view exists, opens the app database on
 * request, and forwards the error, loading-layer and web-URL calls of IncomeAppMainInterface to a
 * delegate the host supplies. The trackers exist only after onViewCreated, and the delegate only
 * after setIncomeAppMainInterface, so subclasses must not touch either before then. Tracker
 * getters and properties carry JvmName annotations so their JVM signatures do not collide.
 */
package com.mellatro.incomeapp.ia

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsScreenTracker
import com.mellatro.incomeapp.analytics.ia.IAFirebaseAnalyticsTracker
import com.mellatro.incomeapp.ia.home.IncomeAppDashboardMainActivity
import com.mellatro.incomeapp.ia.interfaces.IncomeAppMainInterface
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase

open class IABaseFragment : Fragment(), IncomeAppMainInterface {
    //region IncomeApp Variables
    protected var database: IncomeInsuranceDatabase? = null
    /**
     * Both trackers are assigned in onViewCreated; reading either before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var iaFirebaseAnalyticsScreenTracker: IAFirebaseAnalyticsScreenTracker
    protected lateinit var iaFirebaseAnalyticsTracker: IAFirebaseAnalyticsTracker
    /**
     * Target of every IncomeAppMainInterface call below; if setIncomeAppMainInterface was never
     * called, those calls throw UninitializedPropertyAccessException.
     */
    private lateinit var incomeAppMainInterface: IncomeAppMainInterface
    //endregion IncomeApp Variables


    //region Fragment LifeCycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        iaFirebaseAnalyticsTracker = IAFirebaseAnalyticsTracker(requireContext())
        iaFirebaseAnalyticsScreenTracker = IAFirebaseAnalyticsScreenTracker(requireContext())
    }
    //endregion Fragment LifeCycle

    //region User Define Methods
    protected fun openDatabase() {
        // Until this runs, database and databaseOrNull stay null.
        database = IncomeInsuranceDatabase.getAppDatabase(requireContext())
    }

    /**
     * The cast throws when activity is null or is not an IncomeAppDashboardMainActivity.
     */
    protected fun setActionBar(useLogo: Boolean, title: String = "") = (activity as IncomeAppDashboardMainActivity).setActionBar(useLogo, title)

    /**
     * JvmName stops this from clashing with the getDatabase getter Kotlin generates for the
     * database property.
     */
    @JvmName("databaseOrNull") protected fun getDatabase() = database

    internal fun setIncomeAppMainInterface(incomeAppMainInterface: IncomeAppMainInterface) {
        this.incomeAppMainInterface = incomeAppMainInterface
    }
    //endregion User Define Methods


    //region IncomeAppMainInterface Implemented Methods
    override fun openWebURL(webURL: String?, inAppWebView: Boolean) = incomeAppMainInterface.openWebURL(webURL, inAppWebView)

    override fun showError(errorMessage: String?) = incomeAppMainInterface.showError(errorMessage)

    override fun showLoadingLayer() = incomeAppMainInterface.showLoadingLayer()

    override fun hideLoadingLayer() = incomeAppMainInterface.hideLoadingLayer()
    //endregion IncomeAppMainInterface Implemented Methods

    internal fun getIAFirebaseAnalyticsTracker(): IAFirebaseAnalyticsTracker = iaFirebaseAnalyticsTracker

    internal fun getIAFirebaseAnalyticsScreenTracker(): IAFirebaseAnalyticsScreenTracker = iaFirebaseAnalyticsScreenTracker

    // The trackers as properties, as subclasses read them.
    @get:JvmName("iaTracker") internal val iAFirebaseAnalyticsTracker get() = iaFirebaseAnalyticsTracker
    /**
     * The renamed getters stop these properties from clashing with the getIA...Tracker functions
     * above, whose JVM names the default getters would repeat.
     */
    @get:JvmName("iaScreenTracker") internal val iAFirebaseAnalyticsScreenTracker get() = iaFirebaseAnalyticsScreenTracker
}
