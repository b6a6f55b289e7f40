/*
 * Connects to the Samsung Health data store, obtains read permission for daily step trends and
 * sleep, and fetches both kinds of data for at most a recent seven-day window. The expected order
 * is initSHealth, then waiting for successToConnectSHealth (onConnected creates the two readers),
 * then pairSHealth, then the pull methods. Each pull method sets its time window and asks its
 * reader for data. The reader calls back onSHealthStepChanged or onSHealthSleepChanged. These
 * merge duplicate records, find the newest one and pass both to sHealthUtilListener.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth

import android.app.Activity
import com.mellatro.incomeapp.util.DateUtil
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataService
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Implements both reader listener interfaces, so each reader created in onConnected reports its
 * results back to this instance.
 */
class SHealthUtil(
    private val activity: Activity,
    private val successToConnectSHealth: (isPairingSHealth: Boolean) -> Unit,
    private val failToConnectSHealth: (error : HealthConnectionErrorResult) -> Unit,
    private val successToPairSHealth: () -> Unit,
    private val failToPairSHealth: (error: Any?) -> Unit,
    private val lastStepSyncOn: Long,
    private val lastSleepSyncOn: Long,
    private val sHealthUtilListener: SHealthUtilListener,
    private val forceRequestPermission: Boolean
    ) :
    SHealthStepCountReader.StepCountListener, SHealthSleepCountReader.SleepCountListener {

    //SHealth
    internal lateinit var sHealthDataStore: HealthDataStore
    /**
     * Stored by initSHealth and passed to successToConnectSHealth when the connection completes,
     * so the caller can tell a pairing connect from a plain one.
     */
    private var onPairing = false
    /**
     * These four fields hold the fetch windows in epoch milliseconds. The set*StartEndTime methods
     * write them just before each reader request.
     */
    private var mSHealthStepStartTime: Long = 0
    private var mSHealthSleepStartTime: Long = 0
    private var mSHealthStepEndTime: Long = 0
    private var mSHealthSleepEndTime: Long = 0
    private lateinit var sHealthStepCountReader: SHealthStepCountReader
    private lateinit var sHealthSleepCountReader: SHealthSleepCountReader
    private lateinit var sHealthDailyStepCountPermissionKey: HealthPermissionManager.PermissionKey
    /**
     * Pairing succeeds only when every requested key is granted and the result status is 1. Any
     * other combination reports failToPairSHealth with a null error.
     */
    private val SHealthPermissionListener =
        HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> { result ->
            if(isSHealthPermissionAcquired()) {
                // 1 is the successful result status
                if (result.status == 1) {
                    successToPairSHealth()
                } else {
                    failToPairSHealth(null)
                }
            } else {
                failToPairSHealth(null)
            }
        }
    private lateinit var sHealthSleepPermissionKey: HealthPermissionManager.PermissionKey

    /**
     * If initialize throws, the exception is only printed and initSHealthDataStore is never
     * reached, so neither connect callback fires.
     */
    internal fun initSHealth(isPairingSHealth : Boolean) {
        onPairing = isPairingSHealth
        val healthDataService = HealthDataService()
        try {
            healthDataService.initialize(activity.getApplicationContext())
            initSHealthDataStore()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initSHealthDataStore() {
        sHealthDataStore = HealthDataStore(
            activity,
            object : HealthDataStore.ConnectionListener {
                // The readers are lateinit and are created only here. Calling pullSHealthStepData
                // or pullSHealthSleepData before this runs throws
                // UninitializedPropertyAccessException.
                override fun onConnected() {
                    sHealthStepCountReader = SHealthStepCountReader(sHealthDataStore, this@SHealthUtil)
                    sHealthSleepCountReader = SHealthSleepCountReader(sHealthDataStore, this@SHealthUtil)
                    successToConnectSHealth(onPairing)
                }

                override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                    failToConnectSHealth(error)
                }

                // A disconnect reported by the store is answered by disconnecting the store
                // explicitly.
                override fun onDisconnected() {
                    sHealthDataStore.disconnectService()
                }
            })
        sHealthDataStore.connectService()
    }

    /**
     * The isInitialized guard makes a call made before initSHealth do nothing instead of throwing.
     * disconnectService below behaves the same way.
     */
    internal fun disconnect(){
        if(this::sHealthDataStore.isInitialized) {
            sHealthDataStore?.disconnectService()
        }
    }

    /**
     * Needs sHealthDataStore to be set. Because of the catch below, an exception in the non-forced
     * check is only printed and neither pair callback fires.
     */
    internal fun pairSHealth() {
        try {

            // With forceRequestPermission the outcome arrives later through
            // SHealthPermissionListener, or through failToPairSHealth if the request throws;
            // otherwise the current grants are checked right away.
            if(forceRequestPermission) {
                //always show SHealth popup
                requestSHealthPermission()
                return
            }

            if(isSHealthPermissionAcquired()) {
                successToPairSHealth()
            } else {
                failToPairSHealth(null)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun disconnectService() {
        if(::sHealthDataStore.isInitialized) {
            sHealthDataStore?.disconnectService()
        }
    }

    /**
     * Builds a new set of the same two READ keys on every call. As a side effect, it also
     * overwrites the two key fields.
     */
    private fun generateSHealthPermissionKeySet(): Set<HealthPermissionManager.PermissionKey> {
        val pmsKeySet: MutableSet<HealthPermissionManager.PermissionKey> = HashSet()
        sHealthDailyStepCountPermissionKey = HealthPermissionManager.PermissionKey(
            "com.samsung.shealth.step_daily_trend",
            HealthPermissionManager.PermissionType.READ
        )
        sHealthSleepPermissionKey = HealthPermissionManager.PermissionKey(
            "com.samsung.health.sleep",
            HealthPermissionManager.PermissionType.READ
        )
        pmsKeySet.add(sHealthDailyStepCountPermissionKey)
        pmsKeySet.add(sHealthSleepPermissionKey)

        return pmsKeySet
    }

    private fun requestSHealthPermission() {
        // A request that throws is reported through failToPairSHealth with the exception itself,
        // unlike the null error used elsewhere.
        val pmsManager = HealthPermissionManager(sHealthDataStore)
        try {
            pmsManager.requestPermissions(generateSHealthPermissionKeySet(), activity)
                .setResultListener(SHealthPermissionListener)
        } catch (e: Exception) {
            e.printStackTrace()
            failToPairSHealth(e)
        }
    }

    /**
     * Asks the store which keys are granted. Any exception is swallowed and counts as not
     * acquired.
     */
    internal fun isSHealthPermissionAcquired(): Boolean {

        val pmsManager = HealthPermissionManager(sHealthDataStore)
        try {
            val resultMap: MutableMap<HealthPermissionManager.PermissionKey, Boolean> = pmsManager.isPermissionAcquired(generateSHealthPermissionKeySet())

            // True only if no key maps to false. For example, {step=true, sleep=false} gives
            // false, while {step=true, sleep=true} gives true.
            return !resultMap.containsValue(false)

        } catch (e: Exception) {

        }
        return false
    }

    internal fun pullSHealthStepData(sHealthStepStartTime: Long) {
        mSHealthStepStartTime = sHealthStepStartTime
        setSHealthStepStartEndTime()

        sHealthStepCountReader.requestDailyStepCount(mSHealthStepStartTime, mSHealthStepEndTime)
    }

    private fun setSHealthStepStartEndTime(){

        // The step window ends one minute before the current time.
        mSHealthStepEndTime = DateUtil.addMinutesToCurrentCalendar(-1).timeInMillis

        // Whole days from start to today are counted, in UTC. When that exceeds 6 the start moves
        // to six days before now.
        val dateMillisDifference = TimeUnit.MILLISECONDS.toDays(DateUtil.getCalendarWithoutTimeInUTC(Calendar.getInstance().timeInMillis).timeInMillis - DateUtil.getCalendarWithoutTimeInUTC(mSHealthStepStartTime).timeInMillis)
        // For example, a start nine calendar days back gives 9, which is more than 6, so the start
        // is replaced. A start exactly six days back keeps its original value.
        if (dateMillisDifference > 6) {
            mSHealthStepStartTime = DateUtil.addDaysToCurrentCalendar(-6).timeInMillis
        }

        // Moves the start back by its own seconds-of-minute value, so a start at 10:15:42 becomes
        // 10:15:00.
        mSHealthStepStartTime = DateUtil.addSecondsToCurrentMillis(-(DateUtil.convertTimestampToCalendar(mSHealthStepStartTime).get(Calendar.SECOND)), mSHealthStepStartTime).timeInMillis
    }

    /**
     * Records are matched by dateInMillis. The first occurrence keeps its position, and each later
     * duplicate overwrites that entry's fields, so the last value wins. For example, [(d1,5),
     * (d2,3), (d1,8)] becomes [(d1,8), (d2,3)]. Kept entries are the same objects as in the input
     * list, so the input is changed too.
     */
    private fun sHealthRemoveDuplicateStepRecords(stepDataList: ArrayList<SHealthStepCountReader.SHealthStepData>): ArrayList<SHealthStepCountReader.SHealthStepData> {
        val filteredStepDataList = arrayListOf<SHealthStepCountReader.SHealthStepData>()
        stepDataList.forEach { stepData ->
            val existingEntry = filteredStepDataList.find { entry -> (entry.dateInMillis.equals(stepData.dateInMillis)) }
            val index = filteredStepDataList.indexOf(existingEntry)
            if (existingEntry == null) {
                filteredStepDataList.add(stepData)
            } else {
                filteredStepDataList[index].dateInMillis = stepData.dateInMillis
                filteredStepDataList[index].date = stepData.date
                filteredStepDataList[index].value = stepData.value
            }
        }
        return filteredStepDataList
    }

    private fun getSHealthLatestStepRecord(stepDataList: ArrayList<SHealthStepCountReader.SHealthStepData>): SHealthStepCountReader.SHealthStepData? {
        // A null dateInMillis throws here because of the !! operator. An empty list returns null.
        val filteredSortedStepDataList = stepDataList.sortedByDescending { stepData -> stepData.dateInMillis!! }

        // Get most recent step record
        return filteredSortedStepDataList.getOrNull(0)
    }

    /**
     * Runs when the step reader delivers results. The listener receives the merged list and its
     * newest record, which is null when the list is empty.
     */
    override fun onSHealthStepChanged(stepDataList: ArrayList<SHealthStepCountReader.SHealthStepData>) {
        val filteredStepDataList = sHealthRemoveDuplicateStepRecords(stepDataList)
        val latestSHealthStepRecord = getSHealthLatestStepRecord(filteredStepDataList)
        sHealthUtilListener.doneFetchStep(filteredStepDataList, latestSHealthStepRecord)
    }

    /**
     * Needs onConnected to have created sHealthSleepCountReader.
     */
    internal fun pullSHealthSleepData(sHealthSleepStartTime: Long) {
        mSHealthSleepStartTime = sHealthSleepStartTime
        setSHealthSleepStartEndTime()

        sHealthSleepCountReader.requestDailySleepCount(mSHealthSleepStartTime, mSHealthSleepEndTime)
    }

    private fun setSHealthSleepStartEndTime(){
        // Unlike the step window, the sleep window ends at the current time with no one-minute
        // offset. Its days are counted in the device's default time zone rather than UTC, and the
        // start's seconds are not cleared.
        mSHealthSleepEndTime = DateUtil.getCurrentTimeInTimestamp()
        val dateMillisDifference = TimeUnit.MILLISECONDS.toDays(DateUtil.getCalendarWithoutTimeInMobileDefaultTZ(Calendar.getInstance().timeInMillis).timeInMillis - DateUtil.getCalendarWithoutTimeInMobileDefaultTZ(mSHealthSleepStartTime).timeInMillis)
        if (dateMillisDifference > 6) {
            mSHealthSleepStartTime = DateUtil.addDaysToCurrentCalendar(-6).timeInMillis
        }
    }

    /**
     * Two sleep records are duplicates only if both startTime and endTime match. The rule is the
     * same as for steps: the first position is kept, later values overwrite it, and the input
     * objects are changed.
     */
    private fun sHealthFilterSleepRecords(
        sleepDataList: ArrayList<SHealthSleepCountReader.SHealthSleepData>
    ): ArrayList<SHealthSleepCountReader.SHealthSleepData> {
        val filteredSleepDataList = arrayListOf<SHealthSleepCountReader.SHealthSleepData>()
        sleepDataList.forEach { sleepData ->
            val existingEntry =
                filteredSleepDataList.find { entry -> (entry.startTime == sleepData.startTime && entry.endTime == sleepData.endTime)
                }
            val index = filteredSleepDataList.indexOf(existingEntry)
            if (existingEntry == null) {
                filteredSleepDataList.add(sleepData)
            } else {
                filteredSleepDataList[index].startTime = sleepData.startTime
                filteredSleepDataList[index].endTime = sleepData.endTime
                filteredSleepDataList[index].timeOffset = sleepData.timeOffset
                filteredSleepDataList[index].value = sleepData.value
            }
        }
        return filteredSleepDataList
    }

    private fun getSHealthLatestSleepRecord(sleepDataList: ArrayList<SHealthSleepCountReader.SHealthSleepData>): SHealthSleepCountReader.SHealthSleepData? {
        // The newest record is the one with the greatest startTime. A null startTime throws, and
        // an empty list gives null.
        val filteredSortedSleepDataList = sleepDataList.sortedByDescending { sleepData -> sleepData.startTime!! }

        // Get most recent sleep record
        return filteredSortedSleepDataList.getOrNull(0)
    }

    override fun onSHealthSleepChanged(sleepDataList: ArrayList<SHealthSleepCountReader.SHealthSleepData>) {
        sleepDataList.forEach { sleepData ->
        }

        val filteredSleepDataList = sHealthFilterSleepRecords(sleepDataList)
        val latestSHealthSleepRecord = getSHealthLatestSleepRecord(filteredSleepDataList)

        sHealthUtilListener.doneFetchSleep(filteredSleepDataList, latestSHealthSleepRecord)
    }
    //SHealth - END

    interface SHealthUtilListener {
        /**
         * Called once per step result. latestStepData is null when newStepDataList is empty.
         */
        fun doneFetchStep(newStepDataList: ArrayList<SHealthStepCountReader.SHealthStepData>, latestStepData: SHealthStepCountReader.SHealthStepData?)
        /**
         * Called once per sleep result. latestSleepData is null when newSleepDataList is empty.
         */
        fun doneFetchSleep(newSleepDataList: ArrayList<SHealthSleepCountReader.SHealthSleepData>, latestSleepData: SHealthSleepCountReader.SHealthSleepData?)
    }
}
