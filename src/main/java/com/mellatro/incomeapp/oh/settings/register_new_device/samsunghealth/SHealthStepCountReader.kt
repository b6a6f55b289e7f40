/*
 * Reads daily step totals from the Samsung Health step daily trend data for a range of day times
 * and passes them to a listener, each labelled with a UTC yyyy-MM-dd date. requestDailyStepCount
 * stores the range in startTime and endTime and then reads, so the observer's onChange can repeat
 * the query with the same range. The read is asynchronous; the listener gets rows in cursor order,
 * or an empty list if issuing the read throws.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device.samsunghealth

import android.database.Cursor
import com.samsung.android.sdk.healthdata.HealthDataObserver
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class SHealthStepCountReader(private val store: HealthDataStore?, private val stepCountListener: StepCountListener) {

    private var startTime: Long = 0
    private var endTime: Long = 0


    /**
     * Pattern passed to getFormattedDateFromTime for each row's date label.
     */
    private var DATE_FORMAT: String = "yyyy-MM-dd"

    private val mObserver: HealthDataObserver = object : HealthDataObserver(null) {

        // Update the step count when a change event is received
        override fun onChange(dataTypeName: String) {
            readStepDailyTrend(startTime, endTime)
        }
    }

    private val mResolver: HealthDataResolver = HealthDataResolver(store, null)

    /**
     * One day's total: dateInMillis is the raw day_time, date its UTC yyyy-MM-dd text and value
     * the step count.
     */
    class SHealthStepData(internal var dateInMillis: Long, internal var date: String, internal var value: Int) {

    }

    interface StepCountListener {
        fun onSHealthStepChanged(stepDataList: ArrayList<SHealthStepData>)
    }

    internal fun requestDailyStepCount(startTimeMillis: Long, endTimeMillis: Long) {

        startTime = startTimeMillis
        endTime = endTimeMillis
        // Start reading step count
        readStepDailyTrend(startTimeMillis, endTimeMillis)
    }

    /**
     * Matches rows whose day_time lies between startDate and endDate plus 8 hours, both ends
     * inclusive, and whose source_type equals -2; only count and day_time are fetched.
     */
    private fun readStepDailyTrend(startDate: Long, endDate: Long) {

            val filter: HealthDataResolver.Filter = HealthDataResolver.Filter.and(HealthDataResolver.Filter.greaterThanEquals("day_time", startDate),
                    HealthDataResolver.Filter.lessThanEquals("day_time", endDate + (8 * 60 * 60 * 1000)),
                    HealthDataResolver.Filter.eq("source_type", -2))

            val request = HealthDataResolver.ReadRequest.Builder()
                    .setDataType(STEP_DAILY_TREND_DATA_TYPE_NAME)
                    .setProperties(arrayOf(PROPERTY_COUNT, PROPERTY_DAY_TIME))
                    .setFilter(filter)
                    .build()

            try {
                mResolver.read(request).setResultListener { result ->
                    var cursor: Cursor? = null
                    val list = ArrayList<SHealthStepData>()
                    try {
                        cursor = result.resultCursor
                        if (cursor != null) {

                            // Iterate the result cursor to collect the step data

                            while (cursor.moveToNext()) {

                                val date: Long = cursor.getLong(cursor.getColumnIndex(PROPERTY_DAY_TIME))
                                // The non-null assertion cannot fail here because
                                // getFormattedDateFromTime always returns a formatted string.
                                val dateDay = getFormattedDateFromTime(date, DATE_FORMAT)!!
                                val count = cursor.getInt(cursor.getColumnIndex(PROPERTY_COUNT))

                                list.add(SHealthStepData(date, dateDay, count))
                            }
                        }
                    } finally {
                        // Closed in finally so the cursor is released even when reading a row
                        // throws.
                        cursor?.close()
                    }
                    stepCountListener?.onSHealthStepChanged(list)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // Reached only if starting the read throws; the listener still gets an empty list.
                stepCountListener.onSHealthStepChanged(ArrayList())
            }
    }



    /**
     * Formats in UTC rather than the device zone, so a time of 86,400,000 ms gives 1970-01-02 on
     * every device and 86,399,999 gives 1970-01-01.
     */
    private fun getFormattedDateFromTime(time: Long, format: String): String? {
        var dateFormat = ""
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(time)
        val sdf = SimpleDateFormat(format)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        dateFormat = sdf.format(calendar.time)
        return dateFormat
    }

    /**
     * Column and data type names used to build the step query; the data type name is public.
     */
    companion object {
        // Step Daily Trend Table and Columns
        const val STEP_DAILY_TREND_DATA_TYPE_NAME = "com.samsung.shealth.step_daily_trend"
        private const val PROPERTY_COUNT = "count"
        private const val PROPERTY_DAY_TIME = "day_time"
    }
}
