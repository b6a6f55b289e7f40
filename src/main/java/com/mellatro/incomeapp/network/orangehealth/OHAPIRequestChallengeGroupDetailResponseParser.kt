/*
 * Converts the raw detail response into OHChallengeGroupDetailResponseData by turning it into text
 * with toString and parsing that text with Gson. The result goes to handleResponse.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.google.gson.Gson

internal class OHAPIRequestChallengeGroupDetailResponseParser(
    private val handleResponse: (groupDetailResponse: OHChallengeGroupDetailResponseData) -> Unit
) :
    (Any) -> Unit {
	override operator fun invoke(apiResponse: Any) {
		val gson = Gson()
		val responseData = gson.fromJson(
			apiResponse.toString(),
			OHChallengeGroupDetailResponseData::class.java
		)
		handleResponse(responseData)
	}
}
