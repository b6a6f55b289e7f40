/*
 * Response shape whose data field is a list of
 * OHChallengeGroupFriendsFromPreviousChallengesItemData entries, starting as an empty list before
 * any values are set.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.group.OHChallengeGroupFriendsFromPreviousChallengesItemData

class OHChallengeGroupFriendsFromPreviousChallengesResponseData: APIResponseData() {
    val data = arrayListOf<OHChallengeGroupFriendsFromPreviousChallengesItemData>()
}
