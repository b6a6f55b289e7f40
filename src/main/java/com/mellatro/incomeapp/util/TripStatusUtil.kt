/*
 * Turns a stored trip into the status string shown for it, first mapping raw backend statuses onto
 * a smaller set and then adjusting by the trip's period against the current time. Trips flagged as
 * BBM keep their mapped status unless it is active, while other trips get a status worked out from
 * their dates alone. A second helper maps an endorsement navigation value to a status.
 */
package com.mellatro.incomeapp.util

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

object TripStatusUtil {

    internal fun getTripStatus(obj : LocalTravelMyTrips): String? {
        // Null status is treated as cancelled; pending becomes active, pending-ended,
        // pending-cancellation and rejected become ended, pending-expired becomes expired, and any
        // other value passes through.
        var status: String? = obj.status ?: OTBBMEndorsementStatusEnum.CANCELLED.value
        if (status == OTBBMEndorsementStatusEnum.PENDING.value) {
            status = OTBBMEndorsementStatusEnum.ACTIVE.value
        } else if (status == OTBBMEndorsementStatusEnum.PENDING_ENDED.value
            || status == OTBBMEndorsementStatusEnum.PENDING_CANCELLATION.value
            || status == OTBBMEndorsementStatusEnum.REJECTED.value) {
            status = OTBBMEndorsementStatusEnum.ENDED.value
        } else if (status == OTBBMEndorsementStatusEnum.PENDING_EXPIRED.value
            || status == OTBBMEndorsementStatusEnum.EXPIRED.value) {
            status = OTBBMEndorsementStatusEnum.EXPIRED.value
        } else if (status == OTBBMEndorsementStatusEnum.CANCELLED.value) { //just to make it easy to read
            status = OTBBMEndorsementStatusEnum.CANCELLED.value
        }

        // For BBM trips only an active status is refined: ONGOING when compareTwoDates gives 1 for
        // start against now and 3 for end against now, ENDED when it gives 1 for end against now,
        // otherwise it stays active.
        if (obj.isBBM) {
            val currentDate = Date()
            val startDate =
                DateUtil.convertStringToDate(obj.periodFrom, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)
            val endDate =
                DateUtil.convertStringToDate(obj.periodTo, DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL)
            if (status == OTBBMEndorsementStatusEnum.ACTIVE.value) {

                if (DateUtil.compareTwoDates(startDate, currentDate) == 1 && DateUtil.compareTwoDates(endDate, currentDate) == 3) {
                    status = OTBBMEndorsementStatusEnum.ONGOING.value
                } else if (DateUtil.compareTwoDates(endDate, currentDate) == 1) {
                    status = OTBBMEndorsementStatusEnum.ENDED.value
                }
            }
        } else {
            // For non-BBM trips the mapped status is discarded and replaced with ACTIVE, ONGOING
            // or ENDED from the dates alone.
            val dateFormat: DateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDate = Date()

            // the trip covers the whole first and last day
            val localStorageStartDate = DateUtil.reformatDateStringToStringWithoutTime(
                obj.periodFrom,
                "dd-MM-yyyy",
                "dd-MM-yyyy",
                "yyyy-MM-dd 00:00:00")
            val localStorageEndDate = DateUtil.reformatDateStringToStringWithoutTime(
                obj.periodTo,
                "dd-MM-yyyy",
                "dd-MM-yyyy",
                "yyyy-MM-dd 23:59:59")

            val startDate: Date = dateFormat.parse(localStorageStartDate)
            val endDate: Date = dateFormat.parse(localStorageEndDate)

            // Both bounds, parsed in the device's default time zone, are moved back by
            // DateUtil.timeZoneOffsetDifferencesInMillis before comparing with now.
            startDate.time = startDate.time - DateUtil.timeZoneOffsetDifferencesInMillis
            endDate.time = endDate.time - DateUtil.timeZoneOffsetDifferencesInMillis

            // Result 1 for now against start gives ACTIVE; 2 or 3 against start together with 1 or
            // 2 against end gives ONGOING; every other combination gives ENDED.
            if (DateUtil.compareTwoDates(currentDate, startDate) == 1) {
                status = OTBBMEndorsementStatusEnum.ACTIVE.value
            } else if ((DateUtil.compareTwoDates(currentDate, startDate) == 3 || DateUtil.compareTwoDates(currentDate, startDate) == 2) && (DateUtil.compareTwoDates(currentDate, endDate) == 1 || DateUtil.compareTwoDates(currentDate, endDate) == 2)) {
                status = OTBBMEndorsementStatusEnum.ONGOING.value
            } else {
                status = OTBBMEndorsementStatusEnum.ENDED.value
            }
        }

        return status
    }


    /**
     * Maps the endorsement navigation returned by the backend API to a trip status; anything else is active.
     */
    internal fun setTipStatusFromEndorsementAPI(otbbmene: OTBBMEndorsementNavigationEnum?): String? {

        //setting status
        if (otbbmene != null) {
            when (otbbmene) {
                OTBBMEndorsementNavigationEnum.CANCEL -> return OTBBMEndorsementStatusEnum.CANCELLED.value
                OTBBMEndorsementNavigationEnum.END -> return OTBBMEndorsementStatusEnum.ENDED.value
                else -> {
                }
            }
        }
        return OTBBMEndorsementStatusEnum.ACTIVE.value
    }
}
