package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.notifications.model.CheckNotificationData
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Check notification response data
 *
 * @constructor Create empty Check notification response data
 */
class CheckNotificationResponseData : APIResponseData() {

    /**
     * Data
     */
    val data: CheckNotificationData

    /**
     * Constructor
     */
    init {
        // data is a val, and this empty CheckNotificationData is the only value Kotlin code
        // assigns it.
        data = CheckNotificationData()
    }
}
