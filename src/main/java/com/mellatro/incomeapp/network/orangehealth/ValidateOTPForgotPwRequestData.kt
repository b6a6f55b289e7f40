/*
 * Same keys and defaults as ValidateOTPForgotPasswordRequestData, but a separate type, so changing
 * one leaves the other as it is.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class ValidateOTPForgotPwRequestData {
    internal val OTP: RequestKeyValuePair<String> = RequestKeyValuePair("otp", "")
    internal val OTP_TOKEN: RequestKeyValuePair<String> = RequestKeyValuePair("otpToken", "")
}
