/*
 * Holds password and otpToken key pairs, each created with an empty string value.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class ResetPasswordRequestData {
    internal val PASSWORD = RequestKeyValuePair("password", "")
    internal val OTP_TOKEN = RequestKeyValuePair("otpToken", "")

}
