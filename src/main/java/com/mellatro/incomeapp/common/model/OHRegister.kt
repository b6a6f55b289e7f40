/*
 * Mutable registration result with bonus points, a welcome message, a token-fetch flag and a
 * nested OHRegisterUserToken; both date strings are visible only inside this module.
 */
package com.mellatro.incomeapp.common.model

data class OHRegister(
    var signUpBonusPoint: Int = 0,
    var referralBonusPoint: Int = 0,
    var welcomeMessage: String = "",
    var fetchTokenSuccess: Boolean = false,
    internal var googleFitAvailableDateTime: String = "",
    internal var shealthCutoffDateTime: String = "",
    var token: OHRegisterUserToken = OHRegisterUserToken()
)
