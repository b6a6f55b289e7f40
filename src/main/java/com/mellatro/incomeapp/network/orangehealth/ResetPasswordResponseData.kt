/*
 * Extends APIResponseData with a read-only data field defaulting to a new ResetPassword instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.ResetPassword
import com.mellatro.incomeapp.network.APIResponseData

class ResetPasswordResponseData : APIResponseData() {
    val data: ResetPassword = ResetPassword()
}
