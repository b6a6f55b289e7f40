/*
 * Pairs an OTP with its token; both fields are module-internal and start empty.
 */
package com.mellatro.incomeapp.common.model

data class ValidateOTPForgotPassword(
        internal var otp:String = "",
        internal var otpToken:String = ""
)
