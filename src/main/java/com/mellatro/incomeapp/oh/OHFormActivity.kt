/*
 * Base for form screens that hides the soft keyboard, fetches server parameters and encrypts
 * values through DataProtClient. callParamsAPI builds a ParamRequestData from a username and an
 * action and passes it to OHAPIRequestParams.getParams along with this activity. Successful
 * responses go to the caller's callback. Null, unsuccessful or errored replies hide the loading
 * layer and show an error. Subclasses reach encryption through the protected encryptionManager
 * field.
 */
package com.mellatro.incomeapp.oh

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestParams
import com.mellatro.incomeapp.network.orangehealth.ParamRequestData
import com.mellatro.incomeapp.network.orangehealth.ParamsResponseData
import com.galtenex.am.dp.api.client.DataProtClient

abstract class OHFormActivity: BaseActivity() {

    /**
     * One instance per activity, kept protected so subclasses can encrypt form values with it.
     */
    protected var encryptionManager: iSprintManager = iSprintManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun hideKeyboard() {
        // When nothing has focus, a new view built on this activity is used instead, so the call
        // always has a view to pass.
        hideKeyboard(this.currentFocus ?: View(this))
    }

    private fun Context.hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun callParamsAPI(username: String, action: String, apiSuccess: (paramsResponseData: ParamsResponseData) -> Unit) {

        val paramRequestData = ParamRequestData()
        paramRequestData.USERNAME.value = username
        paramRequestData.ACTION.value = action

        val ohapiRequestParams = OHAPIRequestParams()
        // Only the failure paths hide the loading layer; on success this method leaves it as it
        // is.
        ohapiRequestParams.getParams({ response ->
            if (response != null) {
                if (response.success) {
                    apiSuccess(response)
                } else {
                    // A failed response with a null message is reported with an empty
                    // message.
                    hideLoadingLayer()
                    showError(response.message ?: "")
                }
            } else {
                hideLoadingLayer()
                showError("")
            }
        }, { error ->
            hideLoadingLayer()
            showError(error)
        }, this, paramRequestData)

    }

    fun clearFocus() {
        val currentFocus = this.currentFocus
        if (currentFocus != null) {
            currentFocus.clearFocus()
            val inputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus.windowToken,
                0
            )
        }
    }

    class iSprintManager {

        /**
         * Forwards all four values to DataProtClient.encrypt with a fixed cipher-parameter
         * constant. That call takes the data before the session token, unlike this method's
         * parameter order.
         */
        fun encryptWithSessionToken(pubKey: String?, ra: String?, e2eeSesToken: String?, data: String?): String {
            return DataProtClient.encrypt(
                DataProtClient.CIPHERPARAMS_SYMMETRIC_AES_128_INTEGRITY_SHA_256,
                pubKey,
                ra,
                data,
                e2eeSesToken
            )
        }

    }

}
