/*
 * Runs the one-time-code step of either account registration or password recovery. onCreate reads
 * the "callFrom" extra, which picks the flow, and loads the matching serializable model.
 * Submitting validates the code through the matching API. Registration then fetches params,
 * encrypts the password, registers the user, stores the tokens and opens device registration.
 * Recovery opens the reset-password screen. A "request again" link asks for a new code and starts
 * a 59-second countdown that hides the link until it ends. Both controls use one-off click
 * listeners and are disabled on tap, then re-enabled 200 ms after a network callback by a short
 * background thread that posts back to the UI thread.
 */
package com.mellatro.incomeapp.oh.authentication.otp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.model.OHRegisterUserToken
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.getString as getAppString
import com.mellatro.incomeapp.network.orangehealth.ForgotPasswordRequestData
import com.mellatro.incomeapp.network.orangehealth.ForgotPasswordResponseData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.network.orangehealth.OTPRequestRequestData
import com.mellatro.incomeapp.network.orangehealth.OTPValidateRequestData
import com.mellatro.incomeapp.network.orangehealth.ParamsResponseData
import com.mellatro.incomeapp.network.orangehealth.RegisterUserRequestData
import com.mellatro.incomeapp.network.orangehealth.ValidateOTPForgotPasswordRequestData
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.oh.ParamsEnum
import com.mellatro.incomeapp.oh.authentication.ForgotPasswordModel
import com.mellatro.incomeapp.oh.authentication.RegistrationModel
import com.mellatro.incomeapp.oh.authentication.forgot_password.OHResetPasswordActivity
import com.mellatro.incomeapp.oh.settings.register_new_device.OHRegisterNewDeviceActivity
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

/**
 * showLoadingLayer, hideLoadingLayer, showError, hideKeyboard, callParamsAPI and encryptionManager
 * are not declared here, so they come from the OHFormActivity hierarchy.
 */
class OHOTPCodeInputActivity : OHFormActivity() {

    companion object {
        const val TAG = "OTPCodeInput"

        /**
         * Callers must also put "callFrom" plus the matching model extra; without them callFrom
         * stays -1 and neither control starts any API call.
         */
        fun getIntent(context: Context) = Intent(context, OHOTPCodeInputActivity::class.java)

    }

    /**
     * Held in a field so onDestroy can cancel the running countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Kept as fields so the enable helpers can call reset() and let the listener accept another
     * tap.
     */
    var otpRequestAnotherClickListener: OTOnOneOffClickListener? = null
    var activateAccountClickListener: OTOnOneOffClickListener? = null

    private var threadReRequestOTPBtn: Thread? = null
    private var threadActivateAccountBtn: Thread? = null

    /**
     * These two markers are compared against callFrom; -1 means the extra was missing or matched
     * neither value.
     */
    private var REGISTER = 0
    private val FORGOT_PASSWORD = 1
    private var callFrom = -1

