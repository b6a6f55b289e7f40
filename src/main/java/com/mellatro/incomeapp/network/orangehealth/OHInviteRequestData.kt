/*
 * Holds two key pairs, type and groupChallengeGUID, each created with an empty string value.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OHInviteRequestData {
    internal val TYPE = RequestKeyValuePair("type", "")
    internal val GROUP_CHALLENGE_GUID = RequestKeyValuePair("groupChallengeGUID", "")
}
