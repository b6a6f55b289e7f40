/*
 * Wraps seven friend-related calls to the OH backend. Each call builds an IncomeVolleyRequest,
 * submits it as a GET, parses a successful body with Gson into a typed response object and hands
 * that object to the caller's handleResponse. Failures are sorted by HTTP status into the caller's
 * showError, which takes the message plus two flags, reload and retryPopup. A 401 without a
 * message starts a token refresh, and a successful refresh calls the same method again with the
 * same arguments, so the caller's callbacks fire only after that second round trip. The three list
 * and search calls refresh through OHAPIRequestRefreshTokenSingleton and also watch a per-call
 * MutableLiveData bound to the view lifecycle, while the four calls that act on one guid refresh
 * through a new OHAPIRequestAuthentication.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest
import java.net.URLEncoder

/**
 * Has no fields. Everything a call needs travels in its parameters and in the lambdas it builds,
 * which is what lets a retry re-run a method from inside its own failure callback.
 */
class OHAPIRequestFriends {

    /**
     * get a user's incoming friend request list
     */
    internal fun getFriendsNewRequestList(
        handleResponse: (response: OHFriendsNewRequestFetchResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        searchText: String?,
        viewLifecycleOwner: LifecycleOwner,
    ) {
        // Builds the request for incoming friend requests. searchText is URL-encoded as UTF-8
        // before it goes into the query, so "ann lee" becomes "ann+lee" and "a&b" becomes "a%26b"
        // and cannot split the query string. When searchText is null, the let yields null, which
        // String.format writes as the four letters null. On success, the response's string form is
        // parsed by a fresh Gson into OHFriendsNewRequestFetchResponseData. A body Gson cannot
        // read throws inside onResponse, and handleResponse is not reached.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/fetch_friends_request?searchText=%s",
                    searchText?.let { URLEncoder.encode(it, "UTF-8") }
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsNewRequestFetchResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsNewRequestFetchResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // The server's message is passed on with reload and retryPopup both
                            // true.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // Only a 401 with a null message is treated as a token problem worth
                            // refreshing. A 401 that carries a message goes to the else below and
                            // is shown with both flags false.
                            if (message == null)
                            {
                                // A new LiveData is made for each failed call, starting at false.
                                // It is handed to the refresh singleton below, and only a value of
                                // true changes anything here.
                                val mutableLiveData: MutableLiveData<Boolean?> =
                                    MutableLiveData(false)
                                // The observer is bound to viewLifecycleOwner, so under LiveData
                                // rules it receives values only while that owner is at least
                                // started, and it is removed when the owner is destroyed. The
                                // initial false is delivered once the owner is active and falls
                                // into the empty else branch.
                                mutableLiveData.observe(
                                    viewLifecycleOwner,
                                    Observer() { response ->
                                        if (response != null && response)
                                        {
                                            // A true value re-runs the whole fetch with the
                                            // original callbacks, context, search text and owner.
                                            // This route is separate from the success lambda
                                            // passed to refreshToken below, which also re-runs the
                                            // fetch.
                                            getFriendsNewRequestList(
                                                handleResponse,
                                                showError,
                                                context,
                                                searchText,
                                                viewLifecycleOwner
                                            )

                                        } else
                                        {
                                            // do nothing
                                        }
                                    }
                                )
                                // Hands the refresh to the shared singleton. The first lambda
                                // re-runs this fetch directly, the second reports failure, and the
                                // LiveData gives the singleton a lifecycle-bound way to ask for
                                // the same re-run.
                                OHAPIRequestRefreshTokenSingleton.refreshToken(
                                    {
                                        // Each retry is a complete new call with a new request
                                        // object, so another 401 with a null message goes through
                                        // this same refresh path again.
                                        getFriendsNewRequestList(
                                            handleResponse,
                                            showError,
                                            context,
                                            searchText,
                                            viewLifecycleOwner
                                        )
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // When the refresh reports isApiCallTriggered, its own
                                            // message is shown with reload and retryPopup both
                                            // true, matching the 400 branch. In the other branch
                                            // the message is dropped and only reload is set.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context,
                                    mutableLiveData
                                )
                            } else
                            {
                                // A 401 whose message is not null is never retried. The message is
                                // shown with reload and retryPopup both false.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // Every status other than 400 and 401, for example 403, 404 or 500,
                            // ends here with both flags false, so the caller can tell them apart
                            // only by the message.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // The method returns nothing. The outcome reaches the caller only through handleResponse
        // or showError from the callbacks above.
        request.submitGetRequest()
    }

    /**
     * get a user's friend list
     */
    internal fun getFriendsList(
        handleResponse: (response: OHFriendsFetchResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        searchText: String?,
        viewLifecycleOwner: LifecycleOwner,
    ) {
        // Follows the same shape as getFriendsNewRequestList, but calls the friends-list endpoint
        // and parses into OHFriendsFetchResponseData. The search text is encoded the same way, so
        // an empty string gives an empty query value after the equals sign, and null gives the
        // text null.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/fetch_friends?searchText=%s",
                    searchText?.let { URLEncoder.encode(it, "UTF-8") }
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsFetchResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsFetchResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // A 400 is reported with reload and retryPopup both true, exactly as
                            // in the incoming-request fetch.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // The null-message test separates a token problem, which is refreshed,
                            // from a 401 the server explained, which is shown as is.
                            if (message == null)
                            {
                                // Created per failed call. Each observer acts only on the LiveData
                                // it was created with, and it stays registered on the lifecycle
                                // owner until that owner is destroyed.
                                val mutableLiveData: MutableLiveData<Boolean?> =
                                    MutableLiveData(false)
                                // Binding to viewLifecycleOwner means a retry requested through
                                // the LiveData runs only while the view is at least started.
                                mutableLiveData.observe(
                                    viewLifecycleOwner,
                                    Observer() { response ->
                                        if (response != null && response)
                                        {
                                            // Retries with the same searchText, so the list that
                                            // comes back matches the original query.
                                            getFriendsList(
                                                handleResponse,
                                                showError,
                                                context,
                                                searchText,
                                                viewLifecycleOwner
                                            )

                                        } else
                                        {
                                            // do nothing
                                        }
                                    }
                                )
                                // Refresh and both retry routes follow the same pattern as in
                                // getFriendsNewRequestList, with the LiveData made just above.
                                OHAPIRequestRefreshTokenSingleton.refreshToken(
                                    {
                                        // Direct retry once the refresh reports success, with
                                        // every argument unchanged.
                                        getFriendsList(
                                            handleResponse,
                                            showError,
                                            context,
                                            searchText,
                                            viewLifecycleOwner
                                        )
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // A failed refresh that made its call shows its
                                            // message with both flags true; otherwise only reload
                                            // is set and the message is null.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context,
                                    mutableLiveData
                                )
                            } else
                            {
                                // A 401 that carries a message is final for this call, and nothing
                                // is retried.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // All remaining statuses get both flags false.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // Sends the friends-list request; results come back only through the callbacks.
        request.submitGetRequest()
    }

    /**
     * search for new friends
     */
    internal fun searchNewFriendList(
        handleResponse: (response: OHFriendsSearchNewFriendsResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        searchText: String?,
        viewLifecycleOwner: LifecycleOwner,
    ) {
        // Queries the new-friend search endpoint with the UTF-8 encoded search text and parses a
        // success into OHFriendsSearchNewFriendsResponseData. A body that does not parse throws
        // inside onResponse before handleResponse runs.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/search_new_friends?searchText=%s",
                    searchText?.let { URLEncoder.encode(it, "UTF-8") }
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsSearchNewFriendsResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsSearchNewFriendsResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // A 400 is shown with reload and retryPopup both true.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // A null message on a 401 is the only case that starts a refresh in
                            // this method.
                            if (message == null)
                            {
                                // A fresh LiveData starting at false, owned only by this failed
                                // call and the observer registered next.
                                val mutableLiveData: MutableLiveData<Boolean?> =
                                    MutableLiveData(false)
                                // Only a true value delivered while viewLifecycleOwner is at least
                                // started triggers the re-run below. The initial false does
                                // nothing.
                                mutableLiveData.observe(
                                    viewLifecycleOwner,
                                    Observer() { response ->
                                        if (response != null && response)
                                        {
                                            // Re-runs the search with the same text, callbacks and
                                            // owner, building a new request.
                                            searchNewFriendList(
                                                handleResponse,
                                                showError,
                                                context,
                                                searchText,
                                                viewLifecycleOwner
                                            )

                                        } else
                                        {
                                            // do nothing
                                        }
                                    }
                                )
                                // Same singleton, arguments and order as in the two list calls
                                // above.
                                OHAPIRequestRefreshTokenSingleton.refreshToken(
                                    {
                                        // Direct retry on refresh success. A further 401 with a
                                        // null message would refresh again.
                                        searchNewFriendList(
                                            handleResponse,
                                            showError,
                                            context,
                                            searchText,
                                            viewLifecycleOwner
                                        )
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // Refresh failure that reports isApiCallTriggered is
                                            // shown like a 400.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context,
                                    mutableLiveData
                                )
                            } else
                            {
                                // A 401 with a message is shown with both flags false, and nothing
                                // is retried.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // Any other status gets both flags false.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // Submits the search; the method itself returns nothing.
        request.submitGetRequest()
    }

    /**
     * send a friend request
     */
    internal fun sendRequestFriendList(
        handleResponse: (response: OHFriendsSendFriendRequestResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        guid: String?,
    ) {
        // The guid goes into the URL path as is, without encoding, so it must already be
        // path-safe; a null guid is formatted as the text null. This call, like every other one in
        // the class, is submitted with submitGetRequest. A success is parsed into
        // OHFriendsSendFriendRequestResponseData.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/send_friend_request/%s",
                    guid
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsSendFriendRequestResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsSendFriendRequestResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // A 400 is shown with reload and retryPopup both true.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // This method has no LiveData or lifecycle owner. The four guid-based
                            // calls retry only through the success lambda given to refreshToken,
                            // so a retry can run even after the view that started the call is
                            // gone.
                            if (message == null)
                            {
                                // A new OHAPIRequestAuthentication is created for each refresh,
                                // unlike the singleton used by the list calls, and it receives
                                // only the two lambdas and the context.
                                OHAPIRequestAuthentication().refreshToken(
                                    {
                                        // Retries with the same guid, so the same send goes to the
                                        // server again after the refresh.
                                        sendRequestFriendList(
                                            handleResponse,
                                            showError,
                                            context,
                                            guid
                                        )
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // When the refresh made its call and failed, its
                                            // message is shown with both flags true. Otherwise the
                                            // message is null and only reload is set.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context
                                )
                            } else
                            {
                                // A 401 with a message is shown without reload or retry.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // Every other status ends here with both flags false.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // Sends the request. handleResponse or showError is the only way the result reaches the
        // caller.
        request.submitGetRequest()
    }

    /**
     * approve a friend request
     */
    internal fun approveFriendRequest(
        handleResponse: (response: OHFriendsAcceptFriendRequestResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        guid: String?,
    ) {
        // Builds the accept call for one guid and parses a success into
        // OHFriendsAcceptFriendRequestResponseData. The guid is placed in the path unencoded, as
        // in sendRequestFriendList.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/accept_friend_request/%s",
                    guid
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsAcceptFriendRequestResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsAcceptFriendRequestResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // A 400 is reported with reload and retryPopup both true.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // Only a messageless 401 leads to a token refresh and retry.
                            if (message == null)
                            {
                                // Refreshes through a new OHAPIRequestAuthentication, with no
                                // lifecycle binding.
                                OHAPIRequestAuthentication().refreshToken(
                                    {
                                        // Re-runs the accept with the same four arguments once the
                                        // refresh succeeds.
                                        approveFriendRequest(handleResponse, showError, context, guid)
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // Refresh failure with isApiCallTriggered shows its
                                            // message with both flags true.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context
                                )
                            } else
                            {
                                // A 401 carrying a message is shown with both flags false.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // Any other status gets both flags false.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // Submits the accept call as a GET.
        request.submitGetRequest()
    }

    /**
     * reject a friend request
     */
    internal fun rejectFriendRequest(
        handleResponse: (response: OHFriendsRejectFriendRequestResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        guid: String?,
    ) {
        // Builds the reject call for one guid and parses a success into
        // OHFriendsRejectFriendRequestResponseData. A null guid becomes the text null in the path.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/reject_friend_request/%s",
                    guid
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsRejectFriendRequestResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsRejectFriendRequestResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // A 400 is shown with reload and retryPopup both true.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // A null message on a 401 is the trigger for refreshing.
                            if (message == null)
                            {
                                // Uses a new OHAPIRequestAuthentication per refresh, as the other
                                // guid-based calls do.
                                OHAPIRequestAuthentication().refreshToken(
                                    {
                                        // Retries the reject for the same guid after a successful
                                        // refresh.
                                        rejectFriendRequest(
                                            handleResponse,
                                            showError,
                                            context,
                                            guid
                                        )
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // If the refresh call was made, its message is shown
                                            // with both flags true. Otherwise showError gets null
                                            // with only reload set.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context
                                )
                            } else
                            {
                                // A 401 with a message is final and not retried.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // All other statuses get both flags false.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // Submits the reject call as a GET.
        request.submitGetRequest()
    }

    /**
     * remove a friend
     */
    internal fun removeFriendRequest(
        handleResponse: (response: OHFriendsRemoveFriendRequestResponseData) -> Unit,
        showError: (message: String?, reload: Boolean, retryPopup: Boolean) -> Unit,
        context: Context,
        guid: String?,
    ) {
        // Builds the remove call for one guid and parses a success into
        // OHFriendsRemoveFriendRequestResponseData. The guid goes into the path without encoding.
        val request =
            IncomeVolleyRequest(
                url = String.format(
                    "https://api.app-backend.example/OH/v1/profile/remove_friend/%s",
                    guid
                ),
                isSuccessCustomErrorMessage = true,
                isOhApi = true,
                context = context,
                onResponse = { response ->
                    val responseData: OHFriendsRemoveFriendRequestResponseData =
                        Gson().fromJson(
                            response.toString(),
                            OHFriendsRemoveFriendRequestResponseData::class.java
                        )
                    handleResponse(responseData)
                },
                onFailed = { message, statusCode ->
                    when (statusCode)
                    {
                        // bad request error
                        400 ->
                        {
                            // A 400 is shown with reload and retryPopup both true.
                            showError(message, true, true)
                        }

                        // expired jwt token
                        401 ->
                        {
                            // Only a 401 without a message is refreshed and retried.
                            if (message == null)
                            {
                                // Refreshes through a new OHAPIRequestAuthentication, passing only
                                // the two lambdas and the context.
                                OHAPIRequestAuthentication().refreshToken(
                                    {
                                        // Repeats the removal for the same guid once the refresh
                                        // succeeds.
                                        removeFriendRequest(
                                            handleResponse,
                                            showError,
                                            context,
                                            guid
                                        )
                                    },
                                    { message, isApiCallTriggered ->
                                        if (isApiCallTriggered)
                                        {
                                            // A failed refresh that made its call shows its
                                            // message like a 400. Otherwise only reload is set.
                                            showError(message, true, true)
                                        } else
                                        {
                                            // token refresh was not triggered, show error and reload
                                            showError(null, true, false)
                                        }
                                    },
                                    context
                                )
                            } else
                            {
                                // A 401 with a message is shown with both flags false.
                                showError(message, false, false)
                            }
                        }

                        // other error
                        else ->
                        {
                            // Every remaining status gets both flags false.
                            showError(message, false, false)
                        }
                    }
                },
            )
        // Submits the remove call as a GET, and the outcome arrives only through the callbacks.
        request.submitGetRequest()
    }
}
