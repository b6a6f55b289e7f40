/*
 * Runs the screen where a signed-in user changes their password. Each input validates itself when
 * it loses focus: blank and password-rule checks run on the device, and the current password is
 * also confirmed by the server. On a button tap all three fields are checked again, and only if
 * all pass does the screen request key material, encrypt a JSON body holding both passwords and
 * send it. Every encrypted call (check or change) must come after its own params request, which
 * supplies the public key, random number and session tokens used to encrypt. The three
 * FieldInputModel flags and emailAddress are shared by the listeners, the validators and the
 * response callbacks.
 */
package com.mellatro.incomeapp.oh.settings.change_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.views.MessageView
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.network.orangehealth.ChangePasswordRequestData
import com.mellatro.incomeapp.network.orangehealth.CheckPasswordRequestData
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestParams
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestProfile
import com.mellatro.incomeapp.network.orangehealth.ParamRequestData
import com.mellatro.incomeapp.network.orangehealth.ParamsResponseData
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.ParamsEnum
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import com.galtenex.am.dp.api.client.DataProtClient
import org.json.JSONObject
import java.util.Locale

class OHProfileChangePasswordActivity : OHNotificationBasedActivity() {


    /**
     * Supplies the blank-text and password-rule checks used by the current and new password
     * validators.
     */
    private val validationUtil = ValidationUtil()

    /**
     * Each model holds one field's last validation result; validators reset it and then set it,
     * and the button handler reads the isValid flags.
     */
    private var currentPasswordFieldInputModel = FieldInputModel()
    private var newPasswordFieldInputModel = FieldInputModel()
    private var retypePasswordFieldInputModel = FieldInputModel()


    /**
     * Username sent to the params request; stays empty when the intent has no "userName" extra.
     */
    private var emailAddress = ""

    /**
     * Never set to null here, so the safe calls on it always reach the encryptor.
     */
    private var encryptionManager : iSprintManager ?= iSprintManager()


    companion object {

        // Builds an intent with no extras, so emailAddress stays empty unless the caller adds
        // "userName" itself.
        fun getIntent(context: Context): Intent {
            return Intent(context, OHProfileChangePasswordActivity::class.java)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, so it is already inflated when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_oh_profile_change_password)
        super.onCreate(savedInstanceState)
        setToolbar()

        if (intent.hasExtra("userName")){
            val userName = intent.getStringExtra("userName")
            // If the extra key is present but holds null, the non-null assertion throws.
            emailAddress = userName!!
        }

        val newPasswordDescriptionText = R.string.oh_settings_profile_change_password_description_text.getString(this)
        findViewById<OHTextView>(R.id.ohProfileChangePasswordNewPasswordDescription).text = newPasswordDescriptionText

        val currentPasswordInput = findViewById<BaseEditText>(R.id.ohProfileChangePasswordCurrentPasswordInput)
        // Leaving the current password field starts the full check, including the server round
        // trip; the empty callback means nothing follows on success.
        currentPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            run {
                if (!hasFocus) {
                    validateCurrentPassword {}
                }
            }
        }

        val newPasswordInput = findViewById<BaseEditText>(R.id.ohProfileChangePasswordNewPasswordInput)
        newPasswordInput.setOnFocusChangeListener { _, hasFocus ->
            run {
                if (!hasFocus) {
                    validateNewPassword()
                    // The retype field is revalidated here only when the new password fails its
                    // own checks.
                    if(!newPasswordFieldInputModel.isValid) {
                        validateRetypePassword()
                    }
                }
            }
        }

        val retypePasswordInput = findViewById<BaseEditText>(R.id.ohProfileChangePasswordNewRetypePasswordInput)
        retypePasswordInput.setOnFocusChangeListener { _, hasFocus ->
            run {
                if (!hasFocus) {
                    validateRetypePassword()
                }
            }
        }

