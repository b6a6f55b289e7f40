/*
 * Runs the purchaser personal-details form for a purchase flow. It loads a traveller from the
 * launching intent, or re-fetches it from the server by GUID in some entry states, and shows it in
 * the form, where it can be read-only or editable. The user edits text fields and picks countries
 * in a separate selection screen. On save, the fields are copied into the shared `profile` model,
 * checked with OTBBMValidation, sent through OTAPIRequestProfile and mirrored into the local
 * travel-profile table. The screen then either opens card entry or returns the profile to its
 * caller. The order populateToModel, then validate, then callSaveProfileAPI matters, because each
 * step reads what the previous one wrote into `profile` and `hasNRICInputChanged`.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.ProfileFetchRequestData
import com.mellatro.incomeapp.network.orangetravel.ProfileSaveRequestData
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTProfileAddressHelper
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCList
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.bbm.model.deleteCard
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity
import com.mellatro.incomeapp.ot.profiles.OTProfileCountrySelectionActivity
import com.mellatro.incomeapp.ot.profiles.model.OTProfileCountryModel
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTProfileCountryEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.validations.OTBBMValidation
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.BaseTextView
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormTwoRadioButtonLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormTwoRadioButtonListener
import kotlinx.android.synthetic.main.activity_ot_bbm_profile_entry.*
import java.util.Calendar
import java.util.UUID
import org.json.JSONArray

/**
 * Also acts as the listener for the gender radio layout, only so that gender taps can be sent to
 * analytics in onSelectRadioButton.
 */
class OTBBMProfileEntryActivity : OTBBMPurchaseBaseActivity(), OTBBMFormTwoRadioButtonListener {
    /**
     * Set by populateToModel, read once a save succeeds and cleared right after it, so a card
     * deletion is triggered at most once per changed NRIC.
     */
    private var hasNRICInputChanged = false
    /**
     * Stays null when the inherited `database` is null; every use goes through `?.`, so local
     * reads and writes are then skipped.
     */
    private var localTravelProfileDAO: LocalTravelProfileDao? = null
    /**
     * Assigned on every branch of loadVars and replaced wholesale after a fetch or a saved-profile
     * pick, so form code can read it without a null check.
     */
    private lateinit var profile: OTBBMTraveller
    private val headerImage = OTBBMHeaderImageEnum.SMALL_BACKGROUND
    private val globalMessages = OTGlobalMessages()
    /**
     * Three states. It is null when the launching intent has no such extra, and then the save
     * keeps the profile's own isBBM value. When the extra is present, its value overrides isBBM on
     * save.
     */
    private var profileEntryForBBM: Boolean? = false

    /**
     * The layout is inflated before super.onCreate, so its views already exist while the base
     * class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ot_bbm_profile_entry)
        super.onCreate(savedInstanceState)
        otBBMTheme = OTBBMActionBarLayout.WHITE
        loadVars()
        setupActionBar()
        setHeaderLayout()
        // The privacy prompt is offered only when the inherited setup state is exactly 1.
        if (isForBBMSetupState == 1) {
            promptsPrivacyProtectionIfNeeded()
        }
    }

    override fun onResume() {
        super.onResume()
        oTBBMFirebaseAnalyticsScreenTracker?.trackOTBBMBuyPersonalDetails()
    }

    /**
     * Hands the root RelativeLayout to the inherited `viewGroup` field, which this class never
     * reads itself.
     */
    override fun setMessageViewViewGroup() {
        val parentRL: RelativeLayout = findViewById(R.id.parentLayout)
        viewGroup = parentRL
    }

    private fun loadVars() {

        // The DAO is taken once here and reused by setupView, storeToLocalStorage and the
        // saved-profile check.
        localTravelProfileDAO = database?.localTravelProfileDAO()

        // When the extra is missing, fromWhereState keeps its inherited value; -1 is used only if
        // the key exists but holds no int.
        if (intent.hasExtra("profileEntryFromState")) {
            fromWhereState =
                intent.getIntExtra("profileEntryFromState", -1)
        }

        // The extra is checked both for presence and for non-null, so an explicitly null "profile"
        // extra falls through to the blank-profile branch.
        if (intent.hasExtra("profile") && intent.getSerializableExtra("profile") != null) {
            profile =
                intent.getSerializableExtra("profile") as OTBBMTraveller
            // In states 3 and 5 the passed traveller is used only for its GUID and local id.
            // setupView then runs from the fetch callback, after the server copy replaces
            // `profile`.
            if (fromWhereState == 5 || fromWhereState == 3) {
                callProfileFetchAPI()
            } else {
                setupView()
            }
        } else {
            // A blank profile starts as male and LOCAL, with the first radio option selected to
            // match. setupView's nationality step then resets residentialType, because nationality
            // is still null.
            profile = OTBBMTraveller()
            profile.gender = OTGenderEnum.MALE
            otBBMProfileEntryGenderInputLayout.setSelectedOption(OTBBMFormTwoRadioButtonLayout.FIRST_OPTION)
            profile.residentialType = OTResidentialTypeEnum.LOCAL
            setupView()
        }
        // The null case is kept separate from false on purpose, because callSaveProfileAPI and
        // mapToLocalStorage treat "not given" differently from "given as false".
        if (intent.hasExtra("profileEntryForBBM")) {
            profileEntryForBBM =
                intent.getBooleanExtra("profileEntryForBBM", false)
        } else {
            profileEntryForBBM = null
        }

        // Loads the message texts that validate() later compares against the validator's output.
        // Without this step, no field error could be matched.
        globalMessages.setAllErrMsg(this)
    }

