/*
 * Verification response whose data is a var, so a SessionToken can replace the default one.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.SessionToken
import com.mellatro.incomeapp.network.APIResponseData

class VerifyIncomeCustomerResponseData : APIResponseData() {
    var data = SessionToken()
}
