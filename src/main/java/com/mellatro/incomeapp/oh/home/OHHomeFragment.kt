/*
 * Shows a home dashboard of points and daily step, sleep, healthy-meal and activity figures, and
 * refreshes it each time the fragment resumes. On resume it reads the stored device tracker and
 * takes one of three paths. For a Samsung Health tracker it connects through SHealthUtil and pulls
 * records newer than the stored sync times, which come back in doneFetchStep and doneFetchSleep.
 * For a Google Fit tracker it asks the server to sync, and for any other case it loads the
 * dashboard directly. A successful sync leads into callDashboardAPI, whose response fills the
 * views, stores server dates and stamps the tracker's updatedOn.
 */
package com.mellatro.incomeapp.oh.home

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.common.DoAsync
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.local_storage.LocalDashboardImage
import com.mellatro.incomeapp.local_storage.LocalDashboardImageDao
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.local_storage.LocalUserDeviceTracker
import com.mellatro.incomeapp.local_storage.LocalUserDeviceTrackerDao
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestDashboard
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestRegisterTracker
import com.mellatro.incomeapp.network.orangehealth.OHDashboardRequestData
import com.mellatro.incomeapp.network.orangehealth.SyncHealthDataRequestData
import com.mellatro.incomeapp.oh.OHActivityType
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.home.breakdown.activity.OHActivityPointsBreakdownActivity
import com.mellatro.incomeapp.oh.home.breakdown.weekly.OHActivityPointsWeeklyActivity
import com.mellatro.incomeapp.oh.home.model.OHDashboardData
import com.mellatro.incomeapp.oh.settings.register_new_device.model.OHDeviceTrackerType
import com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth.SHealthSleepCountReader
import com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth.SHealthStepCountReader
import com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth.SHealthUtil
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHTextView

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the host activity and a listener passed straight into the constructor. The activity is
 * cast to OHDashboardMainActivity in several places, so it must be that type, which newInstance
 * guarantees.
 */
