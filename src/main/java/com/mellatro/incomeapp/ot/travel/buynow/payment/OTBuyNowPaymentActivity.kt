/*
 * Collects credit card details for a travel insurance quote and then buys the policy through two
 * network calls. The quote arrives as a Serializable intent extra. The card type buttons and the
 * four inputs write into the shared otPayment object, and a field is re-checked against the
 * whole-form validator whenever it loses focus. Submitting validates everything again, then calls
 * prepare, which returns session parameters and a card key into prepareData. Only after that can
 * callSubmitAPI build the encrypted issuance payload. When submit succeeds, the trip and its
 * travellers are written to local DAOs, and refNo and myTripsID are returned as the activity
 * result before the activity finishes.
 */
package com.mellatro.incomeapp.ot.travel.buynow.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsDao
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellersDao
import com.mellatro.incomeapp.network.orangetravel.BuyNowPrepareRequestData
import com.mellatro.incomeapp.network.orangetravel.BuyNowSubmitRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestBuyNow
import com.mellatro.incomeapp.network.orangetravel.OTBuyNowPrepareResponseData
import com.mellatro.incomeapp.network.orangetravel.OTBuyNowSubmitResponseData
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.codec.Base64
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountry
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTBuyNowPrepareData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTPayment
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.travel.constants.OTCreditCardsEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPlanEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.travel.button.OTSideBySideSelectionButton
import com.mellatro.incomeapp.view.ot.travel.edittext.OTInputIcon
import com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueTitleTextView
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.isValid
import com.galtenex.am.dp.api.client.DataProtClient

import java.io.Serializable
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Card payment screen for the buy-now flow. Every network callback re-enables the submit button
 * through enableSubmitButton, because the one-off click listener disables it on each tap.
 */
class OTBuyNowPaymentActivity : OTBaseActivity() {
    /**
     * The quote passed in under the "getQuote" extra, or null if there was none. When it is null,
     * every validation call returns null, and each branch treats null the same as an empty error
     * list.
     */
    private var getQuoteData: OTGetQuote? = null
    /**
     * Set only by the successful prepare callback. callSubmitAPI, buildEncryptionPayload,
     * getGenCustPayload and getPaymentPayload read it afterwards, so it must be filled before
     * submit runs.
     */
    private var prepareData: OTBuyNowPrepareData? = null
    /**
     * Error texts are loaded by setAllErrMsg in onCreate. Validation results are matched against
     * getErrMsg(code) with List.contains, which compares strings, so these texts must be the same
     * ones OTValidation puts in its list.
     */
    private val globalMessages = OTGlobalMessages()
    /**
     * Holds the most recent re-enable thread. Each enableSubmitButton call replaces it without
     * touching any earlier thread.
     */
    private var thread: Thread? = null

    /**
     * Created in initViews and attached to the submit button. Internal visibility lets other
     * classes in the same module reach this one-off listener.
     */
    internal var paymentSubmitButtonClickListenerOT: OTOnOneOffClickListener? = null

    //payment - start
    private var otPayment = OTPayment()
    /**
     * Wraps the session-token encryption used for the submit PAYLOAD.
     */
    private var encryptionManager = iSprintManager()

    /**
     * Both DAOs come from getDatabase() and may be null. Every insert goes through ?., so a
     * missing database means nothing is stored and myTripsID becomes null.
     */
    private var localTravelMyTripsDao: LocalTravelMyTripsDao? = null
    private var localTravelMyTripsTravellersDao: LocalTravelMyTripsTravellersDao? = null
    /**
     * Assigned only in the successful submit callback, just before it is inserted. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var localTravelMyTrips: LocalTravelMyTrips

    /**
     * The theme is applied before the layout is inflated, so the views pick up the selected theme.
     * The layout is set before super.onCreate, so its views already exist when the base activity's
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //dynamic theming
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_payment)
        super.onCreate(savedInstanceState)

        // The extra is cast with as, so an extra of a different type throws ClassCastException
        // here. A missing extra or a missing intent leaves the quote null.
        getQuoteData =
            if (intent != null && intent.hasExtra("getQuote")) (intent.extras?.getSerializable(
                "getQuote"
            ) as OTGetQuote) else null
        // The DAOs are fetched before initViews, so they are ready before any submit can start.
        localTravelMyTripsDao = getDatabase()?.localTravelMyTripsDAO()
        localTravelMyTripsTravellersDao = getDatabase()?.localTravelMyTripsTravellersDAO()

        setToolbar()

        initViews()

        // Runs after initViews, but the listeners that read these messages only fire on user
        // input, which comes later.
        globalMessages.setAllErrMsg(this)
    }

    /**
     * Re-sends the screen view on every resume with the current card type. presetCC sets MASTER in
     * initViews, so the type is normally set when this runs.
     */
    override fun onResume() {
        super.onResume()
        otPayment.type?.let {
            getOTFirebaseAnalyticsScreenTracker()?.trackOTPayment(it.analytics)
        }
    }

