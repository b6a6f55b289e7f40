/*
 * Runs a sign-in screen: the email and password fields are checked when they lose focus and again
 * when the sign-in button is tapped. Each check resets and rewrites its own FieldInputModel, so
 * the button reads fresh results from the validateAllFields call just before it. When both fields
 * are valid, the screen shows a loading layer and requests login params for the typed email, and
 * the callback hands that response to callLoginAPI. On success, callLoginAPI saves the tokens to
 * preferences and any active device tracker to the local database, then finishes this screen and
 * opens the dashboard with a message extra.
 */
package com.mellatro.incomeapp.oh.authentication.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.model.OHLoginToken
import com.mellatro.incomeapp.common.model.OHLoginTracker
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.local_storage.LocalUserDeviceTracker
import com.mellatro.incomeapp.network.orangehealth.LoginRequestData
import com.mellatro.incomeapp.network.orangehealth.LoginResponseData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.network.orangehealth.ParamsResponseData
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.oh.ParamsEnum
import com.mellatro.incomeapp.oh.authentication.forgot_password.OHForgotPasswordActivity
import com.mellatro.incomeapp.oh.authentication.verify_customer.OHVerifyCustomerActivity
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHFieldErrorTextView
import com.mellatro.incomeapp.view.oh.OHTextView
import com.mellatro.incomeapp.getString

class OHLoginActivity : OHFormActivity() {

