/*
 * Screen that checks an email address and asks the server to send a password reset code. Checking
 * runs when the field loses focus and again on the reset button, and each result is stored in
 * emailFieldInputModel. The button sends the request only if that result is valid. On success, the
 * email and session token go into forgotPasswordModel, which is handed to the OTP input screen.
 * Any failure is shown through showError.
 */
package com.mellatro.incomeapp.oh.authentication.forgot_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.network.orangehealth.ForgotPasswordRequestData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.oh.authentication.ForgotPasswordModel
import com.mellatro.incomeapp.oh.authentication.otp.OHOTPCodeInputActivity
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.util.ValidationUtil

import kotlinx.android.synthetic.main.activity_oh_forgot_password.*

class OHForgotPasswordActivity : OHFormActivity() {
    // Holds the result and error message of the latest validateEmail run, read by the reset button
    // handler.
    private var emailFieldInputModel = FieldInputModel()
    private val validationUtil = ValidationUtil()
    // Filled only after a successful response, then put into the OTP screen's Intent.
    private var forgotPasswordModel = ForgotPasswordModel()

    companion object {
        const val TAG = "ForgetPassword"

        fun getIntent(context: Context): Intent {
            return Intent(context, OHForgotPasswordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the layout's views exist while the
        // base class's onCreate runs.
        setContentView(R.layout.activity_oh_forgot_password)
        super.onCreate(savedInstanceState)

        // Checking on focus loss shows errors before the user presses the button.
        ohForgotPasswordEmailAddressInput.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                validateEmail()
            }
        }
        ohForgotPasswordBackButton.setOnClickListener {
            onBackPressed()
        }

        ohForgotPasswordResetPasswordBtn.setOnClickListener {
            // Checks again on submit because the field may still have focus, so the focus-loss
            // check may not have run.
            validateAllFields()

            if (emailFieldInputModel.isValid) {
                hideKeyboard()

                callForgotPasswordAPI()
            }
        }
    }

    // Gives parentLayout to the base class through setViewGroup.
    override fun setMessageViewViewGroup() {
        setViewGroup(parentLayout)
    }

    private fun validateAllFields() {
        validateEmail()
    }

    private fun validateEmail() {
        val email = ohForgotPasswordEmailAddressInput.text.toString()

        // Resets to valid first so an earlier error does not stay after the input is corrected.
        emailFieldInputModel.isValid = true
        emailFieldInputModel.errorMessage = null

        // The empty check comes before the format check. For example, "" gets the empty-field
        // message, while "abc" gets the wrong-format message.
        if (!validationUtil.isValidText(email)) {
            emailFieldInputModel.isValid = false
            emailFieldInputModel.errorMessage = R.string.oh_login_enter_email_address_empty_error_text.getString(this)

        } else if (!validationUtil.isValidEmail(email)) {
            emailFieldInputModel.isValid = false
            emailFieldInputModel.errorMessage = R.string.oh_login_enter_email_address_wrong_error_text.getString(this)
        }
        ohForgotPasswordEmailAddressErrorTV.visibility = if (emailFieldInputModel.isValid) View.GONE else View.VISIBLE

        // Error text is set only when invalid; while hidden, the view may keep old text.
        if (!emailFieldInputModel.isValid) {
            ohForgotPasswordEmailAddressErrorTV.text = emailFieldInputModel.errorMessage
        }
    }

    private fun callForgotPasswordAPI() {
        // The success callback hides the loading layer before it handles the response.
        showLoadingLayer()
        val email = ohForgotPasswordEmailAddressInput.text.toString()
        val requestData = ForgotPasswordRequestData()
        requestData.EMAIL.value = email

        val apiRequest = OHAPIRequestAuthentication()

        apiRequest.forgotPassword(
            { response ->
                hideLoadingLayer()
                // A null response and success == false both go to showError, with a message that
                // may be null.
                if (null != response && response.success) {

                    forgotPasswordModel.email = email
                    // The server's sessionToken becomes the otpToken that the OTP screen receives.
                    forgotPasswordModel.otpToken = response.data.sessionToken

                    val intent = OHOTPCodeInputActivity.getIntent(this)
                    intent.putExtra("forgotPassword", forgotPasswordModel)
                    // "callFrom" tells the shared OTP screen which flow started it.
                    intent.putExtra("callFrom", "ForgotPassword")
                    intent.putExtra("username", email)
                    startActivity(intent)
                } else {
                    showError(response?.message)
                }
            },
            { error ->
                showError(error!!)
            },
            this,
            requestData
        )
    }
}