    /**
     * Every touch hides any shown error view first, then continues with normal dispatch. A tap
     * anywhere therefore dismisses the error list that showErrorView displayed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        hideErrorViewIfNeeded()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Gives the base activity parentLayout as the container for its message views.
     */
    override fun setMessageViewViewGroup() {
        super.setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout) as ViewGroup)
    }


    /**
     * The toolbar title comes from a string resource, and the notification area is hidden on this
     * screen. The back button calls finish without setResult, so the caller gets the default
     * cancelled result.
     */
    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOT))
        (findViewById(R.id.actionBarOTText) as OTTextView).text =
            R.string.ot_actionbar_buy_now_payment_text.getString(this)

        findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout).visibility = View.GONE

        findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Registers every listener before presetCC clears the inputs, then attaches the one-off submit
     * listener last.
     */
    private fun initViews() {
        // Choosing Mastercard updates the model, refreshes both buttons' selected state through
        // setCCType, and reports the new type to analytics.
        findViewById<OTSideBySideSelectionButton>(R.id.otPaymentMasterBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                otPayment.type = OTCreditCardsEnum.MASTER
                setCCType()

                getOTFirebaseAnalyticsScreenTracker()?.trackOTPayment(otPayment.type?.analytics)
            }
        })

        // The same as the Mastercard handler, but for VISA.
        findViewById<OTSideBySideSelectionButton>(R.id.otPaymentVisaBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                otPayment.type = OTCreditCardsEnum.VISA
                setCCType()

                getOTFirebaseAnalyticsScreenTracker()?.trackOTPayment(otPayment.type?.analytics)
            }
        })

        // Pressing Enter copies the card number into otPayment.no and returns true, which consumes
        // the key so the default Enter handling does not run. event!! throws if the framework
        // passes a null event.
        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setOnKeyListener(object :
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event!!.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    otPayment.no =
                        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).text.toString()
                    return true
                }
                return false
            }
        })

        // The text is copied into the model on both focus gain and focus loss, but validation runs
        // only on loss. The whole form is validated, yet only code 000901 decides this field's
        // error state.
        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                    otPayment.no =
                        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).text.toString()

                    if (!hasFocus) {
                        val errorMessages = getQuoteData?.let {
                            OTValidation().isPassValidationPaymentSubmission(
                                otPayment,
                                it,
                                getQuoteData?.purchaser,
                                getQuoteData?.travellers,
                                getQuoteData?.familyTravellersList,
                                globalMessages
                            )
                        }
                        // Both the no-error branch and the last branch clear this field's error.
                        // Errors in other fields never mark the card number: with an empty name
                        // and a valid number, the list holds 000902 only, so the last branch
                        // clears it.
                        if (errorMessages == null || errorMessages.size == 0) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardNoTitle),
                                false
                            )
                            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setIsError(false)
                        } else if (errorMessages.contains(globalMessages.getErrMsg("000901"))) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardNoTitle),
                                true
                            )
                            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setIsError(true)
                        } else {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardNoTitle),
                                false
                            )
                            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setIsError(false)
                        }
                    }
                }
            }

        // AllCaps converts letters to upper case as they are typed, so otPayment.name is always
        // read back in capitals.
        findViewById<OTInputIcon>(R.id.otPaymentNameInput).filters =
            arrayOf<InputFilter>(InputFilter.AllCaps())
        // Enter stores the name and consumes the key, the same as the card number handler.
        findViewById<OTInputIcon>(R.id.otPaymentNameInput).setOnKeyListener(object :
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event!!.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    otPayment.name =
                        findViewById<OTInputIcon>(R.id.otPaymentNameInput).text.toString()
                    return true
                }
                return false
            }
        })

        // Validates on focus loss. Codes 000902 and 000903 both mark the name field; any other
        // result clears its error.
        findViewById<OTInputIcon>(R.id.otPaymentNameInput).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                    otPayment.name = findViewById<OTInputIcon>(R.id.otPaymentNameInput).text.toString()

                    if (!hasFocus) {
                        val errorMessages = getQuoteData?.let {
                            OTValidation().isPassValidationPaymentSubmission(
                                otPayment,
                                it,
                                getQuoteData?.purchaser,
                                getQuoteData?.travellers,
                                getQuoteData?.familyTravellersList,
                                globalMessages
                            )
                        }
                        if (errorMessages == null || errorMessages.size == 0) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentNameTitle),
                                false
                            )
                            findViewById<OTInputIcon>(R.id.otPaymentNameInput).setIsError(false)
                        } else if (errorMessages.contains(
                                globalMessages.getErrMsg(
                                    "000902"
                                )
                            ) ||
                            errorMessages.contains(
                                globalMessages.getErrMsg(
                                    "000903"
                                )
                            )
                        ) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentNameTitle),
                                true
                            )
                            findViewById<OTInputIcon>(R.id.otPaymentNameInput).setIsError(true)
                        } else {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentNameTitle),
                                false
                            )
                            findViewById<OTInputIcon>(R.id.otPaymentNameInput).setIsError(false)
                        }
                    }
                }
            }

        // The expiry field has no Enter listener, so its value reaches the model only here or in
        // the submit handler. Codes 000904 and 000905 decide its error state.
        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                    otPayment.expiryDate =
                        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).text.toString()

                    if (!hasFocus) {
                        val errorMessages = getQuoteData?.let {
                            OTValidation().isPassValidationPaymentSubmission(
                                otPayment,
                                it,
                                getQuoteData?.purchaser,
                                getQuoteData?.travellers,
                                getQuoteData?.familyTravellersList,
                                globalMessages
                            )
                        }
                        if (errorMessages == null || errorMessages.size == 0) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardExpiryTitle),
                                false
                            )
                            // This focus path clears the input's error with setError, while the
                            // submit path uses setIsError for the same field.
                            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).setError(
                                false)
                        } else if (errorMessages.contains(
                                globalMessages.getErrMsg(
                                    "000904"
                                )
                            ) ||
                            errorMessages.contains(
                                globalMessages.getErrMsg(
                                    "000905"
                                )
                            )
                        ) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardExpiryTitle),
                                true
                            )
                            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).setError(
                                true)
                        } else {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardExpiryTitle),
                                false
                            )
                            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).setError(
                                false)
                        }
                    }
                }
            }

        // Enter stores the CVV and consumes the key.
        findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setOnKeyListener(object :
            View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (event!!.action == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    otPayment.cvv =
                        findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).text.toString()
                    return true
                }
                return false
            }
        })

        // Validates on focus loss. Only code 000906 marks the CVV field.
        findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).onFocusChangeListener =
            object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, hasFocus: Boolean) {
                    otPayment.cvv = findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).text.toString()

                    if (!hasFocus) {
                        val errorMessages = getQuoteData?.let {
                            OTValidation().isPassValidationPaymentSubmission(
                                otPayment,
                                it,
                                getQuoteData?.purchaser,
                                getQuoteData?.travellers,
                                getQuoteData?.familyTravellersList,
                                globalMessages
                            )
                        }
                        if (errorMessages == null || errorMessages.size == 0) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardCVVTitle),
                                false
                            )
                            findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setIsError(false)

                        } else if (errorMessages.contains(
                                globalMessages.getErrMsg(
                                    "000906"
                                )
                            )
                        ) {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardCVVTitle),
                                true
                            )
                            findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setIsError(true)
                        } else {
                            setTitleIsError(
                                findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardCVVTitle),
                                false
                            )
                            findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setIsError(false)
                        }
                    }
                }
            }

        // Runs after the listeners are registered. It resets the model to MASTER with empty fields
        // and clears all four inputs.
        presetCC()

        // The submit handler runs first, and the button is disabled afterwards. When validation
        // fails, the handler has already started the re-enable thread, which per its comment acts
        // 200 ms later, so this disable does not leave the button stuck.
        paymentSubmitButtonClickListenerOT = object : OTOnOneOffClickListener() {
            override fun onOneClick(v: View) {
                mxfc_onClick_btn_cc_submit(v)

                findViewById<OTActionButtonWithArrowLayout>(R.id.otPaymentSubmitBtn).isEnabled =
                    false
            }
        }
        findViewById<OTActionButtonWithArrowLayout>(R.id.otPaymentSubmitBtn).setOnClickListener(
            paymentSubmitButtonClickListenerOT
        )
    }

    /**
     * Builds a fresh OTPayment rather than clearing the old one, so the type, name, number, expiry
     * and CVV start from known values. setCCType then brings the buttons in line with MASTER.
     */
    private fun presetCC() {
        otPayment = OTPayment()
        otPayment.type = OTCreditCardsEnum.MASTER
        otPayment.name = ""
        otPayment.no = ""
        otPayment.expiryDate = ""
        otPayment.cvv = ""

        setCCType()

        findViewById<OTInputIcon>(R.id.otPaymentNameInput).setText("")
        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setText("")
        findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).setText("")
        findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setText("")
    }

    /**
     * Keeps the two side-by-side buttons in line with otPayment.type. Any type other than MASTER
     * or VISA leaves both buttons as they were.
     */
    private fun setCCType() {
        if (otPayment.type == OTCreditCardsEnum.MASTER) {
            findViewById<OTSideBySideSelectionButton>(R.id.otPaymentMasterBtn).setSelectedButton(
                true)
            findViewById<OTSideBySideSelectionButton>(R.id.otPaymentVisaBtn).setSelectedButton(
                false)
        } else if (otPayment.type == OTCreditCardsEnum.VISA) {
            findViewById<OTSideBySideSelectionButton>(R.id.otPaymentMasterBtn).setSelectedButton(
                false)
            findViewById<OTSideBySideSelectionButton>(R.id.otPaymentVisaBtn).setSelectedButton(
                true)
        }
    }

    /**
     * The four inputs are read again here, so the model does not depend on a focus change having
     * fired. If validation passes, it hides the keyboard, clears focus, shows the loading layer
     * and calls prepare. If it fails, each field's error state is recomputed from its own codes,
     * all messages are shown, and the button is re-enabled.
     */
    private fun mxfc_onClick_btn_cc_submit(view: View) {
        animateButton(view)

        otPayment.no = findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).text.toString()
        otPayment.name = findViewById<OTInputIcon>(R.id.otPaymentNameInput).text.toString()
        otPayment.expiryDate =
            findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).text.toString()
        otPayment.cvv = findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).text.toString()

        // Runs the same whole-form check as the focus listeners. Passing the family list and the
        // travellers lets it report purchaser or traveller problems next to the card codes.
        val errorMessages = getQuoteData?.let {
            OTValidation().isPassValidationPaymentSubmission(
                otPayment,
                it,
                getQuoteData?.purchaser,
                getQuoteData?.travellers,
                getQuoteData?.familyTravellersList,
                globalMessages
            )
        }
        // A null result, which comes from a null quote, takes the success path just like an empty
        // list.
        if (errorMessages == null || errorMessages.size == 0) {
            hideKeyboard()
            clearFocus()
            showLoadingLayer()
            callPrepareAPI()
        } else {
            // Every field is set explicitly to error or no error, so an error left over from an
            // earlier attempt is cleared once that field passes.
            if (errorMessages.contains(globalMessages.getErrMsg("000901"))) {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardNoTitle),
                    true
                )
                findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setIsError(true)
            } else {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardNoTitle),
                    false
                )
                findViewById<OTMaskedInputIcon>(R.id.otPaymentCardNoInput).setIsError(false)
            }
            if (errorMessages.contains(globalMessages.getErrMsg("000902")) ||
                errorMessages.contains(globalMessages.getErrMsg("000903"))
            ) {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentNameTitle),
                    true
                )
                findViewById<OTInputIcon>(R.id.otPaymentNameInput).setIsError(true)
            } else {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentNameTitle),
                    false
                )
                findViewById<OTInputIcon>(R.id.otPaymentNameInput).setIsError(false)
            }
            if (errorMessages.contains(globalMessages.getErrMsg("000904")) ||
                errorMessages.contains(globalMessages.getErrMsg("000905"))
            ) {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardExpiryTitle),
                    true
                )
                findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).setIsError(true)
            } else {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardExpiryTitle),
                    false
                )
                findViewById<OTMaskedInputIcon>(R.id.otPaymentCardExpiryInput).setIsError(false)
            }
            if (errorMessages.contains(globalMessages.getErrMsg("000906"))) {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardCVVTitle),
                    true
                )
                findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setIsError(true)
            } else {
                setTitleIsError(
                    findViewById<OTTitleValueTitleTextView>(R.id.otPaymentCardCVVTitle),
                    false
                )
                findViewById<OTInputIcon>(R.id.otPaymentCardCVVInput).setIsError(false)
            }

            // Shows the full list, including messages that match none of the four fields.
            showErrorView(errorMessages)

            enableSubmitButton()
        }
    }

    /**
     * Uses the root view's window token of whatever has focus. With no focused view,
     * currentFocus?. yields a null token.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        imm.hideSoftInputFromWindow(currentFocus?.rootView?.windowToken, 0)
    }

    /**
     * Also hides the keyboard using the focused view's own token. It does nothing when no view has
     * focus.
     */
    private fun clearFocus() {
        //Find the currently focused view, so we can grab the correct window token from it.
        val view = this.currentFocus
        //If no view currently has focus, there's nothing to remove focus from
        if (view != null) {
            //Remove focus
            view.clearFocus()
            //Grab reference to the InputMethodManager
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            //Hide keyboard
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun enableSubmitButton() {
        // re-enables the submit button and resets its click guard on the UI thread, 200 ms later
        thread = OTBuyNowPaymentEnableSubmitButtonThread(this)
        // The field was assigned on the line above on this same thread, so the non-null assertion
        // cannot fail here.
        thread!!.start()
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. It only
     * forwards to DataProtClient.encrypt with fixed AES-128 and SHA-256 integrity cipher
     * parameters.
     */
    class iSprintManager {
        internal fun encryptWithSessionToken(
            pubKey: String?,
            ra: String?,
            e2eeSesToken: String?,
            data: String?
        ): String? {
            // The arguments are passed in a different order than this method declares them: the
            // data comes before the session token.
            return DataProtClient.encrypt(
                DataProtClient.CIPHERPARAMS_SYMMETRIC_AES_128_INTEGRITY_SHA_256,
                pubKey,
                ra,
                data,
                e2eeSesToken
            )
        }
    }

    /**
     * Switches the field title between the error colour and the normal title colour. The colours
     * are resolved through the getColor extension with this context.
     */
    private fun setTitleIsError(titleTextView: OTTitleValueTitleTextView, isError: Boolean) {
        if (isError) {
            titleTextView.setTextColor(R.color.error_text_color.getColor(this))
        } else {
            titleTextView.setTextColor(R.color.title_value_title_text_color.getColor(this))
        }
    }

    /**
     * Blank or null input gives "". If isValid accepts the value, only its last four characters
     * are kept; otherwise the whole value is returned. For example, a valid nine-character value
     * keeps characters five to eight, and a valid three-character value is kept whole because
     * start becomes 0.
     */
    private fun substringNRIC(originalNRIC: String?): String {
        if (originalNRIC == null || originalNRIC.isBlank()) {
            return ""
        }

        var retNRIC: String = originalNRIC

        if (originalNRIC.isValid()) {
            val len = originalNRIC.length
            val start = if (len >= 4) len - 4 else 0
            val end = len
            retNRIC = originalNRIC.substring(start, end)
        }

        return retNRIC
    }

    /**
     * Sends the purchaser GUID, the GUIDs of the individual travellers, and the family GUIDs.
     * Family GUIDs are included only when familyAdditionalTravellersIsChecked is true; otherwise
     * the family array is sent empty. For example, two travellers with the box unchecked give [g1,
     * g2] and [].
     */
    private fun callPrepareAPI() {
        val individualTravellerGUIDJsonArray = JSONArray()
        if (getQuoteData?.travellers?.isNotEmpty() == true) {
            getQuoteData?.travellers?.forEach {
                individualTravellerGUIDJsonArray.put(it.GUID)
            }
        }

        val familyTravellerGUIDJsonArray = JSONArray()
        if (getQuoteData?.familyAdditionalTravellersIsChecked == true &&
            getQuoteData?.familyTravellersList?.isNotEmpty() == true
        ) {
            getQuoteData?.familyTravellersList?.forEach {
                familyTravellerGUIDJsonArray.put(it.GUID)
            }
        }

        val requestData = BuyNowPrepareRequestData()
        requestData.PURCHASE_GUID.value = getQuoteData?.purchaser?.GUID
        requestData.INDIVIDUAL_TRAVELLER_GUID_LIST.value = individualTravellerGUIDJsonArray
        requestData.FAMILY_TRAVELLER_GUID_LIST.value = familyTravellerGUIDJsonArray

        // On success, prepareData is stored and submit starts straight away while the loading
        // layer stays up. A failed response shows its message if there is one, and a transport
        // error shows a non-empty error text. Both failure paths re-enable the button.
        OTAPIRequestBuyNow().prepare(
            { response: OTBuyNowPrepareResponseData? ->
                if (response != null && response.success) {
                    prepareData = response.data
                    callSubmitAPI()
                } else {
                    response?.message?.let { showError(it) }
                    enableSubmitButton()
                }
            },
            { error: String? ->
                if (!error.isNullOrEmpty()) {
                    showError(error)
                }
                enableSubmitButton()
            },
            this@OTBuyNowPaymentActivity,
            requestData
        )
    }

    /**
     * Builds the plain DETAILS object that is sent next to the encrypted payload. Missing consent,
     * promo, GUID and product values become "", and a missing plan becomes -1.
     */
    private fun composePaymentRequestDetail(): JSONObject {
        val paymentRequestDetail = JSONObject()

        // Uses the same 11-character padding as agreement_code in the encrypted payload, so the
        // two values match.
        paymentRequestDetail.put(
            "agreementCode",
            getPaddedString(getQuoteData?.purchaser?.agentCode)
        )

        paymentRequestDetail.put("campaignCode", getQuoteData?.promoCode ?: "")

        paymentRequestDetail.put("marketingConsentCall", getQuoteData?.marketingConsentCall ?: "")
        paymentRequestDetail.put("marketingConsentEmail", getQuoteData?.marketingConsentEmail ?: "")
        paymentRequestDetail.put("marketingConsentMaterial", getQuoteData?.marketingConsent ?: "")
        paymentRequestDetail.put("marketingConsentPost", getQuoteData?.marketingConsentPost ?: "")
        paymentRequestDetail.put("marketingConsentSMS", getQuoteData?.marketingConsentSMS ?: "")

        paymentRequestDetail.put("planCode", getQuoteData?.plan?.intValue ?: -1)
        // Quote periods are held as dd-MM-yyyy and sent as yyyy-MM-dd.
        paymentRequestDetail.put(
            "policyEffectiveDate",
            DateUtil.reformatDateStringToStringWithoutTime(
                getQuoteData?.periodFrom,
                "dd-MM-yyyy",
                "dd-MM-yyyy",
                "yyyy-MM-dd"
            )
        )
        paymentRequestDetail.put(
            "policyExpiryDate",
            DateUtil.reformatDateStringToStringWithoutTime(
                getQuoteData?.periodTo,
                "dd-MM-yyyy",
                "dd-MM-yyyy",
                "yyyy-MM-dd"
            )
        )

        // The destination code is converted to a string and then parsed with toInt, so it must be
        // numeric. A destination that is neither OTCountry nor OTZone gives "", and toInt throws
        // NumberFormatException on that.
        paymentRequestDetail.put(
            "policyTravelCountry", when (getQuoteData?.destination) {
                is OTCountry -> (getQuoteData?.destination as OTCountry).code.toString()
                is OTZone -> (getQuoteData?.destination as OTZone).code.toString()
                else -> ""
            }.toInt()
        )

        // Both premiums are sent as strings with two decimals, rounded by String.format. For
        // example, 123.456 becomes "123.46", and a null premium becomes "0.00".
        paymentRequestDetail.put(
            "premiumPayable",
            String.format("%.2f", getQuoteData?.totalPremiumPayable ?: 0.00)
        )
        paymentRequestDetail.put(
            "premiumBeforeDiscount",
            String.format("%.2f", getQuoteData?.totalPremiumPayableBeforeDiscount ?: 0.00)
        )

        paymentRequestDetail.put("quotationGUID", getQuoteData?.GUID ?: "")
        paymentRequestDetail.put("productCode", getQuoteData?.coverage?.productCode ?: "")
        // The proposal date is today's device date, not the prepare timestamp used inside the
        // encrypted payload.
        paymentRequestDetail.put(
            "proposalDate",
            DateUtil.getTodayDateInPattern("yyyy-MM-dd")
        )

        return paymentRequestDetail
    }

    /**
     * The session token, PKI and random number from prepare are sent as they are, and the payload
     * is encrypted with the pk, random number and session token. The day count used for analytics
     * is computed before the request is sent.
     */
    private fun callSubmitAPI() {
        val requestData = BuyNowSubmitRequestData()
        requestData.SESSION_TOKEN.value = prepareData?.iSprintParams?.sessionToken
        requestData.PAYLOAD.value = encryptionManager.encryptWithSessionToken(
            prepareData?.iSprintParams?.pk,
            prepareData?.iSprintParams?.randomNumber,
            prepareData?.iSprintParams?.sessionToken,
            buildEncryptionPayload()
        )
        requestData.PKI.value = prepareData?.iSprintParams?.pki
        requestData.RANDOM_NUMBER.value = prepareData?.iSprintParams?.randomNumber
        requestData.DETAILS.value = composePaymentRequestDetail()

        // periodFrom and periodTo must be dd-MM-yyyy. A null or unparseable value throws here,
        // before the submit request is made.
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val d1 = sdf.parse(getQuoteData?.periodFrom)
        val d2 = sdf.parse(getQuoteData?.periodTo)
        // Converts the millisecond gap into days and drops any fraction. For example, a gap of
        // 604,800,000 ms divided by 86,400,000 gives 7.
        val totalPeriod = ((d2.time - d1.time).toDouble() / (1000 * 60 * 60 * 24)).toInt()

        OTAPIRequestBuyNow().submit(
            { response: OTBuyNowSubmitResponseData? ->
                if (response != null && response.success && response.data != null) {
                    hideLoadingLayer()
                    // Every !! here throws NullPointerException inside the callback if that quote
                    // value is missing: product code, plan code and title, both periods, promo
                    // code, purchaser NRIC and name. A null pre-existing medical choice is stored
                    // as the NO code. The destination code and name become "" for other
                    // destination types.
                    localTravelMyTrips = LocalTravelMyTrips(
                        0,
                        response.data.pendingSubmissionGUID,
                        response.data.refNo,
                        getQuoteData?.coverage?.productCode!!,
                        response.data.isPurchasePending,
                        if (getQuoteData?.preExistingMedical == null) OTPreExistingMedicalEnum.NO.code else getQuoteData?.preExistingMedical?.code!!,
                        getQuoteData?.plan?.code!!,
                        getQuoteData?.plan?.title!!,
                        getQuoteData?.familyCount,
                        getQuoteData?.adultCount,
                        getQuoteData?.childCount,
                        when (getQuoteData?.destination) {
                            is OTCountry -> (getQuoteData?.destination as OTCountry).code.toString()
                            is OTZone -> (getQuoteData?.destination as OTZone).code.toString()
                            else -> ""
                        },
                        when (getQuoteData?.destination) {
                            is OTCountry -> (getQuoteData?.destination as OTCountry).name
                            is OTZone -> (getQuoteData?.destination as OTZone).name
                            else -> ""
                        },
                        getQuoteData?.periodFrom!!,
                        getQuoteData?.periodTo!!,
                        getQuoteData?.promoCode!!,
                        substringNRIC(getQuoteData?.purchaser?.NRIC!!),
                        getQuoteData?.purchaser?.name!!,
                        getQuoteData?.purchaser?.residentialType?.code,
                        Date().toString(),
                        null,
                        false,
                        "",
                        0.0
                    )
                    // The returned row id links every traveller row to this trip. If the DAO is
                    // null, the id is null and the traveller rows get 0.
                    val myTripsID = localTravelMyTripsDao?.insertLocalTravelMyTrips(localTravelMyTrips)

                    // Family travellers are stored first, then individual travellers. Every entry
                    // of familyTravellersList is stored, whatever
                    // familyAdditionalTravellersIsChecked holds. The child-count column is "-1"
                    // for INDIVIDUAL_GROUP cover, and otherwise familyChildCount, or 0, as a
                    // string.
                    getQuoteData?.familyTravellersList?.forEach {
                        // NRIC is cut to its last four characters with substringNRIC before
                        // storage, and it.name!! throws if a traveller has no name.
                        val travellers = LocalTravelMyTripsTravellers(
                            0,
                            myTripsID?.toInt() ?: 0,
                            getQuoteData?.cover?.code ?: "",
                            substringNRIC(it.NRIC),
                            it.name!!,
                            if (getQuoteData?.cover == OTCoverEnum.INDIVIDUAL_GROUP) "-1" else (getQuoteData?.familyChildCount ?: 0).toString(),
                            it.residentialType?.code,
                            Date().toString(),
                            null,
                            it.GUID,
                            it.nationality
                        )
                        localTravelMyTripsTravellersDao?.insertLocalTravelMyTripsTravellers(travellers)
                    }

                    // The same row layout as the family loop, applied to the individual
                    // travellers.
                    getQuoteData?.travellers?.forEach {
                        val travellers = LocalTravelMyTripsTravellers(
                            0,
                            myTripsID?.toInt() ?: 0,
                            getQuoteData?.cover?.code ?: "",
                            substringNRIC(it.NRIC),
                            it.name!!,
                            if (getQuoteData?.cover == OTCoverEnum.INDIVIDUAL_GROUP) "-1" else (getQuoteData?.familyChildCount ?: 0).toString(),
                            it.residentialType?.code,
                            Date().toString(),
                            null,
                            it.GUID,
                            it.nationality
                        )
                        localTravelMyTripsTravellersDao?.insertLocalTravelMyTripsTravellers(travellers)
                    }

                    // Returns the reference number and the local trip id to the caller. The Int?
                    // is cast to Serializable? so putExtra can take a null id.
                    val intent = Intent()
                    intent.putExtra("refNo", response.data.refNo)
                    intent.putExtra("myTripsID", myTripsID?.toInt() as Serializable?)
                    setResult(RESULT_OK, intent)
                    // finish does not stop this callback, so the analytics calls below still run
                    // after it.
                    finish()

                    // Reports a successful submit with the quote's cover, plan, destination name,
                    // day count, residential type, promo code and reference number.
                    getOTFirebaseAnalyticsTracker()?.trackSubmitPayment(
                        otPayment.type?.analytics,
                        "Submit",
                        getQuoteData?.coverage?.analytics,
                        getQuoteData?.preExistingMedical == OTPreExistingMedicalEnum.YES,
                        getQuoteData?.cover?.title,
                        getQuoteData?.plan?.title,
                        when (getQuoteData?.destination) {
                            is OTCountry -> (getQuoteData?.destination as OTCountry).name.toString()
                            is OTZone -> (getQuoteData?.destination as OTZone).name.toString()
                            else -> ""
                        },
                        totalPeriod,
                        getQuoteData?.purchaser?.residentialType?.analytics,
                        getQuoteData?.promoCode,
                        response.data.refNo
                    )
                    // Sends the purchase as an ecommerce event, using 0.0 when the premium is
                    // missing.
                    getOTFirebaseAnalyticsTracker()?.sendEcommerceGuide(
                        getQuoteData?.coverage?.productCode,
                        getQuoteData?.coverage?.title,
                        getQuoteData?.plan?.title,
                        getQuoteData?.totalPremiumPayable ?: 0.0,
                        response.data.refNo
                    )
                } else {
                    // Reports the failure with the same fields, but with an empty reference
                    // number. The loading layer is then hidden, and the server message is shown if
                    // there is one.
                    getOTFirebaseAnalyticsTracker()?.trackSubmitPayment(
                        otPayment.type?.analytics,
                        "Failure",
                        getQuoteData?.coverage?.analytics,
                        getQuoteData?.preExistingMedical == OTPreExistingMedicalEnum.YES,
                        getQuoteData?.cover?.title,
                        getQuoteData?.plan?.title,
                        when (getQuoteData?.destination) {
                            is OTCountry -> (getQuoteData?.destination as OTCountry).name.toString()
                            is OTZone -> (getQuoteData?.destination as OTZone).name.toString()
                            else -> ""
                        },
                        totalPeriod,
                        getQuoteData?.purchaser?.residentialType?.analytics,
                        getQuoteData?.promoCode,
                        ""
                    )
                    hideLoadingLayer()
                    response?.message?.let { showError(it) }
                }
                // Runs on both branches, including after a successful submit has already finished
                // the activity.
                enableSubmitButton()
            },
            { error: String? ->
                getOTFirebaseAnalyticsTracker()?.trackSubmitPayment(
                    otPayment.type?.analytics,
                    "Failure",
                    getQuoteData?.coverage?.analytics,
                    getQuoteData?.preExistingMedical == OTPreExistingMedicalEnum.YES,
                    getQuoteData?.cover?.title,
                    getQuoteData?.plan?.title,
                    when (getQuoteData?.destination) {
                        is OTCountry -> (getQuoteData?.destination as OTCountry).name.toString()
                        is OTZone -> (getQuoteData?.destination as OTZone).name.toString()
                        else -> ""
                    },
                    totalPeriod,
                    getQuoteData?.purchaser?.residentialType?.analytics,
                    getQuoteData?.promoCode,
                    ""
                )
                // Transport errors are tracked as failures first. The text is shown only if it is
                // non-empty, and the button is always re-enabled.
                if (!error.isNullOrEmpty()) {
                    showError(error)
                }
                enableSubmitButton()
            },
            this@OTBuyNowPaymentActivity,
            requestData
        )
    }

    /**
     * A blank or null agent code returns the fixed default. Otherwise %11s right-aligns the code
     * in 11 characters, and every space, padding or original, becomes '0'. For example, "12345"
     * becomes "00000012345". Codes longer than 11 characters are returned unchanged.
     */
    private fun getPaddedString(originalString: String?): String {
        if (originalString == null || originalString.isBlank()) {
            return "00000600280"
        }

        val agentCode = String.format("%11s", originalString)
            .replace(' ', '0')
        return agentCode
    }

    /**
     * Builds one issuance entry that wraps the policy, insured, customer, payment and quote parts,
     * then puts it inside the outer payload. The amount fields first hold a placeholder string,
     * and after serialising, the quoted placeholder is replaced by the formatted premium so they
     * appear as bare JSON numbers. For example, a premium of 45.5 gives "premium_net":45.50.
     */
    private fun buildEncryptionPayload(): String {
        return try {
            val jsonArray = JSONArray()

            val jsonObj = JSONObject()
            jsonObj.put("agreement_code", getPaddedString(getQuoteData?.purchaser?.agentCode))
            jsonObj.put("policy_source", "M")
            jsonObj.put("app_source", "G")
            jsonObj.put("product_code", getQuoteData?.coverage?.productCode)
            // Converts the server timestamp from prepare into ddMMyyyy HH:mm:ss, so this date
            // comes from prepareData and not from the device clock.
            jsonObj.put(
                "proposal_date",
                DateUtil.reformatDateStringToString(
                    prepareData?.timestamp,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    "yyyy-MM-dd'T'HH:mm:ss.SSSz",
                    "ddMMyyyy HH:mm:ss"
                )
            )
            jsonObj.put("renewable", "0")
            jsonObj.put("ref_no", "")
            jsonObj.put("premium_net", "@totalPremiumPayable@")
            jsonObj.put("premium_payable", "@totalPremiumPayable@")

            // Each sub-builder reads getQuoteData at call time. The payment part also needs
            // prepareData.CCPP, which is why this whole method may only run after prepare has
            // succeeded.
            jsonObj.put("policy", getPolicyPayload())
            jsonObj.put("insured", getInsuredPayload())
            jsonObj.put("gen_cust", getGenCustPayload())
            jsonObj.put("payment", getPaymentPayload())
            jsonObj.put("quote", getQuotePayload())

            jsonArray.put(jsonObj)

            val payload = JSONObject()
            payload.put("issuance", jsonArray)
            payload.put("order_id", "")
            payload.put("total_amount", "@totalPremiumPayable@")
            payload.put("retry_indicator", "0")

            // The search includes the surrounding quotes, so only the placeholder values lose
            // their quotes; no other string is affected.
            payload.toString()
                .replace(
                    "\"@totalPremiumPayable@\"",
                    String.format("%.2f", getQuoteData?.totalPremiumPayable)
                )
        } catch (e: JSONException) {
            // A JSONException makes this method return "", and that empty string is still
            // encrypted and sent by callSubmitAPI.
            e.printStackTrace()
            ""
        }
    }

    /**
     * Describes the policy period, the type flags, the destination and how documents reach the
     * purchaser.
     */
    private fun getPolicyPayload(): JSONObject {
        val policyJSON = JSONObject()

        policyJSON.put(
            "effective_date",
            DateUtil.reformatDateStringToStringWithoutTime(
                getQuoteData?.periodFrom,
                "dd-MM-yyyy",
                "dd-MM-yyyy",
                "yyyy-MM-dd"
            )
        )
        policyJSON.put(
            "expiry_date",
            DateUtil.reformatDateStringToStringWithoutTime(
                getQuoteData?.periodTo,
                "dd-MM-yyyy",
                "dd-MM-yyyy",
                "yyyy-MM-dd"
            )
        )
        // "1" is sent only when cover is not FAMILY and there is exactly one traveller. For
        // example, INDIVIDUAL_GROUP with three travellers gives "3", and FAMILY always gives "3".
        policyJSON.put(
            "type",
            if (getQuoteData?.cover != OTCoverEnum.FAMILY && getQuoteData?.travellers?.size == 1) "1" else "3"
        )
        policyJSON.put(
            "isfamily", if (getQuoteData?.cover == OTCoverEnum.FAMILY) "1" else "0"
        )
        policyJSON.put("cm_insurance_fund", "100000189")

        val travelCountriesJsonArray = JSONArray()
        // The array holds the destination code for a country or a zone, and stays empty for any
        // other destination.
        if (getQuoteData?.destination is OTCountry) {
            travelCountriesJsonArray.put((getQuoteData?.destination as OTCountry).code)
        } else if (getQuoteData?.destination is OTZone) {
            travelCountriesJsonArray.put((getQuoteData?.destination as OTZone).code)
        }
        policyJSON.put("travel_countries", travelCountriesJsonArray)
        policyJSON.put("travel_mode", "")

        // Policy documents go to the purchaser's email and mobile number with method "1". Each
        // insured person's block uses method "2" instead.
        val documentDeliveryJSON = JSONObject()
        documentDeliveryJSON.put("method", "1")
        documentDeliveryJSON.put("email", getQuoteData?.purchaser?.email)
        documentDeliveryJSON.put("mobile_no", getQuoteData?.purchaser?.mobileNo)
        documentDeliveryJSON.put("send_sms", "2")
        policyJSON.put("document_delivery", documentDeliveryJSON)

        return policyJSON
    }

    /**
     * Travellers come first, then family list entries. INDIVIDUAL_GROUP adds every traveller, and
     * FAMILY adds travellers only when additional travellers are checked, flagged as additional.
     * Any other cover adds no travellers from that list.
     */
    private fun getInsuredPayload(): JSONArray {
        val insuredJSONArray = JSONArray()

        // travellers start
        if (getQuoteData?.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
            // Computed once, before the loop, so each entry is told whether the group holds a
            // single person. That decides whether traveller_type is left empty.
            val isSingleTravellerFromIndividualGroup =
                getQuoteData?.travellers?.size == 1
            getQuoteData?.travellers?.forEach {
                insuredJSONArray.put(
                    getInsuredDetailPayload(
                        it,
                        getQuoteData?.cover,
                        false,
                        false,
                        -1,
                        getQuoteData?.plan,
                        it.isPurchaser,
                        isSingleTravellerFromIndividualGroup
                    )
                )
            }
        } else if (getQuoteData?.cover == OTCoverEnum.FAMILY) {
            if (getQuoteData?.familyAdditionalTravellersIsChecked == true) {
                getQuoteData?.travellers?.forEach {
                    insuredJSONArray.put(
                        getInsuredDetailPayload(
                            it,
                            getQuoteData?.cover,
                            true,
                            false,
                            -1,
                            getQuoteData?.plan,
                            it.isPurchaser,
                            false
                        )
                    )
                }
            }
        }
        // travellers end

        var hasPutNumOfChildren = 0
        //family travellers start
        getQuoteData?.familyTravellersList?.forEach {
            // Every family list entry is sent as a family adult. hasPutNumOfChildren is 0 only for
            // the first entry, so only that entry carries total_num_of_children. For example, with
            // two adults, the second entry has no such key.
            insuredJSONArray.put(
                getInsuredDetailPayload(
                    it,
                    getQuoteData?.cover,
                    false,
                    true,
                    hasPutNumOfChildren,
                    getQuoteData?.plan,
                    it.isPurchaser,
                    false
                )
            )
            // Set after the first put, so every later family entry is sent with 1.
            hasPutNumOfChildren = 1
        }
        //family travellers end

        return insuredJSONArray
    }

    /**
     * Builds one insured person's entry. On Android, org.json's put with a null value removes the
     * key, so a missing name, email, mobile number or address part is left out rather than sent as
     * null.
     */
    private fun getInsuredDetailPayload(
        traveller: OTTraveller?,
        cover: OTCoverEnum?,
        isFamilyAdditionalTraveller: Boolean,
        isFamilyAdultList: Boolean,
        hasPutNumOfChildren: Int,
        plan: OTPlanEnum?,
        isPurchaser: Boolean?,
        isSingleTravellerFromIndividualGroup: Boolean
    ): JSONObject {
        val insuredDetailJSON = JSONObject()

        insuredDetailJSON.put("name", traveller?.name)
        insuredDetailJSON.put("gender", traveller?.gender?.code)
        // Traveller and purchaser birth dates are held as dd/MM/yyyy with slashes, unlike the
        // dashed quote periods, and are sent as yyyy-MM-dd.
        insuredDetailJSON.put(
            "dob",
            DateUtil.reformatDateStringToStringWithoutTime(
                traveller?.dob,
                "dd/MM/yyyy",
                "dd/MM/yyyy",
                "yyyy-MM-dd"
            )
        )
        // The age is computed from the same dd/MM/yyyy string and only picks one of two age_group
        // codes, split at 21.
        val age = DateUtil.getAgeInYearFromDate(traveller?.dob, "dd/MM/yyyy")
        insuredDetailJSON.put(
            "id_type",
            traveller?.residentialType?.encryptionCode
        )
        insuredDetailJSON.put("id_value", traveller?.NRIC)
        insuredDetailJSON.put("upgrade_coverage", "")
        insuredDetailJSON.put(
            "age_group", if (age < 21) "1100000173" else "1100000172"
        )
        // In INDIVIDUAL_GROUP a lone traveller gets "", and a member of a larger group gets the
        // first code. In FAMILY an additional traveller gets that same code and a family adult
        // gets the second. Any other cover gets "".
        insuredDetailJSON.put(
            "traveller_type",
            when (cover) {
                OTCoverEnum.INDIVIDUAL_GROUP -> if (isSingleTravellerFromIndividualGroup) "" else "1100000257"
                OTCoverEnum.FAMILY -> if (isFamilyAdditionalTraveller) "1100000257" else "1100000258"
                else -> ""
            }
        )
        // Only FAMILY cover writes this key. The first family adult gets familyChildCount, later
        // adults get no key, and additional travellers get "".
        if (cover == OTCoverEnum.FAMILY) {
            if (isFamilyAdultList) {
                if (hasPutNumOfChildren == 0) {
                    insuredDetailJSON.put(
                        "total_num_of_children",
                        getQuoteData?.familyChildCount
                    )
                }
            } else {
                insuredDetailJSON.put("total_num_of_children", "")
            }
        }
        insuredDetailJSON.put("hazards", JSONArray())

        val coverTypesJSONArray = JSONArray()
        // The plan code is the only cover type sent for each person.
        coverTypesJSONArray.put(plan?.code)
        insuredDetailJSON.put("cover_types", coverTypesJSONArray)

        val documentDeliveryJSON = JSONObject()
        documentDeliveryJSON.put("method", "2")
        documentDeliveryJSON.put("email", traveller?.email)
        documentDeliveryJSON.put("mobile_no", traveller?.mobileNo)
        // The purchaser's own entry gets "2" and every other insured person gets "1".
        documentDeliveryJSON.put("send_sms", if (isPurchaser == true) "2" else "1")
        insuredDetailJSON.put("document_delivery", documentDeliveryJSON)

        val contactJSON = JSONObject()
        contactJSON.put("home_no", "")
        contactJSON.put("mobile_no", traveller?.mobileNo)
        contactJSON.put("email", traveller?.email)
        insuredDetailJSON.put("contact", contactJSON)

        val addressJSON = JSONObject()
        addressJSON.put("postal_code", traveller?.addressData?.postalCode)
        addressJSON.put("unit_no", traveller?.addressData?.unitNo)
        addressJSON.put("type", "1")
        // The address text is split on newlines into at most four lines. Any fifth or later line
        // is dropped, and a null address leaves every line key out.
        val addressArr = traveller?.addressData?.addressLine?.split("\n")
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 0)
            addressJSON.put("line_1", addressArr[0])
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 1)
            addressJSON.put("line_2", addressArr[1])
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 2)
            addressJSON.put("line_3", addressArr[2])
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 3)
            addressJSON.put("line_4", addressArr[3])
        insuredDetailJSON.put("address", addressJSON)

        val particularJSON = JSONObject()
        particularJSON.put("item_id", "")
        particularJSON.put("answer", "")
        particularJSON.put("yes_no", "")
        insuredDetailJSON.put("particular", particularJSON)

        return insuredDetailJSON
    }

    /**
     * Sends the purchaser as the only customer entry, flagged as both insured and payer.
     * Nationality, sgPrNationality and residence country come from the prepare response, not the
     * quote, and default to "".
     */
    private fun getGenCustPayload(): JSONArray {
        val genCustJSONArray = JSONArray()

        val genCustJSON = JSONObject()
        genCustJSON.put("type", 20)
        genCustJSON.put("name", getQuoteData?.purchaser?.name)
        genCustJSON.put("gender", getQuoteData?.purchaser?.gender?.code)
        genCustJSON.put(
            "dob",
            DateUtil.reformatDateStringToStringWithoutTime(
                getQuoteData?.purchaser?.dob,
                "dd/MM/yyyy",
                "dd/MM/yyyy",
                "yyyy-MM-dd"
            )
        )
        genCustJSON.put(
            "id_type",
            getQuoteData?.purchaser?.residentialType?.encryptionCode
        )
        genCustJSON.put("id_value", getQuoteData?.purchaser?.NRIC)
        genCustJSON.put("insured_flag", "1")
        genCustJSON.put("payer_flag", "1")
        genCustJSON.put("nationality", prepareData?.purchaser?.nationality ?: "")
        genCustJSON.put("sgPrNationality", prepareData?.purchaser?.sgPrNationality ?: "")
        genCustJSON.put("residenceCountry", prepareData?.purchaser?.residenceCountry ?: "")

        val contactJSON = JSONObject()
        contactJSON.put("type", "4")
        contactJSON.put("email", getQuoteData?.purchaser?.email)
        contactJSON.put("mobile_no", getQuoteData?.purchaser?.mobileNo)
        contactJSON.put("residence_tel", "")
        contactJSON.put("office_tel", "")
        genCustJSON.put("contact", contactJSON)

        val addressJSON = JSONObject()
        addressJSON.put("postal_code", getQuoteData?.purchaser?.addressData?.postalCode)
        addressJSON.put("type", "1")
        // Uses the same newline split as the insured address, but puts the purchaser's unit number
        // in line_5 rather than a unit_no key.
        val addressArr = getQuoteData?.purchaser?.addressData?.addressLine?.split("\n")
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 0)
            addressJSON.put("line_1", addressArr[0])
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 1)
            addressJSON.put("line_2", addressArr[1])
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 2)
            addressJSON.put("line_3", addressArr[2])
        if (addressArr != null && addressArr.isNotEmpty() && addressArr.size > 3)
            addressJSON.put("line_4", addressArr[3])
        addressJSON.put("line_5", getQuoteData?.purchaser?.addressData?.unitNo)
        genCustJSON.put("address", addressJSON)

        // The organisation block is sent with empty values and placeholder dates even for a
        // personal purchase.
        val organizationJSON = JSONObject()
        organizationJSON.put("register_no", "")
        organizationJSON.put("register_date", "1900-01-01")
        organizationJSON.put("gst_flag", "")
        organizationJSON.put("gst_reg_no", "")
        organizationJSON.put("gst_reg_date", "1900-01-01")
        organizationJSON.put("businessSector", "")
        organizationJSON.put("businessPlaceReg", "")
        genCustJSON.put("organization", organizationJSON)

        genCustJSONArray.put(genCustJSON)

        return genCustJSONArray
    }

    /**
     * One payment entry with a credit card block and an empty direct-debit block. The card fields
     * are written only when prepare returned a CCPP key; without one, credit_card is an empty
     * object.
     */
    private fun getPaymentPayload(): JSONArray {
        val paymentJSONArray = JSONArray()

        val paymentJSON = JSONObject()
        paymentJSON.put("mode", "122")
        paymentJSON.put("plan_id", "0")
        paymentJSON.put("installment_method", "")
        val creditCardJSON = JSONObject()
        val encKey = prepareData?.CCPP
        if (encKey != null) {
            // The card type code and the holder name are sent unencrypted. Only the number, expiry
            // and CVV go through encrypt.
            creditCardJSON.put("type", otPayment.type?.codeInt)
            creditCardJSON.put("name", otPayment.name)
            // Spaces from the masked input are removed before encryption, so a number shown in
            // groups of four is encrypted as digits only.
            creditCardJSON.put("no", encrypt(encKey, otPayment.no.replace(" ", "")))
            creditCardJSON.put(
                "expiry_date",
                encrypt(encKey, DateUtil.reformatExpiryDate(otPayment.expiryDate))
            )
            creditCardJSON.put("cvv", encrypt(encKey, otPayment.cvv))
        }
        paymentJSON.put("credit_card", creditCardJSON)
        val directDebitJSON = JSONObject()
        directDebitJSON.put("bank_code", "")
        directDebitJSON.put("account_no", "")
        directDebitJSON.put("id_type", "")
        directDebitJSON.put("id_value", "")
        directDebitJSON.put("apply_date", "1900-01-01")
        paymentJSON.put("direct_debit", directDebitJSON)

        paymentJSONArray.put(paymentJSON)

        return paymentJSONArray
    }

    /**
     * Unlike composePaymentRequestDetail, the consent values are put as they are, without ?: "". A
     * null consent therefore drops its key here instead of sending "".
     */
    private fun getQuotePayload(): JSONObject {
        val quoteJSON = JSONObject()

        quoteJSON.put("agent_declaration", "A")
        quoteJSON.put("campaign_code", getQuoteData?.promoCode ?: "")
        quoteJSON.put("introducer_code", "")
        quoteJSON.put("physical_mmo", getQuoteData?.marketingConsentPhysical)
        quoteJSON.put("rewards_programme", "N")
        quoteJSON.put("contractor_email", getQuoteData?.purchaser?.email)

        val mmoJSON = JSONObject()
        mmoJSON.put("material", getQuoteData?.marketingConsent)
        mmoJSON.put("sms", getQuoteData?.marketingConsentSMS)
        mmoJSON.put("call", getQuoteData?.marketingConsentCall)
        mmoJSON.put("post", getQuoteData?.marketingConsentPost)
        mmoJSON.put("email", getQuoteData?.marketingConsentEmail)
        quoteJSON.put("marketing_consent", mmoJSON)

        return quoteJSON
    }

    /**
     * Encrypts with AES in CBC mode, using the first 32 UTF-8 bytes of the key string as the key,
     * and returns the ciphertext through the project's Base64 codec. Bytes past 32 are ignored.
     * Any exception is printed and yields null, which the JSON put then drops.
     */
    private fun encrypt(keyString: String?, plainText: String?): String? {
        try {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val iv = byteArrayOf(
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte(),
                0x0.toByte()
            )
            val ivParameterSpec = IvParameterSpec(iv)

            val keyBytes = ByteArray(32)
            val b: ByteArray = keyString!!.toByteArray(charset("UTF-8"))
            // Needs a key of at least 32 bytes. A shorter key makes arraycopy throw, which is
            // caught below and returns null.
            System.arraycopy(b, 0, keyBytes, 0, 32)
            val keySpec = SecretKeySpec(keyBytes, "AES")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)

            // A null plain text throws NullPointerException at the !!, and that too ends in a null
            // return.
            val encrypted: ByteArray = cipher.doFinal(plainText!!.toByteArray(Charset.forName("UTF-8")))
            val base64 = Base64()
            val rawData = base64.encode(encrypted)
            return String(rawData)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    companion object {
        /**
         * Returns a bare explicit intent. The caller must add the "getQuote" extra, or
         * getQuoteData stays null.
         */
        fun getIntent(ctx: Context): Intent {
            return Intent(ctx, OTBuyNowPaymentActivity::class.java)
        }
    }
    //payment - end
}
