package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Login request data
 *
 * @constructor Create empty Login request data
 */
class LoginRequestData {

    /**
     * User name
     */
    internal val USER_NAME = RequestKeyValuePair("username", "")

    /** Password */
    internal val PASSWORD = RequestKeyValuePair("password", "")
}
