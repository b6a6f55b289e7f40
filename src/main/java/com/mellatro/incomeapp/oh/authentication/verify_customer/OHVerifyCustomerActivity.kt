/*
 * Runs the sign-up step that checks a customer's NRIC and date of birth before registration. Each
 * field is validated when it loses focus and again when the verify button is tapped, and the
 * results go into two FieldInputModel objects that decide whether the verification API is called.
 * A successful response with a non-empty session token fills registrationModel, locks both inputs
 * and swaps the unverified layout for the verified one. The proceed button then passes that same
 * registrationModel to the registration form, so its contents depend on an earlier successful
 * verification.
 */
package com.mellatro.incomeapp.oh.authentication.verify_customer

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestAuthentication
import com.mellatro.incomeapp.network.orangehealth.VerifyIncomeCustomerData
import com.mellatro.incomeapp.network.orangehealth.VerifyIncomeCustomerResponseData
import com.mellatro.incomeapp.oh.OHFormActivity
import com.mellatro.incomeapp.oh.ReformatUtil
import com.mellatro.incomeapp.oh.authentication.RegistrationModel
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.oh.authentication.registration.OHRegistrationFormActivity
import com.mellatro.incomeapp.oh.model.FieldInputModel
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHFieldErrorTextView
import com.mellatro.incomeapp.view.oh.OHTextView
import com.vicmikhailau.maskededittext.MaskedEditText

import java.io.Serializable

import org.json.JSONException

class OHVerifyCustomerActivity : OHFormActivity() {

    private val validationUtil = ValidationUtil()

    /**
     * Each model is reset and rewritten by its validator. The verify button reads isValid only
     * right after validateAllFields, so a result left over from an earlier focus change is never
     * what gates the API call.
     */
    private var nricFieldInputModel = FieldInputModel()
    private var dobFieldInputModel = FieldInputModel()

    lateinit var facebookCallbackManager: CallbackManager
    
    /**
     * Written field by field in the verify success callback (NRIC, both date forms, token).
     * goToRegistration serialises it as the "registration" extra.
     */
    private var registrationModel = RegistrationModel()

    private var mobileConfigDao: LocalMobileConfigDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated before super.onCreate runs, so the views exist by the time the
        // base class's onCreate executes.
        setContentView(R.layout.activity_oh_verify_customer)

        super.onCreate(savedInstanceState)

        // Stays null if database is null. The two link spans in setAcknowledgeText read this field
        // when tapped.
        mobileConfigDao = database?.localMobileConfigsDAO()

        // Assigns the lateinit facebookCallbackManager. onActivityResult dereferences it, so this
        // must happen in onCreate before any result can be delivered.
        setupFB()

        setupViews()

    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the screen, not only the first, so the keyboard is closed each
        // time.
        hideKeyboard()

