/*
 * Runs the final step of a forgot-password flow, where the user enters a new password twice and
 * submits it. Focus changes and the change-password button run validation that writes into two
 * FieldInputModel fields and updates the matching error texts and check icons. When both fields
 * are valid, callParamsAPI fetches key material, and callResetPasswordAPIRequest encrypts the
 * password with it and sends it with the OTP token from the ForgotPasswordModel extra. On success
 * the user is sent to the login screen; otherwise the server message is shown.
 */
package com.mellatro.incomeapp.oh.authentication.forgot_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString as getStringResource
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.network.orangehealth.ParamsResponseData
import com.mellatro.incomeapp.network.orangehealth.ResetPasswordRequestData
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.oh.ParamsEnum
import com.mellatro.incomeapp.oh.authentication.ForgotPasswordModel
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

class OHResetPasswordActivity : OHFormActivity() {

    private var forgotPasswordModel: ForgotPasswordModel = ForgotPasswordModel()
    internal var passwordFieldInputModel = FieldInputModel()
    internal var retypePasswordFieldInputModel = FieldInputModel()
    private val validationUtil = ValidationUtil()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oh_reset_password)
        // The content view is inflated before super.onCreate runs, so the views already exist
        // during the base class's setup.
        super.onCreate(savedInstanceState)

        // The launching intent must carry a ForgotPasswordModel under "forgotPassword", or this
        // cast fails; its otpToken is sent later in the reset request.
        forgotPasswordModel = intent.getSerializableExtra("forgotPassword") as ForgotPasswordModel

        setupViews()
    }

    override fun onBackPressed() {
        // Disable back gesture.
    }

    private fun setupViews() {
        val passwordInput = findViewById<BaseEditText>(R.id.ohForgotPasswordNewPasswordInput)
        // Leaving the first field also revalidates the retype field, because editing the password
        // can turn a matching pair into a mismatch or the reverse.
        passwordInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validatePassword()
                validateRetypePassword()
            }
        }

        val retypePasswordInput = findViewById<BaseEditText>(R.id.ohForgotPasswordRetypePasswordInput)
        retypePasswordInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateRetypePassword()
            }
        }

        // Action buttons
        val changePasswordBtn = findViewById<OHButton>(R.id.ohForgotPasswordChangePasswordBtn)
        // The button validates both fields, and it only sends a request when both models end up
        // valid, since validation does not run while typing.
        changePasswordBtn.setOnClickListener {
            validateAllFields()

            if (passwordFieldInputModel.isValid && retypePasswordFieldInputModel.isValid) {
                hideKeyboard()
                showLoadingLayer()

                // Without a "username" extra, an empty string is passed to the params call.
                val username = if (intent.hasExtra("username"))
                    intent.getStringExtra("username")
                else
                    ""

                // The params call is made first because its response supplies the key, random
                // number and session tokens that the reset request needs to encrypt the password.
                callParamsAPI(
                    username, ParamsEnum.RESET_PASSWORD.paramName
                ) {
                    callResetPasswordAPIRequest(it)
                }
            }
        }
    }

    /**
     * Builds and sends the reset request from the params response; every field of that response is
     * read null-safely, so missing parts arrive as null.
     */
    internal fun callResetPasswordAPIRequest(paramsResponseData: ParamsResponseData?) {
        val encryptionManager = encryptionManager
        var encryptedPassword: String? = null
        // If encryptionManager is null, no encryption is done and encryptedPassword stays null.
        encryptionManager?.let { encryptionManager ->
            val passwordInput = findViewById<BaseEditText>(R.id.ohForgotPasswordNewPasswordInput)
            encryptedPassword = encryptionManager.encryptWithSessionToken(
                paramsResponseData?.data?.pk,
                paramsResponseData?.data?.randomNumber,
                paramsResponseData?.data?.e2eeSessionToken,
                passwordInput.text.toString()
            )
        }

        val resetPasswordRequestBody = ResetPasswordRequestData()
        resetPasswordRequestBody.OTP_TOKEN.value = forgotPasswordModel.otpToken
        // The password value is the fixed prefix followed directly by the session token and then
        // the encrypted password, with no separator; a null part is written by %s as the text
        // null.
        resetPasswordRequestBody.PASSWORD.value = String.format(
            "$1$%s%s",
            paramsResponseData?.data?.sessionToken,
            encryptedPassword
        )

        val apiCall = OHAPIRequestAuthentication()
        apiCall.resetPassword(
//            SUCCESS
            { resetPasswordResponseData ->
                hideLoadingLayer()

                // The success callback first removes the loading layer, then branches on the
                // response's success flag rather than on the transport result.
                if (resetPasswordResponseData!!.success) {
                    // Navigate to login page
                    val launchIntent = Intent(this, OHLoginActivity::class.java)
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing login activity in the task is
                    // reused and the activities above it are cleared; the forgotPasswordSuccess
                    // extra tells the login screen how it was reached.
                    launchIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    launchIntent.putExtra("forgotPasswordSuccess", true)
                    startActivity(launchIntent)
                    // This screen is finished so the reset form cannot be returned to.
                    finish()
                } else {
                    // A failed response without a message shows nothing.
                    resetPasswordResponseData.message?.let {
                        showError(it)
                    }
                }
            },
//            FAILURE
            { error ->
                showError(error!!)
            },
            this,
            resetPasswordRequestBody
        )
    }

    companion object {
        /**
         * The returned intent has no extras, so callers must add "forgotPassword" (and optionally
         * "username") before starting it.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OHResetPasswordActivity::class.java)
        }
    }

    override fun setMessageViewViewGroup() {
        val parentLayout = findViewById<RelativeLayout>(R.id.parentLayout)
        // Gives the base form activity the root RelativeLayout as the view group it uses for
        // messages.
        viewGroup = parentLayout
    }

    /**
     * Triggers all input field validations in sequence
     */
    internal fun validateAllFields() {
        // The password is checked before the retype field, so both models are current when the
        // button handler reads them.
        validatePassword()
        validateRetypePassword()
    }

    /**
     * Validates password
     */
    private fun validatePassword() {
        val passwordInput = findViewById<BaseEditText>(R.id.ohForgotPasswordNewPasswordInput)
        val password = passwordInput.text.toString()

        // The model is reset to valid first so an error from an earlier run does not stay in place
        // once the input is fixed.
        passwordFieldInputModel.isValid = true
        passwordFieldInputModel.errorMessage = null

        // The empty check comes first, so only one message is set: empty input gets the empty
        // error, and a non-empty value that fails isValidPassword gets the wrong-format error.
        val isNotEmpty = validationUtil.isValidText(password)
        if (!isNotEmpty) {
            passwordFieldInputModel.isValid = false
            passwordFieldInputModel.errorMessage = getStringResource(
                R.string.oh_registration_password_empty_error_text,
                this
            )
        } else {
            val isValidPassword = validationUtil.isValidPassword(password)
            if (!isValidPassword) {
                passwordFieldInputModel.isValid = false
                passwordFieldInputModel.errorMessage = getStringResource(
                    R.string.oh_forgot_password_wrong_error_text,
                    this
                )
            }
        }

        // Update UI

        val passwordErrorTV = findViewById<OHTextView>(R.id.ohForgotPasswordNewPasswordErrorTV)
        if (passwordFieldInputModel.isValid) {
            passwordErrorTV.visibility = View.GONE
        } else {
            passwordErrorTV.visibility = View.VISIBLE
        }

        val passwordValidIcon = findViewById<AppCompatImageView>(R.id.ohForgotPasswordNewPasswordValidIcon)
        if (passwordFieldInputModel.isValid) {
            passwordValidIcon.visibility = View.VISIBLE
        } else {
            passwordValidIcon.visibility = View.GONE
        }

        // The error text is only written when invalid; while valid it keeps its old text but is
        // hidden.
        if (!passwordFieldInputModel.isValid) {
            val passwordErrorTV = findViewById<OHTextView>(R.id.ohForgotPasswordNewPasswordErrorTV)
            passwordErrorTV.text = passwordFieldInputModel.errorMessage
        }
    }

    /**
     * Validates retype password
     */
    private fun validateRetypePassword() {
        val passwordInput = findViewById<BaseEditText>(R.id.ohForgotPasswordNewPasswordInput)
        val password = passwordInput.text.toString()
        val retypePasswordInput = findViewById<BaseEditText>(R.id.ohForgotPasswordRetypePasswordInput)
        val retypePassword = retypePasswordInput.text.toString()

        retypePasswordFieldInputModel.isValid = true
        retypePasswordFieldInputModel.errorMessage = null

        // Both fields empty is invalid. Otherwise the two values must match exactly with
        // case-sensitive comparison: "abc" against "" or against "ABC" fails, and "abc" against
        // "abc" passes.
        if (!(password.isEmpty() && retypePassword.isEmpty())) {
            val isRetypePasswordSameAsPassword = password.equals(retypePassword, false)
            if (!isRetypePasswordSameAsPassword) {
                retypePasswordFieldInputModel.isValid = false
                retypePasswordFieldInputModel.errorMessage = getStringResource(
                    R.string.oh_forgot_password_do_not_match_empty_error_text,
                    this
                )
            }
        } else {
            // Both the empty and the mismatch case use the same do-not-match message.
            retypePasswordFieldInputModel.isValid = false
            retypePasswordFieldInputModel.errorMessage = getStringResource(
                R.string.oh_forgot_password_do_not_match_empty_error_text,
                this
            )
        }

        // Update UI

        val retypePasswordErrorTV = findViewById<OHTextView>(R.id.ohForgotPasswordRetypePasswordErrorTV)
        if (retypePasswordFieldInputModel.isValid) {
            retypePasswordErrorTV.visibility = View.GONE
        } else {
            retypePasswordErrorTV.visibility = View.VISIBLE
        }

        val retypePasswordValidIcon = findViewById<AppCompatImageView>(R.id.ohForgotPasswordRetypePasswordValidIcon)
        if (retypePasswordFieldInputModel.isValid) {
            retypePasswordValidIcon.visibility = View.VISIBLE
        } else {
            retypePasswordValidIcon.visibility = View.GONE
        }

        // As with the password field, the text is only updated in the invalid state.
        if (!retypePasswordFieldInputModel.isValid) {
            val retypePasswordErrorTV = findViewById<OHTextView>(R.id.ohForgotPasswordRetypePasswordErrorTV)
            retypePasswordErrorTV.text = retypePasswordFieldInputModel.errorMessage
        }
    }
}
