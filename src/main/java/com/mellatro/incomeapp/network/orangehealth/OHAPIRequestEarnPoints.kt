package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest

/**
 * Each call here posts to or gets from one activity endpoint and parses the JSON reply with Gson
 * into its response type. Errors reach showError as (message, causeRelogin, showSnackbar). A 401
 * with no message refreshes the token and re-runs the same call with the same arguments. A 400, in
 * the three methods that check for it, asks for re-login with a snackbar. Anything else only
 * passes the message on.
 */
class OHAPIRequestEarnPoints {

    //region PRIVATE (& INTERNAL) FUNCTIONS

    //region API FUNCTIONS

    internal fun getGroceriesRewardData(
        handleResponse: (OHEarnPointsGetGroceriesRewardResponseData) -> Unit,
        showError: (errorMessage: String?, causeRelogin: Boolean, showSnackbar: Boolean) -> Unit,
        context: Context
    ) {
        // GET with no body; the reply must parse as OHEarnPointsGetGroceriesRewardResponseData.
        val url = "https://api.insurer.example/OH/v1/activity/grocery_point_reward"

        val getGroceriesRewardVolleyRequest = IncomeVolleyRequest(url, true, true, context,
            { response ->
                val getGroceriesRewardResponse = Gson().fromJson(response.toString(), OHEarnPointsGetGroceriesRewardResponseData::class.java)
                handleResponse(getGroceriesRewardResponse)
            },
            { errorMessage, errorCode ->
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    //Handle unauthorised error
                    //The users session may have expired, refresh the user token
                    OHAPIRequestAuthentication().refreshToken({
                        //Execute the request again,
                        getGroceriesRewardData(handleResponse, showError, context)
                    }, { errMsg, refToken ->
                        //If the refresh token has expired, prompt the user to re-login
                        if (refToken)
                            // refToken true shows the refresh error with a snackbar and asks for
                            // re-login; false asks for re-login silently with no message.
                            showError(errMsg, true, true)
                        else
                            //Otherwise, just log out
                            showError(null, true, false)
                    }, context)
                } else {
                    // Only a 401 whose message is null reaches the refresh branch. A 401 that
                    // carries a message lands here and is reported without re-login.
                    if (errorCode != null && errorCode == 400) {
                        showError(errorMessage, true, true)
                    } else {
                        showError(errorMessage, false, false)
                    }
                }
            })

