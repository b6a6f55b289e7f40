package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

/**
 * Logout response data
 *
 * @constructor Create empty Logout response data
 */
class LogoutResponseData : APIResponseData()
