/*
 * Extends APIResponseData with data declared as var, holding a default SessionToken that can be
 * reassigned.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.SessionToken
import com.mellatro.incomeapp.network.APIResponseData

class RequestOTPResponseData : APIResponseData() {
    var data: SessionToken = SessionToken()
}
