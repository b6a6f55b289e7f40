/*
 * Turns the outcome of a token refresh into a showError call on the owning handler, always with
 * refreshToken set to true; only a successful refresh passes the message on and offers a retry.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupUploadRefreshCallback(private val owner: ChallengeGroupUploadErrorHandler) : Function2<String?, Boolean, Unit> {
    override fun invoke(message: String?, tokenRefreshed: Boolean) {
        if (tokenRefreshed) {
            owner.showError(message, true, true)
        } else {
            owner.showError(null, true, false)
        }
    }
}
