/*
 * Extends APIResponseData with data, a mutable ArrayList of OHFriendData entries that starts empty
 * and is never reassigned.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.settings.friends.all_friends.model.OHFriendData

import java.util.ArrayList

class OHFriendsFetchResponseData : APIResponseData() {
    val data = ArrayList<OHFriendData>()
}
