/*
 * Refreshes the login token with a POST to the refresh_token endpoint, letting only one request
 * run at a time. The first caller sends the stored refresh token; on success the new tokens are
 * saved to PreferencesManager and done() runs. Callers that arrive meanwhile only queue their
 * LiveData, which all receive true or false once the request ends, and then the queue is cleared.
 */
package com.mellatro.incomeapp.network.orangehealth

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.mellatro.incomeapp.network.IncomeVolleyRequest
import com.mellatro.incomeapp.oh.model.RefreshTokenData
import com.mellatro.incomeapp.preferences.PreferencesManager

object OHAPIRequestRefreshTokenSingleton {
    /**
     * True from sending the request until either callback runs; it decides whether a call sends
     * the request or queues.
     */
    private var onExecuting = false
    /**
     * LiveData of callers queued during an in-flight refresh; the caller that sent the request is
     * never added here.
     */
    private var stateList = arrayListOf<MutableLiveData<in Boolean>>()

    internal fun refreshToken(
        done: () -> Unit,
        error: (errorMessage: String?, isNeedAuth: Boolean) -> Unit,
        context: Context,
        state: MutableLiveData<in Boolean>
    ) {
        PreferencesManager(context).apply {
            RefreshTokenRequestData().apply request@{
                this@request.REFRESH_TOKEN.value = refreshToken
                if (!onExecuting) {
                    onExecuting = true
                    IncomeVolleyRequest(
                        "https://api.insurer.example/OH/v1/login/refresh_token",
                        true,
                        false,
                        context,
                        doneResponse = {
                            onExecuting = false
                            val response = Gson().fromJson(it.toString(), RefreshTokenResponseData::class.java)
                            if (response.success) {
                                storeUserToken(response.data, context)
                                done()

                                // Notify previous call to do flow after do refresh token
                                stateList.forEach { liveData ->
                                    liveData.value = true
                                }
                                stateList.clear()
                            } else {
                                // A reply with success false reports an empty message and never
                                // asks for re-authentication.
                                error("", false)
                                stateList.forEach { liveData -> liveData.value = false }
                                stateList.clear()
                            }
                        },
                        errorResponse = { message, errorCode ->
                            onExecuting = false
                            stateList.forEach { liveData -> liveData.value = false }
                            stateList.clear()
                            if (errorCode != null && errorCode == 400) {
                                error(message, true)
                            } else {
                                error(message, false)
                            }
                        },
                        isShowErrorDialog = false
                    ).submitPostRequest(Pair(REFRESH_TOKEN.name, REFRESH_TOKEN.value))
                } else {
                    // Queued callers get no done or error callback; they learn the outcome only
                    // through this LiveData.
                    stateList.add(state)
                }
            }
        }
    }

    /**
     * Overwrites all four stored token fields from the response data.
     */
    private fun storeUserToken(token: RefreshTokenData, context: Context) {
        PreferencesManager(context).apply {
            accessToken = token.accessToken
            expiresIn = token.expiresIn
            refreshToken = token.refreshToken
            tokenType = token.tokenType
        }
    }
}
