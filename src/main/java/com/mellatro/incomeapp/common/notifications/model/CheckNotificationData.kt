/*
 * Holds the results of checking one notification as mutable flags, each false until set, plus a
 * challenge GUID string; the class has no logic of its own.
 */
package com.mellatro.incomeapp.common.notifications.model

class CheckNotificationData {
    internal var showActionButtons: Boolean = false
    internal var needToResponse: Boolean = false
    internal var challengeGUID: String = ""
    internal var alreadyJoinedOtherGroupChallenge: Boolean = false
    internal var challengeExpire: Boolean = false
    internal var challengeExist: Boolean = false
    internal var alreadyJoinedGroupChallenge: Boolean = false
    internal var fullGroupChallenge: Boolean = false
    internal var rejectedGroupChallengeInvite: Boolean = false
}
