/*
 * Serializable holder for an email and OTP session token passed between screens.
 */
package com.mellatro.incomeapp.oh.authentication

import java.io.Serializable

class ForgotPasswordModel : Serializable {
    internal var email: String = ""
    internal var otpToken: String = ""
}