    /**
     * Only the active flow's model is assigned, so touching the other one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registrationModel: RegistrationModel
    lateinit var forgotPasswordModel: ForgotPasswordModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated before super.onCreate, so the views already exist if the base
        // onCreate looks any of them up.
        setContentView(R.layout.activity_oh_otp_code_input)

        super.onCreate(savedInstanceState)

        if (intent.hasExtra("callFrom")) {
            val type = intent.getStringExtra("callFrom")
            // The match is exact and case-sensitive; a null extra compares false through Kotlin's
            // nullable equals.
            if (type.equals("Register", ignoreCase = false)) {
                callFrom = REGISTER
                // A missing extra makes getSerializableExtra return null, and the cast to the
                // non-null type then throws.
                registrationModel = intent.getSerializableExtra("registration") as RegistrationModel
            } else if (type.equals("ForgotPassword", ignoreCase = false)) {
                callFrom = FORGOT_PASSWORD
                forgotPasswordModel =
                    intent.getSerializableExtra("forgotPassword") as ForgotPasswordModel

                // Only the recovery flow relabels the submit button; the registration flow keeps
                // the layout's text.
                val btnActivateAccount = findViewById<OHButton>(R.id.ohOTPActivateAccountBtn)
                btnActivateAccount.text =
                    getAppString(
                        R.string.oh_otp_submit_text,
                        this@OHOTPCodeInputActivity
                    )
            }
        }

        // Must run after callFrom is set, because setToolbar checks it to choose the back-arrow
        // image.
        setToolbar()

        activateAccountClickListener = object : OTOnOneOffClickListener() {
            override fun onOneClick(view: View) {
                hideKeyboard()

                // If callFrom is -1, no call starts and the button below stays disabled, since
                // only API callbacks re-enable it.
                if (callFrom == REGISTER) {
                    callOTPValidationForRegistrationAPI()
                } else if (callFrom == FORGOT_PASSWORD) {
                    callOTPValidationForForgotPasswordAPI()
                }

                // Disabling here, after the call is queued, blocks double submission until
                // enableActivateAccountButton runs from a callback.
                val btnActivateAccount = findViewById<OHButton>(R.id.ohOTPActivateAccountBtn)
                btnActivateAccount.isEnabled = false
            }
        }
        findViewById<OHButton>(R.id.ohOTPActivateAccountBtn).setOnClickListener(
            activateAccountClickListener
        )

        val successMsg = getAppString(
            R.string.oh_otp_notification_text,
            this@OHOTPCodeInputActivity
        )
        // Shown on every open to say a code was sent.
        showMessage(MessageView.MessageViewType.SUCCESS, successMsg)


        otpRequestAnotherClickListener = object : OTOnOneOffClickListener() {
            override fun onOneClick(view: View) {
                if (callFrom == REGISTER) {
                    recallOTPAPIRequestForRegistration()
                } else if (callFrom == FORGOT_PASSWORD) {
                    recallForgotPasswordAPI()
                }
                // Hides the link and shows the countdown until onFinish brings the link back.
                getCountDownTimer()
                val textViewRequestOTP = findViewById<OHTextView>(R.id.ohOTPRequestAgainTV)
                textViewRequestOTP.isEnabled = false
            }
        }

        findViewById<OHTextView>(R.id.ohOTPRequestAgainTV).setOnClickListener(
            otpRequestAnotherClickListener
        )
    }

    /**
     * Cancelling stops later onTick and onFinish calls from touching views of a destroyed
     * activity.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarOH)
        setSupportActionBar(toolbar)

        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.GONE
        findViewById<OHTextView>(R.id.actionBarOHText).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView).visibility =
            View.GONE

        findViewById<OHTextView>(R.id.actionBarOHText).text =
            getAppString(
                R.string.oh_otp_otp_title_text,
                this@OHOTPCodeInputActivity
            )

        findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout).visibility =
            View.INVISIBLE

        if (callFrom == FORGOT_PASSWORD) {
            // Only the recovery flow swaps the back button to the orange arrow, loaded through
            // Glide.
            Glide.with(this).load(R.drawable.ic_arrowleft_orange).thumbnail(1f)
                .into(findViewById(R.id.actionBarBackButton))
        }
    }

    private fun getCountDownTimer() {
        showRequestAnotherLayout(false)
        // Runs 59 000 ms and ticks every 1000 ms. Adding 1 to the whole seconds rounds up: 58 999
        // ms gives 58 + 1 = 59, and 500 ms gives 0 + 1 = 1.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val count = (millisUntilFinished / 1000).toInt() + 1
                // A count of 1 uses the singular string; any larger count uses the plural one.
                if (count <= 1) {
                    findViewById<OHTextView>(R.id.ohOTPCountDownTV).text = String.format(
                        getAppString(
                            R.string.oh_otp_countdown_singular_text,
                            this@OHOTPCodeInputActivity
                        ), count
                    )
                } else {
                    findViewById<OHTextView>(R.id.ohOTPCountDownTV).text = String.format(
                        getAppString(
                            R.string.oh_otp_countdown_plural_text,
                            this@OHOTPCodeInputActivity
                        ), count
                    )
                }
            }

            override fun onFinish() {
                showRequestAnotherLayout(true)
            }
        }.start()
    }

    private fun showRequestAnotherLayout(shouldShow: Boolean) {
        if (shouldShow) {
            findViewById<LinearLayout>(R.id.ohOTPRequestAnotherLayout).visibility = View.VISIBLE
            findViewById<OHTextView>(R.id.ohOTPCountDownTV).visibility = View.GONE

        } else {
            findViewById<LinearLayout>(R.id.ohOTPRequestAnotherLayout).visibility = View.GONE
            findViewById<OHTextView>(R.id.ohOTPCountDownTV).visibility = View.VISIBLE
        }
    }

    /**
     * Copies the four token fields into PreferencesManager, which later calls can read.
     */
    private fun storeUserToken(token: OHRegisterUserToken) {
        val preferencesManager = PreferencesManager(this@OHOTPCodeInputActivity)
        preferencesManager.accessToken = token.accessToken
        preferencesManager.expiresIn = token.expiresIn
        preferencesManager.refreshToken = token.refreshToken
        preferencesManager.tokenType = token.tokenType
    }

