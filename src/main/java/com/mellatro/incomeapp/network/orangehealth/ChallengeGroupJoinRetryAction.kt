/*
 * Replays the join through the same group object, passing the stored callbacks, context, GUID and
 * confirm value unchanged.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupJoinRetryAction(private val outer: ChallengeGroupJoinErrorHandler): () -> Unit {
    override fun invoke() {
        outer.group.challengeGroupJoin(outer.handleResponse, outer.showError, outer.context, outer.groupChallengeGUID, outer.confirm)
    }
}
