/*
 * Response shape for the leaderboard, adding a data field that defaults to a new
 * OHChallengeLeaderboardData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model.OHChallengeLeaderboardData

class OHChallengeLeaderboardResponseData: APIResponseData() {
    val data = OHChallengeLeaderboardData()
}
