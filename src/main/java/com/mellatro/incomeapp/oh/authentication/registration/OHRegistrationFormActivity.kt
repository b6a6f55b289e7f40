/*
 * Collects sign-up details, checks each field, and then asks the server to send a one-time
 * password before handing off to the OTP screen. onCreate may prefill fields from a
 * RegistrationModel passed under the "registration" extra, and setupView wires focus-loss
 * validators and the sign-up click. Each validateX method writes its result into that field's
 * FieldInputModel and updates the field's error text and check icon. On submit, validateAllFields
 * runs the local checks synchronously, then the display-name API, then the invitation-code API.
 * Only when all seven models are valid is the text copied into registrationModel and the OTP
 * request sent.
 */
package com.mellatro.incomeapp.oh.authentication.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.network.orangehealth.CheckDisplayNameRequestData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.network.orangehealth.OTPRequestRequestData
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.oh.authentication.RegistrationModel
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.oh.authentication.otp.OHOTPCodeInputActivity
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.oh.OHFieldErrorTextView
import com.mellatro.incomeapp.view.oh.OHTextView
import kotlinx.android.synthetic.main.activity_oh_registration.*

class OHRegistrationFormActivity : OHFormActivity() {

    // Set only from the "registration" extra and otherwise left null; every access uses ?., so
    // with no extra the field copies and token reads yield nothing or null.
    private var registrationModel: RegistrationModel? = null

    // Kept as a field so that enableRegisterButton can reset it and let the next click through.
    private var registrationButtonClickListener: OTOnOneOffClickListener? = null

    // Replaced on every enableRegisterButton call and only started right after assignment, so
    // earlier threads are not tracked.
    private lateinit var thread: Thread

    // Each model holds the validity and error message from the last run of its validator; the
    // submit handler reads all seven isValid flags, so they must be refreshed by validateAllFields
    // first.
    private var fullNameFieldInputModel: FieldInputModel = FieldInputModel()
    private var displayNameFieldInputModel: FieldInputModel = FieldInputModel()
    private var emailFieldInputModel: FieldInputModel = FieldInputModel()
    private var passwordFieldInputModel: FieldInputModel = FieldInputModel()
    private var retypePasswordFieldInputModel: FieldInputModel = FieldInputModel()
    private var mobileNoFieldInputModel: FieldInputModel = FieldInputModel()
    private var invitationCodeFieldInputModel = FieldInputModel()

    private val validationUtil = ValidationUtil()

    companion object {
        // Builds an intent with no extras, so onCreate skips the prefill block and
        // registrationModel stays null.
        fun getIntent(context: Context): Intent {
            return Intent(context, OHRegistrationFormActivity::class.java)
        }
    }

    // Gives parentLayout to the base class as the view group it uses for messages.
    override fun setMessageViewViewGroup() {
        parentLayout.let {
            setViewGroup(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so parentLayout already exists if the base
        // onCreate calls setMessageViewViewGroup.
        setContentView(R.layout.activity_oh_registration)
        super.onCreate(savedInstanceState)

        if (intent.hasExtra("registration")) {
            registrationModel = intent.getSerializableExtra("registration") as RegistrationModel
            val facebookModel = registrationModel

            // Facebook sign-ups get the photo, name and email prefilled and no focus validators on
            // those two fields; they are still checked on submit through validateAllFields. With
            // no extra at all, neither branch runs and those fields get no focus validators.
            if (facebookModel != null && facebookModel.isFacebook) {
                imgFbUserProfile.visibility = View.VISIBLE
                Glide.with(this).load(registrationModel?.facebookPhotoUrl).into(imgFbUserProfile)
                ohRegistrationFullNameInput.setText(registrationModel?.fullName)
                ohRegistrationEmailInput.setText(registrationModel?.email)
            } else {
                imgFbUserProfile.visibility = View.GONE
                ohRegistrationFullNameInput.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        validateFullName()
                    }
                }
                ohRegistrationEmailInput.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        validateEmail()
                    }
                }
            }

