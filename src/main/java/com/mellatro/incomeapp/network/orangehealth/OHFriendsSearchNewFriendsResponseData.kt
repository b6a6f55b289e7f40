/*
 * Extends APIResponseData with data, a mutable ArrayList of OHFriendUser entries that starts empty
 * and is never reassigned.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser

import java.util.ArrayList

class OHFriendsSearchNewFriendsResponseData : APIResponseData() {
    val data = ArrayList<OHFriendUser>()
}
