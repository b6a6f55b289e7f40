/*
 * Subclasses APIResponseData without adding any field, so only inherited members apply.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

class OHFriendsRemoveFriendRequestResponseData : APIResponseData()
