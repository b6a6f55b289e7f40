/*
 * Wraps four tracker-related backend calls (register, status, unpair and health sync), each of
 * which builds a token-protected IncomeVolleyRequest, sends it, parses the JSON reply with Gson
 * into a typed response object and hands it to the caller's handleResponse. Failures follow one
 * routing scheme. A 401 carrying no message triggers a token refresh and then a fresh call of the
 * same method with the same arguments. A 400 is reported with its message as a custom,
 * logout-flagged error, and anything else is reported plainly. The class holds no state, and
 * everything a retry needs travels in the captured parameters.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Every method creates its own request and callbacks, so one instance can serve any number of
 * calls.
 */
class OHAPIRequestRegisterTracker {

    /**
     * Registers a tracker by POSTing only the TRACKER_SOURCE name/value pair; viewLifecycleOwner
     * scopes the LiveData observer used during token refresh, and if that owner is already
     * destroyed LiveData ignores the observer, so that retry path does not fire.
     */
    internal fun trackerRegister(
        handleResponse: (OHTrackerRegisterResponseData) -> Unit,
        showError: (String?, isShowLogout: Boolean, isCustomMessage: Boolean) -> Unit,
        context: Context,
        trackerRegisterRequestData: TrackerRegisterRequestData,
        viewLifecycleOwner: LifecycleOwner) {

        // The lazy delegate defers building the request until submitPostRequest below first reads
        // it; the listeners close over the method's parameters so a retry can repeat the call
        // unchanged.
        val incomeRequest by lazy {
            IncomeVolleyRequest(
                urlLocation = "https://api.insurer.example/OH/v1/health/register_tracker",
                isIdurarVersyndicated = true,
                isTokenProtected = true,
                context = context,
                responseListener = { response ->
                    val responseData = Gson().fromJson(
                        response.toString(),
                        OHTrackerRegisterResponseData::class.java
                    )
                    handleResponse(responseData)
                },
                errorListener = { errorMessage, apiStatusCode ->
                    if (errorMessage == null && apiStatusCode != null && apiStatusCode == 401) {

                        // Token expired: refresh it, then retry the request
                        val isRefreshTokenSuccessResponse = MutableLiveData(false)
                        // The flag starts false, so the value delivered when the observer first
                        // becomes active is ignored; only a later true pushed into this LiveData
                        // (it is handed to refreshToken below) re-runs the registration, and
                        // LiveData delivers it only while viewLifecycleOwner is at least started.
                        isRefreshTokenSuccessResponse.observe(viewLifecycleOwner, Observer { it ->
                            if (it == true) {
                                trackerRegister(
                                    handleResponse = handleResponse,
                                    showError = showError,
                                    context = context,
                                    trackerRegisterRequestData = trackerRegisterRequestData,
                                    viewLifecycleOwner = viewLifecycleOwner
                                )
                            }
                        })

                        // Refresh goes through the shared OHAPIRequestRefreshTokenSingleton
                        // object; its done callback also re-invokes trackerRegister with the
                        // original arguments, separately from the LiveData observer above.
                        val oHAPIRequestRefreshTokenSingleton = OHAPIRequestRefreshTokenSingleton
                        oHAPIRequestRefreshTokenSingleton.refreshToken(
                            done = {
                                trackerRegister(handleResponse, showError, context, trackerRegisterRequestData, viewLifecycleOwner)
                            },
                            error = { errMessage, isShowLogout ->
                                if (isShowLogout){
                                    // Refresh failed and the refresher asked for logout, so its
                                    // own message is shown as a custom message with the logout
                                    // flag set.
                                    showError(
                                        errMessage,
                                        true,
                                        true
                                    )
                                } else{
                                    // Refresh failed without a logout request: the message is
                                    // dropped as null and isCustomMessage is false, yet the logout
                                    // flag passed here is still true.
                                    showError(
                                        null,
                                        true,
                                        false
                                    )
                                }
                            },
                            context = context,
                            isRefreshTokenSuccessResponse
                        )
                    } else if (apiStatusCode != null && apiStatusCode == 400) {
                        // Example: a 400 reply carrying a server message reaches this branch and
                        // is shown as custom text with isShowLogout true; no token refresh is
                        // attempted.
                        showError(
                            errorMessage,
                            true,
                            true
                        )
                    } else {
                        // Catches every remaining case, including a 401 that arrived with a
                        // non-null errorMessage (the refresh branch requires a null message) and a
                        // null status code; shown without logout and not as custom text.
                        showError(errorMessage, false, false)
                    }

                }
            )

        }
        // Reading incomeRequest here runs the lazy initializer; the body is a single pair built
        // from TRACKER_SOURCE's name and value.
        incomeRequest.submitPostRequest(
            trackerRegisterRequestData.TRACKER_SOURCE.name to trackerRegisterRequestData.TRACKER_SOURCE.value
        )

    }

