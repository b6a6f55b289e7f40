/*
 * Reruns checkNotification on the owning handler's request object with the callbacks, context and
 * request data it captured.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class CheckNotificationRetry(private val owner: CheckNotificationErrorHandler) : Function0<Unit> {
    override fun invoke() {
        owner.notification.checkNotification(
            owner.handleResponse,
            owner.showError,
            owner.context,
            owner.requestData
        )
    }
}
