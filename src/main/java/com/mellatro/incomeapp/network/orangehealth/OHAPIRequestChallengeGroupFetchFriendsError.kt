/*
 * Handles a failed friend search within a group. A 401 without a message starts a refresh through
 * a shared singleton and observes a new status LiveData tied to the view lifecycle, so the
 * observer can replay the search. Other statuses go to showError, and only 400 is flagged as a bad
 * request.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

internal class OHAPIRequestChallengeGroupFetchFriendsError(
    val group: OHAPIRequestChallengeGroup,
    val viewLifecycleOwner: LifecycleOwner,
    val handleResponse: (groupFetchFriendsResponse: OHChallengeGroupFetchFriendsResponseData) -> Unit,
    val showError: (errorMessage: String?, isBadRequest: Boolean, isShowingOrangeHealthError: Boolean) -> Unit,
    val context: Context,
    val groupChallengeGUID: String,
    val searchText: String
) :
    (String?, Int?) -> Unit {
	override operator fun invoke(errorMessage: String?, statusCode: Int?) {
		if (errorMessage == null && statusCode != null && statusCode == 401) {
			// The observer repeats the request once the shared token refresh reports success
			val tokenLoadStatusLiveData = MutableLiveData (false)
			// The LiveData drops this observer when viewLifecycleOwner is destroyed, so a replay
			// is not started for a view that no longer exists.
			tokenLoadStatusLiveData.observe (viewLifecycleOwner, OHAPIRequestChallengeGroupFetchFriendsTokenObserver (this))
			OHAPIRequestRefreshTokenSingleton.refreshToken (OHAPIRequestChallengeGroupFetchFriendsRetry(this), OHAPIRequestChallengeGroupFetchFriendsRefreshError(this), context, tokenLoadStatusLiveData)
		} else {
			when (statusCode) {
				400 ->
					showError (errorMessage, true, true)

				else                                        ->
					showError (errorMessage, false, false)
			}
		}
	}
}
