package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.common.model.UserProfile
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Register user profile a p i response data
 *
 * @constructor Create empty Register user profile a p i response data
 */
class RegisterUserProfileAPIResponseData : APIResponseData() {

    /**
     * Data
     */
    var data: UserProfile

    /**
     * Constructor
     *
     */
    init {
        // An empty UserProfile means the non-null data is set from construction onward.
        data = UserProfile()
    }
}
