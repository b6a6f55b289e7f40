/*
 * Reissues the group-member request with the callbacks, context and GUID stored in the error
 * handler that created it.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupGroupMemberRetryAction(private val outer: ChallengeGroupGroupMemberErrorHandler): () -> Unit {
    override fun invoke() {
        outer.group.challengeGroupGroupMember(outer.handleResponse, outer.showError, outer.context, outer.groupChallengeGUID)
    }
}
