/*
 * Fetches reward data for the signed-in user from the OH rewards endpoints and hands each parsed
 * reply to a callback supplied by the caller. Every method builds one IncomeVolleyRequest with the
 * auth token and loading indicator turned on, submits it as a GET, and decodes the response text
 * with Gson into its own response data type. Failures go to the caller's showError callback. The
 * exception is a 401 that arrives with no message: it starts a token refresh and then calls the
 * same method again with identical arguments. The first three methods refresh through
 * OHAPIRequestRefreshTokenSingleton and also watch a MutableLiveData on the caller's lifecycle
 * owner, while the detail and redeem methods refresh through a new OHAPIRequestAuthentication and
 * take a guid instead of a lifecycle owner.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Holds no fields, so one instance can serve any number of calls. Each method keeps its state only
 * in its captured parameters, and that is what lets a retry rebuild the call from them.
 */
class OHAPIRequestRewards {


    //GET Rewards Points for User
    internal fun getRewardsPoints(
        handleResponse: (OHRewardsPointsResponseData) -> (Unit),
        showError: (message: String?, displayMessage: Boolean, hapticFeedback: Boolean) -> (Unit),
        context: Context,
        viewLifecycleOwner: LifecycleOwner
    ) {
        // The request is built and submitted in one expression, so the method returns at once and
        // results arrive only through handleResponse or showError. Gson decodes
        // response.toString(), so the response object must print as the JSON of
        // OHRewardsPointsResponseData. An exception thrown by fromJson is not caught here, and
        // then neither callback runs.
        IncomeVolleyRequest(
            apiURL = "https://api.healthapp.example/OH/v1/reward/points",
            addAuthToken = true,
            displayLoading = true,
            currentContext = context,
            onResponseCallback = { response: Any ->
                val getData = Gson().fromJson(
                    response.toString(),
                    OHRewardsPointsResponseData::class.java
                )
                handleResponse(getData)
            },
            onErrorCallback = { errorMessage: String?, statusCode: Int? ->
                if(errorMessage == null && statusCode != null && statusCode == 401) {
                    //Triggering this function will attempt to refresh access token
                    val booleanLiveData = MutableLiveData(false)
                    // Observing with viewLifecycleOwner means updates are delivered only while
                    // that owner is at least started, and the observer is removed when the owner
                    // is destroyed. Only a true value retries, so the initial false given to
                    // MutableLiveData just above triggers nothing.
                    booleanLiveData.observe(viewLifecycleOwner) {
                        //When token is successfully updated, retry the function
                        if(it == true) {
                            // This retry runs when the state handed to refreshToken becomes true.
                            // The wrapping lambdas forward every argument unchanged and in order,
                            // so the retried call reports to the same handleResponse and showError
                            // as the first attempt.
                            getRewardsPoints(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                viewLifecycleOwner = viewLifecycleOwner
                            )
                        }
                    }

                    // The LiveData is created and observed before being passed as state, so
                    // whatever refreshToken writes to it reaches the observer above. The done
                    // callback below also calls getRewardsPoints again, separately from the
                    // observer.
                    OHAPIRequestRefreshTokenSingleton.refreshToken(
                        done = {
                            //Recursively calling this function to try with updated token
                            getRewardsPoints(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                viewLifecycleOwner = viewLifecycleOwner
                            )
                        },
                        error = { refreshingTokenErrorMessage, isFatal ->
                            //Error occurred while refreshing token
                            if (isFatal) {
                                // A fatal refresh failure passes the refresh error's own message,
                                // not the request's, with both flags true.
                                showError(refreshingTokenErrorMessage, true, true)
                            } else {
                                // A non-fatal refresh failure passes a null message, so the caller
                                // receives only the flags true and false.
                                showError(null, true, false)
                            }
                        },
                        context = context,
                        state = booleanLiveData
                    )
                }
                else {
                    //Error of some other type, or status code 400
                    //Just display error message
                    when (statusCode) {
                        // Reached for every error that is not a message-less 401. For example,
                        // statusCode 401 with errorMessage "Unauthorized" lands here and, not
                        // being 400, takes the else branch; so does a null statusCode.
                        400 -> {
                            // Only a 400 sets both flags true. The message is forwarded unchanged
                            // and may be null.
                            showError(errorMessage, true, true)
                        }
                        else -> {
                            // Every other case, such as 500, a null status, or 401 with a message,
                            // passes both flags false.
                            showError(errorMessage, false, false)
                        }
                    }
                }
            }
        ).submitGetRequest()
    }