    /**
     * Re-requests a registration code with the stored mobile, email and registration token. On
     * success the new session token replaces otpToken, so the next validation sends the newest
     * token.
     */
    private fun recallOTPAPIRequestForRegistration() {
        showLoadingLayer()
        val mobile = registrationModel.mobileNo
        val email = registrationModel.email
        val regToken = registrationModel.registrationToken

        val requestData = OTPRequestRequestData()
        requestData.MOBILE_NO.value = mobile
        requestData.EMAIL.value = email
        requestData.REG_TOKEN.value = regToken

        val authentication = OHAPIRequestAuthentication()
        authentication.OTPRequest({
            hideLoadingLayer()
            if (it != null && it.success) {
                if (callFrom == REGISTER) {
                    registrationModel.otpToken = it.data.sessionToken
                } else {
                    forgotPasswordModel.otpToken = it.data.sessionToken
                }
            } else if (!it?.error.isNullOrBlank()) {
                showError(it?.error)
            } else {
                showError(it?.message)
            }

            enableReRequestOTPButton()
        }, {
            // The failure callback is assumed to pass a non-null string; null would throw here.
            showError(it!!)
            enableReRequestOTPButton()
        }, this@OHOTPCodeInputActivity, requestData)
    }

    /**
     * Sleeps 200 ms on a background thread and then, on the UI thread, re-enables the link and
     * resets its listener. An interrupt is swallowed and re-enabling still happens. The safe call
     * covers a null findViewById result.
     */
    private fun enableReRequestOTPButton() {
        threadReRequestOTPBtn = object : Thread() {
            override fun run() {

                // Short delay before re-enabling
                try {
                    sleep(200)
                } catch (ignored: InterruptedException) {
                }
                runOnUiThread {
                    val button = findViewById<OHTextView>(R.id.ohOTPRequestAgainTV)
                    button?.isEnabled = true
                    otpRequestAnotherClickListener?.reset()
                }
            }
        }
        threadReRequestOTPBtn?.start()
    }

    /**
     * Does the same as enableReRequestOTPButton, but for the submit button and its listener.
     */
    fun enableActivateAccountButton() {
        threadActivateAccountBtn = object : Thread() {
            override fun run() {

                // Short delay before re-enabling
                try {
                    sleep(200)
                } catch (ignored: InterruptedException) {
                }
                runOnUiThread {
                    val button = findViewById<OHButton>(R.id.ohOTPActivateAccountBtn)
                    button?.isEnabled = true
                    activateAccountClickListener?.reset()

                }
            }
        }
        threadActivateAccountBtn?.start()
    }

    /**
     * Sends the typed code with the registration token and the current otpToken.
     */
    private fun callOTPValidationForRegistrationAPI() {
        showLoadingLayer()
        val et: BaseEditText = findViewById<BaseEditText>(R.id.ohOTPInput)
        val otpCode = et.text.toString()

        val requestData = OTPValidateRequestData()
        requestData.OTP.value = otpCode
        requestData.REG_TOKEN.value = registrationModel.registrationToken
        requestData.OTP_TOKEN.value = registrationModel.otpToken

        val authentication = OHAPIRequestAuthentication()
        authentication.OTPValidate({
            // On success the loading layer stays up through the params and register calls and is
            // hidden only in the registerUser callback.
            if (it != null && it.success) {
                val email = registrationModel.email
                val paramsName = ParamsEnum.REGISTER.paramName

                // The params response, the lambda's own it that shadows the outer one, is handed
                // to callRegisterUserAPI.
                callParamsAPI(email, paramsName, {
                    callRegisterUserAPI(it)
                })
            } else {
                hideLoadingLayer()
                if (!it?.error.isNullOrBlank()) {
                    showError(it?.error)
                } else {
                    showError(it?.message)
                }
            }
            // Runs on both branches, right after the validation reply.
            enableActivateAccountButton()
        }, {
            showError(it!!)
            enableActivateAccountButton()
        }, this, requestData)
    }

