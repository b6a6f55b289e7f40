/*
 * Row type for the top-five list. It adds nothing to the common fields.
 */
package com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model

class OHChallengeLeaderboardTopFiveData : OHChallengeLeaderboardCommonData()
