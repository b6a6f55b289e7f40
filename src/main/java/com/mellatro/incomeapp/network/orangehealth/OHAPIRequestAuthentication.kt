/*
 * Sends this app's account calls (login, the registration steps, logout, the forgotten-password
 * steps and token refresh) as HTTP requests through IncomeVolleyRequest. Each method except
 * storeUserToken builds one request from an endpoint and a context, attaches name/value pairs from
 * a request-data object and submits it. Reply bodies are parsed by Gson into a matching response
 * type and passed to handleResponse, while error text goes to showError. Only refreshToken and
 * storeUserToken touch shared state, reading and writing token values through PreferencesManager.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest
import com.mellatro.incomeapp.oh.model.RefreshTokenData
import com.mellatro.incomeapp.preferences.PreferencesManager

/**
 * Has no fields, so one instance can serve any number of calls; each method makes its own request
 * and its own Gson.
 */
class OHAPIRequestAuthentication {

    /**
     * On failure only a non-null error message reaches showError; the status code is ignored, so a
     * null message ends the call with neither callback run.
     */
    internal fun login(handleResponse: (LoginResponseData) -> Unit,
                       showError: (String) -> Unit,
                       context: Context,
                       data: LoginRequestData) {
         // The two boolean arguments are true and false here and in every method except logout,
         // which passes true for both.
         val volleyRequest = IncomeVolleyRequest ("https://gateway.insurer.example/OH/v1/login/"
             ,
             true
         ,
             false
         ,
             context
         ,
             {
             // it.toString() hands Gson the raw JSON text; a body Gson cannot map onto
             // LoginResponseData makes fromJson throw, and handleResponse is then never reached.
             val responseData : LoginResponseData = Gson().fromJson(it.toString(), LoginResponseData::class.java)
                 handleResponse(responseData)
         },
             { error, statusCode ->
                 error?.let { showError(it) }
         })


        // Each pair uses a field's name as the form key and its value as the payload, so the keys
        // sent follow the names held by LoginRequestData.
        volleyRequest.submitPostRequest(data.USER_NAME.name to data.USER_NAME.value,
            data.PASSWORD.name to data.PASSWORD.value)
    }

    /**
     * Takes the NRIC and date of birth and returns the parsed VerifyIncomeCustomerResponseData
     * through handleResponse.
     */
    internal fun verifyIncomeCustomer(handleResponse: (VerifyIncomeCustomerResponseData) -> Unit,
                                      showError: (String) -> Unit,
                                      context: Context,
                                      data: VerifyIncomeCustomerData) {
        val volleyRequest =IncomeVolleyRequest ("https://gateway.insurer.example/OH/v1/registration/verify_income_customer"
            ,
            true
        ,
            false
        ,
            context
        ,
            {
            val responseData : VerifyIncomeCustomerResponseData = Gson().fromJson(it.toString(), VerifyIncomeCustomerResponseData::class.java)
                handleResponse(responseData)
        },
            { error, statusCode ->
                error?.let { showError(it) }})


        // Only these two pairs are sent; anything else in VerifyIncomeCustomerData is not posted.
        volleyRequest.submitPostRequest(data.NRIC.name to data.NRIC.value,
            data.DOB.name to data.DOB.value)

    }

    /**
     * Sends a proposed display name together with the registration token.
     */
    internal fun checkDisplayName(handleResponse:(CheckDisplayNameResponseData) -> Unit,
                                  showError: (String) -> Unit,
                                  context:Context,
                                  checkDisplayNameRequestData: CheckDisplayNameRequestData) {
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/registration/check_display_name",
            true,
        false,
        context,
            {
                val data : CheckDisplayNameResponseData = Gson().fromJson(it.toString(), CheckDisplayNameResponseData::class.java)
                handleResponse(data)
        },
            {error, statusCode ->
                error?.let{ showError(it)}
        })

