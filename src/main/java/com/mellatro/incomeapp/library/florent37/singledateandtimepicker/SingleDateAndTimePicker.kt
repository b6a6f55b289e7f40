package com.mellatro.incomeapp.library.florent37.singledateandtimepicker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Wheels for the parts of a date and time that are switched on (years, months, days of month, a
 * list of days, hours, minutes, AM/PM). Turning a wheel changes that part of [date], which stays
 * within the min and max dates when they are set.
 */
class SingleDateAndTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val calendar: Calendar = Calendar.getInstance().apply {
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    private var minDate: Date? = null
    private var maxDate: Date? = null
    private var minutesStep = 1
    private var selectedTextColor: Int? = null
    private val wheels = ArrayList<Wheel>()

    internal var displayYears = false
    internal var displayMonth = false
    internal var displayMonthNumbers = false
    internal var displayDaysOfMonth = false
    internal var displayDays = true
    internal var displayHours = true
    internal var displayMinutes = true
    internal var displayAmPm = true
    internal var curved = false

    val date: Date get() = calendar.time

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        buildWheels()
    }

    fun setDefaultDate(date: Date?) {
        if (date == null) return
        calendar.time = date
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        clampAndRefresh()
    }

    internal fun setMinDate(date: Date?) {
        minDate = date
        clampAndRefresh()
    }

    internal fun setMaxDate(date: Date?) {
        maxDate = date
        clampAndRefresh()
    }

    internal fun setStepMinutes(step: Int) {
        minutesStep = step.coerceIn(1, 30)
        buildWheels()
    }

    internal fun setSelectedTextColor(color: Int) {
        selectedTextColor = color
        buildWheels()
    }

    /** Rebuilds the wheels after the display flags change. */
    internal fun buildWheels() {
        removeAllViews()
        wheels.clear()
        if (displayYears) wheels.add(YearWheel())
        if (displayMonth) wheels.add(MonthWheel())
        if (displayDaysOfMonth) wheels.add(DayOfMonthWheel())
        if (displayDays) wheels.add(DaysWheel())
        if (displayHours) wheels.add(HourWheel())
        if (displayMinutes) wheels.add(MinuteWheel())
        if (displayAmPm) wheels.add(AmPmWheel())
        wheels.forEach { wheel ->
            wheel.picker.wrapSelectorWheel = false
            wheel.picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            if (curved) wheel.picker.setFadingEdgeLength((32 * resources.displayMetrics.density).toInt())
            selectedTextColor?.let { wheel.picker.textColor = it }
            wheel.picker.setOnValueChangedListener { _, _, newVal ->
                wheel.apply(newVal)
                clampAndRefresh()
            }
            addView(wheel.picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        refresh()
    }

    private fun clampAndRefresh() {
        minDate?.let { if (calendar.time.before(it)) calendar.time = it }
        maxDate?.let { if (calendar.time.after(it)) calendar.time = it }
        refresh()
    }

    private fun refresh() {
        wheels.forEach { it.refresh() }
    }

    private abstract inner class Wheel {
        val picker = NumberPicker(context)
        abstract fun refresh()
        abstract fun apply(value: Int)

        protected fun setRange(min: Int, max: Int, labels: Array<String>?, value: Int) {
            // displayedValues must fit the range, so it is cleared before the range changes
            picker.displayedValues = null
            picker.minValue = min
            picker.maxValue = max
            picker.displayedValues = labels
            picker.value = value.coerceIn(min, max)
        }
    }

    private inner class YearWheel : Wheel() {
        override fun refresh() {
            val year = calendar.get(Calendar.YEAR)
            val min = minDate?.let { yearOf(it) } ?: (year - 100)
            val max = maxDate?.let { yearOf(it) } ?: (year + 100)
            setRange(min, max, null, year)
        }

        override fun apply(value: Int) = setKeepingDay(Calendar.YEAR, value)
    }

    private inner class MonthWheel : Wheel() {
        override fun refresh() {
            val labels = if (displayMonthNumbers) Array(12) { String.format(Locale.getDefault(), "%02d", it + 1) }
            else DateFormatSymbols.getInstance().months.copyOf(12).map { it ?: "" }.toTypedArray()
            setRange(0, 11, labels, calendar.get(Calendar.MONTH))
        }

        override fun apply(value: Int) = setKeepingDay(Calendar.MONTH, value)
    }

    private inner class DayOfMonthWheel : Wheel() {
        override fun refresh() {
            setRange(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), null, calendar.get(Calendar.DAY_OF_MONTH))
        }

        override fun apply(value: Int) = calendar.set(Calendar.DAY_OF_MONTH, value)
    }

    /** One entry per day, a year either side of today unless the min and max dates say less. */
    private inner class DaysWheel : Wheel() {
        private val format = SimpleDateFormat("EEE d MMM", Locale.getDefault())
        private val today = startOfDay(Calendar.getInstance())

        override fun refresh() {
            val (min, max) = range()
            val day = today.clone() as Calendar
            val labels = Array(max - min + 1) {
                day.timeInMillis = today.timeInMillis
                day.add(Calendar.DAY_OF_YEAR, min + it)
                format.format(day.time)
            }
            setRange(0, max - min, labels, daysFromToday(calendar.time) - min)
        }

        override fun apply(value: Int) {
            val min = range().first
            val day = today.clone() as Calendar
            day.add(Calendar.DAY_OF_YEAR, min + value)
            calendar.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        }

        private fun range(): Pair<Int, Int> {
            val maxDays = maxDate?.let { daysFromToday(it) }
            val min = minDate?.let { daysFromToday(it) } ?: minOf(-DAYS_RANGE, maxDays ?: 0)
            return Pair(min, maxOf(maxDays ?: DAYS_RANGE, min))
        }

        private fun daysFromToday(date: Date): Int {
            val day = startOfDay(Calendar.getInstance().apply { time = date })
            return Math.round((day.timeInMillis - today.timeInMillis) / DAY_MILLIS.toDouble()).toInt()
        }
    }

    private inner class HourWheel : Wheel() {
        override fun refresh() {
            if (displayAmPm) {
                val hour = calendar.get(Calendar.HOUR)
                setRange(1, 12, null, if (hour == 0) 12 else hour)
            } else {
                setRange(0, 23, null, calendar.get(Calendar.HOUR_OF_DAY))
            }
        }

        override fun apply(value: Int) {
            if (displayAmPm) {
                val pm = calendar.get(Calendar.AM_PM) == Calendar.PM
                calendar.set(Calendar.HOUR_OF_DAY, value % 12 + if (pm) 12 else 0)
            } else {
                calendar.set(Calendar.HOUR_OF_DAY, value)
            }
        }
    }

    private inner class MinuteWheel : Wheel() {
        override fun refresh() {
            val count = 60 / minutesStep
            val labels = Array(count) { String.format(Locale.getDefault(), "%02d", it * minutesStep) }
            setRange(0, count - 1, labels, calendar.get(Calendar.MINUTE) / minutesStep)
        }

        override fun apply(value: Int) = calendar.set(Calendar.MINUTE, value * minutesStep)
    }

    private inner class AmPmWheel : Wheel() {
        override fun refresh() {
            setRange(0, 1, DateFormatSymbols.getInstance().amPmStrings, calendar.get(Calendar.AM_PM))
        }

        override fun apply(value: Int) {
            val hour = calendar.get(Calendar.HOUR)
            calendar.set(Calendar.HOUR_OF_DAY, hour + if (value == Calendar.PM) 12 else 0)
        }
    }

    private fun setKeepingDay(field: Int, value: Int) {
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(field, value)
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    private fun yearOf(date: Date): Int = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)

    private fun startOfDay(calendar: Calendar): Calendar = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    private companion object {
        const val DAYS_RANGE = 365
        const val DAY_MILLIS = 24 * 60 * 60 * 1000L
    }
}
