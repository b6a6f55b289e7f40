/*
 * Collects a card number, holder name and expiry date, validates them and registers the card with
 * the server in two calls. On save, populateToModel copies the fields into creditCard and validate
 * checks them. Only if validation passes does the chain continue: callPrepareCreditCardAPI fetches
 * session and key data into prepareData, callCreditCardAPI sends an encrypted payload and stores
 * the returned reference on creditCard, and storeCreditCardLocally appends a card record with only
 * the last four digits to preferences. The screen then either returns the card to the caller or
 * stays open, depending on isForBBMSetupState.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestCreditCard
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMCreditCardRequestData
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCList
import com.mellatro.incomeapp.ot.bbm.model.toJSONString
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.purchase.payment.model.OTBBMCreditCardPrepareData
import com.mellatro.incomeapp.ot.travel.buynow.payment.OTBuyNowPaymentActivity
import com.mellatro.incomeapp.ot.validations.OTBBMValidation
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity's state is spread across its fields: creditCard, prepareData and localProfile are
 * filled at different steps of the save chain and read by later steps. The card steps therefore
 * have to run in the order set up in setupView.
 */
class OTBBMCreditCardActivity: OTBBMPurchaseBaseActivity() {

    /**
     * Created lazily by populateToModel. buildEncryptionPayload and getExpiryDateForAPI read it
     * without the isInitialized check, so they are only reached from the save chain after
     * populateToModel has run.
     */
    lateinit var creditCard: OTBBMCCData

    /**
     * Loaded once in onCreate. Its UUID is sent as POLICY_HOLDER_GUID, and the request field is
     * null when no profile was found.
     */
    private var localProfile: LocalTravelProfile? = null
    /**
     * Set only by a successful prepare call. callCreditCardAPI reads the session token, keys and
     * random number from it, so it must not run before that callback.
     */
    private var prepareData: OTBBMCreditCardPrepareData? = null