    /**
     * Fetches tracker status; it takes no request data, so a retry after refresh needs only the
     * callbacks, context and lifecycle owner.
     */
    internal fun trackerStatus(
        handleResponse: (OHTrackerStatusResponseData) -> Unit,
        showError: (String?, isShowLogout: Boolean, isCustomMessage: Boolean) -> Unit,
        context: Context,
        viewLifecycleOwner: LifecycleOwner) {

        // Same construction as in trackerRegister, differing only in endpoint and in parsing into
        // OHTrackerStatusResponseData.
        val incomeRequest by lazy {
            IncomeVolleyRequest(
                urlLocation = "https://api.insurer.example/OH/v1/health/status_tracker",
                isIdurarVersyndicated = true,
                isTokenProtected = true,
                context = context,
                responseListener = { response ->
                    val responseData = Gson().fromJson(
                        response.toString(),
                        OHTrackerStatusResponseData::class.java
                    )
                    handleResponse(responseData)
                },
                errorListener = { errorMessage, apiStatusCode ->
                    if (errorMessage == null && apiStatusCode != null && apiStatusCode == 401) {

                        // Token expired: refresh it, then retry the request
                        val isRefreshTokenSuccessResponse = MutableLiveData(false)
                        // Skips the initial false; a true pushed into the flag during refresh
                        // re-runs trackerStatus, delivered only while viewLifecycleOwner is
                        // active.
                        isRefreshTokenSuccessResponse.observe(viewLifecycleOwner, Observer { it ->
                            if (it == true) {
                                trackerStatus(
                                    handleResponse = handleResponse,
                                    showError = showError,
                                    context = context,
                                    viewLifecycleOwner = viewLifecycleOwner
                                )
                            }
                        })

                        // The done callback also re-runs trackerStatus, and the error callback
                        // follows the same logout and custom-message split as in trackerRegister.
                        val oHAPIRequestRefreshTokenSingleton = OHAPIRequestRefreshTokenSingleton
                        oHAPIRequestRefreshTokenSingleton.refreshToken(
                            done = {
                                trackerStatus(handleResponse, showError, context, viewLifecycleOwner)
                            },
                            error = { errMessage, isShowLogout ->
                                if (isShowLogout){
                                    showError(
                                        errMessage,
                                        true,
                                        true
                                    )
                                } else{
                                    showError(
                                        null,
                                        true,
                                        false
                                    )
                                }
                            },
                            context = context,
                            isRefreshTokenSuccessResponse
                        )
                    } else if (apiStatusCode != null && apiStatusCode == 400) {
                        showError(
                            errorMessage,
                            true,
                            true
                        )
                    } else {
                        showError(errorMessage, false, false)
                    }

                }
            )

        }
        // Status is read with a GET and no body, unlike the other three calls, which POST.
        incomeRequest.submitGetRequest()

    }

    /**
     * Unpairs a tracker; takes no LifecycleOwner because its 401 handling uses a new
     * OHAPIRequestAuthentication instance whose refreshToken receives only callbacks and context,
     * with no LiveData flag.
     */
    internal fun trackerUnpair(
        handleResponse: (OHTrackerUnpairResponseData) -> Unit,
        showError: (String?, isShowLogout: Boolean, isCustomMessage: Boolean) -> Unit,
        context: Context,
        trackerUnpairRequestData: TrackerUnpairRequestData) {

        // Built lazily like the others; on a 401 with no message, the retry happens only through
        // the done callback passed to refreshToken.
        val incomeRequest by lazy {
            IncomeVolleyRequest(
                urlLocation = "https://api.insurer.example/OH/v1/health/unpair_tracker",
                isIdurarVersyndicated = true,
                isTokenProtected = true,
                context = context,
                responseListener = { response ->
                    val responseData = Gson().fromJson(
                        response.toString(),
                        OHTrackerUnpairResponseData::class.java
                    )
                    handleResponse(responseData)
                },
                errorListener = { errorMessage, apiStatusCode ->
                    if (errorMessage == null && apiStatusCode != null && apiStatusCode == 401) {
                        // Token expired: refresh it, then retry the request
                        OHAPIRequestAuthentication().refreshToken(
                            done = {
                                trackerUnpair(handleResponse, showError, context, trackerUnpairRequestData)
                            },
                            error = { errMessage, isShowLogout ->
                                if (isShowLogout){
                                    // A refresh failure that asks for logout shows the refresher's
                                    // message as custom text with logout.
                                    showError(
                                        errMessage,
                                        true,
                                        true
                                    )
                                } else{
                                    // Other refresh failures pass no message, while the logout
                                    // flag is still passed as true.
                                    showError(
                                        null,
                                        true,
                                        false
                                    )
                                }
                            },
                            context = context
                        )
                    } else if (apiStatusCode != null && apiStatusCode == 400) {
                        // A 400 is surfaced directly with the server's message; token refresh is
                        // not involved.
                        showError(
                            errorMessage,
                            true,
                            true
                        )
                    } else {
                        // Any other status, or a 401 accompanied by a message, is reported as a
                        // plain error without logout.
                        showError(errorMessage, false, false)
                    }

                }
            )

        }
        // The unpair body carries just the TRACKER_SOURCE pair, the same shape as registration.
        incomeRequest.submitPostRequest(
            trackerUnpairRequestData.TRACKER_SOURCE.name to trackerUnpairRequestData.TRACKER_SOURCE.value
        )

    }

