/*
 * Reruns the challenge group image upload with the same callbacks, context, request data and group
 * GUID that the owning error handler captured.
 */
package com.mellatro.incomeapp.network.orangehealth

internal class ChallengeGroupUploadRetry(private val owner: ChallengeGroupUploadErrorHandler) : Function0<Unit> {
    override fun invoke() {
       owner.group.uploadChallengeGroupImage(
               owner.handleResponse,
               owner.showError,
               owner.context,
               owner.requestData,
               owner.groupChallengeGuid
       )
    }
}
