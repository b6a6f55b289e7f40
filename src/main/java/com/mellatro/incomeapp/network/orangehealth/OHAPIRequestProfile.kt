/*
 * Wraps four calls to the profile endpoints through the app's Volley wrappers: a GET for the
 * profile, a multipart POST for uploads, and POSTs that change or check the password. Each method
 * decodes the JSON reply with Gson into its response type and passes it to handleResponse.
 * Failures share one branch: a 401 with no message asks OHAPIRequestAuthentication to refresh the
 * token, passing a callback that reruns the same method with the same arguments, and other errors
 * go to showError. The class keeps no state but the base URL, so calls need no order.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.IncomeVolleyRequest

class OHAPIRequestProfile {

    /**
     * Every endpoint path is appended to this base; for example, the password change goes to
     * "$baseUrl/change_password".
     */
    private val baseUrl = "https://api.insurer-app.example/OH/v1/profile"

    internal fun fetchUserProfile(handleResponse: (OHFetchProfileResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context) {
        val incomeVolleyRequest = IncomeVolleyRequest(
            url = "$baseUrl/",
            isAuthenticated = true,
            isEncrypted = true,
            context = context,
            handleResponse = {
                val responseObj = Gson().fromJson(it.toString(), OHFetchProfileResponseData::class.java)
                handleResponse(responseObj) },
            handleError = {errorMessage, errorCode ->
                // An expired session refreshes the token and retries the request
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    val oHAuthRequest = OHAPIRequestAuthentication()
                    // The logout callback turns a shown dialog into showError(logoutMessage, true,
                    // true) and otherwise into showError(null, true, false), so the caller still
                    // learns of the logout without a message.
                    oHAuthRequest.refreshToken( {fetchUserProfile(handleResponse, showError, context)}, {logoutMessage, showDialog -> if (showDialog) showError(logoutMessage, true, true) else showError(null, true, false) }, context)
                }
                else {
                    // A 401 that carries a message lands here and, not being 400, is passed on as
                    // showError(message, false, false); only 400 sets both flags to true.
                    if (errorCode != null && errorCode == 400)
                        showError(errorMessage, true, true)
                    else
                        showError(errorMessage, false, false)
                }
            }
        )
        // The request is only sent here, after it is built, and the reply arrives later through
        // the lambdas above.
        incomeVolleyRequest.submitGetRequest()
    }

    internal fun uploadProfile(handleResponse: (OHUploadProfileResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context, uploadProfileRequestData: UploadProfileRequestData) {
        // The whole request data object goes to the multipart wrapper as the body; unlike the
        // other three calls, no authentication or encryption flag is passed.
        val incomeVolleyMultipartRequest = IncomeVolleyMultipartRequest(
            url = "$baseUrl/upload",
            context = context,
            data = uploadProfileRequestData,
            handleResponse = {
                val responseObj = Gson().fromJson(it.toString(), OHUploadProfileResponseData::class.java)
                handleResponse(responseObj) },
            handleError = {errorMessage, errorCode ->
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    val oHAuthRequest = OHAPIRequestAuthentication()
                    // The retry keeps uploadProfileRequestData, so the same body is sent again
                    // after the refresh.
                    oHAuthRequest.refreshToken( {uploadProfile(handleResponse, showError, context, uploadProfileRequestData)}, {logoutMessage, showDialog -> if (showDialog) showError(logoutMessage, true, true) else showError(null, true, false) }, context)
                }
                else {
                    if (errorCode != null && errorCode == 400)
                        showError(errorMessage, true, true)
                    else
                        showError(errorMessage, false, false)
                }
            }
        )
        incomeVolleyMultipartRequest.submitPostRequest()
    }

    internal fun changePasswordFromProfile(handleResponse: (OHChangePasswordResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context, changePasswordRequestData: ChangePasswordRequestData) {
        val incomeVolleyRequest = IncomeVolleyRequest(            url = "$baseUrl/change_password",            isAuthenticated = true,            isEncrypted = true,                context = context,
            handleResponse = {
                val responseObj = Gson().fromJson(it.toString(), OHChangePasswordResponseData::class.java)
                handleResponse(responseObj) },
            handleError = {errorMessage, errorCode ->
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    val oHAuthRequest = OHAPIRequestAuthentication()
                    oHAuthRequest.refreshToken( {changePasswordFromProfile(handleResponse, showError, context, changePasswordRequestData)}, {logoutMessage, showDialog -> if (showDialog) showError(logoutMessage, true, true) else showError(null, true, false) }, context)
                }
                else {
                    if (errorCode != null && errorCode == 400)
                        showError(errorMessage, true, true)
                    else
                        showError(errorMessage, false, false)
                }
            }
        )
        // Each request field is sent as a pair of its name and its value, with the device token
        // going along with the payload.
        incomeVolleyRequest.submitPostRequest(changePasswordRequestData.PAYLOAD.name to changePasswordRequestData.PAYLOAD.value, changePasswordRequestData.DEVICE_TOKEN.name to changePasswordRequestData.DEVICE_TOKEN.value)
    }

    internal fun checkPassword(handleResponse: (OHChangePasswordResponseData) -> Unit, showError: (String?, Boolean, Boolean) -> Unit, context: Context, checkPasswordRequestData: CheckPasswordRequestData) {
        // The reply is decoded into the same response type as the password change.
        val incomeVolleyRequest = IncomeVolleyRequest(            url = "$baseUrl/check_password",            isAuthenticated = true,            isEncrypted = true,                context = context,
            handleResponse = {
                val responseObj = Gson().fromJson(it.toString(), OHChangePasswordResponseData::class.java)
                handleResponse(responseObj) },
            handleError = {errorMessage, errorCode ->
                if (errorMessage == null && errorCode != null && errorCode == 401) {
                    val oHAuthRequest = OHAPIRequestAuthentication()
                    // Each 401 without a message starts a new refresh, and the rerun can itself
                    // meet a 401 and refresh again.
                    oHAuthRequest.refreshToken( {checkPassword(handleResponse, showError, context, checkPasswordRequestData)}, {logoutMessage, showDialog -> if (showDialog) showError(logoutMessage, true, true) else showError(null, true, false) }, context)
                }
                else {
                    if (errorCode != null && errorCode == 400)
                        showError(errorMessage, true, true)
                    else
                        showError(errorMessage, false, false)
                }
            }
        )
        // The current password and the device token are sent as name-to-value pairs, as in the
        // change request.
        incomeVolleyRequest.submitPostRequest(checkPasswordRequestData.CURRENT_PASSWORD.name to checkPasswordRequestData.CURRENT_PASSWORD.value, checkPasswordRequestData.DEVICE_TOKEN.name to checkPasswordRequestData.DEVICE_TOKEN.value)
    }
}