    companion object {
        /**
         * Builds a plain explicit intent with no extras, so the success banner in onCreate stays
         * hidden for callers using it.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, OHLoginActivity::class.java)
        }
    }

    private var invitationCode: String = ""
    private val validationUtil = ValidationUtil()

    internal var emailFieldInputModel = FieldInputModel()
    internal var passwordFieldInputModel = FieldInputModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so any view lookups the base class makes during
        // its onCreate find this screen's views.
        setContentView(R.layout.activity_oh_login)

        super.onCreate(savedInstanceState)

        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHLoginBackButton()
            onBackPressed()
        }
        setupViews()

        // The banner shows only when the extra is present and true; a missing extra falls back to
        // false.
        if (intent != null && intent.hasExtra("forgotPasswordSuccess")
            && intent.getBooleanExtra("forgotPasswordSuccess", false)) {
            showMessage(MessageView.MessageViewType.SUCCESS, getString(R.string.oh_reset_password_success_text, this))
        }
    }

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, so returning from the forgot-password or sign-up screens counts
        // as another view.
        getOHFirebaseAnalyticsScreenTracker()?.trackOHLoginScreen()
    }

    /**
     * Error and success messages from showMessage and showError are placed inside the root
     * parentLayout.
     */
    override fun setMessageViewViewGroup() {
        val surroundingLayout = findViewById<RelativeLayout>(R.id.parentLayout)

        setViewGroup(surroundingLayout)
    }

    private fun setupViews() {

        findViewById<BaseEditText>(R.id.ohLoginEmailAddressInput).setOnFocusChangeListener { view, b ->
            if (!b) {
                // The upper-cased email is hashed before it goes to analytics, and a null hash is
                // sent as an empty string; validateEmail runs right away and does not wait for the
                // hash.
                AnalyticsUtil().hash(this, findViewById<BaseEditText>(R.id.ohLoginEmailAddressInput).text.toString().toUpperCase()) { result: String? ->
                    getOHFirebaseAnalyticsTracker()?.trackOHLoginEmailAddressInput(result ?: "")
                }
                validateEmail()
            }
        }
        findViewById<BaseEditText>(R.id.ohLoginPasswordInput).setOnFocusChangeListener { view, focused ->
            if (!focused) {
                validatePassword()
            }
        }

        findViewById<OHTextView>(R.id.ohForgotPasswordTitle).setOnClickListener {
            // Both links start new screens without finishing this one, so Back returns to the
            // login form.
            startActivity(OHForgotPasswordActivity.getIntent(this))
        }

        findViewById<OHTextView>(R.id.ohLoginSignUpTV).setOnClickListener {
            getOHFirebaseAnalyticsTracker()?.trackOHLoginSignUp()
            startActivity(Intent(this, OHVerifyCustomerActivity::class.java))
        }

        findViewById<OHButton>(R.id.ohSignInBtn).setOnClickListener {

            validateAllFields()

            // These flags were just rewritten by validateAllFields, so a field the user never
            // focused is still checked here.
            if (emailFieldInputModel.isValid && passwordFieldInputModel.isValid) {
                clearFocus()
                hideKeyboard()
                showLoadingLayer()
                // The raw field text is sent with no trimming, and callLoginAPI reads the same
                // field again later.
                callParamsAPI(findViewById<BaseEditText>(R.id.ohLoginEmailAddressInput).text.toString(),
                    ParamsEnum.LOGIN.paramName, {
                        callLoginAPI(it)
                })
            }
        }
    }

    internal fun validateAllFields() {
        validateEmail()
        validatePassword()
    }

    internal fun validateEmail() {
        val email = findViewById<BaseEditText>(R.id.ohLoginEmailAddressInput).text.toString()
        // Resetting to valid first lets an earlier error clear once the text passes; the empty
        // check comes before the format check, so an empty field gets the empty-field message
        // rather than the format one.
        emailFieldInputModel.isValid = true
        emailFieldInputModel.errorMessage = null

        when {
            !validationUtil.isValidText(email) -> {
                emailFieldInputModel.isValid = false
                emailFieldInputModel.errorMessage =
                    getString(R.string.oh_login_enter_email_address_empty_error_text, this)
            }
            !validationUtil.isValidEmail(email) -> {
                emailFieldInputModel.isValid = false
                emailFieldInputModel.errorMessage =
                    getString(R.string.oh_login_enter_email_address_wrong_error_text, this)
            }
        }

        // When valid, the error view is only hidden and its old text is left in place; text is set
        // only on failure.
        findViewById<OHFieldErrorTextView>(R.id.ohLoginEmailAddressErrorTV)
            .visibility = if (emailFieldInputModel.isValid) View.GONE else View.VISIBLE

        if (!emailFieldInputModel.isValid) {
            findViewById<OHFieldErrorTextView>(R.id.ohLoginEmailAddressErrorTV)
                .text = emailFieldInputModel.errorMessage
        }
    }

    private fun validatePassword() {

        val password = findViewById<BaseEditText>(R.id.ohLoginPasswordInput).text.toString()
        passwordFieldInputModel.isValid = true
        passwordFieldInputModel.errorMessage = null

        // Any text accepted by isValidText passes; the password has no format rule here.
        if (!validationUtil.isValidText(password)) {
            passwordFieldInputModel.isValid = false
            passwordFieldInputModel.errorMessage =
                getString(R.string.oh_login_enter_a_valid_password_wrong_error_text, this)
        }

        findViewById<OHFieldErrorTextView>(R.id.ohLoginPasswordErrorTV)
            .visibility = if (passwordFieldInputModel.isValid) View.GONE else View.VISIBLE

        if (!passwordFieldInputModel.isValid) {
            findViewById<OHFieldErrorTextView>(R.id.ohLoginPasswordErrorTV)
                .text =  passwordFieldInputModel.errorMessage
        }
    }

    internal fun callLoginAPI(paramsResponseData: ParamsResponseData?) {
        // If encryptionManager is null, encryptedPassword is null and that value is still used in
        // the request below.
        val encryptedPassword: String? =
            encryptionManager?.encryptWithSessionToken(
                paramsResponseData?.data?.pk,
                paramsResponseData?.data?.randomNumber,
                paramsResponseData?.data?.e2eeSessionToken,
                findViewById<BaseEditText>(R.id.ohLoginPasswordInput).text.toString()
            )

        val loginRequestData = LoginRequestData()
        loginRequestData.USER_NAME.value = findViewById<BaseEditText>(R.id.ohLoginEmailAddressInput).text.toString()
        // The value is the literal "$1$", then the session token, then the ciphertext; for
        // example, token "abc" and ciphertext "XYZ" give "$1$abcXYZ".
        loginRequestData.PASSWORD.value = String.format("\$1\$%s%s", paramsResponseData?.data?.sessionToken, encryptedPassword)

        // The first lambda handles a response and the second handles an error; only the first
        // hides the loading layer.
        OHAPIRequestAuthentication().login({
            hideLoadingLayer()

            // A null response counts as a failure but shows no message to the user.
            if (it != null) {
                if (it.success) {
                    getOHFirebaseAnalyticsTracker()?.trackOHLoginSignIn("Success")

                    storeLoginInformation(it)
                    goToOHDashboard(it.data.prevLoggedInAnotherDevice, it.data.userInactiveMoreThanSevenDays)
                } else {
                    getOHFirebaseAnalyticsTracker()?.trackOHLoginSignIn("Failure")

                    it.message?.let { it1 -> showError(it1) }
                }
            } else {
                getOHFirebaseAnalyticsTracker()?.trackOHLoginSignIn("Failure")
            }
        }, {
            // The error text is shown before the failure is tracked.
            showError(it!!)

            getOHFirebaseAnalyticsTracker()?.trackOHLoginSignIn("Failure")
        }, this, loginRequestData)
    }

    private fun storeLoginInformation(response: LoginResponseData) {
        // Tokens are stored before the tracker, and the tracker is written only if it is active.
        storeUserToken(response.data.token)
        storeDeviceTracker(response.data.tracker)
    }

    private fun storeUserToken(token: OHLoginToken) {
        val sharedPreferences = PreferencesManager(this)

        // All four token fields are overwritten on each successful login.
        sharedPreferences.accessToken = token.accessToken
        sharedPreferences.expiresIn = token.expiresIn
        sharedPreferences.refreshToken = token.refreshToken
        sharedPreferences.tokenType = token.tokenType
    }

    private fun storeDeviceTracker(tracker: OHLoginTracker) {
        // Status is compared without case, so "ACTIVE" passes as well as "active".
        if (tracker.hasActiveTracker && tracker.status.equals("active", true)) {
            val db = getDatabase()
            val localUserDeviceTrackerDAO = db?.localUserDeviceTrackerDAO()

            // The row uses id 0 and zero counters, and both sync dates are rewritten from
            // yyyy-MM-dd into the same day followed by 00:00:00.
            val localUserDeviceTracker = LocalUserDeviceTracker(0, tracker.trackerSource,
                DateUtil.reformatDateStringToStringWithoutTime(tracker.stepLastSyncDate, "yyyy-MM-dd", "yyyy-MM-dd", "yyyy-MM-dd 00:00:00"),
                DateUtil.reformatDateStringToStringWithoutTime(tracker.sleepLastSyncDate, "yyyy-MM-dd", "yyyy-MM-dd", "yyyy-MM-dd 00:00:00"), 0,
                0, false, false,"", "", "", "")

            // If the database or DAO is null, the safe calls skip the insert without error.
            localUserDeviceTrackerDAO?.insertUserDeviceTracker(localUserDeviceTracker)
        }
    }

    private fun goToOHDashboard(isPreviousLoggedInToOtherDevice: Boolean?, userInactiveMoreThanSevenDays: Boolean?) {
        // Finishing before the dashboard starts removes login from the back stack.
        finish()

        val dashboardIntent = Intent(this, OHDashboardMainActivity::class.java)
        // The inactive message wins whenever userInactive is true, whatever the other flag is.
        // (true,false) gives the other-device message, (false,true) or (true,true) gives the
        // inactive message, and (null,null) gives welcome back.
        if (isPreviousLoggedInToOtherDevice == true) {
            if (userInactiveMoreThanSevenDays == true) { // If previous loggedin AND inactive more than 7 days
                dashboardIntent.putExtra(
                    "loginMessage",
                    getString(R.string.oh_login_inactive_for_more_than_seven_days_text, this)
                )
            } else {
                dashboardIntent.putExtra(
                    "loginMessage",
                    getString(
                        R.string.oh_login_previous_loggedin_to_other_device_text,
                        this
                    )
                )
            }

        } else if (userInactiveMoreThanSevenDays == true) {
            dashboardIntent.putExtra(
                "loginMessage",
                getString(R.string.oh_login_inactive_for_more_than_seven_days_text, this)
            )
        }
        else {
            dashboardIntent.putExtra(
                "loginMessage",
                getString(R.string.oh_login_welcome_back_text, this)
            )
        }

        startActivity(dashboardIntent)
        // postValue hands the empty code to the main thread later, so observers see the change
        // after startActivity returns.
        IncomeAppApplication.invitationCode.postValue("")
    }
}
