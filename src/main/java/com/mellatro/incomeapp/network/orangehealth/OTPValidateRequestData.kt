/*
 * Holds otp, registrationToken and otpToken key pairs, each starting as an empty string; the
 * property names are shortened forms of those keys.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OTPValidateRequestData {
    internal val OTP = RequestKeyValuePair("otp", "")
    internal val REG_TOKEN = RequestKeyValuePair("registrationToken", "")
    internal val OTP_TOKEN = RequestKeyValuePair("otpToken", "")
}