    /**
     * Runs again after a successful fetch. The back button logs a screen name derived from
     * fromWhereState and then finishes with no result set.
     */
    private fun setupActionBar() {
        otBBMToolbar.setTheme(OTBBMActionBarLayout.WHITE)
        otBBMToolbar.findViewById<AppCompatImageButton>(R.id.layout_ot_bbm_actionbar_btn_ib)
            .setOnClickListener{
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailBack(
                    OTBBMIntent.PROFILE.getScreenNameFromStateForProfileEntry(fromWhereState)
                )
                finish()
            }
        otBBMToolbar.findViewById<BaseTextView>(R.id.actionBarOTBBMTV).setTextColor(getColor(R.color.white_color, this))
        (otBBMToolbar.findViewById<BaseTextView>(R.id.actionBarOTBBMTV)).text =
            com.mellatro.incomeapp.getString(R.string.ot_bbm_actionbar_profile_entry_text, this)
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.PROFILE_ENTRY.currentSection)
    }

    /**
     * The header height is the screen width divided by the header's width/height ratio. For
     * example, 1080 px with a ratio of 2.0 gives 540 px.
     */
    private fun setHeaderLayout() {
        val isReadOnly =
            intent?.hasExtra("isReadOnly") == true && intent.getBooleanExtra(
                "isReadOnly",
                false
            )
        headerOTBBMProfileEntry.setHeaderImageViewResource(headerImage.imageResource)
        headerOTBBMProfileEntry.layoutParams = LinearLayout.LayoutParams(
            CommonUtil.screenWidth(this),
            (CommonUtil.screenWidth(this).div(headerImage.whRatio)).toInt()
        )
        headerOTBBMProfileEntry.setHeaderLayoutBottomMargin(15.0f)
        if (isReadOnly) {
            headerOTBBMProfileEntry.setHeaderText(
                R.string.ot_bbm_actionbar_header_account_holder_details_text)
        } else {
            headerOTBBMProfileEntry.setHeaderText(R.string.ot_bbm_actionbar_header_profile_entry_text)
        }
        headerOTBBMProfileEntry.setTextColor(R.color.white_color)
    }

    private fun setupView() {

        // Counts stored purchaser profiles. A missing DAO counts as zero, which hides the
        // saved-profile picker below.
        val hasProfile = (localTravelProfileDAO?.getPurchaserProfileCount() ?: 0) > 0

        val isReadOnly =
            intent?.hasExtra("isReadOnly") == true && intent.getBooleanExtra(
                "isReadOnly",
                false
            )
        // The saved-profile picker is offered only in entry states 2 and 4, and only when at least
        // one purchaser profile exists locally.
        when (fromWhereState) {
            2,
            4 -> {
                otBBMFormProfileEntrySavedProfileLayout?.isVisible = hasProfile
            }
            else                                                -> {
                otBBMFormProfileEntrySavedProfileLayout?.isVisible = false
            }
        }
        // The email and address block needs all four conditions: a server GUID, isPurchaser true,
        // a non-blank email and address data. If any one is missing, the block stays hidden.
        otBBMProfileEntryEmailAndAddressReadOnlyLayout.isVisible = (
                profile.GUID != null &&
                        profile.isPurchaser == true &&
                        profile.email
                            ?.isNotBlank() == true &&
                        profile.addressData != null)

        otBBMFormProfileEntrySavedProfileLayout.setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailSelectSavedProfile()
            goToProfileListSelection()
        }
        // The round button forwards to the row's click, so the analytics event and the navigation
        // run once, whichever part is tapped.
        otBBMFormProfileEntrySavedProfileBtn.setOnClickListener {
            otBBMFormProfileEntrySavedProfileLayout.performClick()
        }
        selectSavedProfileRadioButtonOn(false)

        otBBMProfileEntryFullNameInputLayout.editText?.isEnabled = !isReadOnly
        // AllCaps is appended to the filters already on the field, so any limits declared in the
        // layout are kept instead of replaced.
        otBBMProfileEntryFullNameInputLayout.editText?.filters =
            otBBMProfileEntryFullNameInputLayout.editText?.filters?.let {
                it.plus(InputFilter.AllCaps())
            }
        otBBMProfileEntryFullNameInputLayout.editText?.inputType =
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        otBBMProfileEntryFullNameInputLayout.editText?.maxLines = 1
        otBBMProfileEntryFullNameInputLayout.editText?.minLines = 1
        otBBMProfileEntryFullNameInputLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailFullName()
            }
        }
        if (isReadOnly) {
            otBBMProfileEntryFullNameInputLayout.useDisabledTextColour()
        }


        if (isReadOnly) {
            otBBMProfileEntryGenderInputLayout.disableInput()
        }
        otBBMProfileEntryGenderInputLayout.listener = this

        // The length filter of 14 matches the mask exactly: "dd / MM / yyyy" is 2+3+2+3+4 = 14
        // characters, spaces included.
        otBBMProfileEntryDOBInputLayout.maskedInputMask = "## / ## / ####"
        otBBMProfileEntryDOBInputLayout.editText?.inputType = InputType.TYPE_CLASS_PHONE
        otBBMProfileEntryDOBInputLayout.editText?.keyListener =
            DigitsKeyListener.getInstance("0123456789/")
        otBBMProfileEntryDOBInputLayout.editText?.filters =
            otBBMProfileEntryDOBInputLayout.editText?.filters?.let {
                it.plus(InputFilter.LengthFilter(14))
            }
        // When focus leaves the field, the masked text is re-parsed and only the year pattern is
        // sent to analytics. If parsing throws, or yields null or empty, nothing is tracked.
        otBBMProfileEntryDOBInputLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                try {
                    val dob = DateUtil.reformatDateStringToStringWithoutTime(
                        otBBMProfileEntryDOBInputLayout.inputText,
                        "dd / MM / yyyy", "dd / MM / yyyy", "yyyy"
                    )
                    if(dob.isNullOrEmpty().not()) {
                        oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailDOB(dob!!)
                    }
                } catch (e: Exception) {
                    // an unparsable date is simply not tracked
                }
            }
        }

        otBBMProfileEntryDOBInputLayout.editText?.isEnabled = !isReadOnly
        if (isReadOnly) {
            otBBMProfileEntryDOBInputLayout.useDisabledTextColour()
        }

        otBBMProfileEntryMobileNumberInputLayout.editText?.isEnabled = !isReadOnly
        otBBMProfileEntryMobileNumberInputLayout.editText?.maxLines = 1
        otBBMProfileEntryMobileNumberInputLayout.editText?.minLines = 1
        otBBMProfileEntryMobileNumberInputLayout.editText?.inputType =
            InputType.TYPE_CLASS_PHONE
        // The mobile number is capped at 8 characters. Its check on focus loss is delegated to a
        // new OTBBMProfileEntryMobileFocusListener each time.
        otBBMProfileEntryMobileNumberInputLayout.editText?.filters =
            otBBMProfileEntryMobileNumberInputLayout.editText?.filters?.let {
                it.plus(InputFilter.LengthFilter(8))
            }
        otBBMProfileEntryMobileNumberInputLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                OTBBMProfileEntryMobileFocusListener(this).onFocusChange(otBBMProfileEntryMobileNumberInputLayout, hasFocus)
            }
        }
        if (isReadOnly) {
            otBBMProfileEntryMobileNumberInputLayout.useDisabledTextColour()
        }


        // Each country row opens the shared selector with its own request code. onActivityResult
        // writes the chosen code into the matching profile field.
        otBBMProfileEntryNationalityFormInput.isEnabled = !isReadOnly
        otBBMProfileEntryNationalityFormInput.setOnClickListener {
            val nationality = profile.nationality ?: ""
            onClickProfileCountrySelection(
                OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SELECTION_RESULT,
                com.mellatro.incomeapp.getString(R.string.label_pe_restype, this),
                com.mellatro.incomeapp.getString(R.string.label_pe_restype_select_nationality, this),
                nationality,
                OTProfileCountryEnum.NATIONALITY
            )
        }
        // The stored value is a numeric country code. The label comes from the local country table
        // and is empty when the code is unknown or the database is absent.
        otBBMProfileEntryNationalityFormInput.valueText =
            getCountryNameByNumericCode(profile.nationality ?: "")
        if (isReadOnly) {
            otBBMProfileEntryNationalityFormInput.useDisabledTextColour()
        }


        otBBMProfileEntryNationalityForSingaporePRFormInput.isEnabled = !isReadOnly
        // The second-nationality row and its divider are shown only when the nationality code is
        // "703". onActivityResult keeps this in sync when nationality changes.
        otBBMProfileEntryNationalityForSingaporePRFormInput.isVisible =
            profile.nationality == "703"
        otBBMProfileEntryNationalityForSingaporePRDivides.isVisible =
            profile.nationality == "703"
        otBBMProfileEntryNationalityForSingaporePRFormInput.setOnClickListener {
            onClickProfileCountrySelection(
                OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SINGAPORE_PR_SELECTION_RESULT,
                com.mellatro.incomeapp.getString(R.string.label_pe_restype_singapore_pr_title, this),
                com.mellatro.incomeapp.getString(R.string.label_pe_restype_select_nationality, this),
                profile.sgPrNationality ?: "",
                OTProfileCountryEnum.NATIONALITY_FOR_SINGAPORE_PR
            )
        }
        otBBMProfileEntryNationalityForSingaporePRFormInput.valueText =
            getCountryNameByNumericCode(profile.sgPrNationality ?: "")
        if (isReadOnly) {
            otBBMProfileEntryNationalityForSingaporePRFormInput.useDisabledTextColour()
        }

        otBBMProfileEntryCountryOfResidenceFormInput.isEnabled = !isReadOnly
        otBBMProfileEntryCountryOfResidenceFormInput.setOnClickListener {
            onClickProfileCountrySelection(
                OTIntent.OT_PROFILE_ENTRY.COUNTRY_OF_RESIDENCE_SELECTION_RESULT,
                com.mellatro.incomeapp.getString(R.string.label_pe_restype_country_of_residence, this),
                com.mellatro.incomeapp.getString(R.string.label_pe_restype_select_country_of_residence, this),
                profile.residenceCountry ?: "",
                OTProfileCountryEnum.COUNTRY_OF_RESIDENCE
            )
        }
        otBBMProfileEntryCountryOfResidenceFormInput.valueText =
            getCountryNameByNumericCode(profile.residenceCountry ?: "")
        if (isReadOnly) {
            otBBMProfileEntryCountryOfResidenceFormInput.useDisabledTextColour()
        }

        // This derives residentialType from nationality on every setupView, so any residentialType
        // passed in with the profile is overwritten here.
        convertNationalityToResidentialType()

        otBBMProfileEntryICInputLayout.editText?.isEnabled = !isReadOnly
        otBBMProfileEntryICInputLayout.editText?.filters =
            otBBMProfileEntryICInputLayout.editText?.filters?.let {
                it.plus(InputFilter.AllCaps())
            }
        otBBMProfileEntryICInputLayout.editText?.inputType =
            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        otBBMProfileEntryICInputLayout.editText?.maxLines = 1
        // The NRIC field's check on focus loss is delegated to a new
        // OTBBMProfileEntryNRICFocusListener, which gets this activity and the field.
        otBBMProfileEntryICInputLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                OTBBMProfileEntryNRICFocusListener(this).onFocusChange(otBBMProfileEntryICInputLayout, hasFocus)
            }
        }
        if (isReadOnly) {
            otBBMProfileEntryICInputLayout.useDisabledTextColour()
        }

        // Email and address are never editable on this screen, read-only mode or not. They come
        // only from the profile and are saved back unchanged.
        otBBMProfileEntryEmailAddressInputLayout.editText?.isEnabled = false
        otBBMProfileEntryEmailAddressInputLayout.useDisabledTextColour()

        otBBMProfileEntryAddressInputLayout.editText?.isEnabled = false
        otBBMProfileEntryAddressInputLayout.disableSingleLine()
        otBBMProfileEntryAddressInputLayout.useDisabledTextColour()

        otBBMProfileEntrySaveBtn.isVisible = !isReadOnly
        // The save sequence is: hide the keyboard, copy the fields into `profile`, validate, then
        // save. Only a save that completes without a duplicate-NRIC answer runs the callback.
        // There, a stored card may be deleted, the NRIC flag is cleared, and the screen navigates
        // on.
        otBBMProfileEntrySaveBtn.setOnClickListener {
            hideKeyboard()
            populateToModel()
            validate {
                callSaveProfileAPI { hasNricChanged ->
                    // a changed NRIC on a BBM profile invalidates the stored card
                    if (hasNricChanged) {
                        loadCreditCardAndDeleteIfAny()
                    }
                    hasNRICInputChanged = false
                    navigate()
                }
            }
        }
    }

    /**
     * Only swaps the radio drawable. It does not change which profile is loaded.
     */
    private fun selectSavedProfileRadioButtonOn(on: Boolean) {
        if (on) {
            otBBMFormProfileEntrySavedProfileBtn
                ?.setImageDrawable(getDrawable(R.drawable.ic_ot_bbm_radio_on, this))
        } else {
            otBBMFormProfileEntrySavedProfileBtn
                ?.setImageDrawable(getDrawable(R.drawable.ic_ot_bbm_radio_off, this))
        }
    }

    /**
     * Pushes `profile` into the form without touching enabled or read-only state. A null gender
     * leaves the radio as it was, and the country labels and second-nationality visibility change
     * only when their codes are non-null.
     */
    private fun displayData() {
        otBBMProfileEntryFullNameInputLayout.editText
            ?.setText(profile.name)
        if (profile.gender == OTGenderEnum.MALE) {
            otBBMProfileEntryGenderInputLayout.setSelectedOption(OTBBMFormTwoRadioButtonLayout.FIRST_OPTION)
        } else if (profile.gender == OTGenderEnum.FEMALE) {
            otBBMProfileEntryGenderInputLayout.setSelectedOption(OTBBMFormTwoRadioButtonLayout.SECOND_OPTION)
        }
        otBBMProfileEntryDOBInputLayout.editText
            ?.setText(profile.dob)
        otBBMProfileEntryMobileNumberInputLayout.editText
            ?.setText(profile.mobileNo)
        if (profile.nationality != null)
            otBBMProfileEntryNationalityFormInput.valueText =
                getCountryNameByNumericCode(profile.nationality ?: "")
        if (profile.sgPrNationality != null) {
            otBBMProfileEntryNationalityForSingaporePRFormInput.isVisible =
                profile.nationality == "703"
            otBBMProfileEntryNationalityForSingaporePRDivides.isVisible =
                profile.nationality == "703"
            otBBMProfileEntryNationalityForSingaporePRFormInput.valueText =
                getCountryNameByNumericCode(profile.sgPrNationality ?: "")
        }
        if (profile.residenceCountry != null) {
            otBBMProfileEntryCountryOfResidenceFormInput.valueText =
                getCountryNameByNumericCode(profile.residenceCountry ?: "")
        }
        otBBMProfileEntryICInputLayout.editText
            ?.setText(profile.NRIC)
        otBBMProfileEntryEmailAddressInputLayout.editText
            ?.setText(profile.email ?: "")
        // The address shown is produced by OTProfileAddressHelper from addressData; a null result
        // is shown as an empty field.
        otBBMProfileEntryAddressInputLayout.editText
            ?.setText(
                OTProfileAddressHelper().formatAddress(
                    profile.addressData,
                    this,
                    false
                ) ?: ""
            )

    }

    /**
     * The current code is passed as "NATIONALITY_COUNTRY" so the selector can preselect it. The
     * same key carries the chosen OTProfileCountryModel back in the result.
     */
    private fun onClickProfileCountrySelection(
        requestCode: Int,
        title: String,
        subtitle: String,
        selectedCountry: String,
        countryType: OTProfileCountryEnum
    ) {
        val intent = Intent(this, OTProfileCountrySelectionActivity::class.java)
        intent.putExtra("isFromBBM", true)
        intent.putExtra("NATIONALITY_COUNTRY", selectedCountry)
        intent.putExtra("NATIONALITY_SELECTION_TITLE", title)
        intent.putExtra("NATIONALITY_SELECTION_SUBTITLE", subtitle)
        intent.putExtra("NATIONALITY_COUNTRY_TYPE", countryType.type)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Copies only the typed and radio values into `profile`. Country codes are not read here,
     * because the result handler has already written them into the model.
     */
    fun populateToModel() {
        if (profile == null) {
            this.profile = OTBBMTraveller()
        }
        profile.name = otBBMProfileEntryFullNameInputLayout.inputText
        // Option 1 maps to male and option 2 to female. Any other value leaves the previous gender
        // in place.
        if (otBBMProfileEntryGenderInputLayout.selectedOption == 1) {
            profile.gender = OTGenderEnum.MALE
        } else if (otBBMProfileEntryGenderInputLayout.selectedOption == 2
        ) {
            profile.gender = OTGenderEnum.FEMALE
        }
        // Spaces from the mask are removed, so "05 / 03 / 1990" becomes "05/03/1990", the
        // dd/MM/yyyy form the save request converts.
        profile.dob = otBBMProfileEntryDOBInputLayout.inputText
            ?.replace(" ", "")
        profile.mobileNo = otBBMProfileEntryMobileNumberInputLayout.inputText
        // The comparison uses the old NRIC before it is overwritten. If the old value was null,
        // the expression is null, which is not equal to false, so a first NRIC entry does not
        // count as a change.
        hasNRICInputChanged = profile.NRIC?.equals(otBBMProfileEntryICInputLayout.inputText) == false
        profile.NRIC = otBBMProfileEntryICInputLayout.inputText
    }

    /**
     * The validator returns the texts of the failing messages. A null or empty list clears the
     * text and radio fields' errors and runs `noError`; otherwise no callback runs and each field
     * is marked.
     */
    fun validate(noError: () -> Unit) {
        val arrErrMsgErrMsg = OTBBMValidation().isValidProfileEntry(
            profile,
            globalMessages
        )
        if (arrErrMsgErrMsg == null || arrErrMsgErrMsg.size == 0) {
            otBBMProfileEntryFullNameInputLayout.setIsError(false)
            otBBMProfileEntryGenderInputLayout.setIsError(false)
            otBBMProfileEntryDOBInputLayout.setIsError(false)
            otBBMProfileEntryMobileNumberInputLayout.setIsError(false)
            otBBMProfileEntryICInputLayout.setIsError(false)
            noError()
        } else {
            // Fields are matched by message text, not by code. Within each field the else-if order
            // sets which message wins, so only the first matching message is shown.
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000301"))) {
                otBBMProfileEntryFullNameInputLayout.setIsError(true, globalMessages.getErrMsg("000301"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000319"))) {
                otBBMProfileEntryFullNameInputLayout.setIsError(true, globalMessages.getErrMsg("000319"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000328"))) {
                otBBMProfileEntryFullNameInputLayout.setIsError(true, globalMessages.getErrMsg("000328"))
            } else {
                otBBMProfileEntryFullNameInputLayout.setIsError(false)
            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000317"))) {
                otBBMProfileEntryGenderInputLayout.setIsError(true, globalMessages.getErrMsg("000317"))
            } else {
                otBBMProfileEntryGenderInputLayout.setIsError(false)
            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("001315"))) {
                otBBMProfileEntryDOBInputLayout.setIsError(true, globalMessages.getErrMsg("001315"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000320"))) {
                otBBMProfileEntryDOBInputLayout.setIsError(true, globalMessages.getErrMsg("000320"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000316"))) {
                otBBMProfileEntryDOBInputLayout.setIsError(true, globalMessages.getErrMsg("000316"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("001313"))) {
                otBBMProfileEntryDOBInputLayout.setIsError(true, globalMessages.getErrMsg("001313"))
            } else {
                otBBMProfileEntryDOBInputLayout.setIsError(false)
            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("001307"))) {
                otBBMProfileEntryMobileNumberInputLayout.setIsError(true, globalMessages.getErrMsg("001307"))
            } else {
                otBBMProfileEntryMobileNumberInputLayout.setIsError(false)
            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000302"))) {
                // The country rows use the two-argument setIsError, passing null as the message
                // when their error is cleared.
                otBBMProfileEntryNationalityFormInput.setIsError(
                    true,
                    globalMessages.getErrMsg("000302")
                )
            } else {
                otBBMProfileEntryNationalityFormInput.setIsError(false, null)

            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000344"))) {
                otBBMProfileEntryNationalityForSingaporePRFormInput.setIsError(
                    true,
                    globalMessages.getErrMsg("000344")
                )
            } else {
                otBBMProfileEntryNationalityForSingaporePRFormInput.setIsError(
                    false,
                    null
                )

            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000345"))) {
                otBBMProfileEntryCountryOfResidenceFormInput.setIsError(
                    true,
                    globalMessages.getErrMsg("000345")
                )
            } else {
                otBBMProfileEntryCountryOfResidenceFormInput.setIsError(
                    false,
                    null
                )

            }
            if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000304"))) {
                otBBMProfileEntryICInputLayout.setIsError(true, globalMessages.getErrMsg("000304"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("000305"))) {
                otBBMProfileEntryICInputLayout.setIsError(true, globalMessages.getErrMsg("000305"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("001323"))) {
                otBBMProfileEntryICInputLayout.setIsError(true, globalMessages.getErrMsg("001323"))
            } else if (arrErrMsgErrMsg.contains(globalMessages.getErrMsg("001329"))) {
                otBBMProfileEntryICInputLayout.setIsError(true, globalMessages.getErrMsg("001329"))
            } else {
                otBBMProfileEntryICInputLayout.setIsError(false)
            }
        }
    }

    /**
     * Asks the server for exactly one profile, by the current GUID. The loading layer is hidden on
     * both the success and failure paths.
     */
    private fun callProfileFetchAPI() {
        showLoadingLayer()
        val requestData = ProfileFetchRequestData()
        val profileGuidList = JSONArray()
        profileGuidList.put(profile.GUID)
        requestData.PROFILE_GUID_LIST.value = profileGuidList

        OTAPIRequestProfile().fetch(
            {
                hideLoadingLayer()
                // A failed response or an empty list keeps the passed-in profile but disables
                // saving.
                if (it != null && it.success) {
                    val profiles = it.data!!.profiles
                    if (profiles != null && profiles.size > 0) {
                        // Only the first returned profile is used. The local row id is carried
                        // over from the passed profile, because the server data does not carry it.
                        val profileData = profiles[0]
                        val traveller = OTBBMTraveller().apply {
                            this.id = this@OTBBMProfileEntryActivity.profile.id
                            this.GUID =  profileData?.GUID
                            this.NRIC =  profileData?.nric
                            this.subNRIC = substringNRIC(profileData?.nric)
                            this.name = profileData?.name
                            // Resident type and gender are matched case-insensitively against the
                            // enum codes. An unknown code gives null rather than an error.
                            this.residentialType = profileData?.residentType?.let { residentType ->
                                OTResidentialTypeEnum.values().firstOrNull { type ->
                                    type.code.equals(residentType, true)
                                }
                            }
                            // Country codes default to "" instead of null, so displayData's
                            // non-null checks still pass and the labels are refreshed, showing
                            // empty for "".
                            this.nationality = profileData?.nationality ?: ""
                            this.sgPrNationality = profileData?.sgPrNationality ?: ""
                            this.residenceCountry = profileData?.residenceCountry ?: ""
                            // Server dates in yyyy-MM-dd become dd/MM/yyyy for the form. For
                            // example, "1990-03-05" becomes "05/03/1990".
                            this.dob =
                                DateUtil.reformatDateStringToStringWithoutTime(profileData?.dob,
                                    "yyyy-MM-dd",
                                    "yyyy-MM-dd",
                                    "dd/MM/yyyy"
                                )
                            this.mobileNo =  profileData?.mobileNumber
                            this.gender = profileData?.gender?.let { gender ->
                                OTGenderEnum.values().firstOrNull { type ->
                                    type.code.equals(gender, true)
                                }
                            }
                            this.email =  profileData?.email
                            this.addressData = OTProfileAddressData().apply {
                                this.postalCode =  profileData?.postalCode
                                this.unitNo =  profileData?.unit
                                // The four server address lines are joined with "\n" and missing
                                // lines become empty. For example, address1 "A" alone gives
                                // "A\n\n\n", which the save splits back into four parts.
                                this.addressLine =
                                    "${profileData?.address1 ?: ""}\n${profileData?.address2 ?: ""}\n${profileData?.address3 ?: ""}\n${profileData?.address4 ?: ""}"
                            }
                            this.agentCode =  profileData?.agentCode
                            this.agentEmail =  profileData?.agentEmail
                            this.travelDocNo =  profileData?.travelDocNumber
                            this.travelDocExpiryDate =
                                DateUtil.reformatDateStringToStringWithoutTime(
                                    profileData?.travelDocExpiryDate,
                                    "yyyy-MM-dd",
                                    "yyyy-MM-dd",
                                    "dd/MM/yyyy"
                                )
                            this.isPurchaser =  profileData?.isPurchaser
                            // Every fetched profile is marked as BBM, whatever the server
                            // returned.
                            this.isBBM = true
                        }
                        // The profile is replaced before the view is rebuilt, so setupView's
                        // visibility checks and displayData both read the server copy.
                        this.profile = traveller
                        setupActionBar()
                        setupView()
                        displayData()
                        otBBMProfileEntrySaveBtn?.isEnabled = true
                    } else {
                        otBBMProfileEntrySaveBtn?.isEnabled = false
                    }
                } else {
                    otBBMProfileEntrySaveBtn?.isEnabled = false
                }
            },
            {
                otBBMProfileEntrySaveBtn?.isEnabled = false
                hideLoadingLayer()
                showError(it!!)
            },
            this, requestData
        )
    }

    /**
     * Builds the save request from `profile`, which populateToModel must already have filled.
     * `success` receives true only when a BBM profile's NRIC was edited.
     */
    fun callSaveProfileAPI(success: (Boolean) -> Unit) {
        showLoadingLayer()
        // A profile without a GUID counts as new, and the client generates a random UUID for it.
        // The GUID from the server response is what gets stored afterwards.
        val isNewProfile = profile.GUID == null
        val requestData = ProfileSaveRequestData()
        if (isNewProfile) {
            val newProfileGuid = UUID.randomUUID().toString()

            requestData.GUID.value = newProfileGuid
        } else {
            requestData.GUID.value = profile.GUID
        }
        requestData.NRIC.value = profile.NRIC
        requestData.NAME.value = profile.name
        requestData.RESIDENT_TYPE.value = profile.residentialType?.code
        requestData.NATIONALITY.value = profile.nationality
        // The second nationality is sent only for nationality "703"; otherwise it is cleared to
        // "", even if the model still holds an older value.
        if (profile.nationality == "703") {
            requestData.SINGAPORE_PR_NATIONALITY.value = profile.sgPrNationality
        } else {
            requestData.SINGAPORE_PR_NATIONALITY.value = ""
        }
        requestData.COUNTRY_OF_RESIDENCE.value = profile.residenceCountry
        requestData.GENDER.value = profile.gender?.code
        requestData.MOBILE_NUMBER.value = profile.mobileNo
        // The form date in dd/MM/yyyy is sent as yyyy-MM-dd. For example, "05/03/1990" becomes
        // "1990-03-05".
        requestData.DOB.value =
            DateUtil.reformatDateStringToStringWithoutTime(profile.dob,
                "dd/MM/yyyy",
                "dd/MM/yyyy",
                "yyyy-MM-dd"
            )
        requestData.IS_PURCHASER.value = true
        // A given profileEntryForBBM wins and is also written back into the profile. Without it,
        // the profile's own flag is sent, with null treated as false.
        if (profileEntryForBBM != null) {
            requestData.IS_BBM.value = profileEntryForBBM
            profile.isBBM = profileEntryForBBM
        } else {
            requestData.IS_BBM.value = profile.isBBM == true
        }

        // BBM profiles are stamped as having accepted the declaration at the current time,
        // including milliseconds and zone offset. Non-BBM profiles send false and an empty
        // timestamp.
        if (profile.isBBM == true) {
            requestData.IS_BBM.value = profile.isBBM == true
            requestData.BBM_DECLARATION_IS_ACCEPTED.value = true
            requestData.BBM_DECLARATION_ACCEPTED_ON.value =
                DateUtil.formatDateToStringPattern(
                    Calendar.getInstance().time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
                )
        } else {
            requestData.BBM_DECLARATION_IS_ACCEPTED.value = false
            requestData.BBM_DECLARATION_ACCEPTED_ON.value = ""
        }

        // Travel document, email, address and agent fields are sent only for purchaser profiles.
        // For other profiles these fields are not set in the request at all.
        if(profile.isPurchaser == true) {
            requestData.TRAVEL_DOC_NUMBER.value = profile.travelDocNo
            if(profile.travelDocExpiryDate == null) {
                requestData.TRAVEL_DOC_EXPIRY_DATE.value = ""
            } else {
                requestData.TRAVEL_DOC_EXPIRY_DATE.value =
                    DateUtil.reformatDateStringToStringWithoutTime(profile.travelDocExpiryDate,
                        "dd/MM/yyyy",
                        "dd/MM/yyyy",
                        "yyyy-MM-dd"
                    )
            }
            requestData.EMAIL.value = profile.email
            requestData.POSTAL_CODE.value = profile.addressData?.postalCode
            requestData.UNIT.value = profile.addressData?.unitNo
            // At most four address lines are sent. For example, "A\nB" sets only ADDRESS1 "A" and
            // ADDRESS2 "B"; lines after the fourth are dropped.
            val addresses = profile.addressData?.addressLine?.split("\n")
            if (!addresses.isNullOrEmpty() && addresses.isNotEmpty()) {
                requestData.ADDRESS1.value = addresses[0]
            }
            if (!addresses.isNullOrEmpty() && addresses.size > 1) {
                requestData.ADDRESS2.value = addresses[1]
            }
            if (!addresses.isNullOrEmpty() && addresses.size > 2) {
                requestData.ADDRESS3.value = addresses[2]
            }
            if (!addresses.isNullOrEmpty() && addresses.size > 3) {
                requestData.ADDRESS4.value = addresses[3]
            }
            requestData.AGENT_CODE.value = profile.agentCode
            requestData.AGENT_EMAIL.value = profile.agentEmail
            requestData.IS_PURCHASER.value = true
        }

        OTAPIRequestProfile().save(
            {
                hideLoadingLayer()
                if (it != null && it.success) {
                    // A duplicate NRIC shows the server message and stops there: nothing is stored
                    // locally, the preferences stay as they were, and `success` is not called.
                    if (it.data!!.isDuplicateNRIC) {
                        it.message?.let { message -> showError(message) }
                    } else {
                        profile.GUID = it.data!!.GUID

                        // Stored locally before the preference reset below, because
                        // mapToLocalStorage reads the declaration preferences and would otherwise
                        // copy the cleared values.
                        storeToLocalStorage(isNewProfile, profile, it.data!!.GUID)

                        val preferencesManager = PreferencesManager(this@OTBBMProfileEntryActivity)
                        preferencesManager.bbmDeclarationIsAccepted = false
                        preferencesManager.bbmDeclarationAcceptedOn = null
                        // The customer reference is the NRIC with spaces removed, passed through
                        // CommonUtil.hashString512ToBase64. It is skipped when the NRIC is null.
                        if (profile.NRIC != null) {
                            preferencesManager.customerReference =
                                CommonUtil.hashString512ToBase64(profile.NRIC?.replace(" ", "")!!)
                        }
                        val hasNricChanged = profile.isBBM == true && hasNRICInputChanged
                        success(hasNricChanged)
                    }
                } else {
                    // A failed response shows its message only when one exists; otherwise the
                    // loading layer is simply hidden.
                    it?.message?.let { it1 -> showError(it1) }
                }
            },
            {
                hideLoadingLayer()
                if (!it.isNullOrEmpty()) {
                    showError(it)
                }
            },
            this,
            requestData
        )
    }

    /**
     * When isSaving is true, a row is inserted with id 0, and isPurchaser is false only in entry
     * state 3. Otherwise the existing row is updated with the profile's own id and isPurchaser.
     * Any exception is printed and swallowed, so the save flow still reports success.
     */
    private fun storeToLocalStorage(
        isSaving: Boolean,
        profile: OTBBMTraveller?,
        guid: String?
    ) {
        try {
            if (isSaving) {
                localTravelProfileDAO?.insertProfile(if(fromWhereState == 3) {
                    mapToLocalStorage(profile, guid, 0, false)
                } else {
                    mapToLocalStorage(profile, guid, 0, true)

                })
            } else {
                profile?.let {
                    val localProfile = mapToLocalStorage(it, guid, it.id, it.isPurchaser)
                    localTravelProfileDAO?.updateProfile(localProfile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The declaration fields are copied from preferences only when profileEntryForBBM is true. In
     * every other case, null included, they are stored as false and null. The NRIC is stored
     * shortened by substringNRIC.
     */
    private fun mapToLocalStorage(
        profile: OTBBMTraveller?,
        guid: String?,
        id: Int,
        isPurchaser: Boolean?
    ): LocalTravelProfile {
        val preferencesManager = PreferencesManager(this)
        var paramBbmDeclarationIsAccepted : Boolean? = false
        var paramBbmDeclarationAcceptedOn: String? = null
        var paramBbmDeclarationSMSCallIsChecked : Boolean? = false
        var paramBbmDeclarationVersion: String? = null

        if(profileEntryForBBM == true) {
            paramBbmDeclarationIsAccepted = preferencesManager.bbmDeclarationIsAccepted
            paramBbmDeclarationAcceptedOn = preferencesManager.bbmDeclarationAcceptedOn
            paramBbmDeclarationSMSCallIsChecked = preferencesManager.bbmDeclarationSMSCallIsChecked
            paramBbmDeclarationVersion = preferencesManager.bbmDeclarationVersion
        }
        val localProfile = LocalTravelProfile(
            id, guid,
            substringNRIC(profile?.NRIC),
            isPurchaser,
            profile?.name,
            profile?.isBBM,
            paramBbmDeclarationIsAccepted, paramBbmDeclarationAcceptedOn, paramBbmDeclarationSMSCallIsChecked, paramBbmDeclarationVersion
        )
        return localProfile
    }

    /**
     * Keeps the last four characters when isValid accepts the value. For example, "S1234567A"
     * (length 9) gives substring(5, 9) = "567A". Strings shorter than four are kept whole, and
     * null or rejected values are returned unchanged.
     */
    private fun substringNRIC(originalNRIC: String?): String? {
        if (originalNRIC != null && isValid(originalNRIC)) {
            val nricLength: Int = originalNRIC.length
            return originalNRIC.substring(if(nricLength < 4) 0 else nricLength - 4, nricLength)
        }
        return originalNRIC
    }

    /**
     * Only the first card marked active in the stored list is deleted. The empty callback means
     * the result of the deletion does not affect navigation.
     */
    fun loadCreditCardAndDeleteIfAny() {
        val preferencesManager = PreferencesManager(this)
        if (preferencesManager.bbmCC != null) {
            val bbmCC = preferencesManager.bbmCC
            val bbmCCList: OTBBMCCList? = bbmCC?.toOTBBMCCList()
            val bbmCCData: OTBBMCCData? = bbmCCList?.firstOrNull { it.isActive == true }
            if (bbmCCData != null) {
                bbmCCData.deleteCard(this@OTBBMProfileEntryActivity) {
                    // the deletion result is not needed here
                }
            }
        }
    }

    /**
     * When nothing has focus, the token is null and the call does nothing.
     */
    fun hideKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    /**
     * Returns the stored description for the code, or "" when the database is absent or has no
     * matching row.
     */
    private fun getCountryNameByNumericCode(countryNumericCode: String): String {
        database?.localCountryDAO()?.getCountryByNumericCode(countryNumericCode)?.description?.let {
            return it
        }
        return ""
    }

    /**
     * Codes "702" and "703" give LOCAL. Everything else, null and "" included, gives FOREIGNER.
     */
    private fun convertNationalityToResidentialType() {
        profile.residentialType = when (profile.nationality) {
            "702", "703" -> {
                OTResidentialTypeEnum.LOCAL
            }
            else -> {
                OTResidentialTypeEnum.FOREIGNER
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * In setup states 1 and 2, a missing active card sends the user to card entry. Otherwise, and
     * in every other state, the profile is returned to the caller.
     */
    fun navigate() {
        val bbmCC = PreferencesManager(this@OTBBMProfileEntryActivity).bbmCC
        val bbmCCList: OTBBMCCList? = bbmCC?.toOTBBMCCList()
        val bbmCCData: OTBBMCCData? = bbmCCList?.firstOrNull { it.isActive == true }
        when (isForBBMSetupState) {
            1, 2 -> {
                if (bbmCCData == null) {
                    goToCreditCard()
                } else if (isForBBMSetupState == 1) {
                    goBack()
                } else if (isForBBMSetupState == 2) {
                    goBack()
                }
            }
            else                                      -> {
                goBack()
            }
        }
    }

    /**
     * The card screen gets the setup state and creditCardEntryFromState 2. When it returns
     * RESULT_OK, onActivityResult finishes this screen without setting a profile result.
     */
    private fun goToCreditCard() {
        val intent =
            Intent(this@OTBBMProfileEntryActivity, OTBBMCreditCardActivity::class.java)
        intent.putExtra(
            "isForBBMSetup",
            isForBBMSetupState
        )
        intent.putExtra("creditCardEntryFromState", 2)
        startActivityForResult(intent, OTBBMIntent.PROFILE.TO_CREDIT_CARD_RESULT)
    }

    /**
     * Opens the saved-profile list with state 11 and the current profile marked as preselected.
     * The chosen profile comes back under "profileSelectionSelectedProfile".
     */
    private fun goToProfileListSelection() {
        val intent = Intent(this, OTBBMProfileListActivity::class.java)
        intent.putExtra("profileListFromState", 11)
        intent.putExtra("profileEntryForBBM", profileEntryForBBM)
        intent.putExtra("profilePreselected", profile)
        startActivityForResult(
            intent, OTBBMIntent.PROFILE.PROFILE_SELECTION_RESULT
        )
    }

    /**
     * Returns the current `profile` as a serializable extra under "profile" with RESULT_OK, then
     * closes.
     */
    private fun goBack() {
        val intent = Intent()
        intent.putExtra("profile", profile)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A picked saved profile replaces `profile` entirely and is redrawn. The email and address
        // block then depends only on isPurchaser, and the early return skips the other branches.
        if (requestCode == OTBBMIntent.PROFILE.PROFILE_SELECTION_RESULT && resultCode == Activity.RESULT_OK
            && data != null
        ) {
            if(data.hasExtra("profileSelectionSelectedProfile")) {
                val profile = data.getSerializableExtra(
                    "profileSelectionSelectedProfile") as OTBBMTraveller
                selectSavedProfileRadioButtonOn(true)
                this.profile = profile
                displayData()
                otBBMProfileEntryEmailAndAddressReadOnlyLayout.isVisible = profile.isPurchaser == true
                return
            }
        }
        // A new nationality updates the code, recomputes residentialType and toggles the
        // second-nationality row. Two analytics events follow, one labelled Purchaser or Traveller
        // by isPurchaser.
        if (requestCode == OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SELECTION_RESULT && resultCode == Activity.RESULT_OK) {
            otBBMProfileEntryNationalityFormInput.setIsError(
                false,
                null
            )
            val bundle = data!!.extras
            bundle?.let {
                val country: OTProfileCountryModel = it.getSerializable("NATIONALITY_COUNTRY") as OTProfileCountryModel
                otBBMProfileEntryNationalityFormInput.valueText = country.description
                profile.nationality = country.numericCode
                otBBMProfileEntryNationalityFormInput.setIsError(
                    false,
                    null
                )
                convertNationalityToResidentialType()
                otBBMProfileEntryNationalityForSingaporePRFormInput.isVisible = (country.numericCode == "703")
                otBBMProfileEntryNationalityForSingaporePRDivides.isVisible = (country.numericCode == "703")


                oTFirebaseAnalyticsTracker?.trackAddTravellerFillFormNationality(
                    profile.residentialType?.analytics,
                    if(profile.isPurchaser == true) "Purchaser" else "Traveller"
                )

                hideKeyboard()

                country?.let { it1 ->
                    oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailNationality(com.mellatro.incomeapp.getString(R.string.label_pe_restype, this), it1.description!!)

                }
            }
        }
        // The second-nationality result stores only sgPrNationality. It does not change
        // residentialType or the visibility of any row.
        if (requestCode == OTIntent.OT_PROFILE_ENTRY.NATIONALITY_SINGAPORE_PR_SELECTION_RESULT && resultCode == Activity.RESULT_OK) {
            otBBMProfileEntryNationalityForSingaporePRFormInput.setIsError(
                false,
                null
            )
            val bundle = data!!.extras
            bundle?.let {
                val country: OTProfileCountryModel = it.getSerializable("NATIONALITY_COUNTRY") as OTProfileCountryModel
                otBBMProfileEntryNationalityForSingaporePRFormInput.valueText = country.description
                profile.sgPrNationality = country.numericCode
                otBBMProfileEntryNationalityForSingaporePRFormInput.setIsError(
                    false,
                    null
                )


                country?.let { it1 ->
                    oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailNationality(com.mellatro.incomeapp.getString(R.string.label_pe_restype_singapore_pr, this), it1.description!!)

                }
            }
        }
        // The country-of-residence result stores its code the same way and reuses the nationality
        // analytics event, labelled with the residence title.
        if (requestCode == OTIntent.OT_PROFILE_ENTRY.COUNTRY_OF_RESIDENCE_SELECTION_RESULT && resultCode == Activity.RESULT_OK) {
            otBBMProfileEntryCountryOfResidenceFormInput.setIsError(
                false,
                null
            )
            val bundle = data!!.extras
            bundle?.let {
                val country: OTProfileCountryModel = it.getSerializable("NATIONALITY_COUNTRY") as OTProfileCountryModel
                otBBMProfileEntryCountryOfResidenceFormInput.valueText = country.description
                profile.residenceCountry = country.numericCode
                otBBMProfileEntryCountryOfResidenceFormInput.setIsError(
                    false,
                    null
                )

                country?.let { it1 ->
                    oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailNationality(com.mellatro.incomeapp.getString(R.string.label_pe_restype_country_of_residence, this), it1.description!!)

                }
            }
        }
        // When card entry finishes with RESULT_OK, this screen closes too. The returned data is
        // not read.
        if (requestCode == OTBBMIntent.PROFILE.TO_CREDIT_CARD_RESULT
            && resultCode == Activity.RESULT_OK
        ) {
            finish()
        }
    }

    /**
     * Used only for analytics. Option 1 is logged as male, and any other option as female.
     */
    override fun onSelectRadioButton(selectedOption: Int) {
        if(selectedOption == 1) {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailGender(OTGenderEnum.MALE.title)
        } else {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMPersonalDetailGender(OTGenderEnum.FEMALE.title)
        }
    }
}