    //GET Available Rewards Available for User
    internal fun getRewardsAvailable(
        handleResponse: (OHRewardsAvailableResponseData) -> (Unit),
        showError: (message: String?, displayMessage: Boolean, hapticFeedback: Boolean) -> (Unit),
        context: Context,
        viewLifecycleOwner: LifecycleOwner
    ) {
        // Runs the same flow as getRewardsPoints against the available-rewards endpoint, decoding
        // into OHRewardsAvailableResponseData. The error and retry branches are copies, so a
        // change made in one method does not reach the others.
        IncomeVolleyRequest(
            apiURL = "https://api.healthapp.example/OH/v1/reward/available",
            addAuthToken = true,
            displayLoading = true,
            currentContext = context,
            onResponseCallback = { response: Any ->
                val getData = Gson().fromJson(
                    response.toString(),
                    OHRewardsAvailableResponseData::class.java
                )
                handleResponse(getData)
            },
            onErrorCallback = { errorMessage: String?, statusCode: Int? ->
                if(errorMessage == null && statusCode != null && statusCode == 401) {
                    //Triggering this function will attempt to refresh access token
                    val booleanLiveData = MutableLiveData(false)
                    // Each message-less 401 makes a fresh MutableLiveData and a fresh observer.
                    // Observers from earlier attempts stay registered until viewLifecycleOwner is
                    // destroyed.
                    booleanLiveData.observe(viewLifecycleOwner) {
                        //When token is successfully updated, retry the function
                        if(it == true) {
                            // Retries with the same four arguments, so the retry again shows the
                            // loading indicator and keeps the same 401 handling. Another
                            // message-less 401 would start another refresh.
                            getRewardsAvailable(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                viewLifecycleOwner = viewLifecycleOwner
                            )
                        }
                    }

                    // Gets the request's context and the observed state LiveData. A true written
                    // to that state by refreshToken makes the observer above retry, and done
                    // retries as well.
                    OHAPIRequestRefreshTokenSingleton.refreshToken(
                        done = {
                            //Recursively calling this function to try with updated token
                            getRewardsAvailable(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                viewLifecycleOwner = viewLifecycleOwner
                            )
                        },
                        error = { refreshingTokenErrorMessage, isFatal ->
                            //Error occurred while refreshing token
                            if (isFatal) {
                                // Fatal refresh errors reach the caller with the refresh message
                                // and both flags true, the same flags a 400 uses below.
                                showError(refreshingTokenErrorMessage, true, true)
                            } else {
                                // Non-fatal refresh errors carry no message and set only the first
                                // flag.
                                showError(null, true, false)
                            }
                        },
                        context = context,
                        state = booleanLiveData
                    )
                }
                else {
                    //Error of some other type, or status code 400
                    //Just display error message
                    when (statusCode) {
                        // Same status split as getRewardsPoints: 400 maps to true, true.
                        400 -> {
                            showError(errorMessage, true, true)
                        }
                        else -> {
                            // A response with no message and a status other than 401, for example
                            // 500, also lands here and yields showError(null, false, false).
                            showError(errorMessage, false, false)
                        }
                    }
                }
            }
        ).submitGetRequest()
    }

