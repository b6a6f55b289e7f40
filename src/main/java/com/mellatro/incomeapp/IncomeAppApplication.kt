/*
 * Process start-up: onCreate prepares the two request classes, counts started activities through
 * lifecycle callbacks, and starts the attribution helper, whose result lands in the shared
 * invitationCode LiveData. The companion object holds values every screen shares for the life of
 * the process; they start over when the process is recreated.
 */
package com.mellatro.incomeapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.work.Configuration
import com.mellatro.incomeapp.appsflyer.AppsFlyerHelper
import com.mellatro.incomeapp.ia.questionnaires.model.AgeGroupOption
import com.mellatro.incomeapp.ia.questionnaires.model.GenderOption
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class IncomeAppApplication : Application(), Configuration.Provider {

    /**
     * Number of started activities: above 0 while the app is in the foreground.
     */
    var activityReferences = 0
        private set

    override fun onCreate() {
        super.onCreate()

        // Runs in onCreate, which comes before any activity of the app is created.
        IncomeVolleyRequest.init(this)
        IncomeVolleyMultipartRequest.init(this)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // The next activity starts before the previous one stops, so switching screens
                // never drops the count to 0: A started gives 1, B started 2, A stopped 1.
                activityReferences++
            }

            override fun onActivityStopped(activity: Activity) {
                activityReferences--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        // The attribution's af_sub1 is the invitation code that BaseActivity watches.
        AppsFlyerHelper.initHelper(this) { utmSource ->
            invitationCode.postValue(utmSource)
        }
    }

    /**
     * WorkManager starts on demand, with this configuration, the first time the app asks for it.
     */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        // Set with postValue, which may be called off the main thread; observers get the value on
        // the main thread.
        val invitationCode = MutableLiveData<String>()
        // Null until some code sets it, then true or false.
        var shouldRedirectToOHSunsetAnnouncementScreen: Boolean? = null
        var isFromPushNotification = false
        var resultHolder: String? = null
        var genderOptions = ArrayList<GenderOption>()
        var ageGroupOptions = ArrayList<AgeGroupOption>()
        var interestOptions = ArrayList<InterestOption>()

        /**
         * The theme the travel (all countries) screens set on themselves.
         */
        @JvmField
        var selectedTheme = R.style.OTTheme
    }
}