class OHHomeFragment(
        private val activity: Activity,
        private val ohHomeListener: OHHomeListener
) : OHBaseFragment(), SHealthUtil.SHealthUtilListener {

    companion object {
        const val TAG = "HomeFragmentOrangeHealth"
        /**
         * Builds the fragment for the dashboard activity, passing the listener that receives the
         * groceries-menu decision.
         */
        internal fun newInstance(ohDashboardMainActivity: OHDashboardMainActivity, ohHomeListener: OHHomeListener)
                = OHHomeFragment(ohDashboardMainActivity, ohHomeListener)
    }

    /**
     * Set in onViewCreated and read by getLocalDashboardImages.
     */
    private var localDashboardImageDao: LocalDashboardImageDao? = null

    /**
     * Cached card images, one per activity type. getLocalDashboardImages fills them on a
     * background task and setupDefaultImagesIfAny reads them afterwards on the UI thread; any of
     * them stays null when no record is found or its lookup throws.
     */
    private var localDashboardImageSteps: LocalDashboardImage? = null
    private var localDashboardImageSleep: LocalDashboardImage? = null
    private var localDashboardImageHealthyMeals: LocalDashboardImage? = null
    private var localDashboardImageActivities: LocalDashboardImage? = null

    /**
     * Used only in callDashboardAPI to read the sunset config value.
     */
    private var mobileConfigsDao: LocalMobileConfigDao? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_oh_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The database must be opened before getDatabase can supply either DAO below.
        openDatabase()
        mobileConfigsDao = getDatabase()?.localMobileConfigsDAO()
        localDashboardImageDao = getDatabase()?.LocalDashboardImageDAO()

        // Listeners are attached first; updateUI(null) then shows the empty state before any data
        // arrives.
        setupViews()
        // With null data every figure is formatted from null and sleep falls back to "0 h". The
        // last-sync line stays hidden unless an earlier onResume already loaded a tracker with an
        // updatedOn value.
        updateUI(null)
        getLocalDashboardImages()

        // Clears the points text that updateUI(null) just wrote, so points stay blank until the
        // dashboard response arrives.
        view?.findViewById<OHTextView>(R.id.ohHomePointsValueTV)?.text = ""
    }

    override fun onDestroy() {
        // The isInitialized check is needed because sHealthUtil is created only on the Samsung
        // Health path, and reading an unset lateinit property would throw.
        if (this::sHealthUtil.isInitialized && sHealthUtil != null) sHealthUtil.disconnectService()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        getOHFirebaseAnalyticsScreenTracker()?.trackOHHomeScreen()

        // The tracker is reloaded on every resume, so the branch below follows whatever is in
        // storage at that moment; it must be loaded before the branch, which reads trackerSource.
        openDatabase()
        localUserDeviceTrackerDao = getDatabase()?.localUserDeviceTrackerDAO()
        getLocalUserDeviceTracker()
        initSHealthIfPairedToSHealthOrCallSyncOrCallDashboardAPI()
        (activity as OHDashboardMainActivity).showSunsetAnnouncementLayoutForOnce()
    }

    private var localUserDeviceTracker: LocalUserDeviceTracker? = null
    private var localUserDeviceTrackerDao: LocalUserDeviceTrackerDao? = null

    /**
     * Queries the DAO on the calling thread, which is the UI thread both in onResume and in the
     * refresh listener.
     */
    private fun getLocalUserDeviceTracker() {
        localUserDeviceTracker = localUserDeviceTrackerDao?.getLocalUserDeviceTracker()
    }

    private fun setupViews() {
        setActionBar(true)

        // Pull-to-refresh re-reads the tracker. Samsung Health pulls new records through the
        // sHealthUtil created by an earlier onResume, any other tracker asks the server to sync,
        // and with no tracker there is nothing to sync, so the spinner is simply stopped.
        requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout).setOnRefreshListener {
            getLocalUserDeviceTracker()
            if (localUserDeviceTracker != null) {
                // The comparison ignores case, and a null trackerSource never matches.
                if (localUserDeviceTracker?.trackerSource.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(requireContext()), true)) {
                    pullSHealthData()
                } else {
                    callSyncHealthAPIRequest(false, null, false)
                }
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout).isRefreshing = false
            }
        }

        requireView().findViewById<AppCompatImageView>(R.id.ohHomeForwardIcon).setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeViewOhPoints()
            gotoActivityBreakdown()
        }

        // One listener serves all four cards and reads the activity type from the card's tag, so
        // every card using it must carry an OHActivityType tag or the cast throws.
        val listener = View.OnClickListener { view ->
            val intent = Intent(context, OHActivityPointsWeeklyActivity::class.java)
            val activityType = view.tag as OHActivityType

            when(activityType) {
                OHActivityType.STEPS -> {
                    // Each branch logs the type's title and passes the type as the "activityType"
                    // extra to the weekly screen.
                    getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeSteps(OHActivityType.STEPS.title.getString(activity))
                    intent.putExtra("activityType", OHActivityType.STEPS)
                }
                OHActivityType.SLEEP -> {
                    getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeSteps(OHActivityType.SLEEP.title.getString(activity))
                    intent.putExtra("activityType", OHActivityType.SLEEP)
                }
                OHActivityType.HEALTHY_MEALS -> {
                    getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeSteps(OHActivityType.HEALTHY_MEALS.title.getString(activity))
                    intent.putExtra("activityType", OHActivityType.HEALTHY_MEALS)
                }
                OHActivityType.ACTIVITIES -> {
                    getOHFirebaseAnalyticsTracker()?.trackOHEngagementHomeSteps(OHActivityType.ACTIVITIES.title.getString(activity))
                    intent.putExtra("activityType", OHActivityType.ACTIVITIES)
                }
                else -> {}
            }

            // The screen is started on every branch, including the empty one, where the intent has
            // no extra.
            startActivity(intent)
        }

        // Each tag is set next to its listener, so it is in place before any click can arrive.
        requireView().findViewById<CardView>(R.id.ohDashboardStepsCardView).tag = OHActivityType.STEPS
        requireView().findViewById<CardView>(R.id.ohDashboardStepsCardView).setOnClickListener(listener)

        requireView().findViewById<CardView>(R.id.ohDashboardSleepsCardView).tag = OHActivityType.SLEEP
        requireView().findViewById<CardView>(R.id.ohDashboardSleepsCardView).setOnClickListener(listener)

        requireView().findViewById<CardView>(R.id.ohDashboardHealthyMealsCardView).tag = OHActivityType.HEALTHY_MEALS
        requireView().findViewById<CardView>(R.id.ohDashboardHealthyMealsCardView).setOnClickListener(listener)

        requireView().findViewById<CardView>(R.id.ohDashboardActivitiesCardView).tag = OHActivityType.ACTIVITIES
        requireView().findViewById<CardView>(R.id.ohDashboardActivitiesCardView).setOnClickListener(listener)
    }

    private fun updateUI(ohDashboard: OHDashboardData?) {
        // Network callbacks may arrive after the view is destroyed; returning here avoids
        // requireView throwing.
        if (view == null) return
        requireView().findViewById<OHTextView>(R.id.ohHomePointsValueTV)?.text = NumberUtil().formatDecimal(ohDashboard?.currentUserPoints?.points?.toDouble(), 0)

        if (ohDashboard?.currentUserPoints == null) {
            requireView().findViewById<OHTextView>(R.id.ohExpiryDateNoteTV)?.text = String.format(R.string.oh_dashboard_expiry_note_text.getString(requireContext()), "All", "30 Jun 2021")
        } else {
            requireView().findViewById<OHTextView>(R.id.ohExpiryDateNoteTV)?.text = String.format(R.string.oh_dashboard_expiry_note_text.getString(requireContext()), "All", "30 Jun 2021")
        }

        requireView().findViewById<OHTextView>(R.id.ohHomeStepsValue)?.text = NumberUtil().formatDecimal(ohDashboard?.dailySummary?.dailyStep?.toDouble(), 0)
        // When OHSleepUtil gives null or blank text, the sleep card shows "0 h" instead.
        val sleepValue = OHSleepUtil.formatSleep(ohDashboard?.dailySummary?.dailySleep).valueString
        if (sleepValue.isNullOrBlank()) {
            requireView().findViewById<OHTextView>(R.id.ohHomeSleepValue)?.text = "0 h"
        } else {
            requireView().findViewById<OHTextView>(R.id.ohHomeSleepValue)?.text = sleepValue
        }
        requireView().findViewById<OHTextView>(R.id.ohHomeHealthyMealsValue)?.text = NumberUtil().formatDecimal(ohDashboard?.dailySummary?.dailyHealth?.toDouble(), 0)
        requireView().findViewById<OHTextView>(R.id.ohHomeActivitiesValue)?.text = NumberUtil().formatDecimal(ohDashboard?.dailySummary?.dailyActivity?.toDouble(), 0)

        // When updatedOn is null or blank the line is hidden and emptied. Otherwise the stored
        // "yyyy-MM-dd HH:mm:ss" value is rewritten as "dd/MM/yyyy HH:mm:ss" after the prefix "Last
        // sync at ".
        if (localUserDeviceTracker?.updatedOn.isNullOrBlank()) {
            requireView().findViewById<OHTextView>(R.id.ohHomeLastSyncDateTV)?.isVisible = false
            requireView().findViewById<OHTextView>(R.id.ohHomeLastSyncDateTV)?.text = ""
        } else {
            requireView().findViewById<OHTextView>(R.id.ohHomeLastSyncDateTV)?.isVisible = true
            requireView().findViewById<OHTextView>(R.id.ohHomeLastSyncDateTV)?.text = "Last sync at " + DateUtil.reformatDateStringToString(localUserDeviceTracker?.updatedOn, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss")
        }
    }

    /**
     * Each lookup has its own try, so a failure, including requireContext throwing once the
     * fragment is detached, leaves only that image null while the others still load.
     */
    private fun getLocalDashboardImages() {
        DoAsync {
            try { localDashboardImageSteps = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.STEPS.title.getString(requireContext())) } catch (e: Exception) { }
            try { localDashboardImageSleep = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.SLEEP.title.getString(requireContext())) } catch (e: Exception) { }
            try { localDashboardImageHealthyMeals = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.HEALTHY_MEALS.title.getString(requireContext())) } catch (e: Exception) { }
            try { localDashboardImageActivities = localDashboardImageDao?.getDashboardImageByImageType(OHActivityType.ACTIVITIES.title.getString(requireContext())) } catch (e: Exception) { }

            // The decoded images are applied on the UI thread because view changes must happen
            // there.
            activity.runOnUiThread {
                setupDefaultImagesIfAny()
            }
        }
    }

    /**
     * Only types with a cached record change their card. If the record has no bytes, or the bytes
     * cannot be decoded, the card still gets a BitmapDrawable that holds no bitmap.
     */
    private fun setupDefaultImagesIfAny() {
        localDashboardImageSteps?.let {
            var decodedImage = it.image?.let { image -> BitmapFactory.decodeByteArray(image, 0, image.size) }
            val backgroundDrawable: Drawable = BitmapDrawable(resources, decodedImage)
            requireView().findViewById<AppCompatImageView>(R.id.ohDashboardStepsImageView).setImageDrawable(backgroundDrawable)
        }

        localDashboardImageSleep?.let {
            var decodedImage = it.image?.let { image -> BitmapFactory.decodeByteArray(image, 0, image.size) }
            val backgroundDrawable: Drawable = BitmapDrawable(resources, decodedImage)
            requireView().findViewById<AppCompatImageView>(R.id.ohDashboardSleepImageView).setImageDrawable(backgroundDrawable)
        }

        localDashboardImageHealthyMeals?.let {
            var decodedImage = it.image?.let { image -> BitmapFactory.decodeByteArray(image, 0, image.size) }
            val backgroundDrawable: Drawable = BitmapDrawable(resources, decodedImage)
            requireView().findViewById<AppCompatImageView>(R.id.ohDashboardHealthyMealsImageView).setImageDrawable(backgroundDrawable)
        }

        localDashboardImageActivities?.let {
            var decodedImage = it.image?.let { image -> BitmapFactory.decodeByteArray(image, 0, image.size) }
            val backgroundDrawable: Drawable = BitmapDrawable(resources, decodedImage)
            requireView().findViewById<AppCompatImageView>(R.id.ohDashboardActivitiesImageView).setImageDrawable(backgroundDrawable)
        }
    }

    private fun gotoActivityBreakdown() { startActivity(Intent(requireContext(), OHActivityPointsBreakdownActivity::class.java)) }

    /**
     * Created only when the tracker is Samsung Health, and replaced on each resume that takes that
     * path.
     */
    private lateinit var sHealthUtil: SHealthUtil
    /**
     * Chooses how to refresh from the tracker source: Samsung Health connects and pulls local
     * data, Google Fit asks the server to sync, and anything else, including no tracker, loads the
     * dashboard directly.
     */
    private fun initSHealthIfPairedToSHealthOrCallSyncOrCallDashboardAPI() {
        if (localUserDeviceTracker?.trackerSource.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(requireContext()), true)) {
            // The loading layer is shown only when the refresh spinner is not already visible, so
            // the two indicators are not both on screen.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout) != null && !requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout).isRefreshing) showLoadingLayer()
            // The previous instance's service is disconnected before the field is replaced by a
            // new one.
            if (this::sHealthUtil.isInitialized) sHealthUtil.disconnectService()
            // The first callback pairs when permission is still held, or hides loading and shows a
            // permission error. The third callback pulls new records, and the fourth hides
            // loading. This fragment is passed as the listener that receives doneFetchStep and
            // doneFetchSleep.
            sHealthUtil = SHealthUtil(activity, { success ->
                if (sHealthUtil.isSHealthPermissionAcquired()) {
                    sHealthUtil.pairSHealth()
                } else {
                    hideLoadingLayer()
                    // The callback may run after the fragment is detached, when requireContext
                    // would throw.
                    if (context != null) {
                        showError(R.string.oh_register_new_device_samsung_health_permission_revoked_text.getString(requireContext()))
                    }
                }
            }, {
                // Nothing happen
            }, {
                pullSHealthData()
            }, {
                hideLoadingLayer()
            }, 0, 0, this, false)
            // Starts the connection, whose outcome arrives through the callbacks above.
            sHealthUtil.initSHealth(false)
        } else if (localUserDeviceTracker?.trackerSource.equals(OHDeviceTrackerType.GOOGLE_FIT.apiValue.getString(requireContext()), true)) {
            // The Google Fit path sends no local records; callSyncHealthAPIRequest sends empty
            // step and sleep arrays for it.
            callSyncHealthAPIRequest(false, null, false)
        } else {
            callDashboardAPI()
        }
    }

    /**
     * Each data type is pulled only when a last-sync time is stored for it, starting from that
     * time parsed to epoch milliseconds. When neither time is stored there is nothing to pull, so
     * both indicators are cleared here instead of by a fetch callback.
     */
    private fun pullSHealthData() {
        if (localUserDeviceTracker != null) {
            // A stored value in the "yyyy-MM-dd HH:mm:ss" format is parsed in the device's default
            // time zone to a millisecond timestamp.
            if (!localUserDeviceTracker?.stepDataLastSyncOn.isNullOrBlank()) sHealthUtil.pullSHealthStepData(convertLocalStorageToTimestamp(localUserDeviceTracker?.stepDataLastSyncOn))
            if (!localUserDeviceTracker?.sleepDataLastSyncOn.isNullOrBlank()) sHealthUtil.pullSHealthSleepData(convertLocalStorageToTimestamp(localUserDeviceTracker?.sleepDataLastSyncOn))
            if (localUserDeviceTracker?.stepDataLastSyncOn.isNullOrBlank() && localUserDeviceTracker?.sleepDataLastSyncOn.isNullOrBlank()) {
                hideLoadingLayer()
                requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing = false
            }
        } else {
            hideLoadingLayer()
        }
    }

    /**
     * For a non-empty list, the stored step sync time moves to the latest record and is saved
     * before the upload, so the next pull starts from that record. Each record becomes a {date,
     * value} JSON item sent as step data. An empty list only clears the indicators.
     */
    override fun doneFetchStep(newStepDataList: ArrayList<SHealthStepCountReader.SHealthStepData>, latestStepData: SHealthStepCountReader.SHealthStepData?) {
        if (newStepDataList.size > 0) {
            if (localUserDeviceTracker != null && latestStepData != null) {
                localUserDeviceTracker?.stepDataLastSyncOn = DateUtil.getLocalStorageStringFromTimestamp(latestStepData.dateInMillis)
                updateLocalStorageUpdatedOn()
            }

            val healthDataItems = JSONArray()
            newStepDataList.forEach {
                val healthDataItem = JSONObject()
                // The JSON keys come from the names of HealthDataItem's DATE and VALUE fields.
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().DATE.name, DateUtil.getAPIStringFromTimestamp(it.dateInMillis))
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().VALUE.name, it.value)
                healthDataItems.put(healthDataItem)
            }

            // The length is always positive here, because each record added one item. The flag is
            // true for a Samsung Health tracker; if false, callSyncHealthAPIRequest sends empty
            // arrays instead of these items.
            if (healthDataItems.length() > 0) callSyncHealthAPIRequest(localUserDeviceTracker?.trackerSource.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(requireContext()), true),
                    healthDataItems, true)
        } else {
            hideLoadingLayer()
            requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing = false
        }
    }

    /**
     * Works like doneFetchStep, but the stored sync time uses the latest record's start time while
     * each uploaded item is dated by its end time. For example, a night from 23:00 to 07:00 is
     * stored as 23:00 and uploaded as 07:00. Steps and sleep each send their own sync request, so
     * each successful one triggers its own dashboard load.
     */
    override fun doneFetchSleep(newSleepDataList: ArrayList<SHealthSleepCountReader.SHealthSleepData>, latestSleepData: SHealthSleepCountReader.SHealthSleepData?) {
        if (newSleepDataList.size > 0) {
            if (localUserDeviceTracker != null && latestSleepData != null) {
                localUserDeviceTracker?.sleepDataLastSyncOn = DateUtil.getLocalStorageStringFromTimestamp(latestSleepData.startTime)
                updateLocalStorageUpdatedOn()
            }

            val healthDataItems = JSONArray()
            newSleepDataList.forEach {
                val healthDataItem = JSONObject()
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().DATE.name, DateUtil.getAPIStringFromTimestamp(it.endTime))
                healthDataItem.put(SyncHealthDataRequestData.HealthDataItem().VALUE.name, it.value)
                healthDataItems.put(healthDataItem)
            }

            if (healthDataItems.length() > 0) callSyncHealthAPIRequest(localUserDeviceTracker?.trackerSource.equals(OHDeviceTrackerType.SHEALTH.apiValue.getString(requireContext()), true),
                    healthDataItems, false)
        } else {
            hideLoadingLayer()
            requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing = false
        }
    }

    /**
     * Stamps the current time into updatedOn and writes the tracker back; this value feeds the
     * "Last sync at" line in updateUI.
     */
    private fun updateLocalStorageUpdatedOn() {
        localUserDeviceTracker?.let {
            it.updatedOn = DateUtil.reformatDateToStringForLocalStorage(Date())
            localUserDeviceTrackerDao?.updateUserDeviceTracker(it)
        }
    }

    private fun callDashboardAPI() {
        val requestData = OHDashboardRequestData()

        // Called from a successful sync, the spinner has already been cleared, so the loading
        // layer is shown for the dashboard load.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout) != null && !requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout).isRefreshing) showLoadingLayer()
        // requireContext below would throw if the fragment were detached.
        if (isAdded) {
            OHAPIRequestDashboard().getOHDashboardData({ response ->
                if (response != null) {
                    // updateUI runs before updateLocalStorageUpdatedOn further down, so the sync
                    // line shows the previous stamp until the next updateUI.
                    updateUI(response.data)
                    context?.let {
                        val preferencesManager = PreferencesManager(it)
                        preferencesManager.googleFitAvailableDateTime = response.data.googleFitAvailableDateTime
                        preferencesManager.sHealthCutoffDateTime = response.data.shealthCutoffDateTime

                        // A true "isFromRegister" extra marks the announcement as shown, and a
                        // false one does nothing. Only when the extra is absent does the activity
                        // decide whether to show the announcement.
                        if ((activity as OHDashboardMainActivity).intent.hasExtra("isFromRegister")) {
                            if ((activity as OHDashboardMainActivity).intent.getBooleanExtra("isFromRegister", false)) {
                                PreferencesManager(it).googleFitSHealthAnnouncementHasShown = true
                            }
                        } else (activity as OHDashboardMainActivity).showSHealthGFitAnnouncementLayoutIfNeeded()

                        // A cutoff from the server leads to an SHEALTH unpair check.
                        if (!preferencesManager.sHealthCutoffDateTime.isNullOrBlank()) {
                            (activity as OHDashboardMainActivity).unpairSHealthIfNeeded()
                        }

                        // The groceries menu is decided only when both the last server time and
                        // the sunset config are non-blank. It is shown while the last server time
                        // is not after the config time.
                        if (!preferencesManager.lastServerTime.isNullOrBlank()) {
                            val sunsetPhase2bDateTimeConfig = mobileConfigsDao?.getMobileConfigsByName(MobileConfigsConstants().OH_SUNSET_PHASE_2B_DATE_TIME)?.value

                            if(!sunsetPhase2bDateTimeConfig.isNullOrBlank()) {
                                val isBeforeSunsetDate = !DateUtil.isLastServerTimeAfterOtherTime(preferencesManager.lastServerTime!!, sunsetPhase2bDateTimeConfig)
                                ohHomeListener?.showGroceriesMenu(isBeforeSunsetDate)
                            }
                        }
                    }
                }

                // Runs even when the response is null, so loading always ends and updatedOn is
                // stamped after any success callback.
                hideLoadingLayer()
                updateLocalStorageUpdatedOn()
            }, { errorMessage, showFeedbackForm, isAccountNotLinked ->
                if (!showFeedbackForm) {
                    showError(errorMessage!!)
                } else {
                    goToLoginActivity(errorMessage, isAccountNotLinked)
                }
            }, requireContext(), requestData, this)
        }
    }

    private fun callSyncHealthAPIRequest(isSHealth: Boolean, healthDataItems: JSONArray?, isStep: Boolean) {
        // During pull-to-refresh the spinner is already visible, so no loading layer is added.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout) != null && !requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout).isRefreshing) showLoadingLayer()

        val requestData = SyncHealthDataRequestData()
        requestData.TRACKER_SOURCE.value = localUserDeviceTracker?.trackerSource
        // Read before anything clears the spinner, so it is true only when the sync comes from a
        // pull-to-refresh gesture.
        requestData.TRIGGER_ASYNC_FETCH.value = requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing

        // For Samsung Health each call carries only one list, steps or sleep as isStep selects,
        // and healthDataItems must then be non-null. Other sources send both lists empty.
        if (isSHealth) {
            if (isStep) {
                if (healthDataItems!!.length() > 0)
                    requestData.STEP_ITEMS.value = healthDataItems
            } else {
                if (healthDataItems!!.length() > 0)
                    requestData.SLEEP_ITEMS.value = healthDataItems
            }
        } else {
            requestData.STEP_ITEMS.value = JSONArray()
            requestData.SLEEP_ITEMS.value = JSONArray()
        }

        // On success the spinner is cleared before the dashboard is loaded. On an unsuccessful
        // response both the loading layer and the spinner are cleared.
        OHAPIRequestRegisterTracker().syncHealth({ response ->
            if (response != null && response.success) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing = false
                callDashboardAPI()
            } else {
                hideLoadingLayer()
                requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing = false
            }
        }, { errorMessage, showFeedbackForm, isAccountNotLinked ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.ohHomeSwipeRefreshLayout)?.isRefreshing = false
            if (!showFeedbackForm) {
                showError(errorMessage!!)
            }  else {
                goToLoginActivity(errorMessage, isAccountNotLinked)
            }
        }, requireContext(), requestData, this)
    }

    /**
     * The same pattern that updateUI uses when reading updatedOn.
     */
    private val LOCAL_STORAGE_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    /**
     * Uses the default locale and time zone. parse throws on text that does not match the pattern,
     * which is why callers skip blank values.
     */
    private fun convertLocalStorageToTimestamp(localStorageString: String?): Long {
        val formatter = SimpleDateFormat(LOCAL_STORAGE_FORMAT_DATE_TIME)
        val date: Date = formatter.parse(localStorageString)
        return date.time
    }

    /**
     * showGroceriesMenu receives true while the last server time is not after the configured
     * sunset time.
     */
    interface OHHomeListener {
        fun showGroceriesMenu(shouldShow: Boolean)
    }
}