        //Process the request
        getGroceriesRewardVolleyRequest.submitGetRequest()
    }

    /**
     * viewLifecycleOwner is used only to scope the observer that re-runs this call after a token
     * refresh through the shared singleton.
     */
    internal fun fetchLocationData(
        handleResponse: (OHEarnPointsFetchLocationResponseData) -> Unit,
        showError: (errorMessage: String?, causeRelogin: Boolean, showSnackbar: Boolean) -> Unit,
        context: Context,
        ohEarnPointsFetchLocationRequestData: OHEarnPointsFetchLocationRequestData,
        viewLifecycleOwner: LifecycleOwner
    ) {
        val url = "https://api.insurer.example/OH/v1/activity/fetch_location"

        //Call the volley request thread
        val fetchLocationRequest = IncomeVolleyRequest(url, true, true, context,
            { response ->
                //Handle the response
                val fetchLocationResponse = Gson().fromJson(response.toString(), OHEarnPointsFetchLocationResponseData::class.java)
                handleResponse(fetchLocationResponse)
            },
            { errorMessage, errorCode ->
                //Handle the error
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    //Handle unauthorised error
                    //The users session may have expired, refresh the user token
                    val refreshTokenSingleObservable = MutableLiveData(false)
                    // LiveData delivers the starting false as soon as the owner is active, so only
                    // a later true re-runs the request. The observer is tied to
                    // viewLifecycleOwner, so no re-run happens after that view is destroyed. Each
                    // 401 creates a new observable and observer.
                    refreshTokenSingleObservable.observe(viewLifecycleOwner) {
                        if (it == true)
                            // If the retried call also gets a 401 with no message, this branch
                            // runs again and starts another refresh.
                            fetchLocationData(handleResponse, showError, context, ohEarnPointsFetchLocationRequestData, viewLifecycleOwner)
                    }
                    //However, ensure that we utilise a singular refresh token block to avoid duplication errors
                    OHAPIRequestRefreshTokenSingleton.refreshToken({
                        //Execute the request again,
                        fetchLocationData(handleResponse, showError, context, ohEarnPointsFetchLocationRequestData, viewLifecycleOwner)
                    }, { errMsg, refToken ->
                        //If the refresh token has expired, prompt the user to re-login
                        if (refToken)
                            showError(errMsg, true, true)
                        else
                            //Otherwise, just log out
                            showError(null, true, false)
                    }, context, refreshTokenSingleObservable)
                } else {
                    if (errorCode != null && errorCode == 400) {
                        showError(errorMessage, true, true)
                    } else {
                        showError(errorMessage, false, false)
                    }
                }
            })

        //Process the request
        fetchLocationRequest.submitPostRequest(
            ohEarnPointsFetchLocationRequestData.LAT.name to ohEarnPointsFetchLocationRequestData.LAT.value,
            ohEarnPointsFetchLocationRequestData.LNG.name to ohEarnPointsFetchLocationRequestData.LNG.value,
            ohEarnPointsFetchLocationRequestData.SEARCH.name to ohEarnPointsFetchLocationRequestData.SEARCH.value
        )
    }

    /**
     * The body fields are TYPE, PAYLOAD and DATE, each sent under its own name as key.
     */
    internal fun submitGroceries(
        handleResponse: (OHEarnPointsSubmitResponseData) -> Unit,
        showError: (errorMessage: String?, causeRelogin: Boolean, showSnackbar: Boolean) -> Unit,
        context: Context,
        ohEarnPointsGroceriesSubmitRequestData: OHEarnPointsGroceriesSubmitRequestData
    ) {
        // All three submit methods post to the same endpoint. The TYPE field in the body tells the
        // server which activity is being submitted.
        val urlSubmit = "https://api.insurer.example/OH/v1/activity/submit"

        //Call the volley request thread
        val groceriesSubmitRequest = IncomeVolleyRequest(urlSubmit, true, true, context,
            { response ->
                //Handle the response
                val groceriesSubmitResponse = Gson().fromJson(response.toString(), OHEarnPointsSubmitResponseData::class.java)
                handleResponse(groceriesSubmitResponse)
            },
            { errorMessage, errorCode ->
                //Handle the error
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    //Handle unauthorised error
                    //The users session may have expired, refresh the user token
                    OHAPIRequestAuthentication().refreshToken({
                        //Execute the request again,
                        submitGroceries(handleResponse, showError, context, ohEarnPointsGroceriesSubmitRequestData)
                    }, { errMsg, refToken ->
                        //If the refresh token has expired, prompt the user to re-login
                        if (refToken)
                            showError(errMsg, true, true)
                        else
                            //Otherwise, just log out
                            showError(null, true, false)
                    }, context)
                } else {
                    if (errorCode != null && errorCode == 400) {
                        showError(errorMessage, true, true)
                    } else {
                        showError(errorMessage, false, false)
                    }
                }
            })

        //Process the request
        groceriesSubmitRequest.submitPostRequest(
            ohEarnPointsGroceriesSubmitRequestData.TYPE.name to ohEarnPointsGroceriesSubmitRequestData.TYPE.value,
            ohEarnPointsGroceriesSubmitRequestData.PAYLOAD.name to ohEarnPointsGroceriesSubmitRequestData.PAYLOAD.value,
            ohEarnPointsGroceriesSubmitRequestData.DATE.name to ohEarnPointsGroceriesSubmitRequestData.DATE.value
        )
    }

    /**
     * Unlike the groceries methods, a 400 here gets no re-login. Every error other than a
     * message-less 401 goes to showError with both flags false.
     */
    internal fun submitLocation(
        handleResponse: (OHEarnPointsSubmitResponseData) -> Unit,
        showError: (errorMessage: String?, causeRelogin: Boolean, showSnackbar: Boolean) -> Unit,
        context: Context,
        ohEarnPointsLocationSubmitRequestData: OHEarnPointsLocationSubmitRequestData
    ) {
        // Same endpoint as submitGroceries. The body carries LATITUDE and LONGITUDE instead of
        // DATE.
        val url = "https://api.insurer.example/OH/v1/activity/submit"

        //Call the volley request thread
        val locationSubmitRequest = IncomeVolleyRequest(url, true, true, context,
            { response ->
                //Handle the response
                val locationSubmitResponse = Gson().fromJson(response.toString(), OHEarnPointsSubmitResponseData::class.java)
                handleResponse(locationSubmitResponse)
            },
            { errorMessage, errorCode ->
                //Handle the error
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    //Handle unauthorised error
                    //The users session may have expired, refresh the user token
                    OHAPIRequestAuthentication().refreshToken({
                        //Execute the request again,
                        submitLocation(handleResponse, showError, context, ohEarnPointsLocationSubmitRequestData)
                    }, { errMsg, refToken ->
                        //If the refresh token has expired, prompt the user to re-login
                        if (refToken)
                            showError(errMsg, true, true)
                        else
                            //Otherwise, just log out
                            showError(null, true, false)
                    }, context)
                } else {
                    // A 400 falls through to here too, so it never forces re-login in this method.
                    showError(errorMessage, false, false)
                }
            })

        //Process the request
        locationSubmitRequest.submitPostRequest(
            ohEarnPointsLocationSubmitRequestData.TYPE.name to ohEarnPointsLocationSubmitRequestData.TYPE.value,
            ohEarnPointsLocationSubmitRequestData.PAYLOAD.name to ohEarnPointsLocationSubmitRequestData.PAYLOAD.value,
            ohEarnPointsLocationSubmitRequestData.LATITUDE.name to ohEarnPointsLocationSubmitRequestData.LATITUDE.value,
            ohEarnPointsLocationSubmitRequestData.LONGITUDE.name to ohEarnPointsLocationSubmitRequestData.LONGITUDE.value
        )
    }

    /**
     * Same body shape as submitLocation: TYPE, PAYLOAD, LATITUDE and LONGITUDE. Errors are handled
     * the same way, with no special case for 400.
     */
    internal fun submitScanQR(
        handleResponse: (OHEarnPointsSubmitResponseData) -> Unit,
        showError: (errorMessage: String?, causeRelogin: Boolean, showSnackbar: Boolean) -> Unit,
        context: Context,
        ohEarnPointsScanQRSubmitRequestData: OHEarnPointsScanQRSubmitRequestData
    ) {
        val url = "https://api.insurer.example/OH/v1/activity/submit"

        //Call the volley request thread
        val scanQRSubmitRequest = IncomeVolleyRequest(url, true, true, context,
            { response ->
                //Handle the response
                val scanQRSubmitResponse = Gson().fromJson(response.toString(), OHEarnPointsSubmitResponseData::class.java)
                handleResponse(scanQRSubmitResponse)
            },
            { errorMessage, errorCode ->
                //Handle the error
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    //Handle unauthorised error
                    //The users session may have expired, refresh the user token
                    OHAPIRequestAuthentication().refreshToken({
                        //Execute the request again,
                        submitScanQR(handleResponse, showError, context, ohEarnPointsScanQRSubmitRequestData)
                    }, { errMsg, refToken ->
                        //If the refresh token has expired, prompt the user to re-login
                        if (refToken)
                            showError(errMsg, true, true)
                        else
                            //Otherwise, just log out
                            showError(null, true, false)
                    }, context)
                } else {
                    // A 400 is reported here without re-login, as in submitLocation.
                    showError(errorMessage, false, false)
                }
            })

        //Process the request
        scanQRSubmitRequest.submitPostRequest(
            ohEarnPointsScanQRSubmitRequestData.TYPE.name to ohEarnPointsScanQRSubmitRequestData.TYPE.value,
            ohEarnPointsScanQRSubmitRequestData.PAYLOAD.name to ohEarnPointsScanQRSubmitRequestData.PAYLOAD.value,
            ohEarnPointsScanQRSubmitRequestData.LATITUDE.name to ohEarnPointsScanQRSubmitRequestData.LATITUDE.value,
            ohEarnPointsScanQRSubmitRequestData.LONGITUDE.name to ohEarnPointsScanQRSubmitRequestData.LONGITUDE.value
        )
    }

    //endregion

    //endregion
}
