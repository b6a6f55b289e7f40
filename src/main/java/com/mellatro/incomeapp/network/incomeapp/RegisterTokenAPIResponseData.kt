package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.common.model.RegisterToken
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Response details when register fcm token to incomeapps backend
 *
 * @constructor Create empty Register token a p i response data
 */
class RegisterTokenAPIResponseData : APIResponseData() {

    /**
     * data API response for reguster fcm token
     */
    var data: RegisterToken

    /**
     * Constructor
     */
    init {
        // An empty RegisterToken gives the non-null data a value before any response fills it.
        data = RegisterToken()
    }
}
