/*
 * Fetches and posts challenge data for the OH service over HTTP, turning each JSON response body
 * into a typed response object with Gson and handing it to the caller's handleResponse callback.
 * Every method builds an IncomeVolleyRequest with a success lambda and an error lambda, then
 * submits it. The error lambda sorts failures into three paths: a 401 without a message starts a
 * token refresh and, on success, calls the same method again with the same arguments, while a 400
 * or any other failure goes straight to showError with different flag pairs. The three list
 * methods refresh through OHAPIRequestRefreshTokenSingleton together with a LiveData flag tied to
 * the caller's lifecycle, while the detail, join, leaderboard and individual-detail methods create
 * a new OHAPIRequestAuthentication for each refresh.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Holds no fields; each call builds its own request and callbacks, and nothing carries over
 * between calls.
 */
class OHAPIRequestChallenge {

    /**
     * Loads the user's own challenges with a GET; viewLifecycleOwner is used only to scope the
     * observer that re-runs this request after a shared token refresh.
     */
    internal fun challengeMyList(
        handleResponse: (OHChallengeMyListResponseData) -> Unit,
        showError: (String?, Boolean, Boolean) -> Unit,
        context: Context, viewLifecycleOwner: LifecycleOwner
    ) {
        val url = "https://api.insurer.example/OH/v1/challenge/my_challenges"
        // The success lambda parses response.toString() straight into
        // OHChallengeMyListResponseData; if the body is malformed JSON, Gson throws inside this
        // callback, and nothing here routes that to showError.
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val challengeMyListResponseData = Gson().fromJson(
                response.toString(), OHChallengeMyListResponseData::class.java
            )
            handleResponse(challengeMyListResponseData)
        }, { errorMessage, responseCode ->
            when {
                // Refresh is tried only when the server gave a 401 and no message; a 401 that
                // carries an errorMessage falls through to the else branch and is shown with
                // (errorMessage, false, false).
                errorMessage == null && responseCode != null && responseCode == 401 -> {
                    // A new flag is made for each failed request and starts at false, so an
                    // observer attached for an earlier failure never watches this one.
                    val isRefreshTokenSuccess = MutableLiveData(false)
                    // A MutableLiveData built with a value delivers that false to the observer
                    // once the owner is active, and the it == true check ignores it; LiveData
                    // drops the observer when viewLifecycleOwner is destroyed, so no retry starts
                    // from this observer after that.
                    isRefreshTokenSuccess.observe(viewLifecycleOwner, Observer {
                        if (it == true) {
                            challengeMyList(
                                handleResponse, showError, context, viewLifecycleOwner
                            )
                        }
                    })
                    // The singleton receives both the success lambda and the flag; the success
                    // lambda re-runs challengeMyList with the same callbacks, so a repeated 401
                    // comes back through this handler and triggers another refresh.
                    OHAPIRequestRefreshTokenSingleton.refreshToken({
                        challengeMyList(
                            handleResponse, showError, context, viewLifecycleOwner
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            // When refresh fails, showError gets (message, true, true) if the
                            // refresh supplied a message and (null, true, false) if not; either
                            // way the first flag matches the 400 case.
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context, isRefreshTokenSuccess)
                }
                // A 400 is reported with its message and both flags true, and no retry is made.
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    // Every other failure, including one with a null responseCode, is passed on
                    // with both flags false.
                    showError(errorMessage,false,false)
                }
            }
        }, false, false, false)
        volleyRequest.submitGetRequest()
    }

    /**
     * Runs the same flow as challengeMyList against the new-challenges endpoint and parses into
     * OHChallengeNewListResponseData; the error branches are copies, so a change to one must be
     * repeated in the other list methods to keep behaviour the same.
     */
    internal fun challengeNewList(
        handleResponse: (OHChallengeNewListResponseData) -> Unit,
        showError: (String?, Boolean, Boolean) -> Unit,
        context: Context, viewLifecycleOwner: LifecycleOwner
    ) {
        val url = "https://api.insurer.example/OH/v1/challenge/new_challenges"
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val challengeNewListResponseData = Gson().fromJson(
                response.toString(), OHChallengeNewListResponseData::class.java
            )
            handleResponse(challengeNewListResponseData)
        }, { errorMessage, responseCode ->
            when {
                errorMessage == null && responseCode != null && responseCode == 401 -> {
                    // For example, a first call returns 401 with no message: a flag and observer
                    // are set up, the refresh runs, and on success challengeNewList is called
                    // afresh, which builds a new request and, if that also returns 401, a new flag
                    // and observer.
                    val isRefreshTokenSuccess = MutableLiveData(false)
                    isRefreshTokenSuccess.observe(viewLifecycleOwner, Observer {
                        if (it == true) {
                            challengeNewList(
                                handleResponse, showError, context, viewLifecycleOwner
                            )
                        }
                    })
                    OHAPIRequestRefreshTokenSingleton.refreshToken({
                        challengeNewList(
                            handleResponse, showError, context, viewLifecycleOwner
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context, isRefreshTokenSuccess)
                }
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    showError(errorMessage,false,false)
                }
            }
        }, false, false, false)
        volleyRequest.submitGetRequest()
    }


    /**
     * Loads invitations with the same three-way error handling and singleton-based refresh as the
     * other list methods, parsing results into OHChallengeInvitationListResponseData.
     */
    internal fun challengeInvitationList(
        handleResponse: (OHChallengeInvitationListResponseData) -> Unit,
        showError: (String?, Boolean, Boolean) -> Unit,
        context: Context, viewLifecycleOwner: LifecycleOwner
    ) {
        val url = "https://api.insurer.example/OH/v1/challenge/invitation"
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val challengeInvitationListResponseData = Gson().fromJson(
                response.toString(), OHChallengeInvitationListResponseData::class.java
            )
            handleResponse(challengeInvitationListResponseData)
        }, { errorMessage, responseCode ->
            when {
                errorMessage == null && responseCode != null && responseCode == 401 -> {
                    val isRefreshTokenSuccess = MutableLiveData(false)
                    isRefreshTokenSuccess.observe(viewLifecycleOwner, Observer {
                        if (it == true) {
                            challengeInvitationList(
                                handleResponse, showError, context, viewLifecycleOwner
                            )
                        }
                    })
                    OHAPIRequestRefreshTokenSingleton.refreshToken({
                        challengeInvitationList(
                            handleResponse, showError, context, viewLifecycleOwner
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context, isRefreshTokenSuccess)
                }
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    showError(errorMessage,false,false)
                }
            }
        }, false, false, false)
        volleyRequest.submitGetRequest()
    }

    /**
     * Fetches one challenge by GUID; unlike the list methods it takes no LifecycleOwner and uses
     * no shared refresh flag.
     */
    internal fun challengeDetail(
        handleResponse: (OHChallengeDetailResponseData) -> Unit,
        showError: (String?, Boolean, Boolean) -> Unit,
        context: Context, challengeGUID: String?
    ) {
        // String.format turns a null challengeGUID into the text "null" in the path, so a null
        // argument still sends a request rather than failing here.
        val url = String.format("https://api.insurer.example/OH/v1/challenge/detail/%s", challengeGUID)
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val challengeDetailResponseData = Gson().fromJson(
                response.toString(), OHChallengeDetailResponseData::class.java
            )
            handleResponse(challengeDetailResponseData)
        }, { errorMessage, responseCode ->
            when {
                (errorMessage == null && responseCode != null && responseCode == 401) -> {
                    // A new OHAPIRequestAuthentication is created for each message-less 401; its
                    // success lambda repeats challengeDetail with the same challengeGUID and
                    // callbacks.
                    OHAPIRequestAuthentication().refreshToken({
                        challengeDetail(
                            handleResponse, showError, context, challengeGUID
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context)
                }
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    showError(errorMessage,false,false)
                }
            }
        })
        volleyRequest.submitGetRequest()
    }

    /**
     * Joins the challenge named by guid; the GUID travels in the path and the call goes out
     * through submitGetRequest, so no body is built.
     */
    internal fun challengeJoin(
        handleResponse: (OHChallengeJoinResponseData) -> Unit,
        showError: (String?, Boolean, Boolean) -> Unit,
        context: Context, guid : String
    ) {
        val url = String.format("https://api.insurer.example/OH/v1/challenge/join/%s", guid)
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val joinResponseData = Gson().fromJson(
                response.toString(), OHChallengeJoinResponseData::class.java
            )
            handleResponse(joinResponseData)
        }, { errorMessage, responseCode ->
            when {
                (errorMessage == null && responseCode != null && responseCode == 401) -> {
                    // After a successful refresh the join is sent again with the same guid; a
                    // failed refresh is reported with the same flag pairs as in the other methods.
                    OHAPIRequestAuthentication().refreshToken({
                        challengeJoin(
                            handleResponse, showError, context, guid
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context)
                }
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    showError(errorMessage,false,false)
                }
            }
        })
        volleyRequest.submitGetRequest()
    }

    /**
     * Loads a leaderboard by POST; the three GUIDs come from ohChallengeLeaderboardRequestData,
     * which is also passed unchanged into any retry after a refresh.
     */
    internal fun challengeLeaderboard(
        handleResponse: (OHChallengeLeaderboardResponseData) -> Unit,
        showError: (String?, Boolean, Boolean) -> Unit,
        context: Context, ohChallengeLeaderboardRequestData: OHChallengeLeaderboardRequestData
    ) {
        val url = "https://api.insurer.example/OH/v1/challenge/leaderboard"
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val leaderboardResponseData = Gson().fromJson(
                response.toString(), OHChallengeLeaderboardResponseData::class.java
            )
            handleResponse(leaderboardResponseData)
        }, { errorMessage, responseCode ->
            when {
                (errorMessage == null && responseCode != null && responseCode == 401) -> {
                    OHAPIRequestAuthentication().refreshToken({
                        challengeLeaderboard(
                            handleResponse, showError, context, ohChallengeLeaderboardRequestData
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context)
                }
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    showError(errorMessage,false,false)
                }
            }
        })
        // Each pair is name to value, taken from CHALLENGE_GUID, INDIVIDUAL_CHALLENGE_GUID and
        // GROUP_CHALLENGE_GUID in that order, so the parameter names sent come from the request
        // data and are not fixed here.
        volleyRequest.submitPostRequest(
            (ohChallengeLeaderboardRequestData.CHALLENGE_GUID.name to ohChallengeLeaderboardRequestData.CHALLENGE_GUID.value),
            (ohChallengeLeaderboardRequestData.INDIVIDUAL_CHALLENGE_GUID.name to ohChallengeLeaderboardRequestData.INDIVIDUAL_CHALLENGE_GUID.value),
            (ohChallengeLeaderboardRequestData.GROUP_CHALLENGE_GUID.name to ohChallengeLeaderboardRequestData.GROUP_CHALLENGE_GUID.value)
        )
    }

    /**
     * Fetches an individual challenge by its GUID with the same error handling as challengeDetail;
     * a null individualChallengeGUID is formatted as "null" in the path.
     */
    internal fun challengeIndividualDetail(handleResponse: (OHChallengeIndividualDetailResponseData) -> Unit,
                                           showError: (String?, Boolean, Boolean) -> Unit,
                                           context: Context, individualChallengeGUID : String?){
        val url = String.format("https://api.insurer.example/OH/v1/challenge/individual_detail/%s", individualChallengeGUID)
        val volleyRequest = IncomeVolleyRequest(url, true, true, context, { response ->
            val individualDetailResponseData = Gson().fromJson(
                response.toString(), OHChallengeIndividualDetailResponseData::class.java
            )
            handleResponse(individualDetailResponseData)
        }, { errorMessage, responseCode ->
            when {
                (errorMessage == null && responseCode != null && responseCode == 401) -> {
                    // A successful refresh repeats this call with the same
                    // individualChallengeGUID, so a further message-less 401 starts yet another
                    // refresh.
                    OHAPIRequestAuthentication().refreshToken({
                        challengeIndividualDetail(
                            handleResponse, showError, context, individualChallengeGUID
                        )
                    }, { onErrorMessage, hasErrorMessage ->
                        if (hasErrorMessage){
                            showError(onErrorMessage, true, true)
                        } else {
                            showError(null, true, false)
                        }
                    }, context)
                }
                responseCode != null && responseCode == 400 -> {
                    showError(errorMessage, true, true)
                }
                else -> {
                    // Anything other than a message-less 401 or a 400 ends here with both flags
                    // false.
                    showError(errorMessage,false,false)
                }
            }
        })
        volleyRequest.submitGetRequest()
    }
}
