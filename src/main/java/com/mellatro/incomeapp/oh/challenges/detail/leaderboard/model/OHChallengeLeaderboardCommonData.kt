/*
 * Holds the fields shared by every leaderboard row. They default to zero or empty strings, with
 * isCompleted starting true, and both row types extend this class without adding fields.
 */
package com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model

open class OHChallengeLeaderboardCommonData {
    internal var rank: Int = 0
    internal var activityCategory: String = ""
    internal var goalPercentage: Double = 0.0
    internal var totalTargetAchieved: Int = 0
    internal var avatarGUID: String = ""
    internal var avatarUpdatedOn: String = ""
    internal var name: String = ""
    internal var challengeSubType: String = ""
    internal var isCompleted: Boolean = true
    internal var completedOn: String = ""
}
