/*
 * Forgot-password OTP response: APIResponseData plus a read-only data field, set to a newly
 * constructed ValidateOTPForgotPassword.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.ValidateOTPForgotPassword
import com.mellatro.incomeapp.network.APIResponseData

class ValidateOTPForForgotPwResponseData: APIResponseData() {
    val data = ValidateOTPForgotPassword()
}
