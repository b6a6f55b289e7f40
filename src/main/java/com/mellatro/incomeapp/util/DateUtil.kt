package com.mellatro.incomeapp.util

import android.os.Build
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtil {
    /**
     * BEFORE: the first date is older than the other
     * SAME: both dates are same
     * AFTER: the first date is newer than the other
     */
    const val BEFORE = 1
    const val SAME = 2
    const val AFTER = 3

    private val API_RESPONSE_FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    internal val LOCAL_STORAGE_FORMAT_DATETIME_GENERAL = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    internal val LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE = "yyyy-MM-dd HH:mm:ss"

    private val API_FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    private val LOCAL_STORAGE_FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss"
    private val LOCAL_STORAGE_FORMAT_DATE_TIME_T = "yyyy-MM-dd'T'HH:mm:ss"
    private val API_FORMAT_DATE_TIME_SHORT = "yyyy-MM-dd"

    /**
     * Convert dateStringIn base on dateFormatIn to date base on dateFormatOut
     */
    internal fun reformatDateStringToString(dateStringIn: String?, dateFormatIn1: String?
                                            , dateFormatIn2: String?, dateFormatOut: String?): String {
        if (!dateStringIn.isNullOrEmpty()) {
            // java.time is used only on the first branch, and the other branch is for APIs below
            // 26. dateFormatIn1 and dateFormatIn2 must describe the same input so both branches
            // give the same text.
            return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
                // LocalDateTime.parse needs both date and time fields in the pattern; a date-only
                // pattern throws.
                val dateTime = LocalDateTime.parse(dateStringIn, DateTimeFormatter.ofPattern(dateFormatIn1))
                dateTime.format(DateTimeFormatter.ofPattern(dateFormatOut))
            } else {
                //Old version to support api below 26
                val timeParse = SimpleDateFormat(dateFormatIn2)
                val timeFormat = SimpleDateFormat(dateFormatOut)
                timeFormat.format(timeParse.parse(dateStringIn))
            }
        } else {
            return ""
        }
    }

    /**
     * Convert dateStringIn base on dateFormatIn to date base on dateFormatOut
     */
    internal fun reformatDateStringToStringWithoutTime(dateStringIn: String?, dateFormatIn1: String?
                                                       , dateFormatIn2: String?, dateFormatOut: String?): String {
        if (!dateStringIn.isNullOrEmpty()) {
            return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
                // The pattern only needs date fields here, and any time fields in dateFormatOut
                // cannot be filled from a LocalDate.
                val date = LocalDate.parse(dateStringIn, DateTimeFormatter.ofPattern(dateFormatIn1))
                date.format(DateTimeFormatter.ofPattern(dateFormatOut))
            } else {
                //Old version to support api below 26
                val timeParse = SimpleDateFormat(dateFormatIn2)
                val timeFormat = SimpleDateFormat(dateFormatOut)
                timeFormat.format(timeParse.parse(dateStringIn))
            }
        } else {
            return ""
        }
    }

    /**
     * Convert date string from api response to date string base on dateFormatOut
     */
    internal fun reformatAPIDateStringToLocalStorage(dateStringIn: String?, dateFormatOut: String?): String {
        if (!dateStringIn.isNullOrEmpty()) {
            return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
                // The offset matched by Z is read but not applied, so the output keeps the
                // wall-clock time written in the string.
                val dateTime = LocalDateTime.parse(dateStringIn, DateTimeFormatter.ofPattern(API_RESPONSE_FORMAT_DATE_TIME))
                dateTime.format(DateTimeFormatter.ofPattern(dateFormatOut))
            } else {
                //Old version to support api below 26
                val apiFormat = SimpleDateFormat(API_RESPONSE_FORMAT_DATE_TIME)
                val localStorageFormat = SimpleDateFormat(dateFormatOut)
                localStorageFormat.format(apiFormat.parse(dateStringIn))
            }
        } else {
            return ""
        }
    }

    internal fun getSingaporeTimezone(): TimeZone{
      return TimeZone.getTimeZone("Asia/Singapore")
    }

    internal fun getTimeZoneOffsetDifferencesInMillis(): Int {
        var defaultTZ = TimeZone.getDefault()
        var singaporeTZ = getSingaporeTimezone()
        // This is positive when Singapore is ahead of the device. A device at UTC+0 gives 8 hours
        // = 28,800,000 ms.
        var distanceOffset = singaporeTZ.getOffset(System.currentTimeMillis()) - defaultTZ.getOffset(System.currentTimeMillis())
        return distanceOffset
    }

    // Property and getter forms that callers use for the members above.
    @get:JvmName("timeZoneOffsetDifferences") internal val timeZoneOffsetDifferencesInMillis get() = getTimeZoneOffsetDifferencesInMillis()
    @JvmName("localStorageFormatDatetimeNoTimezone") internal fun getLOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE() = LOCAL_STORAGE_FORMAT_DATETIME_NO_TIMEZONE


    internal fun convertToGmt(localCalendar: Calendar): Calendar {
        var time = Calendar.getInstance(getSingaporeTimezone())
        return time
    }

    /**
     * convert a date to date string for sending to api base on format API_FORMAT_DATE_TIME
     */
    internal fun reformatDateToStringForAPI(date: Date): String {
        return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
            val formatter = DateTimeFormatter.ofPattern(API_FORMAT_DATE_TIME)

            // The instant is shown in the device zone, so the same date gives different text on
            // devices in different zones.
            val tim = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault())
            tim.format(formatter)
        } else {
            //Old version to support api below 26
            val apiFormat =SimpleDateFormat(API_FORMAT_DATE_TIME)
            apiFormat.format(date)

        }
    }

    /**
     * convert a date to date string for sending to api base on format API_FORMAT_DATE_TIME
     * always in SGT timezone
     */
    internal fun reformatDateToStringForAPIInSGT(date: Date): String {
        return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
            val formatter = DateTimeFormatter.ofPattern(API_FORMAT_DATE_TIME)

            // The instant is shown as Singapore wall-clock time with its offset, independent of
            // the device zone.
            val tim = ZonedDateTime.ofInstant(date.toInstant(), ZoneId.of("Asia/Singapore"))
            tim.format(formatter)
        } else {
            //Old version to support api below 26
            val apiFormat =SimpleDateFormat(API_FORMAT_DATE_TIME)
            apiFormat.timeZone = TimeZone.getTimeZone("Asia/Singapore")
            apiFormat.format(date)

        }
    }

    /**
     * convert a date to date string in UI in SGT
     */
    internal fun reformatDateToStringForUIInSGT(date: Date?, dateFormat: String?): String {
        return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
            val formatter = DateTimeFormatter.ofPattern(dateFormat)

            val tim = ZonedDateTime.ofInstant(date?.toInstant(), ZoneId.of("Asia/Singapore"))
            tim.format(formatter)
        } else {
            //Old version to support api below 26
            val apiFormat =SimpleDateFormat(dateFormat)
            apiFormat.timeZone = TimeZone.getTimeZone("Asia/Singapore")
            apiFormat.format(date)

        }
    }

    /**
     * Convert dateStringIn base on dateFormatIn to date base on dateFormatOut
     */
    internal fun reformatDateStringToStringInSGT(dateStringIn: String?, dateFormatIn: String?, dateFormatOut: String?): String {
        if (!dateStringIn.isNullOrEmpty()) {
            // Parsing and formatting both use Singapore time, so the wall-clock fields carry over
            // unchanged whatever the device zone is.
            val timeParse = SimpleDateFormat(dateFormatIn)
            timeParse.timeZone = TimeZone.getTimeZone("Asia/Singapore")
            val timeFormat = SimpleDateFormat(dateFormatOut)
            timeFormat.timeZone = TimeZone.getTimeZone("Asia/Singapore")
            return timeFormat.format(timeParse.parse(dateStringIn))
        } else {
            return ""
        }
    }

    /**
     * BEFORE, SAME or AFTER describes the API date relative to the local storage date. The local
     * string has no zone, so it is read as wall-clock time.
     */
    internal fun compareTwoDatesAPIAndLocalStorage(apiDateString: String, localStorageDateString: String): Int {
        var result = SAME
        if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
            val apiDateFormatter = DateTimeFormatter.ofPattern(API_FORMAT_DATE_TIME)
            val localStorageDateFormatter = DateTimeFormatter.ofPattern(LOCAL_STORAGE_FORMAT_DATE_TIME_T)

            val apiDate = LocalDateTime.parse(apiDateString, apiDateFormatter)
            val localStorageDate = LocalDateTime.parse(localStorageDateString, localStorageDateFormatter)
            if (apiDate.isAfter(localStorageDate)) {
                result = AFTER
            } else if (!apiDate.isAfter(localStorageDate) && !apiDate.isBefore(localStorageDate)) {
                result = SAME
            } else if (apiDate.isBefore(localStorageDate)) {
                result = BEFORE
            }
        } else {
            //Old version to support api below 26
            val apiFormat = SimpleDateFormat(API_FORMAT_DATE_TIME)
            val localStorageFormat = SimpleDateFormat(LOCAL_STORAGE_FORMAT_DATE_TIME_T)
            val apiDate = apiFormat.parse(apiDateString)
            val localStorageDate = localStorageFormat.parse(localStorageDateString)

            if (apiDate.after(localStorageDate)) {
                result = AFTER
            } else if (!apiDate.after(localStorageDate) && !apiDate.before(localStorageDate)) {
                result = SAME
            } else if (apiDate.before(localStorageDate)) {
                result = BEFORE
            }
        }
        return result
    }

    internal fun reformatDateToStringForLocalStorage(date: Date): String {
        return if (isEqualOrGreaterThanO(Build.VERSION.SDK_INT)) {
            // The wall-clock fields are taken in Singapore time before formatting without a zone.
            val dateTime = date.toInstant().atZone(ZoneId.of("Asia/Singapore")).toLocalDateTime()
            DateTimeFormatter.ofPattern(LOCAL_STORAGE_FORMAT_DATE_TIME).format(dateTime)
        } else {
            //Old version to support api below 26
            val localStorageFormat = SimpleDateFormat(LOCAL_STORAGE_FORMAT_DATE_TIME)
            localStorageFormat.timeZone = getSingaporeTimezone()
            localStorageFormat.format(date)
        }
    }

    /**
     * convert a localdate to localdate string base on toPattern
     */
    internal fun formatLocalDateToStringPattern(localDate: LocalDate, toPattern: String): String {
        val formatter = DateTimeFormatter.ofPattern(toPattern)
        return localDate.format(formatter)
    }

    /**
     * Compare two dates BEFORE: date is older than date2
     * SAME: date and date2 are equal
     * AFTER: date is newer than date2
     */
    internal fun compareTwoDates(date: Date, date2: Date): Int {
        var result = SAME
        // AFTER means date is later than date2, and the middle branch matches equal instants.
        if (date.after(date2)) {
            result = AFTER
        } else if (!date.after(date2) && !date.before(date2)) {
            result = SAME
        } else if (date.before(date2)) {
            result = BEFORE
        }
        return result
    }

    /**
     * convert dateString base on datePattern to a date
     */
    internal fun convertStringToDate(dateString: String, datePattern: String): Date {
        val simpleFormat = SimpleDateFormat(datePattern)
        return simpleFormat.parse(dateString)
    }

    /**
     * get current date date string base on pattern
     */
    internal fun getCurrentDateWithoutTimeInFormat(pattern: String): String {
        val localCurrentDate = Calendar.getInstance()
        val localStorageFormat = SimpleDateFormat(pattern)
        return localStorageFormat.format(localCurrentDate.time)
    }

    /**
     * format date to string base on pattern
     */
    internal fun formatDateToStringPattern(date: Date, toPattern: String): String {
        val format = SimpleDateFormat(toPattern)
        try {
            return format.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * format timeStamp date to local storage format date string
     */
    internal fun getLocalStorageStringFromTimestamp(time: Long): String {
        val localCurrentDate = Calendar.getInstance()
        // The text is in the device zone and carries no offset.
        val localStorageFormat = SimpleDateFormat(LOCAL_STORAGE_FORMAT_DATE_TIME)
        val current = Date(time)
        localCurrentDate.time = current
        return localStorageFormat.format(localCurrentDate.time)
    }

    /**
     * Format timeStamp date to API format date string (yyyy-MM-dd)
     */
    internal fun getAPIStringFromTimestamp(time: Long): String {
        val localCurrentDate = Calendar.getInstance()
        // The time of day is dropped, and the day is taken in the device zone.
        val localStorageFormat = SimpleDateFormat(API_FORMAT_DATE_TIME_SHORT)
        val current = Date(time)
        localCurrentDate.time = current
        return localStorageFormat.format(localCurrentDate.time)
    }

    /**
     * get current time in timestamp
     */
    internal fun getCurrentTimeInTimestamp(): Long {
        val calendar = Calendar.getInstance()
        return calendar.timeInMillis
    }

    /**
     * convert a timestamp to a calendar
     */
    internal fun convertTimestampToCalendar(currentMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentMillis
        return calendar
    }

    /**
     * add a number of days to currentCalendar and return a new calendar instance
     */
    internal fun addDaysToCurrentCalendar(date: Int): Calendar {
        val calendar = Calendar.getInstance()
        // This relies on the calendar's lenient rollover. Day 30 plus 5 in a 31-day month lands on
        // the 4th of the next month, and negative values go backwards.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + date)
        return calendar
    }

    /**
     * add minutes to currentCalendar and return a new calendar instance
     */
    internal fun addMinutesToCurrentCalendar(minutes: Int): Calendar {
        val calendar = Calendar.getInstance()
        // Minutes past 59 roll into the next hour. For example, minute 50 plus 15 gives minute 05
        // of the next hour.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes)
        return calendar
    }

    /**
     * add seconds to currentCalendar and return a new calendar instance
     */
    internal fun addSecondsToCurrentCalendar(seconds: Int): Calendar {
        val calendar = Calendar.getInstance()
        // Seconds past 59 roll into the next minute, in the same way as the minute and day
        // versions.
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + seconds)
        return calendar
    }

    /**
     * add a number of days to currentMillis and return a new calendar instance
     */
    internal fun addDaysToCurrentMillis(date: Int, currentMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentMillis
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + date)
        return calendar
    }

    /**
     * add minutes to currentMillis and return a new calendar instance
     */
    internal fun addMinutesToCurrentMillis(minutes: Int, currentMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentMillis
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes)
        return calendar
    }

    /**
     * add seconds to currentMillis and return a new calendar instance
     */
    internal fun addSecondsToCurrentMillis(seconds: Int, currentMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentMillis
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + seconds)
        return calendar
    }

    /**
     * Add offset difference when we store a date string we will through timestamp and it will
     * automatically plus offset difference into the calendar. To get correct date wr need plus
     * offset difference overall in order to get correct date
     */
    internal fun getCalendarWithoutTimeInUTC(time: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        // The instant is moved forward by the device's current offset before the fields are zeroed in
        // UTC. For example, at UTC+8, 03:00 UTC becomes 11:00 UTC the same day, then 00:00 UTC
        // of that day.
        calendar.timeInMillis += getOffsetInMillis()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    /**
     * Get calendar in 00 hours 00 minutes 00 seconds
     */
    internal fun getCalendarWithoutTimeInMobileDefaultTZ(time: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Zeroing the time fields in the device zone gives local midnight of that day.
        calendar.timeZone = TimeZone.getDefault()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }

    /**
     * get offset in millis
     */
    internal fun getOffsetInMillis(): Long {
        val timeZone = TimeZone.getDefault()
        val calendar = GregorianCalendar.getInstance(timeZone)
        // The offset is the one in force now, including daylight saving, not the one at the
        // timestamp being adjusted.
        val offsetInMillis = timeZone.getOffset(calendar.timeInMillis).toLong()
        return offsetInMillis
    }

    /**
     * Reset a timestamp to start of day (00.00.000 AM)
     */
    internal fun convertTimestampStartDay(time: Long): Long {
        // if current time is 15h, we convert to timestamp at 00:00
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        // Year, month and day are read in the device zone before the zone changes. The result is
        // midnight UTC of the local calendar day. For example, at UTC+8, local 01:00 is 17:00 UTC
        // on the day before, but the returned value is 00:00 UTC of the local day.
        val localYears = calendar.get(Calendar.YEAR)
        val localMonths = calendar.get(Calendar.MONTH)
        val localDate = calendar.get(Calendar.DAY_OF_MONTH)
        calendar.timeZone = TimeZone.getTimeZone("UTC")
        calendar.set(Calendar.YEAR, localYears)
        calendar.set(Calendar.MONTH, localMonths)
        calendar.set(Calendar.DAY_OF_MONTH, localDate)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Get different time count(in [differenceFormat]) base on [from] and [to]
     */
    internal fun getDateDifferences(from: String?, to: String?, format: String, differenceFormat: String): Long {
        val dateFormat = SimpleDateFormat(format)
        // Both strings are read in the device zone. A day shortened by daylight saving is 23 hours
        // and counts as 0 days.
        val d1 = dateFormat.parse(from)
        val d2 = dateFormat.parse(to)

        val diffInMillies: Long = d2.time - d1.time
        return when {
            differenceFormat.equals("days", ignoreCase = true) -> {
                // toDays truncates toward zero, so 47 hours gives 1. The result is negative when
                // to is before from.
                TimeUnit.MILLISECONDS.toDays(diffInMillies)
            }
            differenceFormat.equals("hours", ignoreCase = true) -> {
                TimeUnit.MILLISECONDS.toHours(diffInMillies)
            }
            differenceFormat.equals("minutes", ignoreCase = true) -> {
                TimeUnit.MILLISECONDS.toMinutes(diffInMillies)
            }
            differenceFormat.equals("seconds", ignoreCase = true) -> {
                TimeUnit.MILLISECONDS.toSeconds(diffInMillies)
            }
            else -> 0
        }
    }

    /**
     * Exclude today and Get different day count base on [from] and [to]
     */
    internal fun getDateDifferencesExcludeToday(from: String?, to: String?, format: String): Long {
        val dateFormat = SimpleDateFormat(format)
        val d1 = dateFormat.parse(from)
        val d2 = dateFormat.parse(to)

        val diffInMillies: Long = d2.time - d1.time
        // One day is taken off the whole-day gap. For example, a gap of 3 days returns 2, and the
        // same day returns -1.
        return TimeUnit.MILLISECONDS.toDays(diffInMillies) - 1
    }

    internal fun getDateDifferencesByCalendar(from: Calendar?, to: Calendar?
                                              , differenceFormat: String, minusOneMinute: Boolean): Double {
        val timeFrom = from?.time?.time
        val timeTo = to?.time?.time
        // If either calendar is null, the difference starts at 0.
        var diffInMillies: Long = if (timeFrom != null && timeTo != null) {
            timeTo - timeFrom
        } else {
            0
        }
        if (minusOneMinute) {
            // 60,000 ms are taken off after the null check. With a null calendar and this flag
            // set, "minutes" returns -1.0.
            diffInMillies -= (60 * 1000)
        }
        return when {
            differenceFormat.equals("days", ignoreCase = true) -> {
                // The result is fractional. For example, 36 hours gives 1.5 days.
                diffInMillies.toDouble() / TimeUnit.DAYS.toMillis(1)
            }
            differenceFormat.equals("hours", ignoreCase = true) -> {
                diffInMillies.toDouble() / TimeUnit.HOURS.toMillis(1)
            }
            differenceFormat.equals("minutes", ignoreCase = true) -> {
                diffInMillies.toDouble() / TimeUnit.MINUTES.toMillis(1)
            }
            differenceFormat.equals("seconds", ignoreCase = true) -> {
                diffInMillies.toDouble() / TimeUnit.SECONDS.toMillis(1)
            }
            else -> 0.0
        }
    }

    /**
     * Check if date from is not after date to
     */
    internal fun isValidDateRange(from: String?, to: String?, format: String): Boolean {
        if (from.isNullOrBlank() || to.isNullOrBlank()) {
            return false
        }
        val dateFormat = SimpleDateFormat(format)
        val d1 = dateFormat.parse(from)
        val d2 = dateFormat.parse(to)
        // Equal dates count as a valid range.
        return (d1.compareTo(d2)<=0)
    }

    /**
     * check a date is future date or not
     */
    internal fun isFutureDate(dateString:String?, pattern: String): Boolean{
        if(dateString.isNullOrBlank()) return false
        val currentCal = Calendar.getInstance()
        // Both sides are cut to midnight in the device zone, so a date on today is neither future
        // nor backdated.
        currentCal.set(Calendar.HOUR_OF_DAY, 0)
        currentCal.set(Calendar.MINUTE, 0)
        currentCal.set(Calendar.SECOND, 0)
        currentCal.set(Calendar.MILLISECOND, 0)
        val dateFormat = SimpleDateFormat(pattern)
        val date = dateFormat.parse(dateString)
        val dateCal = Calendar.getInstance()
        dateCal.time = date
        dateCal.set(Calendar.HOUR_OF_DAY, 0)
        dateCal.set(Calendar.MINUTE, 0)
        dateCal.set(Calendar.SECOND, 0)
        dateCal.set(Calendar.MILLISECOND, 0)
        return dateCal.compareTo(currentCal)>0

    }

    /**
     * check a date is back date or not
     */
    internal fun isBackdatedDate(dateString:String?, pattern: String): Boolean{
        if(dateString.isNullOrBlank()) return false
        val currentCal = Calendar.getInstance()
        currentCal.set(Calendar.HOUR_OF_DAY, 0)
        currentCal.set(Calendar.MINUTE, 0)
        currentCal.set(Calendar.SECOND, 0)
        currentCal.set(Calendar.MILLISECOND, 0)
        val dateFormat = SimpleDateFormat(pattern)
        val date = dateFormat.parse(dateString)
        val dateCal = Calendar.getInstance()
        dateCal.time = date
        dateCal.set(Calendar.HOUR_OF_DAY, 0)
        dateCal.set(Calendar.MINUTE, 0)
        dateCal.set(Calendar.SECOND, 0)
        dateCal.set(Calendar.MILLISECOND, 0)
        return dateCal.compareTo(currentCal)<0
    }

    /**
     * get age in year from date
     */
    internal fun getAgeInYearFromDate(dateString: String?, pattern: String): Int{
        if(dateString.isNullOrBlank()) return 0
        val dateFormat = SimpleDateFormat(pattern)
        val strDate = dateFormat.parse(dateString)
        val dateCal = Calendar.getInstance()
        dateCal.time = strDate

        val now = Date()
        val nowCal = Calendar.getInstance()
        nowCal.time = now
        // Only the calendar years are subtracted, so the result counts a year before the birthday
        // in the current year has passed.
        return nowCal.get(Calendar.YEAR) - dateCal.get(Calendar.YEAR)
    }

    /**
     * get age in year from date consider day of year
     */
    internal fun getAgeInYearConsideringDay(dateString: String?, pattern: String): Int{
        if(dateString.isNullOrBlank()) return 0
        val dateFormat = SimpleDateFormat(pattern)
        val strDate = dateFormat.parse(dateString)
        val dateCal = Calendar.getInstance()
        dateCal.time = strDate

        val now = Date()
        val nowCal = Calendar.getInstance()
        nowCal.time = now
        val age =  nowCal.get(Calendar.YEAR) - dateCal.get(Calendar.YEAR)
        // Month and day of month are compared, so leap years do not shift the birthday.
        if(nowCal.get(Calendar.MONTH) < dateCal.get(Calendar.MONTH) ||
            (nowCal.get(Calendar.MONTH) == dateCal.get(Calendar.MONTH) &&
                nowCal.get(Calendar.DAY_OF_MONTH) < dateCal.get(Calendar.DAY_OF_MONTH))){
            return  age - 1
        }
        return age
    }

    /**
     * get age in days from date
     */
    internal fun getAgeInDaysFromDate(dateString: String?, pattern: String): Int{
        if(dateString.isNullOrBlank()) return 0
        val dateFormat = SimpleDateFormat(pattern)
        val strDate = dateFormat.parse(dateString)
        val dateCal = Calendar.getInstance()
        dateCal.time = strDate

        val now = Date()
        val nowCal = Calendar.getInstance()
        nowCal.time = now
        val d1 = now
        val d2 = strDate!!
        val diffInMillies: Long = d1.time - d2.time
        // Whole days are truncated. Under 24 hours gives 0, and a date in the future gives a
        // negative count.
        return TimeUnit.MILLISECONDS.toDays(diffInMillies).toInt()
    }

    /**
     * Verifying the input string date match date format dateFormat
     */
    internal fun isValidDate(dateString: String?, dateFormat: String): Boolean {
        if (dateString.isNullOrBlank()) {
            return false
        }
        var date: Date? = null
        try {
            val sdf =  SimpleDateFormat(dateFormat)
            date = sdf.parse(dateString)
            // A parse that succeeds only through leniency fails the round trip and is rejected.
            // Examples are day 31 of a 30-day month, or "5" against a "dd" pattern, because
            // formatting back gives a different string.
            if (!dateString.equals(sdf.format(date))) {
                date = null
            }
        } catch (ex: ParseException) {
            // A parse failure leaves date null, so the result is false.
            ex.printStackTrace()
        }
        return date != null
    }

    /**
     * Get an today date in pattern
     */
    internal fun getTodayDateInPattern(pattern: String) : String{
        val sdf = SimpleDateFormat(pattern)
        val currentDate = sdf.format(Date())
        return currentDate
    }

    /**
     * reformat Expiry date from 01/2022 to 2201
     */
    internal fun reformatExpiryDate(expiryDate: String): String {
        val items = expiryDate.split("/").toTypedArray()
        // Input without exactly one slash returns an empty string.
        if (items.size != 2) return ""
        val month = items[0]
        // Two thousand is subtracted and the result is put before the month. For example,
        // "01/2022" gives "2201". A non-numeric year throws NumberFormatException.
        val year = items[1].toInt() - 2000
        return year.toString() + month
    }

    internal fun isLastServerTimeAfterOtherTime(lastServerDateTimeString: String, otherDateTimeString: String): Boolean {
        // Locale.ENGLISH makes the day and month names parse the same way whatever the device
        // language is.
        var serverDateObj = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH)
        var defaultTimeZone = TimeZone.getDefault()
        // The previous default zone is put back right after parsing, so code reading the default
        // zone later sees it unchanged. The zone name matched by zzz fixes the parsed instant.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"))
        var serverDate = serverDateObj.parse(lastServerDateTimeString)
        TimeZone.setDefault(defaultTimeZone)
        var timeDsu = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH).parse(otherDateTimeString)
        // Both sides are cut to whole seconds, because the server string carries no milliseconds.
        // For example, 10:00:00.900 on the other side and 10:00:00 from the server count as equal,
        // so the result is false.
        return (timeDsu.time / 1000) < (serverDate.time /1000)

    }

}
