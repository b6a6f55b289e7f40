/*
 * Holds a group invitation's result: a success flag, error text and group challenge GUID.
 */
package com.mellatro.incomeapp.oh.challenges.detail

open class OHChallengeGroupUpdateInfoData {
    internal val invitationSuccess: Boolean? = false
    internal val inviteError: String = ""
    internal val groupChallengeGUID: String = ""
}
