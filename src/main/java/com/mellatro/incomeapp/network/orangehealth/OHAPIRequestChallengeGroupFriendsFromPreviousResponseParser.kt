/*
 * Reads the previous-challenges friends response with Gson, from its toString text, into
 * OHChallengeGroupFriendsFromPreviousChallengesResponseData. The parsed object is passed to
 * handleResponse.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.google.gson.Gson

internal class OHAPIRequestChallengeGroupFriendsFromPreviousResponseParser(
    private val handleResponse: (groupFriendsFromPreviousResponse: OHChallengeGroupFriendsFromPreviousChallengesResponseData) -> Unit
) :
    (Any) -> Unit {
	override operator fun invoke(apiResponse: Any) {
		val gson = Gson()
		val responseData = gson.fromJson(
			apiResponse.toString(),
			OHChallengeGroupFriendsFromPreviousChallengesResponseData::class.java
		)
		handleResponse(responseData)
	}
}
