/*
 * Resends the update-info request with the same OHChallengeUpdateInfoRequestData object and
 * callbacks held by the outer error handler.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupUpdateInfoRetryAction(private val outer: ChallengeGroupUpdateInfoErrorHandler): () -> Unit {
    override fun invoke() {
        outer.group.challengeGroupUpdateInfo(outer.handleResponse, outer.showError, outer.context, outer.ohChallengeUpdateInfoRequestData)
    }
}
