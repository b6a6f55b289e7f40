/*
 * Holds invite details as strings, each defaulting to empty, settable within this module.
 */
package com.mellatro.incomeapp.oh.settings.model

data class OHInviteResponse(
    internal var inviteCode: String = "",
    internal var signupBonus: String = "",
    internal var referralBonus: String = ""
)
