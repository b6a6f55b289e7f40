/*
 * Parses the response's toString() text with Gson into OHChallengeGroupJoinResponseData and hands
 * it to handleResponse; a new Gson instance is made per response.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.google.gson.Gson

internal class ChallengeGroupJoinApiResponseHandler(private val handleResponse: (data: OHChallengeGroupJoinResponseData) -> Unit) : (Any) -> Unit {
    override fun invoke(apiResponse: Any) {
        val data = Gson().fromJson(apiResponse.toString(), OHChallengeGroupJoinResponseData::class.java)
        handleResponse(data)
    }
}
