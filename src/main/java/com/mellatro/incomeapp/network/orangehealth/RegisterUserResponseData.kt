/*
 * Extends APIResponseData with data declared as var, holding a default OHRegister that can be
 * reassigned.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.OHRegister
import com.mellatro.incomeapp.network.APIResponseData

class RegisterUserResponseData : APIResponseData() {
    var data: OHRegister = OHRegister()
}
