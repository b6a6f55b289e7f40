/*
 * Reads sleep sessions from the Samsung Health data store for a time range and hands them, sorted
 * by start time, to a listener. requestDailySleepCount stores the range in startTime and endTime
 * before reading, so the observer's onChange can repeat the same query later. Each read runs
 * asynchronously, and the listener is called once per read, with an empty list if starting the
 * read throws.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth

import android.database.Cursor
import com.samsung.android.sdk.healthdata.HealthDataObserver
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore

class SHealthSleepCountReader(private val store: HealthDataStore?, private val sleepCountListener: SleepCountListener) {

    private var startTime: Long = 0
    private var endTime: Long = 0

    private val mObserver: HealthDataObserver = object : HealthDataObserver(null) {

        // Update the sleep count when a change event is received
        override fun onChange(dataTypeName: String) {
            readTodaySleepCount(startTime, endTime)
        }
    }

    private val mResolver: HealthDataResolver = HealthDataResolver(store, null)

    /**
     * One sleep session: start, end and offset as read from the store, and value as the session
     * length in seconds.
     */
    class SHealthSleepData(internal var startTime: Long, internal var endTime: Long, internal var timeOffset: Long, internal var value: Long) {

    }

    interface SleepCountListener {
        fun onSHealthSleepChanged(sleepDataList: ArrayList<SHealthSleepData>)
    }

    internal fun requestDailySleepCount(startTimeMillis: Long, endTimeMillis: Long) {

        startTime = startTimeMillis
        endTime = endTimeMillis

        // Start reading sleep count
        readTodaySleepCount(startTimeMillis, endTimeMillis)
    }

    /**
     * Queries sleep records whose local start time falls in the range, with the end pushed 8 hours
     * (28,800,000 ms) later; the rows arrive through the result listener, not as a return value.
     */
    private fun readTodaySleepCount(startTimeMillis: Long, endTimeMillis: Long) {

        // Create a read request
        val request = HealthDataResolver.ReadRequest.Builder()
                .setDataType("com.samsung.health.sleep")
                .setProperties(arrayOf("start_time", "end_time", "time_offset", "create_time", "update_time"))
                .setLocalTimeRange("start_time", "time_offset", startTimeMillis, endTimeMillis + (8 * 60 * 60 * 1000))
                .build()
        try {

            // Start reading using start and end times for this batch sleepCount task
            mResolver.read(request).setResultListener { result ->
                var cursor: Cursor? = null
                val list = ArrayList<SHealthSleepData>()
                try {
                    cursor = result.resultCursor
                    if (cursor != null) {

                        // Iterate the result cursor to collect the sleep data

                        while (cursor.moveToNext()) {
                            val sTime = cursor.getLong(cursor.getColumnIndex("start_time"))
                            val eTime = cursor.getLong(cursor.getColumnIndex("end_time"))
                            val timeOffset = cursor.getLong(cursor.getColumnIndex("time_offset"))
                            // Milliseconds become whole seconds, truncated: a session from 1,000
                            // to 28,801,500 ms gives 28,800 seconds.
                            val duration = (eTime - sTime) / 1000

                            list.add(SHealthSleepData(sTime, eTime, timeOffset,duration))
                        }
                    }
                } finally {
                    // Closed in finally so the cursor is released even if reading a column throws.
                    cursor?.close()
                }

                // Sorts ascending by startTime so the listener gets sessions in time order; zero
                // or one item needs no sort.
                if (list.size > 1){
                    list.sortBy {sortedItem->
                        sortedItem.startTime
                    }
                }
                sleepCountListener?.onSHealthSleepChanged(list)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a failure while issuing the read lands here; the listener is still called, with
            // an empty list.
            sleepCountListener.onSHealthSleepChanged(ArrayList())
        }
}

}
