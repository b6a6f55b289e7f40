package com.mellatro.incomeapp.util

import android.util.Patterns
import java.util.Calendar

/**
 * Form field checks. Dates are matched strictly against the pattern given, so "31/02/2020" or
 * "1/2/2020" for "dd/MM/yyyy" fail.
 */
class ValidationUtil {

    fun isValidText(text: String?): Boolean = !text.isNullOrBlank()

    fun isValidEmail(email: String?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * At least 8 characters with letters and digits.
     */
    fun isValidPassword(password: String?): Boolean =
        password != null && password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }

    /**
     * A local mobile number: 8 digits starting with 8 or 9.
     */
    fun isValidMobileNo(mobileNo: String?): Boolean = mobileNo != null && MOBILE_NO.matches(mobileNo)

    /**
     * Letters and spaces, with the punctuation names carry: , . ' - / @ ( ).
     */
    fun isValidName(name: String?): Boolean = name != null && NAME.matches(name.trim())

    fun isValidDate(date: String?, pattern: String): Boolean = DateUtil.isValidDate(date, pattern)

    fun isFutureDate(date: String?, pattern: String): Boolean =
        DateUtil.isValidDate(date, pattern) && DateUtil.isFutureDate(date, pattern)

    /**
     * A dd/MM/yyyy date of birth; with allowFuture false a date after today fails too.
     */
    fun isValidDOB(dob: String?, allowFuture: Boolean): Boolean =
        isValidDate(dob, DOB_PATTERN) && (allowFuture || !DateUtil.isFutureDate(dob, DOB_PATTERN))

    /**
     * A card expiry as MM/yy or MM/yyyy with a month from 01 to 12; with checkExpired an expiry
     * month before the current one fails too.
     */
    fun isValidExpiryDate(expiryDate: String?, checkExpired: Boolean): Boolean {
        val lastDay = expiryLastDay(expiryDate) ?: return false
        return !checkExpired || !lastDay.before(startOfToday())
    }

    /**
     * True when the card is still valid ALLOWED_EXPIRY_DAYS days from today, so it can pay for a
     * trip booked now. A missing or unreadable expiry is not allowed.
     */
    fun isAllowedExpiryDateDuration(expiryDate: String?): Boolean {
        val lastDay = expiryLastDay(expiryDate) ?: return false
        val limit = startOfToday()
        limit.add(Calendar.DAY_OF_MONTH, ALLOWED_EXPIRY_DAYS)
        return !lastDay.before(limit)
    }

    private fun expiryLastDay(expiryDate: String?): Calendar? {
        val match = EXPIRY.matchEntire(expiryDate?.replace(" ", "") ?: return null) ?: return null
        val month = match.groupValues[1].toInt()
        if (month !in 1..12) return null
        val yearText = match.groupValues[2]
        val year = if (yearText.length == 2) 2000 + yearText.toInt() else yearText.toInt()
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, 1)
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        return calendar
    }

    private fun startOfToday(): Calendar {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    companion object {
        private const val DOB_PATTERN = "dd/MM/yyyy"
        private const val ALLOWED_EXPIRY_DAYS = 30
        private val MOBILE_NO = Regex("[89]\\d{7}")
        private val NAME = Regex("[A-Za-z][A-Za-z ,.'/@()-]*")
        private val EXPIRY = Regex("(\\d{2})/(\\d{2}|\\d{4})")
    }
}