    /**
     * Sends health data for syncing; syncHealthDataRequestData supplies four name/value fields,
     * and the same object is captured for any retry, so a resent body matches the first.
     */
    internal fun syncHealth(
        handleResponse: (OHSyncHealthResponseData) -> Unit,
        showError: (String?, isShowLogout: Boolean, isCustomMessage: Boolean) -> Unit,
        context: Context,
        syncHealthDataRequestData: SyncHealthDataRequestData,
        viewLifecycleOwner: LifecycleOwner) {

        // Parsed into OHSyncHealthResponseData; error routing matches the other methods.
        val incomeRequest by lazy {
            IncomeVolleyRequest(
                urlLocation = "https://api.insurer.example/OH/v1/health/sync",
                isIdurarVersyndicated = true,
                isTokenProtected = true,
                context = context,
                responseListener = { response ->
                    val responseData = Gson().fromJson(
                        response.toString(),
                        OHSyncHealthResponseData::class.java
                    )
                    handleResponse(responseData)
                },
                errorListener = { errorMessage, apiStatusCode ->
                    if (errorMessage == null && apiStatusCode != null && apiStatusCode == 401) {

                        // Token expired: refresh it, then retry the request
                        val isRefreshTokenSuccessResponse = MutableLiveData(false)
                        // A true in the flag re-runs syncHealth with the same data and lifecycle
                        // owner; the initial false is skipped.
                        isRefreshTokenSuccessResponse.observe(viewLifecycleOwner, Observer { it ->
                            if (it == true) {
                                syncHealth(
                                    handleResponse = handleResponse,
                                    showError = showError,
                                    context = context,
                                    syncHealthDataRequestData = syncHealthDataRequestData,
                                    viewLifecycleOwner = viewLifecycleOwner
                                )
                            }
                        })

                        // Hands the flag to the singleton refresher; done also calls syncHealth
                        // again with unchanged arguments.
                        val oHAPIRequestRefreshTokenSingleton = OHAPIRequestRefreshTokenSingleton
                        oHAPIRequestRefreshTokenSingleton.refreshToken(
                            done = {
                                syncHealth(handleResponse, showError, context, syncHealthDataRequestData, viewLifecycleOwner)
                            },
                            error = { errMessage, isShowLogout ->
                                if (isShowLogout){
                                    showError(
                                        errMessage,
                                        true,
                                        true
                                    )
                                } else{
                                    showError(
                                        null,
                                        true,
                                        false
                                    )
                                }
                            },
                            context = context,
                            isRefreshTokenSuccessResponse
                        )
                    } else if (apiStatusCode != null && apiStatusCode == 400) {
                        showError(
                            errorMessage,
                            true,
                            true
                        )
                    } else {
                        showError(errorMessage, false, false)
                    }

                }
            )

        }
        // Four pairs are posted in this order: TRACKER_SOURCE, TRIGGER_ASYNC_FETCH, STEP_ITEMS and
        // SLEEP_ITEMS, each keyed by that field's own name property.
        incomeRequest.submitPostRequest(
            syncHealthDataRequestData.TRACKER_SOURCE.name to syncHealthDataRequestData.TRACKER_SOURCE.value,
            syncHealthDataRequestData.TRIGGER_ASYNC_FETCH.name to syncHealthDataRequestData.TRIGGER_ASYNC_FETCH.value,
            syncHealthDataRequestData.STEP_ITEMS.name to syncHealthDataRequestData.STEP_ITEMS.value,
            syncHealthDataRequestData.SLEEP_ITEMS.name to syncHealthDataRequestData.SLEEP_ITEMS.value
        )

    }
}
