/*
 * On a failed token refresh for a join, calls showError with retry true, passing the message and
 * offerRefresh only when the refresh reports retry.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupJoinRefreshErrorHandler(private val outer: ChallengeGroupJoinErrorHandler): (String?, Boolean) -> Unit {
    override fun invoke(error: String?, retry: Boolean) {
        if (retry) {
            outer.showError(error, true, true)
        } else {
            outer.showError(null, true, false)
        }
    }
}
