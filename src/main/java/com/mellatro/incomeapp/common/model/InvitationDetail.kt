/*
 * Holds invitation fields that are visible only within the module, defaulting to false or empty.
 */
package com.mellatro.incomeapp.common.model

class InvitationDetail {
    internal var valid = false
    internal var challengeExist = false
    internal var challengeGUID = ""
    internal var groupChallengeGUID = ""
    internal var invitorGUID = ""
    internal var type = ""
}
