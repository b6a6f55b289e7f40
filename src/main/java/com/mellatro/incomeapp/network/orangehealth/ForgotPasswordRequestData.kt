package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Forgot password request data
 *
 * @constructor Create empty Forgot password request data
 */
class ForgotPasswordRequestData {

    /**
     * Email
     */
    internal val EMAIL = RequestKeyValuePair("email", "")
}
