package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.SessionToken
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Forgot password response data
 *
 * @constructor Create empty Forgot password response data
 */
class ForgotPasswordResponseData : APIResponseData() {

    /**
     * Data
     */
    val data: SessionToken

    /**
     * Constructor
     */
    init {
        // data is a val, so this empty SessionToken is not reassigned in Kotlin.
        data = SessionToken()
    }
}