            // A null model makes the ?. chain yield null, which isNullOrBlank treats as blank, so
            // nothing is prefilled.
            if (!registrationModel?.invitationCode.isNullOrBlank()) {
                ohRegistrationInvitationInput.setText(registrationModel?.invitationCode)
            }
        }

        setupView()
    }

    private fun setupView() {
        // NRIC and DOB come straight from the model; they are neither validated here nor copied
        // back on submit.
        ohRegistrationNRICInput.setText(registrationModel?.NRIC)
        ohRegistrationDOBInput.setText(registrationModel?.dob)

        ohRegistrationDisplayNameInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // On focus loss only the UI update is needed, so the completion is empty; the API
                // result still updates displayNameFieldInputModel.
                validateDisplayName {}
            }
        }

        // The retype check runs again here so a mismatch error refreshes when the first password
        // changes after the retype field was filled.
        ohRegistrationPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validatePassword()
                validateRetypePassword()
            }
        }

        ohRegistrationRetypePasswordInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateRetypePassword()
            }
        }

        ohRegistrationMobileNoInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateMobileNo()
            }
        }

        ohRegistrationInvitationInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateInvitationCode { }
            }
        }

        // invitation code is always entered in upper case
        ohRegistrationInvitationInput.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        ohRegistrationSignInTV.setOnClickListener { goToLogin() }

        // A one-off listener takes the first click and ignores later ones until reset() is called
        // from enableRegisterButton.
        registrationButtonClickListener = object : OTOnOneOffClickListener() {
            override fun onOneClick(view: View) {
                // The completion runs only after the display-name API and then the invitation-code
                // step have finished; it re-enables the button whether or not the form is valid.
                validateAllFields {
                    //validation done, also called all APIs for display name and invitation code

                    enableRegisterButton()

                    // if all fields are valid (displayName and invitationCode has been checked),
                    // call OTP API

                    if (fullNameFieldInputModel.isValid &&
                        displayNameFieldInputModel.isValid &&
                        emailFieldInputModel.isValid &&
                        passwordFieldInputModel.isValid &&
                        retypePasswordFieldInputModel.isValid &&
                        mobileNoFieldInputModel.isValid &&
                        invitationCodeFieldInputModel.isValid) {

                        // The current text is written into the model, which is later sent as an
                        // extra to the OTP screen; with a null model these writes are skipped.
                        registrationModel?.fullName = ohRegistrationFullNameInput.text.toString()
                        registrationModel?.displayName = ohRegistrationDisplayNameInput.text.toString()
                        registrationModel?.mobileNo = ohRegistrationMobileNoInput.text.toString()
                        registrationModel?.email = ohRegistrationEmailInput.text.toString()

                        registrationModel?.password = ohRegistrationPasswordInput.text.toString()
                        registrationModel?.invitationCode = ohRegistrationInvitationInput.text.toString()

                        hideKeyboard()

                        callOTPAPIRequest()
                    }
                }

                //disable button so OTP API is not going to be called when API for displayName or
                //Invitation code is happening
                ohRegistrationSignUpBtn.isEnabled = false
            }
        }

        ohRegistrationSignUpBtn.setOnClickListener(registrationButtonClickListener)
    }

    // The five local checks update their models at once. The display-name check is asynchronous,
    // and the invitation-code check starts only in its completion. If the display name is blank,
    // validateDisplayName re-enables the button and never calls back, so doneCallAllValidationAPIs
    // is not run and no OTP request is made.
    internal fun validateAllFields(doneCallAllValidationAPIs: () -> Unit) {
        validateFullName()
        validateEmail()
        validatePassword()
        validateRetypePassword()
        validateMobileNo()

        validateDisplayName {
            validateInvitationCode {
                // all validations done
                doneCallAllValidationAPIs()
            }
        }
    }

    // Reset to valid first, so a previously failed field clears its error once isValidText passes.
    private fun validateFullName() {
        val fullName = ohRegistrationFullNameInput.text.toString()
        fullNameFieldInputModel.isValid = true
        fullNameFieldInputModel.errorMessage = null
        if (!validationUtil.isValidText(fullName)) {
            fullNameFieldInputModel.isValid = false
            fullNameFieldInputModel.errorMessage = getString(R.string.oh_registration_full_name_empty_error_text, this)
        }

        ohRegistrationFullNameErrorTV.visibility = if (!fullNameFieldInputModel.isValid) View.VISIBLE else View.GONE
        if (!fullNameFieldInputModel.isValid) {
            ohRegistrationFullNameErrorTV.text = fullNameFieldInputModel.errorMessage
            // The four arguments are start, top, end and bottom drawables; passing 0 everywhere
            // removes the green check, and the else branch puts it at the end position only.
            ohRegistrationFullNameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            ohRegistrationFullNameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)
        }
    }

    // a non-empty display name is also checked with the API for whether it already exists
    private fun validateDisplayName(doneCallingDisplayNameAPI: () -> Unit) {
        val displayName = ohRegistrationDisplayNameInput.text.toString()
        displayNameFieldInputModel.isValid = true
        displayNameFieldInputModel.errorMessage = null
        if (!validationUtil.isValidText(displayName)) {
            displayNameFieldInputModel.isValid = false
            displayNameFieldInputModel.errorMessage = getString(R.string.oh_registration_display_name_empty_error_text, this)
        }

        ohRegistrationDisplayNameErrorTV.visibility = if (!displayNameFieldInputModel.isValid) View.VISIBLE else View.GONE
        if (!displayNameFieldInputModel.isValid) {
            ohRegistrationDisplayNameErrorTV.text = displayNameFieldInputModel.errorMessage
            ohRegistrationDisplayNameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            // This path never reaches the API completion that the click handler waits on, so the
            // button is re-enabled here instead.
            enableRegisterButton()
        } else {
            // check whether the display name already exists

            callDisplayNameAPI(displayName) {
                displayNameFieldInputModel.isValid = true
                displayNameFieldInputModel.errorMessage = null
                if (it) {
                    displayNameFieldInputModel.isValid = false
                    displayNameFieldInputModel.errorMessage = getString(R.string.oh_registration_display_name_exist_error_text, this)
                }

                val errorView =  findViewById<OHFieldErrorTextView>(R.id.ohRegistrationDisplayNameErrorTV)
                errorView.visibility = if (!displayNameFieldInputModel.isValid) View.VISIBLE else View.GONE
                if (!displayNameFieldInputModel.isValid) {
                    errorView.text = displayNameFieldInputModel.errorMessage
                    ohRegistrationDisplayNameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    ohRegistrationDisplayNameInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)
                }

                doneCallingDisplayNameAPI()
            }
        }
    }

    // The empty check comes first, so an empty field shows the empty message rather than the
    // invalid-format one.
    private fun validateEmail() {
        val email = ohRegistrationEmailInput.text.toString()
        emailFieldInputModel.isValid = true
        emailFieldInputModel.errorMessage = null
        if (!validationUtil.isValidText(email)) {
            emailFieldInputModel.isValid = false
            emailFieldInputModel.errorMessage = getString(R.string.oh_registration_email_address_empty_error_text, this)
        } else if (!validationUtil.isValidEmail(email)) {
            emailFieldInputModel.isValid = false
            emailFieldInputModel.errorMessage = getString(R.string.oh_registration_email_address_invalid_error_text, this)
        }

        var errorView =  findViewById<OHFieldErrorTextView>(R.id.ohRegistrationEmailErrorTV)
        errorView.visibility = if (!emailFieldInputModel.isValid) View.VISIBLE else View.GONE
        if (!emailFieldInputModel.isValid) {
            errorView.text = emailFieldInputModel.errorMessage
            ohRegistrationEmailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            ohRegistrationEmailInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)
        }
    }

    // Password fields show a separate valid icon rather than a compound drawable; the icon and the
    // error text are always shown one at a time.
    private fun validatePassword() {
        val password = ohRegistrationPasswordInput.text.toString()
        passwordFieldInputModel.isValid = true
        passwordFieldInputModel.errorMessage = null
        val isValidText = validationUtil.isValidText(password)
        if (!isValidText) {
            passwordFieldInputModel.isValid = false
            passwordFieldInputModel.errorMessage = getString(R.string.oh_registration_password_empty_error_text, this)
        } else if (!validationUtil.isValidPassword(password)) {
            passwordFieldInputModel.isValid = false
            passwordFieldInputModel.errorMessage = getString(R.string.oh_registration_password_wrong_error_text, this)
        }

        ohRegistrationPasswordValidIcon.visibility = if (passwordFieldInputModel.isValid) View.VISIBLE else View.GONE
        ohRegistrationPasswordErrorTV.visibility = if (passwordFieldInputModel.isValid) View.GONE else View.VISIBLE
        if (!passwordFieldInputModel.isValid) {
            ohRegistrationPasswordErrorTV.text = passwordFieldInputModel.errorMessage
        }
    }

    // Only equality is checked here; whether the password itself is acceptable is
    // validatePassword's job. For example, "abc" and "abc" pass, "abc" and "abd" fail, and two
    // blank fields also fail, all with the same message.
    private fun validateRetypePassword() {
        val password = ohRegistrationPasswordInput.text.toString()
        val retypePassword = ohRegistrationRetypePasswordInput.text.toString()
        retypePasswordFieldInputModel.isValid = true
        retypePasswordFieldInputModel.errorMessage = null
        if (password.isBlank() && retypePassword.isBlank()) {
            retypePasswordFieldInputModel.isValid = false
            retypePasswordFieldInputModel.errorMessage = getString(R.string.oh_registration_retype_password_do_not_match_empty_error_text, this)
        } else if (!password.equals(retypePassword)) {
            retypePasswordFieldInputModel.isValid = false
            retypePasswordFieldInputModel.errorMessage = getString(R.string.oh_registration_retype_password_do_not_match_empty_error_text, this)
        }
        ohRegistrationRetypePasswordValidIcon.visibility = if (retypePasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
        ohRegistrationRetypePasswordErrorTV.visibility = if (retypePasswordFieldInputModel.isValid) View.GONE else View.VISIBLE
        if (!retypePasswordFieldInputModel.isValid) {
            ohRegistrationRetypePasswordErrorTV.text = retypePasswordFieldInputModel.errorMessage
        }
    }

    // Like validateEmail: emptiness is checked before the mobile-number format, each with its own
    // message.
    private fun validateMobileNo() {
        val mobileNo = ohRegistrationMobileNoInput.text.toString()
        mobileNoFieldInputModel.isValid = true
        mobileNoFieldInputModel.errorMessage = null
        if (!validationUtil.isValidText(mobileNo)) {
            mobileNoFieldInputModel.isValid = false
            mobileNoFieldInputModel.errorMessage = getString(R.string.oh_registration_mobile_no_empty_error_text, this)
        } else if (!validationUtil.isValidMobileNo(mobileNo)) {
            mobileNoFieldInputModel.isValid = false
            mobileNoFieldInputModel.errorMessage = getString(R.string.oh_registration_mobile_no_invalid_error_text, this)
        }

        var errorView =  findViewById<OHFieldErrorTextView>(R.id.ohRegistrationMobileNoErrorTV)
        errorView.visibility = if (!mobileNoFieldInputModel.isValid) View.VISIBLE else View.GONE
        if (!mobileNoFieldInputModel.isValid) {
            errorView.text = mobileNoFieldInputModel.errorMessage
            ohRegistrationMobileNoInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            ohRegistrationMobileNoInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)
        }
    }

    // invitationCodeFieldInputModel.isValid should be true if invitationCode.isBlank()
    // if (!invitationCode.isBlank()) then call the API to validate it
    internal fun validateInvitationCode(doneCallingInvitationDetailAPI: () -> Unit) {
        val invitationCode = ohRegistrationInvitationInput.text.toString()
        invitationCodeFieldInputModel.isValid = true
        invitationCodeFieldInputModel.errorMessage = null

        // isValid was just set to true, so this always hides the error view before the branch
        // below decides again.
        var errorView =  findViewById<OHFieldErrorTextView>(R.id.ohRegistrationInvitationErrorTV)
        errorView.visibility = if (!invitationCodeFieldInputModel.isValid) View.VISIBLE else View.GONE

        if (!invitationCode.isBlank()) {
            // Marked invalid while the request is pending, so a validity check made before the
            // answer arrives treats the code as not yet accepted.
            invitationCodeFieldInputModel.isValid = false

            callInvitationDetailAPI(invitationCode) { valid ->
                invitationCodeFieldInputModel.isValid = true
                invitationCodeFieldInputModel.errorMessage = null

                if (!valid) {
                    invitationCodeFieldInputModel.isValid = false
                    invitationCodeFieldInputModel.errorMessage = getString(R.string.oh_registration_invitation_code_invalid_text, this)
                }

                // This shadows the outer errorView; both look up the same view id.
                var errorView =  findViewById<OHFieldErrorTextView>(R.id.ohRegistrationInvitationErrorTV)
                errorView.visibility = if (!invitationCodeFieldInputModel.isValid) View.VISIBLE else View.GONE

                val descriptionView = findViewById<OHTextView>(R.id.ohRegistrationInvitationDescriptionTV)

                // The error text and the description take turns in the same place, so exactly one
                // of them is visible after the API answers.
                if (!invitationCodeFieldInputModel.isValid) {
                    errorView.visibility = View.VISIBLE
                    descriptionView.visibility = View.GONE
                    errorView.text = invitationCodeFieldInputModel.errorMessage
                    ohRegistrationInvitationInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    errorView.visibility = View.GONE
                    descriptionView.visibility = View.VISIBLE
                    ohRegistrationInvitationInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)
                }

                doneCallingInvitationDetailAPI()
            }

        } else {
            // A blank code counts as valid, since it is optional here; the description returns and
            // the callback runs at once without a network call.
            errorView.visibility = View.GONE

            val descriptionView = findViewById<OHTextView>(R.id.ohRegistrationInvitationDescriptionTV)
            descriptionView.visibility = View.VISIBLE

            doneCallingInvitationDetailAPI()
        }
    }

    // Reports through exist: the server's exists flag on success, and true on failure so that a
    // failed check blocks submission and also shows the error.
    private fun callDisplayNameAPI(displayName: String, exist: (Boolean) -> Unit) {
        val data = CheckDisplayNameRequestData()
        data.DISPLAY_NAME.value = displayName
        data.REGISTRATION_TOKEN.value = registrationModel?.registrationToken

        OHAPIRequestAuthentication().checkDisplayName({
            if (it!!.data.exists) {
                exist(true)
            } else {
                exist(false)
            }
        }, {
            exist(true)
            showError(it!!)
        }, this, data)
    }

    // Passes the server's valid flag on success; on failure it reports false and shows the error,
    // so the code is marked invalid.
    private fun callInvitationDetailAPI(invitationCode: String, valid: (Boolean) -> Unit) {
        OHAPIRequestAuthentication().invitationDetailRequest({
            valid(it!!.data.valid)
        }, {
            valid(false)
            showError(it!!)
        }, this, invitationCode)
    }

    // Sends the mobile number and email as they appear in the fields now, along with the model's
    // registration token. The loading layer is hidden in the success callback. A successful reply
    // with an empty session token starts nothing, and an unsuccessful one shows its error only
    // when one is present.
    internal fun callOTPAPIRequest() {
        showLoadingLayer()

        var mobileNo = ohRegistrationMobileNoInput.text.toString()
        var email = ohRegistrationEmailInput.text.toString()
        var registrationToken = registrationModel?.registrationToken

        val data = OTPRequestRequestData()
        data.MOBILE_NO.value = mobileNo
        data.EMAIL.value = email
        data.REG_TOKEN.value = registrationToken

        OHAPIRequestAuthentication().OTPRequest({
            hideLoadingLayer()
            if (it!!.success) {
                if (!(it.data.sessionToken.isNullOrEmpty())) {
                    registrationModel?.otpToken = it.data.sessionToken
                    // The session token is stored as otpToken before the model goes to the OTP
                    // screen, which is told through "callFrom" that it came from registration.
                    val pushIntent = OHOTPCodeInputActivity.getIntent(this)
                    pushIntent.putExtra("registration", registrationModel)
                    pushIntent.putExtra("callFrom", "Register")
                    startActivity(pushIntent)
                }
            } else if (it.error != null) {
                showError(it.error)
            }
        }, {
            showError(it!!)
        }, this, data)
    }

    // Re-enabling is posted to the UI thread after a 200 ms sleep on a background thread. The
    // click handler disables the button synchronously after validateAllFields returns, so the
    // disable always lands before this re-enable, even when the validation callbacks finish at
    // once.
    internal fun enableRegisterButton() {
        thread = object: Thread() {
            override fun run() {
                try {
                    sleep(200)
                } catch (e: InterruptedException) {
                }

                runOnUiThread {
                    ohRegistrationSignUpBtn.isEnabled = true
                    // Without reset() the one-off listener would keep swallowing clicks even
                    // though the button is enabled again.
                    registrationButtonClickListener?.reset()
                }
            }
        }

        thread.start()
    }

    private fun goToLogin() {
        val pushIntent = Intent(this, OHLoginActivity::class.java)
        // With CLEAR_TOP, an existing login activity in the task is brought forward and the
        // activities above it, including this form, are finished; if there is none, a new one is
        // started.
        pushIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(pushIntent)
    }
}
