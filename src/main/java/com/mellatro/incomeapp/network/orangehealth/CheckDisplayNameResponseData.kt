package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.DisplayName
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Check display name response data
 *
 * @constructor Create empty Check display name response data
 */
class CheckDisplayNameResponseData : APIResponseData() {

    /**
     * Data
     */
    val data: DisplayName

    /**
     * Constructor
     */
    init {
        // data is a val, so this empty DisplayName is its only Kotlin assignment.
        data = DisplayName()
    }
}
