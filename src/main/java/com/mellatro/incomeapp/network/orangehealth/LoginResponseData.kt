package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.OHLoginResponseData
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Login response data
 *
 * @constructor Create empty Login response data
 */
class LoginResponseData : APIResponseData() {

    /** Data */
    var data: OHLoginResponseData

    /**
     * Constructor
     *
     */
    init {
        // An empty OHLoginResponseData gives the non-null data a value from construction.
        data = OHLoginResponseData()
    }
}
