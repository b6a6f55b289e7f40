/*
 * Enumerates the OH notification subtypes, each with an integer code from 1 to 19 in declaration
 * order. NotificationPopupDialogActivity compares an item's subTypeOH with FRIEND_REQUEST_INVITE
 * to open the friends screen.
 */
package com.mellatro.incomeapp.common.notifications

enum class OHNotificationSubTypeEnum(val value: Int) {

    GROUP_CHALLENGE_INVITE(1),
    FRIEND_REQUEST_INVITE(2),
    FRIEND_REQUEST_ACCEPTED(3),

    USER_JOINED_GROUP_CHALLENGE(4),
    REWARD_EXPIRY_REMINDER(5),
    POINTS_EXPIRY_REMINDER(6),
    NEXT_REWARD_TIERS_REMINDER(7),

    NEW_CHALLENGE_AVAILABLE(8),
    INACTIVITY_REMINDER(9),
    REWARD_HIGHEST_TIER_REACHED(10),
    REWARD_TIER_REACHED(11),
    POINTS_RESET(12),

    START_OF_CHALLENGE(13),
    END_OF_CHALLENGE(14),
    CHALLENGE_PASSED(15),
    CHALLENGE_FAILED(16),

    REFERRAL_ACCEPTED(17),

    FAIRPRICE_ON_CONFIRMED(18),
    FAIRPRICE_ON_INVALID(19)
}
