/*
 * Holds the challengeGUID, individualChallengeGUID and groupChallengeGUID request keys for a
 * leaderboard request, each starting with an empty value until the caller fills it.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHChallengeLeaderboardRequestData {
    internal val CHALLENGE_GUID = RequestKeyValuePair("challengeGUID", "")
    internal val INDIVIDUAL_CHALLENGE_GUID = RequestKeyValuePair("individualChallengeGUID", "")
    internal val GROUP_CHALLENGE_GUID = RequestKeyValuePair("groupChallengeGUID", "")
}
