/*
 * Response shape for fetching friends, whose data field is a list of
 * OHChallengeGroupSearchFriendsData that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends.OHChallengeGroupSearchFriendsData

class OHChallengeGroupFetchFriendsResponseData: APIResponseData() {
    val data = arrayListOf<OHChallengeGroupSearchFriendsData>()
}