        // The registration token travels with the name, so it has to be set on the request data
        // before this call.
        volleyRequest.submitPostRequest(checkDisplayNameRequestData.DISPLAY_NAME.name to checkDisplayNameRequestData.DISPLAY_NAME.value,
        checkDisplayNameRequestData.REGISTRATION_TOKEN.name to checkDisplayNameRequestData.REGISTRATION_TOKEN.value)
    }

    /**
     * Unlike the others, this method takes a plain String and carries it in the URL path instead
     * of a form body.
     */
    internal fun invitationDetailRequest(handleResponse: (InvitationDetailResponseData) -> Unit,
                                         showError: (String) -> Unit,
                                         context: Context,
                                         invitationCode : String) {
        // Uri.encode percent-escapes the code so spaces or slashes cannot change the path: "AB
        // 12/3" becomes "AB%2012%2F3".
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/registration/invitation_detail/" + Uri.encode(invitationCode),
            true,
        false,
        context,
            {
                val data : InvitationDetailResponseData = Gson().fromJson(it.toString(), InvitationDetailResponseData::class.java)
                handleResponse(data)
        },
            { error, statusCode ->
                error?.let { showError(it) }
        })

        // A GET with no pairs, because the invitation code is already part of the URL.
        volleyRequest.submitGetRequest()
    }

    /**
     * Posts the mobile number, email and registration token; the parsed RequestOTPResponseData
     * goes to handleResponse.
     */
    internal fun OTPRequest(handleResponse: (RequestOTPResponseData) -> Unit,
                            showError: (String) -> Unit,
                            context:Context,
                            data : OTPRequestRequestData) {
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/registration/request_otp",
            true,
            false,
            context,
            {
                val responseData : RequestOTPResponseData = Gson().fromJson(it.toString(), RequestOTPResponseData::class.java)
                handleResponse(responseData)
        },
            { error, statusCode ->
                error?.let { showError(it) }
        })

        // All three pairs are always sent, even when a value on the request data is empty.
        volleyRequest.submitPostRequest(data.MOBILE_NO.name to data.MOBILE_NO.value,
            data.EMAIL.name to data.EMAIL.value,
            data.REG_TOKEN.name to data.REG_TOKEN.value)
    }


    /**
     * Checks the code the user entered against the server.
     */
    internal fun OTPValidate(handleResponse: (ValidateOTPResponseData) -> Unit,
                             showError: (String) -> Unit,
                             context: Context,
                             data: OTPValidateRequestData) {
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/registration/validate_otp",
            true,
            false,
            context,
            {
                val responseData : ValidateOTPResponseData = Gson().fromJson(it.toString(), ValidateOTPResponseData::class.java)
                handleResponse(responseData)
        },
            { error, statusCode ->
                error?.let { showError(it) }
        })

        // OTP_TOKEN is sent next to the typed OTP and the registration token, so the value from
        // the earlier OTP request must be copied into this request data.
        volleyRequest.submitPostRequest(data.OTP.name to data.OTP.value,
            data.REG_TOKEN.name to data.REG_TOKEN.value,
            data.OTP_TOKEN.name to data.OTP_TOKEN.value)
    }


    /**
     * Final registration step: posts the complete profile in one request.
     */
    internal fun registerUser(handleResponse: (RegisterUserResponseData) -> Unit,
                              showError: (String) -> Unit,
                              context : Context,
                              data: RegisterUserRequestData) {
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/registration/register_user",
            true,
            false,
            context,
            {
                val responseData : RegisterUserResponseData =
                    Gson().fromJson(it.toString(), RegisterUserResponseData::class.java)
                handleResponse(responseData)
        },
            { error, statusCode ->
                error?.let { showError(it) }
        })
        // Ten pairs in one body; adding a field to RegisterUserRequestData does not send it until
        // a pair for it is added here too.
        volleyRequest.submitPostRequest(data.FULL_NAME.name to data.FULL_NAME.value,
            data.DISPLAY_NAME.name to data.DISPLAY_NAME.value,
            data.MOBILE_NO.name to data.MOBILE_NO.value,
            data.EMAIL.name to data.EMAIL.value,
            data.PASSWORD.name to data.PASSWORD.value,
            data.REG_TOKEN.name to data.REG_TOKEN.value,
            data.OTP_TOKEN.name to data.OTP_TOKEN.value,
            data.IS_FACEBOOK.name to data.IS_FACEBOOK.value,
            data.IMAGE_URL.name to data.IMAGE_URL.value,
            data.INVITATION_CODE.name to data.INVITATION_CODE.value)
    }

    /**
     * Posts only the device token.
     */
    internal fun logout(handleResponse: (LogoutResponseData) -> Unit,
                        showError: (String) -> Unit,
                        context: Context,
                        data: LogoutRequestData) {
        // The only call that passes true as the third argument.
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/logout/",
            true,
            true,
            context,
            {
                val responseData : LogoutResponseData = Gson().fromJson(it.toString(), LogoutResponseData::class.java)
                handleResponse(responseData)
        },
            { error, statusCode ->
                error?.let { showError(it) }
        })

        volleyRequest.submitPostRequest(data.DEVICE_TOKEN.name to data.DEVICE_TOKEN.value)
    }

    /**
     * Starts password recovery from an email address.
     */
    internal fun forgotPassword(handleResponse: (ForgotPasswordResponseData)->Unit,
                                showError: (String) -> Unit,
                                context: Context,
                                forgotPasswordRequestData: ForgotPasswordRequestData) {

        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/login/forgot_password",
            true,
        false,
        context,
            {
                val responseData : ForgotPasswordResponseData = Gson().fromJson(it.toString(), ForgotPasswordResponseData::class.java)
                handleResponse(responseData)
        },
            { error, statusCode ->
                error?.let { showError(it) }
        })

        // The email is the single value sent.
        volleyRequest.submitPostRequest(forgotPasswordRequestData.EMAIL.name to forgotPasswordRequestData.EMAIL.value)

    }

    /**
     * Validates the OTP for the password-reset flow.
     */
    internal fun validateOTPForForgotPassword(handleResponse: (ValidateOTPForForgotPwResponseData)->Unit,
                                              showError: (String) -> Unit,
                                              context: Context,
                                              validateOTPForgotPasswordRequestData: ValidateOTPForgotPasswordRequestData) {

        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/login/validate_otp_forgot_password",
            true,
            false,
            context,
            {
                val responseData : ValidateOTPForForgotPwResponseData = Gson().fromJson(it.toString(), ValidateOTPForForgotPwResponseData::class.java)
                handleResponse(responseData)

        },
            { error, statusCode ->
                error?.let { showError(it) }
        })

        // Posts the typed OTP with the OTP token, without the registration token used in
        // OTPValidate.
        volleyRequest.submitPostRequest(validateOTPForgotPasswordRequestData.OTP.name to validateOTPForgotPasswordRequestData.OTP.value,
        validateOTPForgotPasswordRequestData.OTP_TOKEN.name to validateOTPForgotPasswordRequestData.OTP_TOKEN.value)

    }

    /**
     * Sets the new password.
     */
    internal fun resetPassword(handleResponse: (ResetPasswordResponseData)->Unit,
                               showError: (String) -> Unit,
                               context: Context,
                               resetPasswordRequestData: ResetPasswordRequestData) {

        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/login/reset_password",
            true,
            false,
            context,
            {
                val responseData : ResetPasswordResponseData = Gson().fromJson(it.toString(), ResetPasswordResponseData::class.java)
                handleResponse(responseData)

        },
            { error, statusCode ->
                error?.let { showError(it) }
        })
        // The new password is sent with the OTP token that identifies the recovery session.
        volleyRequest.submitPostRequest(resetPasswordRequestData.PASSWORD.name to resetPasswordRequestData.PASSWORD.value,
            resetPasswordRequestData.OTP_TOKEN.name to resetPasswordRequestData.OTP_TOKEN.value)

    }

    /**
     * Unlike the other methods, it builds its own request data from storage and reports through
     * done and an error lambda whose reset flag tells the caller which kind of failure happened.
     */
    internal fun refreshToken(
        done: () -> Unit,
        error: (message: String?, reset: Boolean) -> Unit,
        context: Context
    ) {

        // Reads the stored refresh token at call time, so it uses whatever value storeUserToken
        // last saved.
        val preferencesManager = PreferencesManager(context)
        val data = RefreshTokenRequestData()
        data.REFRESH_TOKEN.value = preferencesManager.refreshToken

        // Like the other methods, it uses a non-null message, but the error lambda here also runs
        // when the message is null.
        val volleyRequest = IncomeVolleyRequest("https://gateway.insurer.example/OH/v1/login/refresh_token",
            true,
            false,
            context,
            {
                val responseData = Gson().fromJson(it.toString(), RefreshTokenResponseData::class.java)
                // HTTP success alone is not enough: the parsed success flag decides between
                // storing the tokens and reporting an error.
                if (responseData.success) {
                    // Stored before done() so that any work started from done finds the new tokens
                    // in PreferencesManager.
                    storeUserToken(responseData.data, context)
                    done()
                } else {
                    // A reply with success false is reported with reset false, the same as a
                    // failure with a status other than 400.
                    error("", false)
                }
            },
            { message, statusCode ->
                // Status 400 is reported with the reset flag set
                if(statusCode == 400) {
                    error(message, true)
                } else {
                    error(message, false)
                }
            })
        // The stored refresh token is posted as the only pair.
        volleyRequest.submitPostRequest(data.REFRESH_TOKEN.name to data.REFRESH_TOKEN.value)

    }

    /**
     * Copies the four token values from a refresh reply into PreferencesManager, replacing what
     * was stored.
     */
    private fun storeUserToken(token: RefreshTokenData, context: Context) {
        val preferencesManager = PreferencesManager(context)
        preferencesManager.accessToken = token.accessToken
        preferencesManager.expiresIn = token.expiresIn
        // Storing the new refresh token here is what lets the next refreshToken call post it.
        preferencesManager.refreshToken = token.refreshToken
        preferencesManager.tokenType = token.tokenType
    }
}
