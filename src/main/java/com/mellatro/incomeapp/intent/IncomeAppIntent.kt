/*
 * Groups Intent extra keys by feature: web view URL, notification source, onboarding customer type
 * and Firebase notification data.
 */
package com.mellatro.incomeapp.intent

object IncomeAppIntent {

    const val WEBVIEW_URL = "WebViewURL"

    object NOTIFICATION {
        const val NAVIGATED_FROM = "NavigatedFrom"
    }

    object ONBOARDING {

        const val CUSTOMER_TYPE_ID: String = "CustomerType"
        const val CUSTOMER_TYPE_INT: String = "CustomerTypeInt"
    }

    object FIREBASE {

        const val NOTIFICATION_FRIEND_RESULT_ACCEPT: String = "notificationFriendResultAccept"
        const val NOTIFICATION_GROUP_CHALLENGE_INVITATION_RESULT: String = "notificationGroupChallengeInvitationResult"

        /**
         * An Int request code, unlike the string keys beside it.
         */
        const val NOTIFICATION_ITEM_RESULT = 2000

        const val NOTIFICATION_ITEM: String = "notification_item"
        const val NOTIFICATION_TITLE: String = "notification_title"
        const val NOTIFICATION_BODY: String = "notification_body"

    }

}
