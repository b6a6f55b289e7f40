/*
 * Constant keys and request codes grouped into nested objects by module, so the code that stores a
 * value and the code that reads it back use the same string or number. Keys are compared exactly,
 * so a spelling or case difference makes them separate keys.
 */
package com.mellatro.incomeapp.intent

object OrangeHealthIntent {

    /**
     *                      ***** First Time Setup MODULE *****
     */

    const val REGISTRATION = "registration"


    const val OH_AUTH_CALL_FROM = "callFrom"
    const val REGISTER_WELCOME_MESSAGE = "registerWelcomeMessage"
    const val LOGIN_MESSAGE = "loginMessage"
    const val FORGOT_PASSWORD_SUCCESS = "forgotPasswordSuccess"
    // Field to denote whether OH auth is launched from register or not
    const val IS_FROM_REGISTER = "isFromRegister"


    /**
     *                      ***** Forgot Password MODULE *****
     */
    const val FORGOT_PASSWORD = "forgotPassword"

    object CHANGE_PASSWORD {
        /**
         * "userName" differs from OH_USERNAME's "username" only in case, so a value stored under
         * one cannot be read back with the other.
         */
        const val USERNAME = "userName"
    }

    /**
     *                      ***** Challenge MODULE *****
     */
    object CHALLENGE {
        const val CHALLENGE_GUID = "challengeGUID"
        const val IS_NEW_CHALLENGE = "isNewChallenge"
        const val CHALLENGE_RESULT = "challengeResult"
        const val CHALLENGE = "challenge"
        /**
         * 1001 differs from OH_EARN_POINTS_SCAN_QR.REQUEST_CODE (1000), so code that checks
         * request codes can tell a challenge result from a scan result.
         */
        const val REQUEST_CODE = 1001
        const val GROUP_CHALLENGE_GUID = "groupChallengeGUID"
        const val GROUP_CHALLENGE_IMAGE = "groupChallengeImage"
        const val GROUP_CHALLENGE_NAME = "groupChallengeName"
        const val IS_INVITATION = "isInvitation"
        const val CHALLENGE_GROUP = "challengeGroup"
        const val GROUP_CHALLENGE_INVITED_LIST = "groupChallengeInvitedList"
    }

    /**
     *               ***** Notification MODULE *****
     */
    object NOTIFICATION {
        const val GO_TO_CHALLENGE_LIST = "goToChallengeList"
    }

    /**
     *               ***** Scan QR MODULE *****
     */
    object OH_EARN_POINTS_SCAN_QR {
        const val API_ERROR = "apiError"
        const val SCAN_QR_RESULT = "scanQRResult"
        const val REQUEST_CODE = 1000
        const val ERROR = "error"
        const val EXPIRED = "expired"
        const val SCAN_QR_SUCCESS = "scanQRSuccess"
        const val SCAN_QR_ERROR_MESSAGE = "errorMessage"
    }

    const val OH_USERNAME = "username"
    const val ACTIVITIES_BREAKDOWN_POINT = "ohActivitiesBreakdownPoint"
    const val ACTIVITY_TYPE = "activityType"

}
