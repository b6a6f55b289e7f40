/*
 * Forgot-password OTP check request with "otp" and "otpToken" string pairs, both defaulting to
 * empty strings.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class ValidateOTPForgotPasswordRequestData {
    internal val OTP: RequestKeyValuePair<String> = RequestKeyValuePair("otp", "")
    internal val OTP_TOKEN: RequestKeyValuePair<String> = RequestKeyValuePair("otpToken", "")

}