        oHFirebaseAnalyticsScreenTracker?.trackOHSignUpScreen()
    }

    override fun setMessageViewViewGroup() {
        // The root RelativeLayout is handed to setViewGroup as the container for this screen's
        // messages.
        val parentLayout: RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    private fun setupFB() {
        facebookCallbackManager = CallbackManager.Factory.create()
    }


    private fun loadUserData(newAccessToken: AccessToken) {
        val request = GraphRequest.newMeRequest(newAccessToken) { `object`, response ->
            try {
                val firstname = `object`.getString("first_name")
                val lastname = `object`.getString("last_name")
                val email = `object`.getString("email")
                val facebookId = `object`.getString("id")
                val facebookPhotoUrl = "http://graph.facebook.com/$facebookId/picture?type=normal"

                val intent =
                    OHRegistrationFormActivity.getIntent(this@OHVerifyCustomerActivity)
                registrationModel.fullName = "$firstname $lastname"
                registrationModel.email = email

                registrationModel.isFacebook = true
                registrationModel.facebookPhotoUrl = facebookPhotoUrl

                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                intent.putExtra(
                    "registration",
                    registrationModel as Serializable
                )
                startActivity(intent)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val parameters = Bundle()
        parameters.putString("fields", "first_name,last_name,email,id")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun setupViews() {
        findViewById<OHTextView>(R.id.ohVerifyCustomerSignInTV).setOnClickListener {
            oHFirebaseAnalyticsTracker?.trackOHAcquisitionSignIn()
            goToLogin()
        }

        setAcknowledgeText()

        findViewById<AppCompatCheckBox>(R.id.ohVerifyCustomerAckCB).setOnClickListener {
            // The button's selected state mirrors the checkbox for styling only. The verify click
            // handler still checks isChecked itself.
            findViewById<OHButton>(R.id.ohVerifyCustomerVerifyBtn).isSelected = findViewById<AppCompatCheckBox>(R.id.ohVerifyCustomerAckCB).isChecked

            if (findViewById<AppCompatCheckBox>(R.id.ohVerifyCustomerAckCB).isChecked) {
                oHFirebaseAnalyticsTracker?.trackOHAcquisitionAcknowledgementYes()
                findViewById<AppCompatCheckBox>(R.id.ohVerifyCustomerAckCB).buttonTintList = ContextCompat.getColorStateList(this, R.color.colorPrimary)
            } else {
                findViewById<AppCompatCheckBox>(R.id.ohVerifyCustomerAckCB).buttonTintList = ContextCompat.getColorStateList(this, R.color.oh_verify_customer_gray_color)
            }
        }

        // AllCaps upper-cases input as it is typed, so "s1234567a" is stored, validated and sent
        // as "S1234567A".
        findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).filters = arrayOf(InputFilter.AllCaps())

        // On blur, the NRIC text is hashed asynchronously for analytics, with a null hash sent as
        // "", and is then validated. The validation does not wait for the hash.
        findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                AnalyticsUtil().hash(this, findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).text.toString()) { hashedNRIC -> oHFirebaseAnalyticsTracker?.trackOHCustomer360HashNRIC(hashedNRIC ?: "") }
                validateNRIC()
            }
        }

        // The date-format hint is shown only while the field has focus and is cleared again on
        // blur, once validation has run.
        findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                validateDOB()
                findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).hint = ""
            } else {
                findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).hint = com.mellatro.incomeapp.getString(R.string.oh_verify_customer_date_of_birth_format_text, this@OHVerifyCustomerActivity)
            }
        }

        // Does nothing while the acknowledgement box is unchecked. Otherwise both fields are
        // revalidated, and the API is called only when both pass, after the keyboard is hidden.
        findViewById<OHButton>(R.id.ohVerifyCustomerVerifyBtn).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.ohVerifyCustomerAckCB).isChecked) {
                validateAllFields()
                if (nricFieldInputModel.isValid && dobFieldInputModel.isValid) {
                    hideKeyboard()
                    callVerifyCustomerAPI()
                }

            }
        }

        findViewById<OHButton>(R.id.ohVerifyCustomerProceedBtn).setOnClickListener {
            goToRegistration()
        }

        // Sets the starting state. Only a successful verification with a token switches to the
        // verified layout, and a failure switches back to this state.
        findViewById<LinearLayout>(R.id.ohVerifyCustomerUnverifiedLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ohVerifyCustomerVerifiedLayout).visibility = View.GONE
    }

    private fun setAcknowledgeText() {
        // Format text and linkify links
        val htmlText: String = com.mellatro.incomeapp.getString(R.string.oh_verify_customer_ack_text, this)

        val ssBuilder: SpannableString = SpannableString(htmlText)
        // Opens the privacy policy URL looked up in the local mobile-config store. The second
        // argument to openWebURL is passed as true.
        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().OH_PRIVACY_POLICY_URL, mobileConfigDao!!), true)
            }

            // The link is drawn bold in colorPrimary with no underline, instead of the default
            // link style.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColor(R.color.colorPrimary, this@OHVerifyCustomerActivity)
                ds.isUnderlineText = false
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
        val termsSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                openWebURL(MobileConfigsData().getUrl(MobileConfigsConstants().OH_TERMS_USE_URL, mobileConfigDao!!), true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = getColor(R.color.colorPrimary, this@OHVerifyCustomerActivity)
                ds.isUnderlineText = false
                ds.typeface = Typeface.DEFAULT_BOLD
            }
        }
        // The offsets are fixed character positions in the string resource, and each end is
        // exclusive: 35..49 covers 14 characters and 67..87 covers 20. Any change to the resource
        // text, including a translation, needs new offsets. setSpan throws if an end is past the
        // text length.
        ssBuilder.setSpan(privacyPolicySpan, 35, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssBuilder.setSpan(termsSpan, 67, 87, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<OHTextView>(R.id.ohVerifyCustomerAckTV).text = ssBuilder
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so neither
        // link would open.
        findViewById<OHTextView>(R.id.ohVerifyCustomerAckTV).movementMethod = LinkMovementMethod.getInstance()
    }

    private fun validateAllFields() {
        validateNRIC()
        validateDOB()
    }

    /**
     * Starts from a valid state and marks the field invalid only if isValidText rejects the text.
     * A valid field shows the green tick on the right. An invalid field shows the error text and
     * has its icon removed.
     */
    fun validateNRIC() {
        val nric = findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).text.toString()
        nricFieldInputModel.isValid = true
        nricFieldInputModel.errorMessage = null

        if (!validationUtil.isValidText(nric)) {
            nricFieldInputModel.isValid = false
            nricFieldInputModel.errorMessage = com.mellatro.incomeapp.getString(R.string.oh_verify_customer_error_nric_text, this)
        }

        findViewById<OHFieldErrorTextView>(R.id.ohVerifyCustomerNRICErrorTV).visibility = if (nricFieldInputModel.isValid) View.GONE else View.VISIBLE
        if (!nricFieldInputModel.isValid) {
            findViewById<OHFieldErrorTextView>(R.id.ohVerifyCustomerNRICErrorTV).text = nricFieldInputModel.errorMessage

            findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)

        }
    }

    private fun validateDOB() {
        val dob = findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).text.toString()
        dobFieldInputModel.isValid = true
        dobFieldInputModel.errorMessage = null

        // The pattern requires day/month/year order, for example "31/12/1990". Its result drives
        // the same error-text and tick handling as the NRIC field.
        if (!validationUtil.isValidDate(dob, "dd/MM/yyyy")) {
            dobFieldInputModel.isValid = false
            dobFieldInputModel.errorMessage = com.mellatro.incomeapp.getString(R.string.oh_verify_customer_date_of_birth_error_text, this)
        }

        findViewById<OHFieldErrorTextView>(R.id.ohVerifyCustomerDOBErrorTV).visibility = if (dobFieldInputModel.isValid) View.GONE else View.VISIBLE
        if (!dobFieldInputModel.isValid) {
            findViewById<OHFieldErrorTextView>(R.id.ohVerifyCustomerDOBErrorTV).text = dobFieldInputModel.errorMessage
            findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).setCompoundDrawablesWithIntrinsicBounds(0, 0,0, 0)
        } else {
            findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_normal, 0)
        }
    }

    private fun callVerifyCustomerAPI() {
        // The loading layer is hidden in the success callback below. The failure callback does not
        // call hideLoadingLayer.
        showLoadingLayer()

        val nric = findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).text.toString()
        val dob = findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).text.toString()
        // The API receives this reformatted date. The date as typed is kept separately in
        // registrationModel.dob.
        val dobFormatted = ReformatUtil.reformatDateInputForAPI(dob)

        val verifyIncomeCustomerData = VerifyIncomeCustomerData()
        verifyIncomeCustomerData.NRIC.value = nric
        verifyIncomeCustomerData.DOB.value = dobFormatted

        // The first lambda receives a parsed response, which may still report success = false. The
        // second receives only a message string.
        OHAPIRequestAuthentication().verifyIncomeCustomer (
            { response: VerifyIncomeCustomerResponseData? ->
                this@OHVerifyCustomerActivity.hideLoadingLayer()

                if (response!!.success) {
                    val sessionToken = response.data.sessionToken
                    // A successful response with a null or empty token changes nothing here: no
                    // analytics event, and the inputs and layouts stay as they were.
                    if (sessionToken != null && sessionToken.isNotEmpty()) {
                        oHFirebaseAnalyticsTracker?.trackOHAcquisitionVerifyBtn("Success")
                        registrationModel.NRIC = nric
                        registrationModel.dob = findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).text.toString()
                        registrationModel.dobFormatted = dobFormatted
                        registrationModel.registrationToken = response.data.sessionToken

                        // The verified values are locked, and the tick switches to its disabled
                        // drawable so it matches the disabled fields.
                        findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).isEnabled = false
                        findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).isEnabled = false
                        findViewById<BaseEditText>(R.id.ohVerifyCustomerNRICInput).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_disabled, 0)
                        findViewById<MaskedEditText>(R.id.ohVerifyCustomerDOBInput).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_green_icon_drawable_disabled, 0)

                        findViewById<LinearLayout>(R.id.ohVerifyCustomerUnverifiedLayout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ohVerifyCustomerVerifiedLayout).visibility = View.VISIBLE
                    }


                } else {
                    // The screen is returned to its unverified state. The server's message is
                    // shown only when one is present.
                    oHFirebaseAnalyticsTracker?.trackOHAcquisitionVerifyBtn("Failure")
                    findViewById<LinearLayout>(R.id.ohVerifyCustomerUnverifiedLayout).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ohVerifyCustomerVerifiedLayout).visibility = View.GONE

                    val errorMessage = response.message
                    if (errorMessage != null) {
                        showError(errorMessage)
                    }

                }
            },
            { message: String? ->
                showError(message)
                oHFirebaseAnalyticsTracker?.trackOHAcquisitionVerifyBtn("Failure")
            },
            this,
            verifyIncomeCustomerData
        )
    }

    private fun goToRegistration() {
        // isFacebook is set to false for this path. No intent flags are set, so this screen stays
        // in the back stack under the registration form.
        val intent = OHRegistrationFormActivity.getIntent(this)
        registrationModel.isFacebook = false
        intent.putExtra("registration", registrationModel as Serializable)

        startActivity(intent)
    }

    private fun goToLogin() {
        val intent = Intent(this, OHLoginActivity::class.java)
        // CLEAR_TOP makes an existing login activity in the task come forward and finishes the
        // activities above it, this one included.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    companion object {
        fun getIntent(context: Context): Intent? {
            // The return type is nullable, but this always returns a new explicit intent for this
            // activity.
            return Intent(context, OHVerifyCustomerActivity::class.java)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the SDK callback manager after the base handling. It
        // relies on setupFB having run in onCreate.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
