/*
 * Runs the add or edit screen for a travel profile: it collects a person's details into one shared
 * OTTraveller, checks them, saves them to the server and to a local table, and books a
 * passport-expiry reminder alarm. If the launch intent carries a "traveller" extra, onCreate
 * fetches that profile by GUID, and the fetch callback copies the first returned profile into
 * otTraveller before calling initView. Otherwise onCreate builds a blank traveller and binds the
 * form at once. Country pickers, address entry, the contact picker and the PIN prompt all report
 * back through onActivityResult, each branch chosen by its request code. A successful save or
 * delete finishes the screen with RESULT_OK.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationCompat

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString as getResourceString
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionActivity
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.ProfileFetchRequestData
import com.mellatro.incomeapp.network.orangetravel.ProfileSaveRequestData
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTProfileAddressHelper
import com.mellatro.incomeapp.ot.profiles.OTProfileCountrySelectionActivity
import com.mellatro.incomeapp.ot.profiles.model.OTProfileCountryModel
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.address.OTBuyNowTravellersAddressEntryActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTProfileCountryEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.services.OTBroadcastReceiver
import com.mellatro.incomeapp.util.AlphaNumericInputFilterUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.ot.travel.button.OTActionButtonPlain
import com.mellatro.incomeapp.view.ot.travel.button.OTIconButtonBlackText
import com.mellatro.incomeapp.view.ot.travel.edittext.OTInputIcon
import com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout
import com.mellatro.incomeapp.view.ot.travel.layout.OTCentredIconSelectionLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleTextViewWithError

import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import org.json.JSONArray

/**
 * One mutable OTTraveller, otTraveller, is the model for the whole screen. Field listeners, picker
 * results, the fetch callback and onClick_btn_pe_save all write to it, and validation and the save
 * request read from it.
 */
class OTProfileEntryActivity : OTBaseActivity() {

    /**
     * Error texts are compared by value. displayErrorInput looks each code up with getErrMsg and
     * checks whether the validator's list contains that text, so setAllErrMsg in onCreate has to
     * load the texts before any validation runs.
     */
    private val globalMessages = OTGlobalMessages()

    companion object {
        // When this extra is true, onCreate opens the system contact picker straight away so the
        // name field can be prefilled from the chosen contact.
        const val INTENT_EXTRA_IMPORT_CONTACT = "INTENT_EXTRA_IMPORT_CONTACT"
        // Request codes 1 and 2 are matched in the same onActivityResult as the OTIntent codes,
        // and each branch there is chosen by request code alone, so these values must not equal
        // any of those codes.
        const val REQUEST_CODE_PIN_PROMPT = 1
        const val REQUEST_CODE_PICK_CONTACT = 2
        // The intent has no extras, so the screen opens on the new-traveller path with the default
        // gender and residential type.
        fun getIntent(context: Context): Intent {
            return Intent(context, OTProfileEntryActivity::class.java)
        }
    }

    /**
     * This is set from the "FROM_PROFILE" extra in onCreate, but onResume and setToolbar each read
     * that extra again for themselves.
     */
    internal var isFromProfile = false
    /**
     * Only null before onCreate assigns it, so the many safe calls on it just skip their work in
     * that window.
     */
    internal var otTraveller: OTTraveller? = null
    /**
     * This stays null if getDatabase returns null, and then the local insert, lookup and update
     * after a save are all skipped through safe calls.
     */
    internal var localTravelProfileDAO: LocalTravelProfileDao? = null
    /**
     * Becomes true once the PIN screen returns, whatever its result, which stops onResume from
     * prompting again for the life of this instance.
     */
    var pinCalled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before the layout is inflated so that the inflated views pick up the
        // selected theme.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_traveller_entry)
        super.onCreate(savedInstanceState)
        localTravelProfileDAO = getDatabase()?.localTravelProfileDAO()