    /**
     * Encrypts the password with the params' pk, random number and e2ee session token. If
     * encryptionManager is null, encryptedPassword stays null.
     */
    fun callRegisterUserAPI(paramsResponseData: ParamsResponseData?) {
        var encryptedPassword: String? = null

        val encryptionManager = this.encryptionManager
        if (encryptionManager != null) {
            val pk = paramsResponseData?.data?.pk
            val randomNumber = paramsResponseData?.data?.randomNumber
            val e2eeToken = paramsResponseData?.data?.e2eeSessionToken
            encryptedPassword = encryptionManager.encryptWithSessionToken(
                pk, randomNumber,
                e2eeToken, registrationModel.password
            )
        }

        val requestData = RegisterUserRequestData()
        requestData.FULL_NAME.value = registrationModel.fullName
        requestData.DISPLAY_NAME.value = registrationModel.displayName
        requestData.MOBILE_NO.value = registrationModel.mobileNo
        requestData.EMAIL.value = registrationModel.email

        // The Kotlin string keeps "$1$" literal, and Java's formatter also treats those dollar
        // signs as text. So a session token "abc" and ciphertext "xyz" give "$1$abcxyz", and null
        // values print as "null".
        requestData.PASSWORD.value = String.format(
            "$1$%s%s",
            paramsResponseData?.data?.sessionToken, encryptedPassword
        )

        requestData.REG_TOKEN.value = registrationModel.registrationToken
        requestData.OTP_TOKEN.value = registrationModel.otpToken
        requestData.IS_FACEBOOK.value = registrationModel.isFacebook
        requestData.IMAGE_URL.value = registrationModel.facebookPhotoUrl
        requestData.INVITATION_CODE.value = registrationModel.invitationCode

        val authentication = OHAPIRequestAuthentication()
        authentication.registerUser({ registerUserResponseData ->
            hideLoadingLayer()
            // Assumes a non-null response; null throws.
            if (registerUserResponseData!!.success) {
                storeUserToken(registerUserResponseData.data.token)

                val preferencesManager =
                    PreferencesManager(this@OHOTPCodeInputActivity)
                preferencesManager.googleFitAvailableDateTime =
                    registerUserResponseData.data.googleFitAvailableDateTime
                preferencesManager.sHealthCutoffDateTime =
                    registerUserResponseData.data.shealthCutoffDateTime

                // Opens device registration with callFrom "OTP" and the welcome message; this
                // activity is not finished.
                val registerNewDeviceActivity =
                    OHRegisterNewDeviceActivity.getIntent(this@OHOTPCodeInputActivity)
                registerNewDeviceActivity.putExtra("callFrom", "OTP")
                registerNewDeviceActivity.putExtra(
                    "registerWelcomeMessage",
                    registerUserResponseData.data.welcomeMessage
                )

                startActivity(registerNewDeviceActivity)

            } else {
                // A fixed message is shown whatever the server returned.
                showError("Invalid. Please try again!")
            }

            // Both controls are re-enabled after either outcome.
            enableReRequestOTPButton()
            enableActivateAccountButton()

        }, { errorString ->
            showError(errorString!!)

            enableReRequestOTPButton()
            enableActivateAccountButton()
        }, this, requestData)
    }

    /**
     * Re-requests a recovery code by email. Success replaces otpToken; a reply with success false
     * shows no error.
     */
    private fun recallForgotPasswordAPI() {
        showLoadingLayer()
        val requestData = ForgotPasswordRequestData()
        requestData.EMAIL.value = forgotPasswordModel.email

        val authentication = OHAPIRequestAuthentication()
        authentication.forgotPassword({ result: ForgotPasswordResponseData? ->
            hideLoadingLayer()
            if (result!!.success) {
                forgotPasswordModel.otpToken = result.data.sessionToken
            }
            enableReRequestOTPButton()
        }, { s ->
            showError(s!!)
            enableReRequestOTPButton()
        }, this@OHOTPCodeInputActivity, requestData)
    }

    /**
     * Validates the typed code against the recovery otpToken.
     */
    private fun callOTPValidationForForgotPasswordAPI() {
        showLoadingLayer()
        val et = findViewById<BaseEditText>(R.id.ohOTPInput)
        val otpCode = et.text.toString()
        val requestData = ValidateOTPForgotPasswordRequestData()
        requestData.OTP.value = otpCode
        requestData.OTP_TOKEN.value = forgotPasswordModel.otpToken

        val authentication = OHAPIRequestAuthentication()
        authentication.validateOTPForForgotPassword({
            hideLoadingLayer()
            if (it!!.success) {
                // Passes the model and the incoming "username" extra on to the reset screen.
                val resetPasswordActivity =
                    OHResetPasswordActivity.getIntent(this@OHOTPCodeInputActivity)
                resetPasswordActivity.putExtra("forgotPassword", forgotPasswordModel)
                resetPasswordActivity.putExtra("username", intent.getStringExtra("username"))
                startActivity(resetPasswordActivity)
            } else {
                // An error is shown only when message is non-null.
                it.message?.let { it1 -> showError(it1) }
            }
            enableActivateAccountButton()
        }, {
            showError(it!!)
            enableActivateAccountButton()
        }, this, requestData)
    }

}