    /**
     * Provides both the header image resource and the width-to-height ratio used to size the
     * header in setHeaderLayout.
     */
    private var headerImage = OTBBMHeaderImageEnum.SMALL_BACKGROUND
    /**
     * setAllErrMsg in onCreate fills this. validate matches the validator's returned strings
     * against getErrMsg lookups, so the lookups must be loaded before the first save.
     */
    private val globalMessages = OTGlobalMessages()
    private var encryptionManager = OTBuyNowPaymentActivity.iSprintManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ot_bbm_credit_card)

        super.onCreate(savedInstanceState)

        setOtBBMTheme(OTBBMActionBarLayout.WHITE)

        setupActionBar()

        setHeaderLayout()

        // Every step here is null-safe, so a missing database or DAO leaves localProfile null
        // instead of throwing.
        localProfile = this.database?.localTravelProfileDAO()?.getLocalBBMProfile()

        setupView()

        loadVars()

        globalMessages.setAllErrMsg(this)

        // The privacy prompt is shown only when isForBBMSetupState is 1; other states skip it.
        if (isForBBMSetupState == 1) {
            promptsPrivacyProtectionIfNeeded()
        }


        // This is read after setupView has attached its listeners. That is fine because each
        // listener reads fromWhereState when it fires, not when it is created. The value falls
        // back to -1 if the extra holds no int.
        if ( this.intent.hasExtra("creditCardEntryFromState") ) {
            this.fromWhereState = this.intent.getIntExtra("creditCardEntryFromState",-1)
        }

    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not just the first, so returning to the screen is tracked
        // again.
        this.getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyCreditCardDetail()

        val actionBar = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)

        // The notification button is optional in the toolbar layout, so the listener is attached
        // only when that view exists.
        if ( actionBar?.findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn)!= null ) {
            val notiButton = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn)
            notiButton.setOnClickListener {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCreditCardNotification(fromWhereState)
                doNotification()
            }
        }
    }

    /**
     * Maps the entry state to the label sent with the back-button analytics event. States 1 to 5
     * have labels, and any other value, including the default -1, gives an empty string.
     */
    private fun getScreenNameFromState() : String {
        var screenName = ""
        when(this.fromWhereState) {
            1 -> {
                screenName = "Travel Home"
            }

            2 -> {
                screenName = "Personal Detail"
            }

            3 -> {
                screenName = "Review Summary"
            }

            4 -> {
                screenName = "My Account"
            }

            5 -> {
                screenName = "Declaration"
            }
        }


        return screenName
    }

    override fun setMessageViewViewGroup() {
        this.setViewGroup(findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar) as ViewGroup)
    }

    /**
     * Sends the incoming intent back unchanged with RESULT_CANCELED, so no card is returned to the
     * caller.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    private fun setupActionBar() {
        // The toolbar back button repeats onBackPressed but also logs the screen label and entry
        // state first.
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
            this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCreditCardBack(this.getScreenNameFromState(), fromWhereState)
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(getString(R.string.ot_bbm_action_bar_credit_card_text, this))
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setTheme(OTBBMActionBarLayout.WHITE)
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.CREDIT_CARD.currentSection)
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderImageViewResource(this.headerImage.imageResource)
        // The header fills the screen width, and its height comes from the image ratio. For
        // example, a width of 1080 and a whRatio of 2.0 give a height of 540.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams = RelativeLayout.LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / this.headerImage.whRatio).toInt())
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderText(R.string.ot_bbm_header_credit_card_text)
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderLayoutBottomMargin(15.0f)
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setTextColor(R.color.white_color)
    }

    private fun setupView() {
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).setIsCreditCardNo(true)
        // The mask groups 16 digits into fours. With its three spaces that makes 19 characters,
        // which matches the LengthFilter(19) added below.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).maskedInputMask = "#### #### #### ####"
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).editText?.inputType = android.text.InputType.TYPE_CLASS_PHONE
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).editText?.keyListener = android.text.method.DigitsKeyListener.getInstance("0123456789/")
        // plus returns a new array with the length filter appended, so any filters already on the
        // field are kept.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).editText?.filters = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).editText?.filters?.plus(InputFilter.LengthFilter(19))
        // Chooses the card-type icon from the first typed character: 4 and 5 each get their own
        // drawable, and anything else, including an empty field, clears the icon.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).listener = object : com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMCreditCardNoMaskedInput.OTBBMCreditCardNoInputListener {
            override fun onTextChanged(text: CharSequence) {
                if (text.toString().isNotEmpty() && text.toString().first().equals('4', true)) {
                    findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).customRightIcon = R.drawable.ot_bbm_card_type_visa
                } else if (text.toString().isNotEmpty() && text.toString().first().equals('5', true)) {
                    findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).customRightIcon = R.drawable.ot_bbm_card_type_mastercard
                } else {
                    findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).customRightIcon = null
                }
            }
        }

        // The field is counted as touched when it loses focus, not while the user types.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCreditCardNumber(fromWhereState)
            }
        }

        // AllCaps is appended here, and the 50-character limit is appended on top of it two lines
        // later, so both filters apply.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).editText?.filters = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).editText?.filters?.plus(InputFilter.AllCaps())
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).editText?.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).editText?.filters = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).editText?.filters?.plus(InputFilter.LengthFilter(50))
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCreditCardHolderName(fromWhereState)
            }
        }

        // The "##/##" mask matches the 5-character length filter, so MM/YY fills the field
        // exactly.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).maskedInputMask = "##/##"
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).editText?.inputType = android.text.InputType.TYPE_CLASS_PHONE
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).editText?.keyListener = android.text.method.DigitsKeyListener.getInstance("0123456789/")
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).editText?.filters = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).editText?.filters?.plus(InputFilter.LengthFilter(5))
        findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCreditCardExpiryDate(fromWhereState)
            }
        }

        // Each step runs only inside the previous step's success callback. A validation failure
        // stops before the loading layer is shown, and a failed prepare or post call hides the
        // layer without storing or navigating.
        findViewById<com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton>(R.id.otBBMCreditCardSaveBtn).setOnClickListener {

            this.getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMCreditCardSave(fromWhereState = fromWhereState)

            this.populateToModel()
            this.validate {
                this.hideKeyboard()
                this.showLoadingLayer()
                this.callPrepareCreditCardAPI {
                    this.callCreditCardAPI {
                        this.storeCreditCardLocally()

                        this.hideLoadingLayer()
                        this.navigate()
                    }
                }
            }
        }



    }

    /**
     * Reads all three fields again on every save, so the model always reflects the latest input,
     * even after a failed validation.
     */
    fun populateToModel() {
        // Create the credit card model on first use, otherwise update it
        if ( !this::creditCard.isInitialized ) {
            this.creditCard = OTBBMCCData()
        }

        this.creditCard?.ccName = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).inputText

        // Removes the spaces added by the mask. For example, "1234 5678 1234 5678" becomes
        // "1234567812345678" before validation, encryption and storage.
        this.creditCard?.ccNo = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).inputText?.replace(" ","")

        this.creditCard?.ccExpiryDate = findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).inputText?.replace(" ","")

        // Without a card number there is nothing to classify, so the issuer is set to
        // CardType.UNKNOWN's name and the code is left empty. Otherwise both values come from
        // CardType.getCardType.
        if ( this.creditCard?.ccNo == null ) {
            this.creditCard?.ccIssuer = CardType.UNKNOWN.name
            this.creditCard?.ccCode = ""
        } else {
            val cardType = CardType.getCardType(this.creditCard?.ccNo!!)
            this.creditCard?.ccIssuer = cardType.cardIssuer
            this.creditCard?.ccCode = cardType.cardIssuerCode
        }

    }

    /**
     * Wraps creditCard in a fresh OTBBM that has only payment set and validates that. A null or
     * empty message list counts as success, clears every field error and calls noError. Otherwise
     * noError is never called.
     */
    fun validate(noError: () -> Unit) {
        val bbm = OTBBM()
        bbm.payment = this.creditCard

        val errorMsgs = OTBBMValidation().isValidPayment(bbm, this.globalMessages)

        if ( errorMsgs == null || errorMsgs.size == 0 ) {
            findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).setIsError(false)
            findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).setIsError(false)
            findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).setIsError(false)

            noError()
        } else {
            // Each field shows at most one message. A field whose codes are absent from the list
            // has its error cleared, so fixed fields lose their old errors. For example, if only
            // the "001904" message is returned, only the expiry field is marked. The card-number
            // error also replaces the card-type icon with the error icon.
            if ( errorMsgs.contains(this.globalMessages.getErrMsg("001901")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).setIsError(true, this.globalMessages.getErrMsg("001901"))
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).customRightIcon = R.drawable.ot_bbm_error_icon
            } else {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardNumberLabelLayout).setIsError(false)
            }

            // The holder-name codes are checked in a fixed order, and the first match is shown
            // even when several are returned.
            if ( errorMsgs.contains(this.globalMessages.getErrMsg("001902")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).setIsError(true, this.globalMessages.getErrMsg("001902"))
            } else if ( errorMsgs.contains(this.globalMessages.getErrMsg("000918")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).setIsError(true, this.globalMessages.getErrMsg("000918"))
            } else if ( errorMsgs.contains(this.globalMessages.getErrMsg("000903")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).setIsError(true, this.globalMessages.getErrMsg("000903"))
            } else {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardCardHolderNameLabelLayout).setIsError(false)
            }

            // The expiry codes work the same way: "001904" takes precedence over "000905", which
            // takes precedence over "000910".
            if ( errorMsgs.contains(this.globalMessages.getErrMsg("001904")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).setIsError(true, this.globalMessages.getErrMsg("001904"))
            } else if ( errorMsgs.contains(this.globalMessages.getErrMsg("000905")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).setIsError(true, this.globalMessages.getErrMsg("000905"))
            } else if ( errorMsgs.contains(this.globalMessages.getErrMsg("000910")) ) {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).setIsError(true, this.globalMessages.getErrMsg("000910"))
            } else {
                findViewById<com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout>(R.id.otBBMCreditCardExpiryDateLabelLayout).setIsError(false)
            }
        }

    }

    fun hideKeyboard() {
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This uses the window token of whichever view has focus. When nothing has focus the token
        // is null.
        imm.hideSoftInputFromWindow((this.currentFocus)?.windowToken, 0)
    }

    /**
     * On success, prepareData is saved before done() runs, because the next call depends on it. A
     * null response, a response without success or a missing data field stops the chain with the
     * loading layer hidden.
     */
    fun callPrepareCreditCardAPI(done: () -> Unit) {
        OTBBMAPIRequestCreditCard().getCreditCardPrepare({ it ->
            if (it != null && it.success && it?.data != null) {
                this.prepareData = it.data

                done()
            } else {
                this.hideLoadingLayer()
            }
        }, {
            this.hideLoadingLayer()
        }, this)
    }

    /**
     * Builds the request from prepareData and localProfile. The card details travel only inside
     * PAYLOAD, and the session token and random number are also sent in plain request fields.
     */
    fun callCreditCardAPI(done: () -> Unit) {
        val requestData = OTBBMCreditCardRequestData()

        requestData.SESSION_TOKEN.value = this.prepareData?.sessionToken
        // The JSON from buildEncryptionPayload is encrypted using the pk, random number and
        // session token from the prepare step, so this request is tied to that prepare response.
        requestData.PAYLOAD.value = encryptionManager.encryptWithSessionToken(this.prepareData?.pk,this.prepareData?.randomNumber, this.prepareData?.sessionToken,this.buildEncryptionPayload())
        requestData.POLICY_HOLDER_GUID.value = this.localProfile?.UUID
        requestData.PKI.value = this.prepareData?.pki
        requestData.RANDOM_NUMBER.value = this.prepareData?.randomNumber

        OTBBMAPIRequestCreditCard().postCreditCard(
            {
                if ( it != null && it.success && it.data != null ) {
                    // The server's reference number is kept on creditCard so that
                    // storeCreditCardLocally and goBack can pass it on.
                    this.creditCard?.ccRefNumber = it.data?.ccRefNumber
                    done()
                } else {
                    this.hideLoadingLayer()
                }
        }, {
            // The failure callback passes a non-null error to showError and ignores a null one.
            if ( it != null ) {
                showError(it)
            }
        }, this, requestData)
    }

    /**
     * Builds the JSON object with name, expiryDate (as year-month), cardNo with spaces removed,
     * and cardType taken from ccCode. On a JSONException it logs the trace and returns an empty
     * string, which is then encrypted in its place.
     */
    private fun buildEncryptionPayload() : String {
        try {
            val jsonPayload = JSONObject()
            jsonPayload.put("name", this.creditCard.ccName)
            jsonPayload.put("expiryDate", this.getExpiryDateForAPI())
            jsonPayload.put("cardNo", this.creditCard.ccNo?.replace(" ",""))
            jsonPayload.put("cardType", this.creditCard.ccCode)

            return jsonPayload.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Converts the MM/YY field into a four-digit year and month. For example, "12/27" splits into
     * "12" and "27" and becomes "2027-12". A null expiry date gives an empty string.
     */
    private fun getExpiryDateForAPI(): String {
        val fullExpiryDate = this.creditCard.ccExpiryDate?.split("/")
        var expiryDate = ""
        if ( fullExpiryDate != null && fullExpiryDate.isNotEmpty() ) {
            val month = fullExpiryDate[0] // 03
            var year = fullExpiryDate[1] // 21
            year = "20$year" // 2021

            expiryDate = "$year-$month" // 2021-03
        }
        return expiryDate
    }

    /**
     * Keeps a JSON-encoded OTBBMCCList in preferences. A new record is built from creditCard with
     * only the last four digits of the number, its reference number and isActive set to true. If
     * nothing is stored yet, it becomes a new one-item list.
     */
    fun storeCreditCardLocally() {
        val prefMng = PreferencesManager(this)

        if ( prefMng.bbmCC == null ) {
            var newList = OTBBMCCList()
            var newCCData = OTBBMCCData()

            newCCData.ccIssuer = this.creditCard?.ccIssuer
            newCCData.ccName = this.creditCard?.ccName
            var ccNo = this.creditCard?.ccNo
            // Numbers of four digits or fewer are stored as they are. Longer ones are cut by
            // substringCardNo.
            if (ccNo != null && ccNo?.length!! > 4 ) {
                newCCData.ccNo = substringCardNo(ccNo)
            } else {
                newCCData.ccNo = this.creditCard?.ccNo
            }
            newCCData.ccExpiryDate = this.creditCard?.ccExpiryDate
            newCCData.ccRefNumber = this.creditCard?.ccRefNumber
            newCCData.isActive = true

            newList.add(newCCData)

            prefMng.bbmCC = newList.toJSONString()
        } else {
            // Deactivate the previously active card before adding the new one
            val newList = prefMng.bbmCC?.toOTBBMCCList()
            // find returns the first card marked active, so only that card is set inactive before
            // the new active record is appended.
            val activeCC = newList?.find { it.isActive == true }
            activeCC?.isActive = false
            activeCC?.let { newList?.set(newList.indexOf(it), activeCC) }


            var newCCData = OTBBMCCData()

            newCCData.ccIssuer = this.creditCard?.ccIssuer
            newCCData.ccName = this.creditCard?.ccName
            var ccNo = this.creditCard?.ccNo
            if (ccNo != null && ccNo?.length!! > 4 ) {
                newCCData.ccNo = substringCardNo(ccNo)
            } else {
                newCCData.ccNo = this.creditCard?.ccNo
            }
            newCCData.ccExpiryDate = this.creditCard?.ccExpiryDate
            newCCData.ccRefNumber = this.creditCard?.ccRefNumber
            newCCData.isActive = true

            newList?.add(newCCData)

            prefMng.bbmCC = newList?.toJSONString()
        }
    }

    /**
     * Keeps the last four characters when isValid accepts the string. For example,
     * "1234567812345678" becomes "5678". Otherwise the input is returned unchanged, null included.
     */
    private fun substringCardNo(originalCardNo : String?) : String? {
        var substringedCardNo = originalCardNo
        if (substringedCardNo != null && substringedCardNo.isValid()) {
            val cardNoLength = substringedCardNo?.length!!
            substringedCardNo = substringedCardNo?.substring((if (cardNoLength < 4) 0 else cardNoLength - 4), cardNoLength)
            return substringedCardNo
        } else {
            return substringedCardNo
        }
    }

    /**
     * When isForBBMSetupState is 2, the activity is not finished after a successful save and no
     * result is set here.
     */
    fun navigate() {
        if ( isForBBMSetupState != 2 ) {
            goBack()
        }
    }

    /**
     * Returns RESULT_OK, with the full creditCard as the "creditCard" extra whenever it has been
     * created, so the caller gets the unmasked number and reference. The extra is left out when it
     * was never created.
     */
    private fun goBack() {
        val intent = Intent()
        if ( this::creditCard.isInitialized && creditCard != null) {
            intent.putExtra("creditCard", creditCard as Serializable)
        }

        setResult(RESULT_OK, intent)
        finish()
    }

    private fun loadVars() {
    }

}