    //GET My Rewards
    internal fun getRewardsMyRewards(
        handleResponse: (OHRewardsMyRewardsResponseData) -> (Unit),
        showError: (message: String?, displayMessage: Boolean, hapticFeedback: Boolean) -> (Unit),
        context: Context,
        viewLifecycleOwner: LifecycleOwner
    ) {
        // Fetches the user's own rewards into OHRewardsMyRewardsResponseData, with the same token,
        // loading, refresh and retry behaviour as the two methods above.
        IncomeVolleyRequest(
            apiURL = "https://api.healthapp.example/OH/v1/reward/my_rewards",
            addAuthToken = true,
            displayLoading = true,
            currentContext = context,
            onResponseCallback = { response: Any ->
                val getData = Gson().fromJson(
                    response.toString(),
                    OHRewardsMyRewardsResponseData::class.java
                )
                handleResponse(getData)
            },
            onErrorCallback = { errorMessage: String?, statusCode: Int? ->
                if(errorMessage == null && statusCode != null && statusCode == 401) {
                    //Triggering this function will attempt to refresh access token
                    val booleanLiveData = MutableLiveData(false)
                    // As in the methods above, the observer acts only on true and is bound to
                    // viewLifecycleOwner, so it stops with that owner.
                    booleanLiveData.observe(viewLifecycleOwner) {
                        //When token is successfully updated, retry the function
                        if(it == true) {
                            // Retries getRewardsMyRewards itself, not a different endpoint,
                            // passing through the original callbacks, context and lifecycle owner.
                            getRewardsMyRewards(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                viewLifecycleOwner = viewLifecycleOwner
                            )
                        }
                    }

                    // The same LiveData instance observed above is passed as state, which links
                    // this refresh to the observer's retry.
                    OHAPIRequestRefreshTokenSingleton.refreshToken(
                        done = {
                            //Recursively calling this function to try with updated token
                            getRewardsMyRewards(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                viewLifecycleOwner = viewLifecycleOwner
                            )
                        },
                        error = { refreshingTokenErrorMessage, isFatal ->
                            //Error occurred while refreshing token
                            if (isFatal) {
                                // The fatal branch forwards the refresh message with both flags
                                // true.
                                showError(refreshingTokenErrorMessage, true, true)
                            } else {
                                // The non-fatal branch sends a null message with flags true and
                                // false.
                                showError(null, true, false)
                            }
                        },
                        context = context,
                        state = booleanLiveData
                    )
                }
                else {
                    //Error of some other type, or status code 400
                    //Just display error message
                    when (statusCode) {
                        // A 400 is the only status that sets both flags true.
                        400 -> {
                            showError(errorMessage, true, true)
                        }
                        else -> {
                            // Covers a 401 that came with a message, a null status and any other
                            // code, always with false, false.
                            showError(errorMessage, false, false)
                        }
                    }
                }
            }
        ).submitGetRequest()
    }

    //GET Rewards Detail
    internal fun getRewardDetail(
        handleResponse: (OHRewardsDetailResponseData) -> (Unit),
        showError: (message: String?, displayMessage: Boolean, hapticFeedback: Boolean) -> (Unit),
        context: Context,
        guid: String
    ) {
        // String.format puts guid in as the last path segment, so guid "abc" gives a URL ending in
        // detail/abc. Unlike the list methods, this takes no lifecycle owner and sets
        // displayMessageFailure to false, which the other methods here leave unset.
        IncomeVolleyRequest(
            apiURL = String.format("https://api.healthapp.example/OH/v1/reward/detail/%s", guid),
            addAuthToken = true,
            displayLoading = true,
            currentContext = context,
            onResponseCallback = { response: Any ->
                val getData = Gson().fromJson(
                    response.toString(),
                    OHRewardsDetailResponseData::class.java
                )
                handleResponse(getData)
            },
            onErrorCallback = { errorMessage: String?, statusCode: Int? ->
                if (errorMessage == null && statusCode != null && statusCode == 401) {
                    //Triggering this function will attempt to refresh access token
                    OHAPIRequestAuthentication().refreshToken(
                        done = {
                            //Recursively calling this function to try with updated token
                            getRewardDetail(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                guid =  guid
                            )
                        },
                        error = { refreshingTokenErrorMessage, isFatal ->
                            //Error occurred while refreshing token
                            if (isFatal) {
                                // This refresh goes through a new OHAPIRequestAuthentication with
                                // no state LiveData, so only its done callback retries. Failure
                                // results are mapped the same way as in the list methods: fatal
                                // forwards the message with true, true.
                                showError(refreshingTokenErrorMessage, true, true)
                            } else {
                                // Non-fatal gives a null message with true and false.
                                showError(null, true, false)
                            }
                        },
                        context = context
                    )
                } else {
                    //Error of some other type, or status code 400
                    //Just display error message
                    when (statusCode) {
                        // The status split matches the other methods, so callers see the same
                        // flags for the same codes.
                        400 -> {
                            // A 400 passes the request's message with both flags true.
                            showError(errorMessage, true, true)
                        }
                        else -> {
                            // Any other status, or none, passes both flags false.
                            showError(errorMessage, false, false)
                        }
                    }
                }
            },
            displayMessageFailure = false
        ).submitGetRequest()
    }