        findViewById<OHButton>(R.id.ohProfileChangePasswordChangePasswordBtn).setOnClickListener {

           // Tracked on every tap, before any validation, so failed attempts are counted too.
           oHFirebaseAnalyticsTracker?.trackOHEngagementTapChangePasswordChangePassword()

            // Both texts are read at tap time and captured by the callbacks below, so edits made
            // while requests are in flight are not sent.
            val currentPasswordInput = findViewById<BaseEditText>(R.id.ohProfileChangePasswordCurrentPasswordInput)
            val currentPasswordString = currentPasswordInput.text.toString()
            val newPasswordInput = findViewById<BaseEditText>(R.id.ohProfileChangePasswordNewPasswordInput)
            val newPasswordString = newPasswordInput.text.toString()


            // The block runs only when validateCurrentPassword calls done, and it rechecks all
            // three flags as they stand at that moment.
            validateAllFields {
                if (currentPasswordFieldInputModel.isValid && newPasswordFieldInputModel.isValid && retypePasswordFieldInputModel.isValid) {
                    // Shown only here; the failure paths of the params and change requests hide it
                    // again.
                    showLoadingLayer()
                    callParamsAPI(emailAddress, ParamsEnum.CHANGE_PASSWORD.paramName) {paramData ->

                        val jsonObject = JSONObject()
                        jsonObject.put("currentPassword",currentPasswordString)
                        jsonObject.put("newPassword",newPasswordString)
                        val jsonPayload = jsonObject.toString()
                        callChangePasswordAPIRequest(jsonPayload, paramData)
                    }

                }
            }
        }
    }

    /**
     * Gives the base class parentLayout as the view group it works with.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(viewGroup)
    }

    override fun onResume() {
        super.onResume()
        // Logs a screen view on every resume, so returning from the background counts again.
        oHFirebaseAnalyticsScreenTracker?.trackOHSettingsProfileChangePasswordScreen()
    }


    /**
     * Turns the shared OH toolbar into a titled screen: the logo, notification badge and
     * notification layout are hidden, and the text title is shown.
     */
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarOH)
        setSupportActionBar(toolbar)
        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener {

            oHFirebaseAnalyticsTracker?.trackOHCoreBackChangePasswordProfile()
            // Back closes only this activity, with no confirmation and no change to saved state.
            finish()
        }
        findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.GONE
        findViewById<OHTextView>(R.id.actionBarOHText).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.actionBarOHNotificationBadgeView).visibility = View.GONE
        findViewById<OHTextView>(R.id.actionBarOHText).text =
            R.string.oh_settings_profile_change_password_title_text.getString(this)
        findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout).visibility = View.GONE
    }


    /**
     * Starts the current password check, which may wait on the server, then runs the two local
     * checks synchronously; done comes only from the current password path.
     */
    fun validateAllFields(done: () -> Unit) {
        validateCurrentPassword {
            done()
        }
        validateNewPassword()
        validateRetypePassword()
    }

    /**
     * Resets the field to valid, checks it is not blank, then asks the server. done runs after a
     * server accept or reject, but never after a blank input, a failed params request or a
     * transport error, so a waiting caller simply stops.
     */
    private fun validateCurrentPassword(done: () -> Unit) {
        val currentPassword =
            findViewById<BaseEditText>(R.id.ohProfileChangePasswordCurrentPasswordInput).text.toString()
        currentPasswordFieldInputModel.isValid = true
        currentPasswordFieldInputModel.errorMessage = null
        if (!validationUtil.isValidText(currentPassword)) {
            currentPasswordFieldInputModel.isValid = false
            currentPasswordFieldInputModel.errorMessage =
                R.string.oh_settings_profile_change_password_current_password_empty_error_text.getString(this)
        }
        val currentPasswordErrorTextView =
            findViewById<OHTextView>(R.id.ohProfileChangePasswordCurrentPasswordErrorTV)
        currentPasswordErrorTextView.visibility =
            if (!currentPasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
        val currentValidIcon = findViewById<AppCompatImageView>(R.id.ohProfileChangePasswordCurrentPasswordValidIcon)
        currentValidIcon.visibility =
            if (!currentPasswordFieldInputModel.isValid) View.GONE else View.VISIBLE
        if (!currentPasswordFieldInputModel.isValid) {
            currentPasswordErrorTextView.text = currentPasswordFieldInputModel.errorMessage
        } else {
            // Each check asks for fresh params, because the encryption needs a new key and tokens
            // every time.
            callParamsAPI(emailAddress, ParamsEnum.CHECK_PASSWORD.paramName) { paramData ->
                callCheckPassword({ done() }, { error ->
                    run {
                        // A server rejection marks the field invalid and shows the server's text,
                        // which may be null, before done lets the caller recheck the flags.
                        currentPasswordFieldInputModel.isValid = false
                        currentPasswordFieldInputModel.errorMessage = error
                        currentPasswordErrorTextView.visibility =
                            if (!currentPasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
                        val currentValidIcon =
                            findViewById<AppCompatImageView>(R.id.ohProfileChangePasswordCurrentPasswordValidIcon)
                        currentValidIcon.visibility =
                            if (!currentPasswordFieldInputModel.isValid) View.GONE else View.VISIBLE
                        currentPasswordErrorTextView.text = currentPasswordFieldInputModel.errorMessage
                        done()
                    }
                }, paramData)
            }
        }
    }

    /**
     * A blank input gets the empty-field message, while text that is present but fails
     * isValidPassword gets the requirements message; blankness is checked first.
     */
    private fun validateNewPassword() {
        val newPassword =
            findViewById<BaseEditText>(R.id.ohProfileChangePasswordNewPasswordInput).text.toString()
        // The description is hidden first and shown again only when the field is valid, so it and
        // the error text are never shown together.
        findViewById<OHTextView>(R.id.ohProfileChangePasswordNewPasswordDescription).visibility = View.GONE
        newPasswordFieldInputModel.isValid = true
        newPasswordFieldInputModel.errorMessage = null
        if (!validationUtil.isValidText(newPassword)) {
            newPasswordFieldInputModel.isValid = false
            newPasswordFieldInputModel.errorMessage =
                R.string.oh_settings_profile_change_password_new_password_empty_error_text.getString(this)
        } else if (!validationUtil.isValidPassword(newPassword)) {
            newPasswordFieldInputModel.isValid = false
            newPasswordFieldInputModel.errorMessage =
                R.string.oh_settings_profile_change_password_new_password_not_meet_requirements_error_text.getString(this)
        }
        val newPasswordErrorTextView =
            findViewById<OHTextView>(R.id.ohProfileChangePasswordNewPasswordErrorTV)
        newPasswordErrorTextView.visibility = if (!newPasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
        findViewById<OHTextView>(R.id.ohProfileChangePasswordNewPasswordDescription).visibility =
            if (newPasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
        val newValidIcon = findViewById<AppCompatImageView>(R.id.ohProfileChangePasswordNewPasswordValidIcon)
        newValidIcon.visibility =
            if (newPasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
        if (!newPasswordFieldInputModel.isValid) {
            newPasswordErrorTextView.text = newPasswordFieldInputModel.errorMessage
        }
    }

    /**
     * Compares the retype with the new password's current text, so it must run again after the new
     * password changes.
     */
    private fun validateRetypePassword() {
        val newPassword =
            findViewById<BaseEditText>(R.id.ohProfileChangePasswordNewPasswordInput).text.toString()
        val retypePassword =
            findViewById<BaseEditText>(R.id.ohProfileChangePasswordNewRetypePasswordInput).text.toString()
        retypePasswordFieldInputModel.isValid = true
        retypePasswordFieldInputModel.errorMessage = null
        // A blank retype uses the "wrong" error text, not the mismatch one.
        if (retypePassword.isBlank()) {
            retypePasswordFieldInputModel.isValid = false
            retypePasswordFieldInputModel.errorMessage =
                R.string.oh_settings_profile_change_password_retype_password_wrong_error_text.getString(this)
        } else if (!newPassword.equals(retypePassword, false)) {
            retypePasswordFieldInputModel.isValid = false
            retypePasswordFieldInputModel.errorMessage =
                R.string.oh_settings_profile_change_password_retype_password_does_not_match_error_text.getString(this)
        }
        val currentPasswordErrorTextView =
            findViewById<OHTextView>(R.id.ohProfileChangePasswordNewRetypePasswordErrorTV)
        currentPasswordErrorTextView.visibility =
            if (!retypePasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
        val currentValidIcon =
            findViewById<AppCompatImageView>(R.id.ohProfileChangePasswordNewRetypePasswordValidIcon)
        currentValidIcon.visibility =
            if (!retypePasswordFieldInputModel.isValid) View.GONE else View.VISIBLE
        if (!retypePasswordFieldInputModel.isValid) {
            currentPasswordErrorTextView.text = retypePasswordFieldInputModel.errorMessage
        }
    }

    /**
     * Encrypts the JSON body with the params key material, wraps it with a device token, and sends
     * it. The success callback either shows the server's message or sends the error to a field or
     * a general error.
     */
    fun callChangePasswordAPIRequest(payloadString: String,paramsResponseData: ParamsResponseData?) {

        val encryptedString = encryptionManager?.encryptWithSessionToken(
                paramsResponseData?.data?.pk,
                paramsResponseData?.data?.randomNumber,
                paramsResponseData?.data?.e2eeSessionToken,
                payloadString
            )

        val deviceToken = IncomeInsuranceDatabase.getAppDatabase(this@OHProfileChangePasswordActivity)?.localUserDeviceDAO()?.getUserDevice()?.token

        val data = ChangePasswordRequestData().apply {
            // The literal "$1$" prefix is followed by the session token and then the ciphertext; a
            // null part is written as "null" by %s.
            PAYLOAD.value = String.format("\$1$%s%s", paramsResponseData?.data?.sessionToken, encryptedString)
            // toString() on a missing token gives "null" rather than throwing.
            DEVICE_TOKEN.value = deviceToken.toString()
        }
        OHAPIRequestProfile().changePasswordFromProfile(
            { changePasswordSuccessResponseData ->
                hideLoadingLayer()
                // On success a message is shown only when the server sent one; otherwise the
                // loading layer simply disappears.
                if (changePasswordSuccessResponseData != null && changePasswordSuccessResponseData.success) {
                    changePasswordSuccessResponseData.message?.let {
                        showMessage(MessageView.MessageViewType.SUCCESS, it)
                    }
                } else if (changePasswordSuccessResponseData?.error != null && changePasswordSuccessResponseData.error?.isNotBlank() == true) {
                  // Any error containing "current", compared in lower case, is shown as a
                  // wrong-current-password error under that field instead of as a general error.
                  if(changePasswordSuccessResponseData?.error?.lowercase(Locale.getDefault())?.contains("current") == true) {
                      currentPasswordFieldInputModel.isValid = false
                      currentPasswordFieldInputModel.errorMessage = R.string.oh_settings_profile_change_password_current_password_wrong_error_text.getString(this)
                      val currentValidIcon = findViewById<AppCompatImageView>(R.id.ohProfileChangePasswordCurrentPasswordValidIcon)
                      currentValidIcon.visibility =  if (!currentPasswordFieldInputModel.isValid) View.GONE else View.VISIBLE
                      val currentPasswordErrorTextView = findViewById<OHTextView>(R.id.ohProfileChangePasswordCurrentPasswordErrorTV)
                      currentPasswordErrorTextView.visibility = if (!currentPasswordFieldInputModel.isValid) View.VISIBLE else View.GONE
                      currentPasswordErrorTextView.text = currentPasswordFieldInputModel.errorMessage

                  } else {
                      showError(changePasswordSuccessResponseData?.error)
                  }

                }
            },
            { error, isSessionExpired, loginResponse ->
                if (!isSessionExpired) {
                    // Session expiry sends the user to login; other failures assert that the error
                    // text is non-null.
                    showError(error!!)
                } else {
                    goToLoginActivity(error, loginResponse)
                }
            }, this, data)
    }


    /**
     * Sends only the raw current password (not JSON), encrypted, and reports acceptance through
     * done and rejection through error; transport failures go to showError or login and call
     * neither callback.
     */
    fun callCheckPassword(
        done: () -> Unit,
        error: (String?) -> Unit,
        paramsResponseData: ParamsResponseData?
    ) {

        // The field is read again here, so the value checked is whatever the field holds when the
        // params answer arrives.
        val encryptedString = encryptionManager?.encryptWithSessionToken(
            paramsResponseData?.data?.pk,
            paramsResponseData?.data?.randomNumber,
            paramsResponseData?.data?.e2eeSessionToken,
            findViewById<BaseEditText>(R.id.ohProfileChangePasswordCurrentPasswordInput).text.toString()
            )


        val deviceToken = IncomeInsuranceDatabase.getAppDatabase(this@OHProfileChangePasswordActivity)?.localUserDeviceDAO()?.getUserDevice()?.token

        val data = CheckPasswordRequestData().apply {
            // Same "$1$" plus session token plus ciphertext layout as the change request, but sent
            // under the current-password key.
            CURRENT_PASSWORD.value = String.format("\$1$%s%s", paramsResponseData?.data?.sessionToken, encryptedString)
            DEVICE_TOKEN.value = deviceToken.toString()
        }

      OHAPIRequestProfile().checkPassword(
            { checkPasswordResponseData ->
                if (checkPasswordResponseData != null && checkPasswordResponseData.success) {
                    done()
                } else {
                    error(checkPasswordResponseData?.error)
                }
            },
            { responseError,isSessionExpired,loginResponseData ->
                if(!isSessionExpired) {
                    showError(responseError!!)
                } else {
                    goToLoginActivity(responseError,loginResponseData)
                }
            }, this, data)
    }



    /**
     * Asks the server for encryption params for a given username and action, and passes them on
     * only when the response reports success. Every failure hides the loading layer and shows an
     * error, so the caller's next step never runs.
     */
    fun callParamsAPI(username: String, action: String, apiSuccess: (ParamsResponseData) -> Unit) {
        val requestData = ParamRequestData().apply {
            USERNAME.value = username
            ACTION.value = action
        }
        OHAPIRequestParams().getParams(
            { it ->
                if (it != null) {
                    if (it.success) {
                        apiSuccess(it)
                    } else {
                        // A failure with no message shows an empty error string; one with a
                        // message shows that message.
                        if (it.message == null) {
                            hideLoadingLayer()
                            showError("")
                        }
                        it.message?.let {
                            hideLoadingLayer()

                            showError(it)
                        }
                    }
                } else {
                    hideLoadingLayer()

                    showError("")
                }
            },
            {
                hideLoadingLayer()

                // The transport failure text is asserted non-null before it is shown.
                showError(it!!)
            }, this, requestData)
    }


    /**
     * Wraps one DataProtClient.encrypt call so both requests use the same cipher setting and
     * argument order.
     */
    private class iSprintManager {
        fun encryptWithSessionToken(
            pubKey: String?,
            ra: String?,
            e2eeSesToken: String?,
            data: String?
        ): String? {
            // Uses the AES-128 with SHA-256 integrity parameter; the ra value and the payload go
            // before the E2EE session token in the argument list.
            return DataProtClient.encrypt(
                DataProtClient.CIPHERPARAMS_SYMMETRIC_AES_128_INTEGRITY_SHA_256,
                pubKey,
                ra,
                data,
                e2eeSesToken)
        }

    }

}
