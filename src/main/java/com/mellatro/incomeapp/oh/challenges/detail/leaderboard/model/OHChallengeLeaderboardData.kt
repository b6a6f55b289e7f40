/*
 * Holds one leaderboard result: the challenge type, the user's rank and the update time, plus
 * separate top-five and my-standing row lists that start empty.
 */
package com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model

class OHChallengeLeaderboardData {
    internal var challengeType: String = ""
    internal var myRank: Int = 0
    internal var leaderboardUpdatedOn: String = ""
    internal var topFive: ArrayList<OHChallengeLeaderboardTopFiveData> = ArrayList()
    internal var myStanding: ArrayList<OHChallengeLeaderboardMyStandingData> = ArrayList()
}