    //GET My Reward Detail
    internal fun getRewardMyRewardDetail(
        handleResponse: (OHRewardsDetailResponseData) -> (Unit),
        showError: (message: String?, displayMessage: Boolean, hapticFeedback: Boolean) -> (Unit),
        context: Context,
        guid: String,
        redemptionGuid: String
    ) {
        // Formats two values: guid goes into the path and redemptionGuid becomes the
        // redemptionGUID query value, so guid "a1" with redemptionGuid "r9" ends in
        // detail/a1?redemptionGUID=r9. The reply decodes into OHRewardsDetailResponseData, the
        // same type getRewardDetail uses.
        IncomeVolleyRequest(
            apiURL = String.format("https://api.healthapp.example/OH/v1/reward/detail/%s?redemptionGUID=%s", guid, redemptionGuid),
            addAuthToken = true,
            displayLoading = true,
            currentContext = context,
            onResponseCallback = { response: Any ->
                val getData = Gson().fromJson(
                    response.toString(),
                    OHRewardsDetailResponseData::class.java
                )
                handleResponse(getData)
            },
            onErrorCallback = { errorMessage: String?, statusCode: Int? ->
                if (errorMessage == null && statusCode != null && statusCode == 401) {
                    //Triggering this function will attempt to refresh access token
                    OHAPIRequestAuthentication().refreshToken(
                        done = {
                            //Recursively calling this function to try with updated token
                            getRewardMyRewardDetail(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                guid =  guid,
                                redemptionGuid = redemptionGuid
                            )
                        },
                        error = { refreshingTokenErrorMessage, isFatal ->
                            //Error occurred while refreshing token
                            if (isFatal) {
                                // A fatal refresh error forwards its message with both flags true.
                                showError(refreshingTokenErrorMessage, true, true)
                            } else {
                                // A non-fatal refresh error sends a null message with true and
                                // false.
                                showError(null, true, false)
                            }
                        },
                        context = context
                    )
                } else {
                    //Error of some other type, or status code 400
                    //Just display error message
                    when (statusCode) {
                        // A 401 carrying a message does not trigger a refresh; it ends here and
                        // falls to the else branch.
                        400 -> {
                            // A 400 forwards the message with both flags true.
                            showError(errorMessage, true, true)
                        }
                        else -> {
                            // All other cases forward the message with both flags false.
                            showError(errorMessage, false, false)
                        }
                    }
                }
            }
        ).submitGetRequest()
    }

    //GET Redeem Reward
    internal fun getRewardRedeem(
        handleResponse: (OHRewardsRedeemResponseData) -> (Unit),
        showError: (message: String?, displayMessage: Boolean, hapticFeedback: Boolean) -> (Unit),
        context: Context,
        guid: String
    ) {
        // Fetches the redeem endpoint for the reward named by guid, sent as a GET with guid as the
        // final path segment, and decodes the reply into OHRewardsRedeemResponseData. A retry
        // after a token refresh sends this same redeem request again with the same guid.
        IncomeVolleyRequest(
            apiURL = String.format("https://api.healthapp.example/OH/v1/reward/redeem/%s", guid),
            addAuthToken = true,
            displayLoading = true,
            currentContext = context,
            onResponseCallback = { response: Any ->
                val getData = Gson().fromJson(
                    response.toString(),
                    OHRewardsRedeemResponseData::class.java
                )
                handleResponse(getData)
            },
            onErrorCallback = { errorMessage: String?, statusCode: Int? ->
                if (errorMessage == null && statusCode != null && statusCode == 401) {
                    //Triggering this function will attempt to refresh access token
                    OHAPIRequestAuthentication().refreshToken(
                        done = {
                            //Recursively calling this function to try with updated token
                            getRewardRedeem(
                                handleResponse = { retryResult ->
                                    handleResponse(retryResult)
                                },
                                showError = { retryErrorMessage, retryFadeTransition, retryShowBackButton ->
                                    showError(
                                        retryErrorMessage,
                                        retryFadeTransition,
                                        retryShowBackButton
                                    )
                                },
                                context = context,
                                guid =  guid
                            )
                        },
                        error = { refreshingTokenErrorMessage, isFatal ->
                            //Error occurred while refreshing token
                            if (isFatal) {
                                // A fatal refresh error forwards the refresh message with both
                                // flags true.
                                showError(refreshingTokenErrorMessage, true, true)
                            } else {
                                // A non-fatal refresh error passes a null message with true and
                                // false.
                                showError(null, true, false)
                            }
                        },
                        context = context
                    )
                } else {
                    //Error of some other type, or status code 400
                    //Just display error message
                    when (statusCode) {
                        // Only status 400 is singled out; every other code shares the else branch.
                        400 -> {
                            // A 400 forwards the message with both flags true.
                            showError(errorMessage, true, true)
                        }
                        else -> {
                            // Everything else, including a null status, passes both flags false.
                            showError(errorMessage, false, false)
                        }
                    }
                }
            }
        ).submitGetRequest()
    }
}
