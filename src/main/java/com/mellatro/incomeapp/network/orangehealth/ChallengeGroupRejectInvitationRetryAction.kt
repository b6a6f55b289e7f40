/*
 * Repeats the reject-invitation call with the handler's stored callbacks, context and GUID, so the
 * caller receives the same handleResponse and showError.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupRejectInvitationRetryAction(private val outer: ChallengeGroupRejectInvitationErrorHandler): () -> Unit {
    override fun invoke() {
        outer.group.challengeGroupRejectInvitation(outer.handleResponse, outer.showError, outer.context, outer.groupChallengeGUID)
    }
}