        // Editing path. The passed traveller supplies the GUID for the fetch, and the form is
        // bound only in the fetch callback. If the fetch fails or returns no profiles, initView
        // never runs.
        if (intent != null && intent.hasExtra("traveller")) {
            otTraveller = intent.extras?.getSerializable("traveller") as OTTraveller
            callProfileFetchAPI()
        } else if (intent != null && !intent.hasExtra("traveller") || otTraveller == null) {
            // New-profile defaults: male and LOCAL. convertNationalityToResidentialType later
            // replaces the residential type once a nationality is picked.
            otTraveller = OTTraveller()
            otTraveller?.gender = OTGenderEnum.MALE
            otTraveller?.residentialType = OTResidentialTypeEnum.LOCAL
            initView()
        }
        // On the new-profile path this runs after initView, so its address click listener replaces
        // the one initView set for purchasers.
        initListeners()
        globalMessages.setAllErrMsg(this)
        // If the picker is cancelled, onActivityResult finishes this screen, so the contact flow
        // has no way to fall back to typing a name by hand.
        if (intent.getBooleanExtra(INTENT_EXTRA_IMPORT_CONTACT, false)) {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_CODE_PICK_CONTACT)
        }

        if (intent != null && intent.hasExtra("FROM_PROFILE")) {
            isFromProfile = intent?.getBooleanExtra("FROM_PROFILE", false) ?: false
        }
    }

    override fun onResume() {
        super.onResume()

        // PIN validation
        val preferencesManager = PreferencesManager(this)
        // The prompt fires once more than 120 * 60 * 1000 = 7,200,000 ms (two hours) have passed
        // since the last recorded prompt. A missing timestamp counts as 0, so the check always
        // passes the first time.
        val currentTime = Date().time
        val lastPinPromptedTime = preferencesManager.lastPinPromptedTime ?: 0L
        if (currentTime - lastPinPromptedTime > 120 * 60 * 1000 && !pinCalled) {
            val intent = Intent(this, PrivacyProtectionActivity::class.java)
            // The PIN screen is told whether a PIN is already stored. A null or blank pinNumber
            // counts as no PIN.
            val isPinExist = preferencesManager.pinNumber?.isNotBlank() == true
            intent.putExtra("INTENT_IS_PIN_EXIST", isPinExist)
            startActivityForResult(intent, REQUEST_CODE_PIN_PROMPT)
        }

        // A local that shadows the field of the same name. It is true only when the extra is
        // present and set to true.
        val isFromProfile = (intent != null && intent.hasExtra("FROM_PROFILE") &&
                intent?.getBooleanExtra("FROM_PROFILE", false) == true)
        if (isFromProfile){
            // The analytics event depends on two things: the profile flow reports "Payee" or
            // "Traveller", and the quotation-summary flow uses separate purchaser and traveller
            // events.
            if (otTraveller?.isPurchaser == true){
                getOTFirebaseAnalyticsScreenTracker()?.trackOTAddProfile("Payee")
            }else{
                getOTFirebaseAnalyticsScreenTracker()?.trackOTAddProfile("Traveller")
            }
        }else{
            if (otTraveller?.isPurchaser == true){
                getOTFirebaseAnalyticsScreenTracker()?.trackOTQuotationSummaryAddPurchaser()
            }else{
                getOTFirebaseAnalyticsScreenTracker()?.trackOTQuotationSummaryAddTraveller()
            }
        }
    }

    /**
     * Passes the root RelativeLayout to the base activity as the ViewGroup it uses for messages.
     */
    override fun setMessageViewViewGroup() {
        val parentLayout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    /**
     * Hooks up the toolbar, its back button and its delete button, and picks the title text.
     * initView calls it last, so it runs again each time the form is rebound.
     */
    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarOT)
        setSupportActionBar(toolbar)

        findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).setOnClickListener {
            finish()
        }

        // Title phrase: Traveller, Purchaser or Profile
        var phrase = "Traveller"
        // Only the presence of this extra counts here, so a false value still gives "Purchaser".
        // showOrHidePurchaserLayout, by contrast, uses the extra's boolean value.
        if (intent != null && intent.hasExtra("forceShowPurchaserLayout"))
            phrase = "Purchaser"

        //Add profile
        if (intent != null && intent.getBooleanExtra("FROM_PROFILE", false))
            // Checked last, so "Profile" wins over "Purchaser" when both extras are set.
            phrase = "Profile"

        // With no "traveller" extra the screen is adding: the delete control is hidden and the
        // add-title format is used with the phrase filled in.
        if (intent != null && !intent.hasExtra("traveller")) {
            (findViewById<RelativeLayout>(R.id.actionBarOTTravellerDeleteLayout)).visibility = View.GONE
            val toolbarText = findViewById<OTTextView>(R.id.actionBarOTText)
            toolbarText.text = String.format(getResourceString(R.string.ot_actionbar_profile_add_traveller_text, this), phrase)
        } else {
            // The delete control shows only when isBBM is exactly false. Both true and null hide
            // it.
            if (otTraveller?.isBBM == false) {
                (findViewById<RelativeLayout>(R.id.actionBarOTTravellerDeleteLayout)).visibility = View.VISIBLE
            } else {
                (findViewById<RelativeLayout>(R.id.actionBarOTTravellerDeleteLayout)).visibility = View.GONE
            }
            val toolbarText = findViewById<OTTextView>(R.id.actionBarOTText)
            toolbarText.text = String.format(getResourceString(R.string.ot_actionbar_profile_edit_traveller_text, this), phrase)
        }

        // The listener is installed even when its layout is hidden.
        findViewById<AppCompatImageButton>(R.id.actionBarOTTravellerDeleteBtn).setOnClickListener(OTProfileEntryDeleteClickListener(this))
    }

    /**
     * Copies otTraveller into every field and wires the field listeners. It can run twice, once at
     * creation and again after a fetch, so it resets each value and listener rather than adding to
     * them.
     */
    private fun initView() {

        //region Name
        findViewById<OTInputIcon>(R.id.addProfileNameInput).setText(otTraveller?.name)
        findViewById<OTInputIcon>(R.id.addProfileNameInput).setOnKeyListener(OTProfileEntryNameEnterKeyListener)
        // Assigning this array drops any filters the layout already declared on the name field.
        // The agent-code field below keeps its existing filters instead.
        findViewById<OTInputIcon>(R.id.addProfileNameInput).filters = arrayOf(InputFilter.AllCaps())

        // Leaving the field only sends an analytics event. The name is copied into the model only
        // when Save is pressed.
        findViewById<OTInputIcon>(R.id.addProfileNameInput).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
            {
                getOTFirebaseAnalyticsTracker()?.trackAddTravellerFillFormName(
                    if (otTraveller?.isPurchaser == true) "Purchaser" else "Traveller")
            }
        }

        findViewById<OTInputIcon>(R.id.addProfileNameInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Typing clears the red state on both the field and its title. The error comes back
            // only at the next validation.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<OTInputIcon>(R.id.addProfileNameInput).setIsError(false)
                findViewById<OTTitleTextViewWithError>(R.id.addProfileNameTitleText).setIsError(false)
            }
        })

        //endregion

        //region Gender
        if (otTraveller?.gender == OTGenderEnum.MALE) {
            // Any gender other than MALE, null included, shows Female as selected.
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderMaleButton).setAsSelected(true)
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderFemaleButton).setAsSelected(false)
        } else {
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderMaleButton).setAsSelected(false)
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderFemaleButton).setAsSelected(true)
        }

        // Each gender button writes the model right away and resets both buttons, so exactly one
        // of them appears selected after a tap.
        findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderMaleButton).setOnClickListener {
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderMaleButton).setAsSelected(true)
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderFemaleButton).setAsSelected(false)
            otTraveller?.gender = OTGenderEnum.MALE

            getOTFirebaseAnalyticsTracker()?.trackAddTravellerFillFormGender(OTGenderEnum.MALE.title,
                if (otTraveller?.isPurchaser == true) "Purchaser" else "Traveller")

            // Hides the keyboard so it doesn't stay over the form after a tap on a non-text
            // control.
            clearFocus()
        }
        findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderFemaleButton).setOnClickListener {
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderMaleButton).setAsSelected(false)
            findViewById<OTCentredIconSelectionLayout>(R.id.addProfileGenderFemaleButton).setAsSelected(true)
            otTraveller?.gender = OTGenderEnum.FEMALE

            getOTFirebaseAnalyticsTracker()?.trackAddTravellerFillFormGender(OTGenderEnum.FEMALE.title,
                if (otTraveller?.isPurchaser == true) "Purchaser" else "Traveller")

            clearFocus()
        }
        //endregion

        //region Nationality
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).setOnClickListener {
            // The current nationality code goes to the picker so it can show it as chosen. The
            // choice comes back under NATIONALITY_SELECTION_RESULT.
            onClickProfileCountrySelection(
                it,
                OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SELECTION_RESULT,
                getResourceString(R.string.label_pe_restype, this),
                getResourceString(R.string.label_pe_restype_select_nationality, this),
                otTraveller?.nationality ?: "",
                OTProfileCountryEnum.NATIONALITY
            )
        }
        // The button shows the country description looked up by numeric code. It is empty when no
        // code is set or nothing matches.
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).text =
            getCountryNameByNumericCode(otTraveller?.nationality ?: "")
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).setTextColor(getColor(
            R.color.input_text_color, this))
        //endregion

        //region Singapore PR Nationality
        findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntrySingaporePRNationalityTextView).visibility =
            if (otTraveller?.nationality == "703") View.VISIBLE else View.GONE
        // These visibilities depend on the code alone, but showOrHidePurchaserLayout runs a few
        // lines later and overrides them so the PR nationality row shows only for purchasers.
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).visibility =
            if (otTraveller?.nationality == "703") View.VISIBLE else View.GONE
        findViewById<View>(R.id.otTravellerEntrySingaporePRNationalityDivides).visibility =
            if (otTraveller?.nationality == "703") View.VISIBLE else View.GONE
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).setOnClickListener {
            onClickProfileCountrySelection(
                it,
                OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SINGAPORE_PR_SELECTION_RESULT,
                getResourceString(R.string.label_pe_restype_singapore_pr_title, this),
                getResourceString(R.string.label_pe_restype_select_nationality, this),
                otTraveller?.sgPrNationality ?: "",
                OTProfileCountryEnum.NATIONALITY_FOR_SINGAPORE_PR
            )
        }
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).text =
            getCountryNameByNumericCode(otTraveller?.sgPrNationality ?: "")
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).setTextColor(getColor(
            R.color.input_text_color, this))
        //endregion

        //region Country Of Residence
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).setOnClickListener {
            onClickProfileCountrySelection(
                it,
                OTIntent.OT_PROFILE_ENTRY.COUNTRY_OF_RESIDENCE_SELECTION_RESULT,
                getResourceString(R.string.label_pe_restype_country_of_residence, this),
                getResourceString(R.string.label_pe_restype_select_country_of_residence, this),
                otTraveller?.residenceCountry ?: "",
                OTProfileCountryEnum.COUNTRY_OF_RESIDENCE
            )
        }
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).text =
            getCountryNameByNumericCode(otTraveller?.residenceCountry ?: "")
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).setTextColor(getColor(
            R.color.input_text_color, this))
        //endregion

        //region ID (NRIC)
        findViewById<OTInputIcon>(R.id.addProfileIdInput).setText(otTraveller?.NRIC)
        // The Enter-key, focus and text-change handling here matches the name field. The ID focus
        // listener is a separate class that is passed this activity.
        findViewById<OTInputIcon>(R.id.addProfileIdInput).setOnKeyListener(OTProfileEntryIdEnterKeyListener)
        findViewById<OTInputIcon>(R.id.addProfileIdInput).filters = arrayOf(InputFilter.AllCaps())

        findViewById<OTInputIcon>(R.id.addProfileIdInput).onFocusChangeListener = OTProfileEntryIdFocusListener(this)
        findViewById<OTInputIcon>(R.id.addProfileIdInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<OTInputIcon>(R.id.addProfileIdInput).setIsError(false)
                findViewById<OTTitleTextViewWithError>(R.id.addProfileIdTitle).setIsError(false)
            }
        })
        //endregion

        //region Date Of Birth
        findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).setText(otTraveller?.dob)

        // This is the only field that validates on focus loss. It stores the DOB first because the
        // validator reads the model rather than the views.
        findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus)
            {
                getOTFirebaseAnalyticsTracker()?.trackAddTravellerFillFormDOB(
                    if (otTraveller?.isPurchaser == true) "Purchaser" else "Traveller")

                otTraveller?.dob = findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).text.toString()

                // The whole profile is validated, so leaving the DOB field can also mark other
                // fields such as name or ID as errors, not just the DOB.
                val errorMessages = OTValidation().isPassValidationTIProfile(otTraveller, globalMessages)
                displayErrorInput(errorMessages)
            }
        }
        findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).setIsError(false)
                findViewById<OTTitleTextViewWithError>(R.id.addProfileDobTitle).setIsError(false)
            }
        })
        //endregion

        //region Show/Hide Purchaser Layout
        showOrHidePurchaserLayout()
        //endregion

        //region Purchaser Only
        if (otTraveller?.isPurchaser == true) {
            //region Mobile No
            findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).setText(otTraveller?.mobileNo)
            // Only a key-down of Enter copies the mobile number into the model and consumes the
            // event. All other keys fall through to normal editing.
            findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            otTraveller?.mobileNo = findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).text.toString()
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            })

            // The mobile and email focus listeners are separate classes and receive this activity.
            findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).onFocusChangeListener = OTProfileEntryMobileFocusListener(this)

            //endregion

            //region Email

            findViewById<OTInputIcon>(R.id.addProfileEmailInput).setText(otTraveller?.email)
            findViewById<OTInputIcon>(R.id.addProfileEmailInput).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER -> {
                            otTraveller?.email = findViewById<OTInputIcon>(R.id.addProfileEmailInput).text.toString()
                            true
                        }
                        else -> false
                    }
                } else {
                    false
                }
            })

            findViewById<OTInputIcon>(R.id.addProfileEmailInput).onFocusChangeListener = OTProfileEntryEmailFocusListener(this)

            //endregion

            //region Address

            findViewById<OTIconButtonBlackText>(R.id.addProfileAddressButton).setText(OTProfileAddressHelper().formatAddress(otTraveller?.addressData,
                this))
            // On the new-profile path initListeners replaces this listener afterwards with one
            // that sends no preselected address.
            findViewById<OTIconButtonBlackText>(R.id.addProfileAddressButton).setOnClickListener {
                onClick_btn_pe_address(it)
                clearFocus()
            }

            //endregion

            //region Agent Code

            findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).setText(otTraveller?.agentCode)
            findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).setOnKeyListener(OTProfileEntryAgentCodeEnterKeyListener)

            // This keeps the filters the layout already declared, such as any length limit, and
            // adds alphanumeric and all-caps filtering after them.
            var arrayFilter = arrayListOf<InputFilter>()
            arrayFilter.addAll(findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).filters)
            arrayFilter.add(AlphaNumericInputFilterUtil())
            arrayFilter.add(InputFilter.AllCaps())
            val filters = arrayFilter.toTypedArray()
            findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).filters = filters

            // For the agent, passport and expiry fields, focus loss only reports analytics. Their
            // values reach the model at Save.
            findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus)
                {
                    getOTFirebaseAnalyticsTracker()?.trackPurchaserOtherFields("Agent Code")
                }
            }
            //endregion

            //region Agent Email

            findViewById<OTInputIcon>(R.id.addProfileAgentEmailInput).setText(otTraveller?.agentEmail)

            findViewById<OTInputIcon>(R.id.addProfileAgentEmailInput).setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus)
                {
                    getOTFirebaseAnalyticsTracker()?.trackPurchaserOtherFields("Agent Email")
                }
            }
            //endregion

            //region Passport No
            findViewById<OTInputIcon>(R.id.addProfilePassportNoInput).setText(otTraveller?.travelDocNo)
            findViewById<OTInputIcon>(R.id.addProfilePassportNoInput).filters = arrayOf(InputFilter.AllCaps())

            findViewById<OTInputIcon>(R.id.addProfilePassportNoInput).setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus)
                {
                    getOTFirebaseAnalyticsTracker()?.trackPurchaserOtherFields("Passport No")
                }
            }
            //endregion

            //region Passport Expiry Date
            findViewById<OTMaskedInputIcon>(R.id.addProfilePassportExpiryDateInput).setText(otTraveller?.travelDocExpiryDate)

            findViewById<OTMaskedInputIcon>(R.id.addProfilePassportExpiryDateInput).setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus)
                {
                    getOTFirebaseAnalyticsTracker()?.trackPurchaserOtherFields("Passport Expiry")
                }
            }
            //endregion
        }
        //endregion

        findViewById<OTActionButtonWithArrowLayout>(R.id.addProfileSaveButton).setOnClickListener {

            // Both branches save in the same way and differ only in the analytics event. The
            // purchaser branch returns early so that only one event is sent.
            if (otTraveller != null && otTraveller?.isPurchaser == true)
            {
                onClick_btn_pe_save(it)
                getOTFirebaseAnalyticsTracker()?.trackPurchaserSave()
                clearFocus()
                return@setOnClickListener
            }
            onClick_btn_pe_save(it)
            getOTFirebaseAnalyticsTracker()?.trackAddTravellerFillFormSave(if (otTraveller?.isPurchaser == true) "Purchaser" else "Traveller")
            clearFocus()
        }

        // Runs last so the toolbar reflects otTraveller after any fetch has filled it.
        setToolbar()
    }

    /**
     * Does nothing when no view has focus. Otherwise it clears focus, which also fires any
     * focus-loss listener, and hides the soft keyboard for that view's window.
     */
    private fun clearFocus() {
        val view = currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    private fun showOrHidePurchaserLayout() {
        if (intent != null && intent.hasExtra("forceShowPurchaserLayout")) {
            // When the extra is present, its boolean replaces isPurchaser. A false value therefore
            // turns off the purchaser flag even on a fetched purchaser profile.
            otTraveller?.isPurchaser = intent.extras?.getBoolean("forceShowPurchaserLayout") == true
        }
        (findViewById<LinearLayout>(R.id.addProfilePurchaserLayout)).visibility =
            if (otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE

        // The PR nationality row needs both the matching code "703" and purchaser status. For
        // example, a non-purchaser with "703" still has the row hidden.
        findViewById<View>(R.id.otTravellerEntrySingaporePRNationalityDivides).visibility =
            if (otTraveller?.nationality == "703" && otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).visibility =
            if (otTraveller?.nationality == "703" && otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
        findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntrySingaporePRNationalityTextView).visibility =
            if (otTraveller?.nationality == "703" && otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE

        // The country of residence row is shown only for purchasers.
        findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryCountryOfResidenceTextView).visibility =
            if (otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
        findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).visibility =
            if (otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
        findViewById<View>(R.id.otTravellerEntryCountryOfResidenceDivides).visibility =
            if (otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
    }

    /**
     * Returns "" when there is no database, no country DAO, no row for the code, or no description
     * on the row.
     */
    private fun getCountryNameByNumericCode(countryNumericCode: String): String {
        getDatabase()?.localCountryDAO()?.let {
            val localCountry = it.getCountryByNumericCode(countryNumericCode)
            localCountry?.let {
                return localCountry.description ?: ""
            }
        }
        return ""
    }

    /**
     * Save flow: copy the views into the model, validate the model, then either call the save API
     * or mark the failing fields and show the message list.
     */
    private fun onClick_btn_pe_save(view: View) {
        animateButton(view)

        // Save what is in the text boxes
        otTraveller?.name = findViewById<OTInputIcon>(R.id.addProfileNameInput).text.toString()
        otTraveller?.NRIC = findViewById<OTInputIcon>(R.id.addProfileIdInput).text.toString()

        otTraveller?.dob = findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).text.toString()

        // The purchaser-only fields are read only when that layout applies, so a traveller's model
        // keeps whatever values it already had for them.
        if (otTraveller?.isPurchaser == true) {
            otTraveller?.mobileNo = findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).text.toString()
            otTraveller?.email = findViewById<OTInputIcon>(R.id.addProfileEmailInput).text.toString()
            otTraveller?.agentCode = findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).text.toString()
            otTraveller?.agentEmail = findViewById<OTInputIcon>(R.id.addProfileAgentEmailInput).text.toString()

            otTraveller?.travelDocNo = findViewById<OTInputIcon>(R.id.addProfilePassportNoInput).text.toString()
            otTraveller?.travelDocExpiryDate = findViewById<OTMaskedInputIcon>(R.id.addProfilePassportExpiryDateInput).text.toString()
        }

        // A null result and an empty list both count as passing.
        val errorMessages = OTValidation().isPassValidationTIProfile(otTraveller, globalMessages)
        if (errorMessages == null || errorMessages.size == 0) {
            // Name and ID are uppercased again from the views just before sending, even though
            // their input filters already force capitals.
            otTraveller?.name = findViewById<OTInputIcon>(R.id.addProfileNameInput).text.toString().toUpperCase()
            otTraveller?.NRIC = findViewById<OTInputIcon>(R.id.addProfileIdInput).text.toString().toUpperCase()
            callProfileSaveAPI()
        } else {
            displayErrorInput(errorMessages)
            showErrorView(errorMessages)
        }
    }

    /**
     * Only a few fields are stored locally: the last characters of the NRIC, purchaser and BBM
     * flags, the name, and the id and GUID passed in. The other positional arguments are fixed
     * false or null values.
     */
    private fun mapToLocalStorage(otTraveller: OTTraveller?, GUID: String, ID: Int): LocalTravelProfile {
        val localTravelProfile = LocalTravelProfile(
            ID,
            GUID,
            substringNRIC(otTraveller?.NRIC),
            otTraveller?.isPurchaser,
            otTraveller?.name,
            otTraveller?.isBBM,
            false,
            null,
            false,
            null)

        return localTravelProfile
    }

    /**
     * Keeps at most the last four characters. For example, "ABCDEFG" has length 7, so startIdx is
     * 3 and the result is "DEFG". "ABC" gives startIdx 0 and is kept whole. Null, or a string that
     * isValid rejects, is returned unchanged.
     */
    private fun substringNRIC(originalNRIC: String?): String? {
        var temp = originalNRIC
        if (temp != null && isValid(temp)) {
            val lastIdx = temp.length
            val startIdx = if (lastIdx >= 4) lastIdx - 4 else 0
            temp = temp.substring(startIdx, lastIdx)
        }
        return temp
    }

    private fun onClick_btn_pe_address(view: View) {
        animateButton(view)

        val intent = Intent(applicationContext, OTBuyNowTravellersAddressEntryActivity::class.java)
        // The current address goes along so the entry screen can start from it. The result comes
        // back under PROFILE_ADDRESS_ENTRY_RESULT.
        intent.putExtra("selectedAddress", otTraveller?.addressData as Serializable?)
        startActivityForResult(intent, OTIntent.OT_ADDRESS_ENTRY.PROFILE_ADDRESS_ENTRY_RESULT)
    }


    /**
     * Maps validator messages onto field error states by looking up each code's text. Name, ID,
     * DOB and the purchaser fields are set or cleared on every call.
     */
    private fun displayErrorInput(errorMessages: ErrorMessages) {
        //region Name
        if (errorMessages.contains(globalMessages.getErrMsg("000301")) ||
            errorMessages.contains(globalMessages.getErrMsg("000319")) ||
            errorMessages.contains(globalMessages.getErrMsg("000328"))) {
            findViewById<OTInputIcon>(R.id.addProfileNameInput).setIsError(true)
            findViewById<OTTitleTextViewWithError>(R.id.addProfileNameTitleText).setIsError(true)
        } else {
            findViewById<OTInputIcon>(R.id.addProfileNameInput).setIsError(false)
            findViewById<OTTitleTextViewWithError>(R.id.addProfileNameTitleText).setIsError(false)
        }
        //endregion

        //region Nationality
        if (errorMessages.contains(globalMessages.getErrMsg("000302"))) {
            // The three country rows are only ever set to error here. They are cleared only when a
            // new country is picked in onActivityResult.
            findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryNationalityTextView).setIsError(true)
            findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).setAsError(
                true)
        }
        if (errorMessages.contains(globalMessages.getErrMsg("000344"))) {
            findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntrySingaporePRNationalityTextView).setIsError(true)
            findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).setAsError(
                true)
        }
        if (errorMessages.contains(globalMessages.getErrMsg("000345"))) {
            findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryCountryOfResidenceTextView).setIsError(true)
            findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).setAsError(
                true)
        }
        //endregion


        //region ID (NRIC)
        if (errorMessages.contains(globalMessages.getErrMsg("000304")) ||
            errorMessages.contains(globalMessages.getErrMsg("000305")) ||
            errorMessages.contains(globalMessages.getErrMsg("000318")) ||
            errorMessages.contains(globalMessages.getErrMsg("000323")) ||
            errorMessages.contains(globalMessages.getErrMsg("000329"))) {
            // Any one of these five messages marks the ID field. Without any of them, the field is
            // cleared.
            findViewById<OTInputIcon>(R.id.addProfileIdInput).setIsError(true)
            findViewById<OTTitleTextViewWithError>(R.id.addProfileIdTitle).setIsError(true)
        } else {
            findViewById<OTInputIcon>(R.id.addProfileIdInput).setIsError(false)
            findViewById<OTTitleTextViewWithError>(R.id.addProfileIdTitle).setIsError(false)
        }
        //endregion

        //region Date of Birth
        if (errorMessages.contains(globalMessages.getErrMsg("000313")) ||
            errorMessages.contains(globalMessages.getErrMsg("000315")) ||
            errorMessages.contains(globalMessages.getErrMsg("000316")) ||
            errorMessages.contains(globalMessages.getErrMsg("000320"))) {
            findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).setIsError(true)
            findViewById<OTTitleTextViewWithError>(R.id.addProfileDobTitle).setIsError(true)
        } else {
            findViewById<OTMaskedInputIcon>(R.id.addProfileDobInput).setIsError(false)
            findViewById<OTTitleTextViewWithError>(R.id.addProfileDobTitle).setIsError(false)
        }
        //endregion

        //region Purchaser
        if (otTraveller?.isPurchaser == true) {

            //region Mobile Number
            if (errorMessages.contains(globalMessages.getErrMsg("000307"))) {
                // The purchaser fields are skipped for non-purchasers, so their error states are
                // neither set nor cleared then.
                findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).setIsError(true)
                findViewById<OTTitleTextViewWithError>(R.id.addProfileMobileNoTitle).setIsError(true)
            } else {
                findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).setIsError(false)
                findViewById<OTTitleTextViewWithError>(R.id.addProfileMobileNoTitle).setIsError(false)
            }
            //endregion

            //region Email
            if (errorMessages.contains(globalMessages.getErrMsg("000308"))) {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileEmailTitle).setIsError(true)
                findViewById<OTInputIcon>(R.id.addProfileEmailInput).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileEmailTitle).setIsError(false)
                findViewById<OTInputIcon>(R.id.addProfileEmailInput).setIsError(false)
            }
            //endregion

            //region Address
            if (errorMessages.contains(globalMessages.getErrMsg("000312"))) {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileAddressTitle).setIsError(true)
                findViewById<OTIconButtonBlackText>(R.id.addProfileAddressButton).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileAddressTitle).setIsError(false)
                findViewById<OTIconButtonBlackText>(R.id.addProfileAddressButton).setIsError(false)
            }
            //endregion

            //region Agent Email
            if (errorMessages.contains(globalMessages.getErrMsg("000331"))) {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileAgentEmailTitle).setIsError(true)
                findViewById<OTInputIcon>(R.id.addProfileAgentEmailInput).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileAgentEmailTitle).setIsError(false)
                findViewById<OTInputIcon>(R.id.addProfileAgentEmailInput).setIsError(false)
            }
            //endregion

            //region Passport No

            if (errorMessages.contains(globalMessages.getErrMsg("000306"))) {
                findViewById<OTTitleTextViewWithError>(R.id.addProfilePassportNoTitle).setIsError(true)
                findViewById<OTInputIcon>(R.id.addProfilePassportNoInput).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.addProfilePassportNoTitle).setIsError(false)
                findViewById<OTInputIcon>(R.id.addProfilePassportNoInput).setIsError(false)
            }
            //endregion

            //region Passport Expiry
            if (errorMessages.contains(globalMessages.getErrMsg("000314"))) {
                findViewById<OTTitleTextViewWithError>(R.id.addProfilePassportExpiryDateTitle).setIsError(true)
                findViewById<OTMaskedInputIcon>(R.id.addProfilePassportExpiryDateInput).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.addProfilePassportExpiryDateTitle).setIsError(false)
                findViewById<OTMaskedInputIcon>(R.id.addProfilePassportExpiryDateInput).setIsError(false)
            }
            //endregion

            //region Agent Code
            if (errorMessages.contains(globalMessages.getErrMsg("000332"))) {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileAgentCodeTitle).setIsError(true)
                findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.addProfileAgentCodeTitle).setIsError(false)
                findViewById<OTInputIcon>(R.id.addProfileAgentCodeInput).setIsError(false)
            }
            //endregion
        }
        //endregion
    }

    private fun initListeners() {
        // This opens address entry without the current address, unlike onClick_btn_pe_address. On
        // the new-profile path this is the listener left on the button.
        findViewById<OTIconButtonBlackText>(R.id.addProfileAddressButton).setOnClickListener{
            val intent = Intent(this@OTProfileEntryActivity, OTBuyNowTravellersAddressEntryActivity::class.java)
            startActivityForResult(intent, OTIntent.OT_ADDRESS_ENTRY.PROFILE_ADDRESS_ENTRY_RESULT)
        }
    }

    /**
     * Asks the server for the single profile whose GUID came in with the passed traveller, and
     * copies the first result over otTraveller.
     */
    private fun callProfileFetchAPI() {
        val requestDataAPI = ProfileFetchRequestData()
        val guidList = JSONArray()
        // The request takes a JSON array of GUIDs. Here it always holds exactly one, which may be
        // a JSON null if the traveller has no GUID.
        guidList.put(otTraveller?.GUID)
        requestDataAPI.PROFILE_GUID_LIST.value = guidList

        showLoadingLayer()
        OTAPIRequestProfile().fetch(handleResponse = { otBaseData ->
            hideLoadingLayer()

            if (otBaseData != null && otBaseData.success == true) {

                // A success with no profiles changes nothing and shows no message, so the form
                // stays unbound.
                if (otBaseData.data.profiles != null && otBaseData.data.profiles.size > 0) {

                    // Map data from API
                    otTraveller?.GUID = otBaseData.data.profiles[0]?.GUID
                    otTraveller?.NRIC = otBaseData.data.profiles[0]?.nric
                    otTraveller?.name = otBaseData.data.profiles[0]?.name

                    // The server's code is matched case-insensitively against each enum's code.
                    // For example, a lower-case code still finds its constant. A code that matches
                    // nothing sets the field to null, just as a missing code does.
                    val residentType = otBaseData.data.profiles[0]?.residentType
                    otTraveller?.residentialType = if (residentType != null)
                        enumValues<OTResidentialTypeEnum>().firstOrNull { it.code.equals(residentType, ignoreCase = true) }
                    else
                        null
                    otTraveller?.nationality = otBaseData.data.profiles[0]?.nationality ?: ""
                    otTraveller?.sgPrNationality = otBaseData.data.profiles[0]?.sgPrNationality ?: ""
                    otTraveller?.residenceCountry = otBaseData.data.profiles[0]?.residenceCountry ?: ""
                    val genderCode = otBaseData.data.profiles[0]?.gender
                    otTraveller?.gender = if (genderCode != null)
                        enumValues<OTGenderEnum>().firstOrNull { it.code.equals(genderCode, ignoreCase = true) }
                    else
                        null

                    // The server date in yyyy-MM-dd is reformatted to dd/MM/yyyy. That is the
                    // pattern the DOB field holds, the save request converts back from, and
                    // sendScheduleNotification parses.
                    otTraveller?.dob = DateUtil.reformatDateStringToStringWithoutTime(
                        otBaseData.data.profiles[0]?.dob,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd",
                        "dd/MM/yyyy"
                    )
                    otTraveller?.mobileNo = otBaseData.data.profiles[0]?.mobileNumber

                    otTraveller?.email = otBaseData.data.profiles[0]?.email
                    otTraveller?.addressData = OTProfileAddressData()
                    otTraveller?.addressData?.postalCode = otBaseData.data.profiles[0]?.postalCode
                    otTraveller?.addressData?.unitNo = otBaseData.data.profiles[0]?.unit
                    // Four address lines are always joined with '\n', and nulls become "". For
                    // example, lines "A", null, "C", null give "A\n\nC\n". callProfileSaveAPI
                    // splits this back into four entries in the same order.
                    otTraveller?.addressData?.addressLine =
                        StringBuilder().append(otBaseData.data.profiles[0]?.address1 ?: "").append('\n')
                            .append(otBaseData.data.profiles[0]?.address2 ?: "").append('\n')
                            .append(otBaseData.data.profiles[0]?.address3 ?: "").append('\n')
                            .append(otBaseData.data.profiles[0]?.address4 ?: "").toString()

                    otTraveller?.agentCode = otBaseData.data.profiles[0]?.agentCode
                    otTraveller?.agentEmail = otBaseData.data.profiles[0]?.agentEmail
                    otTraveller?.travelDocNo = otBaseData.data.profiles[0]?.travelDocNumber
                    otTraveller?.travelDocExpiryDate = DateUtil.reformatDateStringToStringWithoutTime(otBaseData.data.profiles[0]?.travelDocExpiryDate,
                        "yyyy-MM-dd",
                        "yyyy-MM-dd",
                        "dd/MM/yyyy")
                    // isPurchaser is taken from the server before initView runs, because initView
                    // uses it to show or hide the purchaser layout and fields.
                    otTraveller?.isPurchaser = otBaseData.data.profiles[0]?.isPurchaser

                    // The form is bound only here on the editing path, after the model holds the
                    // fetched values.
                    initView()
                }
            } else otBaseData?.message?.let { showError(it) }
        },
            showError = { errorMessage ->
                if (!errorMessage.isNullOrEmpty()) showError(errorMessage)
            }, context = this, profileFetchRequestData = requestDataAPI)
    }

    /**
     * Sends the whole model to the server. On success it writes the local row, updates the
     * reminder and finishes the screen with RESULT_OK.
     */
    private fun callProfileSaveAPI() {
        showLoadingLayer()

        // Splitting on '\n' keeps empty entries. For example, "A\n\nC\n" gives ["A", "", "C", ""],
        // and each index fills its own ADDRESS field.
        val addressList = otTraveller?.addressData?.addressLine?.split("\n")
        // A null GUID means the profile has never been saved, so a new GUID is made and the local
        // table gets an insert rather than an update.
        val isSavingProfile = otTraveller?.GUID == null

        val requestDataAPI = ProfileSaveRequestData()
        if (isSavingProfile)
            requestDataAPI.GUID.value = UUID.randomUUID().toString()
        else {
            requestDataAPI.GUID.value = otTraveller?.GUID
        }

        requestDataAPI.NRIC.value = otTraveller?.NRIC
        // The default is false, and the purchaser block near the end sets it to true, so a
        // traveller request always says false.
        requestDataAPI.IS_PURCHASER.value = false
        requestDataAPI.NAME.value = otTraveller?.name
        requestDataAPI.RESIDENT_TYPE.value = otTraveller?.residentialType?.code
        requestDataAPI.NATIONALITY.value = otTraveller?.nationality
        // The PR nationality is sent only with nationality "703". Any other nationality sends ""
        // so a stale PR value is not saved.
        if (otTraveller?.nationality == "703")
            requestDataAPI.SINGAPORE_PR_NATIONALITY.value = otTraveller?.sgPrNationality
        else
            requestDataAPI.SINGAPORE_PR_NATIONALITY.value = ""
        requestDataAPI.COUNTRY_OF_RESIDENCE.value = otTraveller?.residenceCountry

        requestDataAPI.GENDER.value = otTraveller?.gender?.code
        // The form's dd/MM/yyyy date is converted back to the server's yyyy-MM-dd, mirroring the
        // fetch.
        requestDataAPI.DOB.value =
            DateUtil.reformatDateStringToStringWithoutTime(otTraveller?.dob, "dd/MM/yyyy", "dd/MM/yyyy", "yyyy-MM-dd")
        requestDataAPI.IS_BBM.value = otTraveller?.isBBM
        requestDataAPI.BBM_DECLARATION_IS_ACCEPTED.value = otTraveller?.bbmDeclarationIsAccepted
        requestDataAPI.BBM_DECLARATION_ACCEPTED_ON.value = otTraveller?.bbmDeclarationAcceptedOn

        //region purchaser only
        if (otTraveller?.isPurchaser == true) {

            requestDataAPI.TRAVEL_DOC_NUMBER.value = otTraveller?.travelDocNo
            // A null expiry date is sent as "". A blank string still goes through the reformat
            // call.
            if (otTraveller?.travelDocExpiryDate == null)
                requestDataAPI.TRAVEL_DOC_EXPIRY_DATE.value = ""
            else {
                requestDataAPI.TRAVEL_DOC_EXPIRY_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(
                    otTraveller?.travelDocExpiryDate,
                    "dd/MM/yyyy",
                    "dd/MM/yyyy",
                    "yyyy-MM-dd"
                )
            }
            requestDataAPI.MOBILE_NUMBER.value = otTraveller?.mobileNo
            requestDataAPI.EMAIL.value = otTraveller?.email
            requestDataAPI.POSTAL_CODE.value = otTraveller?.addressData?.postalCode
            requestDataAPI.UNIT.value = otTraveller?.addressData?.unitNo
            // Each address line is sent only if the split produced it, so a shorter list leaves
            // the later ADDRESS fields unset.
            if (addressList != null && addressList.isNotEmpty()) {
                requestDataAPI.ADDRESS1.value = addressList[0]
            }
            if (addressList != null && addressList.size > 1) {
                requestDataAPI.ADDRESS2.value = addressList[1]
            }
            if (addressList != null && addressList.size > 2) {
                requestDataAPI.ADDRESS3.value = addressList[2]
            }
            if (addressList != null && addressList.size > 3) {
                requestDataAPI.ADDRESS4.value = addressList[3]
            }
            requestDataAPI.AGENT_CODE.value = otTraveller?.agentCode
            requestDataAPI.AGENT_EMAIL.value = otTraveller?.agentEmail

            requestDataAPI.IS_PURCHASER.value = true
        }
        //endregion purchaser only


        OTAPIRequestProfile().save(handleResponse = { otBaseData ->
            hideLoadingLayer()

            if (otBaseData != null && otBaseData.success == true) {
                // A duplicate NRIC comes back as a successful response. The server's message is
                // shown, and the screen stays open with nothing stored locally.
                if (otBaseData.data.isDuplicateNRIC) {
                    otBaseData.message?.let { showError(it) }
                } else {
                    // Save to local storage
                    if (isSavingProfile) {
                        // Id 0 goes to the insert, and the GUID stored is the one the server
                        // returned, which is also the key for the lookup that follows.
                        localTravelProfileDAO?.insertProfile(mapToLocalStorage(otTraveller, otBaseData.data.GUID,0))
                        // the reminder below is keyed by the new row's id, as edits and deletes of this profile key it
                        otTraveller?.id = localTravelProfileDAO?.getLocalProfileByUUID(otBaseData.data.GUID)?.id ?: 0
                    } else
                        otTraveller?.let {
                            // An edit keeps the traveller's existing local id so that
                            // updateProfile targets the same row.
                            val ID = it.id
                            val localTravelProfile = mapToLocalStorage(otTraveller, otBaseData.data.GUID, ID)
                            if(localTravelProfile!=null)
                                localTravelProfileDAO?.updateProfile(localTravelProfile)
                        }

                    // false means schedule rather than cancel. The call does nothing if the
                    // profile has no passport expiry date.
                    sendScheduleNotification(false)

                    // The result carries an empty intent. The caller learns only that a save
                    // happened and must reload any data it shows.
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                }
            } else otBaseData?.message?.let { showError(it) }
        },
            showError = { errorMessage ->
                if (!errorMessage.isNullOrEmpty()) showError(errorMessage)
            }, context = this, profileSaveRequestData = requestDataAPI)
    }

    /**
     * Public, so code outside this class can start the delete. It deletes by otTraveller's GUID
     * and, on success, cancels the reminder and finishes with RESULT_OK.
     */
    fun callProfileDeleteAPI() {
        showLoadingLayer()

        OTAPIRequestProfile().delete(handleResponse = { otBaseData ->
            hideLoadingLayer()

            if (otBaseData != null && otBaseData.success == true) {
                // The result data is this activity's own launch intent, so the caller gets back
                // the extras it sent.
                setResult(RESULT_OK, intent)

                // true only cancels the pending alarm for this traveller's id. As with saving,
                // nothing happens without an expiry date.
                sendScheduleNotification(true)
                finish()

            } else otBaseData?.message?.let { showError(it) }
        },
            showError = { errorMessage ->
                if (!errorMessage.isNullOrEmpty()) showError(errorMessage)
            }, context = this, guid = otTraveller?.GUID)
    }

    /**
     * Only "702" and "703" give LOCAL. Every other code, empty included, gives FOREIGNER.
     */
    private fun convertNationalityToResidentialType() {
        if (otTraveller?.nationality == "702" || otTraveller?.nationality == "703")
            otTraveller?.residentialType = OTResidentialTypeEnum.LOCAL
        else
            otTraveller?.residentialType = OTResidentialTypeEnum.FOREIGNER
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The returned address replaces the model's address, and the button text is rebuilt from
        // it.
        if (resultCode == RESULT_OK && requestCode == OTIntent.OT_ADDRESS_ENTRY.PROFILE_ADDRESS_ENTRY_RESULT) {
            otTraveller?.addressData = data?.extras?.getSerializable("selectedAddress") as OTProfileAddressData
            findViewById<OTIconButtonBlackText>(R.id.addProfileAddressButton).setText(OTProfileAddressHelper().formatAddress(
                otTraveller?.addressData,
                this))
        }

        PreferencesManager(this)

        // Any result from the PIN screen marks the prompt as done. A cancel closes this screen, so
        // the form can't be used without passing it.
        if (requestCode == REQUEST_CODE_PIN_PROMPT) {
            pinCalled = true
            if (resultCode == RESULT_CANCELED) {
                finish()
            }
        }

        if (requestCode == REQUEST_CODE_PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                var name: String? = null
                val contactUri = data?.data
                if (contactUri != null) {
                    // Only the first row's display_name is read. use closes the cursor. An empty
                    // result sets the name field to null, which clears it.
                    contentResolver.query(contactUri as Uri, null, null, null, null)?.use {
                        name = if (it.moveToFirst())
                            it.getString(it.getColumnIndex("display_name"))
                        else
                            null
                    }
                    findViewById<OTInputIcon>(R.id.addProfileNameInput).setText(name)
                }
            } else {
                // Cancelling the contact picker closes the whole entry screen.
                finish()
            }
        }

        if (requestCode == OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SELECTION_RESULT && resultCode == RESULT_OK) {
            findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryNationalityTextView).setIsError(false)
            findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).setAsError(false)
            // The picker returns its choice under "NATIONALITY_COUNTRY" for all three country
            // request codes. Only the request code tells which field to update.
            data!!.extras?.let {

                val selectedCountry =
                    it.getSerializable("NATIONALITY_COUNTRY") as OTProfileCountryModel
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).text =
                    selectedCountry.description
                otTraveller?.nationality = selectedCountry.numericCode
                findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryNationalityTextView).setIsError(false)
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntryNationalityButton).setAsError(false)
                // The residential type follows from the new nationality code. Nothing else updates
                // it on this screen.
                convertNationalityToResidentialType()

                // The ID hint switches between the NRIC label and the generic ID label using the
                // same two codes that give LOCAL.
                if (selectedCountry.numericCode == "702" || selectedCountry.numericCode == "703")
                    findViewById<OTInputIcon>(R.id.addProfileIdInput).setHint(R.string.label_pe_nric)
                else
                    findViewById<OTInputIcon>(R.id.addProfileIdInput).setHint(R.string.label_pe_id)

                // Applies the same "703"-and-purchaser rule as showOrHidePurchaserLayout, so
                // changing nationality shows or hides the PR row at once.
                findViewById<View>(R.id.otTravellerEntrySingaporePRNationalityDivides).visibility =
                    if (selectedCountry.numericCode == "703" && otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).visibility =
                    if (selectedCountry.numericCode == "703" && otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE
                findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntrySingaporePRNationalityTextView).visibility =
                    if (selectedCountry.numericCode == "703" && otTraveller?.isPurchaser == true) View.VISIBLE else View.GONE

                // Reports the analytics label of the residential type just derived, with LOCAL as
                // the fallback if it is null.
                getOTFirebaseAnalyticsTracker()?.trackAddTravellerFillFormNationality((otTraveller?.residentialType ?: OTResidentialTypeEnum.LOCAL).analytics,
                    if (otTraveller?.isPurchaser == true) "Purchaser" else "Traveller")

                clearFocus()
            }
        }
        // The PR nationality is stored by numeric code, and its row's error state is cleared. The
        // main nationality is not touched.
        if (requestCode == OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SINGAPORE_PR_SELECTION_RESULT && resultCode == RESULT_OK) {
            findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntrySingaporePRNationalityTextView).setIsError(false)
            findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).setAsError(false)
            data!!.extras?.let {
                val selectedCountry =
                    it.getSerializable("NATIONALITY_COUNTRY") as OTProfileCountryModel
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).text =
                    selectedCountry.description
                otTraveller?.sgPrNationality = selectedCountry.numericCode
                findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntrySingaporePRNationalityTextView).setIsError(false)
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntrySingaporePRNationalityButton).setAsError(false)
            }
        }
        // The country of residence is handled the same way as the PR nationality and does not
        // affect the residential type.
        if (requestCode == OTIntent.OT_PROFILE_ENTRY.COUNTRY_OF_RESIDENCE_SELECTION_RESULT && resultCode == RESULT_OK) {
            findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryCountryOfResidenceTextView).setIsError(false)
            findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).setAsError(false)
            data!!.extras?.let {
                val selectedCountry =
                    it.getSerializable("NATIONALITY_COUNTRY") as OTProfileCountryModel
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).text =
                    selectedCountry.description
                otTraveller?.residenceCountry = selectedCountry.numericCode
                findViewById<OTTitleTextViewWithError>(R.id.otTravellerEntryCountryOfResidenceTextView).setIsError(false)
                findViewById<OTActionButtonPlain>(R.id.otTravellerEntryCountryOfResidenceButton).setAsError(false)
            }
        }
    }

    /**
     * Arms or cancels one alarm per local profile id. It returns without doing anything when the
     * expiry date is null or blank.
     */
    fun sendScheduleNotification(isDelete: Boolean) {
        if (!otTraveller?.travelDocExpiryDate.isNullOrBlank()) {

            // Reminder date: seven months before the passport expires
            val timeInSixMonth = try {
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val defaultDate = Date()
                // A malformed date throws ParseException and falls back to now. Either way the
                // one-day minimum below makes the reminder fire a day later.
                val date = sdf.parse(otTraveller?.travelDocExpiryDate ?: "") ?: defaultDate
                val cal = Calendar.getInstance()
                cal.time = date
                // For example, an expiry ten months ahead gives a reminder about three months from
                // now.
                cal.add(Calendar.MONTH, -7)
                cal.time

            } catch (e: ParseException) {
                Date()
            }
            val timeInMillis = Date().time

            // The delay is measured from now. An expiry less than seven months plus one day away
            // gives a zero or negative difference, which is raised to one day (86,400,000 ms).
            var timeDifference = timeInSixMonth.time - timeInMillis
            val DAY_IN_MILLS: Long = 1000 * 60 * 60 * 24
            if (timeDifference < DAY_IN_MILLS) timeDifference = DAY_IN_MILLS

            var value = otTraveller?.NRIC ?: ""
            if (value.isNotBlank()) {
                // Only the last four characters go into the notification text. For example,
                // "ABCDEFG" becomes "***DEFG".
                value = "***${value.substring(value.length - 4)}"
            }
            // The local row id keys the alarm. A save of a new profile sets it just before this
            // call, so edits and deletes reach the same alarm.
            scheduleNotification(this, timeDifference, otTraveller?.id!!, value, isDelete)
        }
    }

    /**
     * Builds the notification in advance and hands it to OTBroadcastReceiver through an alarm. Any
     * alarm already armed for the same notificationId is cancelled first, so each profile has at
     * most one pending reminder.
     */
    fun scheduleNotification(context: Context, delay: Long, notificationId: Int, nric: String, isDelete: Boolean) {
        val channelId = "OTProfilePassportExpiry"
        val builder: NotificationCompat.Builder =
            NotificationCompat.Builder(context.applicationContext, channelId)

        // Tapping the notification opens a fresh OTProfileEntryActivity with no extras, which is
        // the new-profile path.
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            Intent(context.applicationContext, OTProfileEntryActivity::class.java),
            0
        )

        val style = NotificationCompat.BigTextStyle()
        style.setBigContentTitle(getResourceString(R.string.app_name, this))
        style.setSummaryText("Passport Expiry Reminder")

        builder.setContentIntent(contentIntent)
        builder.setSmallIcon(R.mipmap.ic_launcher)
        builder.setContentTitle("Your passport $nric will expire after 7 months")
        builder.setContentText("Your passport $nric will expire after 7 months")
        builder.setStyle(style)

        // From API 26 the builder gets the channel id. A NotificationChannel object is built here,
        // but this code does not pass it to NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = "Passport Expiry Reminder"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val notificationChannel =
                NotificationChannel(channelId, channelName, importance)

            builder.setChannelId(channelId)
        }

        // The finished Notification and its id travel as extras. PendingIntent matching ignores
        // extras, so the request code notificationId is what tells one profile's alarm from
        // another's.
        val notificationIntent = Intent(context, OTBroadcastReceiver::class.java)
        notificationIntent.putExtra("notification_id", notificationId)
        notificationIntent.putExtra("notification", builder.build())

        val PENDING_FLAGS = PendingIntent.FLAG_CANCEL_CURRENT
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val PENDING_FLAGS_CANCEL = 0
        // Same request code and intent target as the alarm set earlier, so this finds that
        // PendingIntent. Cancelling it in both AlarmManager and itself clears any old reminder.
        val pendingIntent2 = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PENDING_FLAGS_CANCEL)
        alarmManager.cancel(pendingIntent2)
        pendingIntent2.cancel()
        // FLAG_CANCEL_CURRENT makes a fresh PendingIntent, so the alarm carries the notification
        // just built rather than older extras.
        val pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PENDING_FLAGS)

        // A delete stops after the cancel. Otherwise the alarm is set on the wall clock with
        // RTC_WAKEUP, so it can wake the device when it fires.
        if (!isDelete) alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent)
    }

    /**
     * Opens the shared country picker for one of the three country fields. The request code
     * decides which onActivityResult branch stores the choice.
     */
    private fun onClickProfileCountrySelection(
        button: View,
        requestCode: Int,
        title: String,
        subTitle: String,
        selectedCountry: String,
        countryType: OTProfileCountryEnum
    ) {
        animateButton(button)
        val intent = Intent(this, OTProfileCountrySelectionActivity::class.java)
        // The current code is passed under the same "NATIONALITY_COUNTRY" key the picker uses for
        // its result. countryType.type tells the picker which list to show.
        intent.putExtra("isFromBBM", false)
        intent.putExtra("NATIONALITY_COUNTRY", selectedCountry)
        intent.putExtra("NATIONALITY_SELECTION_TITLE", title)
        intent.putExtra("NATIONALITY_SELECTION_SUBTITLE", subTitle)
        intent.putExtra("NATIONALITY_COUNTRY_TYPE", countryType.type)
        startActivityForResult(intent, requestCode)
    }

}
