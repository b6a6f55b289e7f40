/*
 * Shows the locally stored travel profiles so the user can tick a purchaser or a set of
 * travellers. It then fetches full details for the ticked profiles from the server, validates them
 * for the role the launching screen asked for, and returns them as the activity result. onCreate
 * reads the quote and the mode flags from the intent, binds an adapter to the shared
 * travellersList and loads rows from the local database, restoring any earlier selection. Ticks
 * flip isSelected on items of that list. Done gathers the ticked items, calls the profile fetch
 * API, fills the items from the response, drops entries with a blank GUID, validates and finishes.
 * Adding or editing a profile opens the profile entry screen for a result, and an OK result
 * reloads the list. onResume re-prompts for the PIN once the interval has passed.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionActivity
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.OTProfileFetchResponseData
import com.mellatro.incomeapp.network.orangetravel.ProfileFetchRequestData
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTTravellersDescriptionUtil
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileEntryActivity
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.isValid

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_ot_buy_now_travellers_selection.*
import kotlinx.android.synthetic.main.bottomsheetdialog_ot_profile_create.view.*

import org.json.JSONArray

/**
 * Implements the adapter's listener, so the adapter calls back into onClickTraveller,
 * onEditTraveller and isEmptyList.
 */
class OTBuyNowTravellersSelectionActivity : OTBaseActivity(), OTBuyNowTravellersSelectionAdapter.OTTravellersSelectionListener {

    /**
     * The one list handed to the adapter. The isSelected flags on its items are the whole
     * selection state, and the Done button reads them from here.
     */
    private var travellersList = arrayListOf<OTTraveller>()
    private lateinit var adapter : OTBuyNowTravellersSelectionAdapter

    /**
     * Assigned only when the intent carries "quote". The validation methods write purchaser,
     * travellers or familyTravellersList into it before checking, so it also carries the selection
     * to the validator.
     */
    private lateinit var getQuoteData : OTGetQuote

    /**
     * Mode flags read from intent extras. validateSelectedTravellers tries purchaser first, then
     * families with additional travellers, then families alone, then plain traveller selection. If
     * none applies, Done produces no result.
     */
    private var isPurchaserSelection = false
    private var isFamilies = false
    private var isFamiliesAdditionalTravellersSelection = false
    private var isTravellerSelection = false
    /**
     * The previously chosen purchaser when its GUID matches no local profile. The back button
     * returns it, and it stays null otherwise.
     */
    private var removedTraveler : OTTraveller? = null

    /**
     * Set when the PIN screen comes back cancelled, so onResume does not launch it again on every
     * resume.
     */
    var pinCalled = false

    /**
     * Filled by setAllErrMsg in onCreate. Later getErrMsg lookups both build messages and find
     * messages to remove from validator output.
     */
    private val globalMessages : OTGlobalMessages = OTGlobalMessages()

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_travellers_selection)
        super.onCreate(savedInstanceState)

        if(intent != null && intent.hasExtra("quote")){
            getQuoteData = (intent.extras?.getSerializable("quote") as OTGetQuote)
        }

        // A missing extra or a null extras bundle both give false, so an intent with no flags
        // leaves every mode off.
        isFamilies = intent.extras?.getBoolean("isFamilies") ?: false
        isTravellerSelection = intent.extras?.getBoolean("isTravellerSelection") ?: false
        isFamiliesAdditionalTravellersSelection = intent.extras?.getBoolean("isFamiliesList") ?: false
        isPurchaserSelection = intent.extras?.getBoolean("isPurchaserSelection") ?: false

        // The order matters. The flags must be set before the toolbar title and the description
        // text are chosen. initViews creates the adapter that the text watcher and refreshList
        // use. openDatabase runs before getLocalProfiles reads database.
        setToolbar()
        initViews()
        setListeners()
        openDatabase()
        getLocalProfiles()
        setTravellersSelectionInformationText()

        globalMessages.setAllErrMsg(this)
    }

    override fun onResume() {
        super.onResume()

        oTFirebaseAnalyticsScreenTracker?.trackOTQuotationSummaryTravellers()

        val preferencesManager = PreferencesManager(this)
        // Ask for the PIN again once two hours have passed since the last prompt
        if((Date().time - (preferencesManager.lastPinPromptedTime ?:0L)) > 7200000){
            findViewById<TextView>(R.id.otBuyNowTravelersSelectionEnablePrivacyTextView).visibility = View.VISIBLE
            // Request code 1 ties the result back to the PIN handling in onActivityResult.
            // INTENT_IS_PIN_EXIST is true only when a non-blank PIN is stored.
            if(!pinCalled){
                val intent = Intent(this, PrivacyProtectionActivity::class.java)
                intent.putExtra(
                    "INTENT_IS_PIN_EXIST",
                    !preferencesManager.pinNumber.isNullOrBlank()
                )
                startActivityForResult(intent, 1)
            }
        }else{
            findViewById<TextView>(R.id.otBuyNowTravelersSelectionEnablePrivacyTextView).visibility = View.GONE
        }

    }

    /**
     * Hands the base activity the root RelativeLayout through setViewGroup.
     */
    override fun setMessageViewViewGroup(){
        val parentLayout = findViewById<RelativeLayout>(R.id.parentLayout) as ViewGroup
        setViewGroup(parentLayout)
    }

    private fun setToolbar(){
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOT))
        // The back button returns result code 0, which is RESULT_CANCELED, together with
        // removedTraveler, which may be null. The caller can then drop a purchaser whose profile
        // is gone.
        actionBarOTBackButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("removePreviousSelectedPurchaser",removedTraveler)
            setResult(0,intent)
            finish()
        }

        if(isPurchaserSelection){
            actionBarOTText.text = R.string.ot_actionbar_profile_purchaser_text.getString(this)
        }else{
            actionBarOTText.text = R.string.ot_actionbar_profile_travellers_text.getString(this)
        }

        actionBarOTNotificationLayout.visibility = View.GONE

    }

    private fun initViews(){
        // The adapter receives the shared list, this activity as listener and this activity as
        // context.
        adapter = OTBuyNowTravellersSelectionAdapter(travellersList,
            this as OTBuyNowTravellersSelectionAdapter.OTTravellersSelectionListener,this)
        otTravellersSelectionRV.layoutManager = LinearLayoutManager(this)
        otTravellersSelectionRV.adapter = adapter

        // This link launches the PIN screen with startActivity, not for a result, so the request
        // code 1 handling in onActivityResult does not run for it.
        findViewById<TextView>(R.id.otBuyNowTravelersSelectionEnablePrivacyTextView).setOnClickListener {
            val preferencesManager = PreferencesManager(this)
            val intent = Intent(this, PrivacyProtectionActivity::class.java)
            intent.putExtra(
                "INTENT_IS_PIN_EXIST",
                !preferencesManager.pinNumber.isNullOrBlank()
            )
            startActivity(intent)
        }
    }

    private fun setListeners(){
        otTravellersSelectionSearchInput.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) { }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every text change re-filters the adapter with the whole current search text.
                adapter.filter(p0.toString())
            }

        })

        otTravellersSelectionAddNewBtn.setOnClickListener {
            oTFirebaseAnalyticsTracker?.trackAddNewProfileOrDone("Add New Profile",if(isPurchaserSelection) "Purchaser" else "Travellers")
            openDialog()
        }

        // Nothing is checked here. Even an empty selection goes to the fetch API first, and
        // validation runs only in the API callback.
        otTravellersSelectionDoneBtn.setOnClickListener {

            oTFirebaseAnalyticsTracker?.trackAddNewProfileOrDone("Done",if(isPurchaserSelection) "Purchaser" else "Travellers")
            val selectedTravellersList: ArrayList<OTTraveller> = ArrayList()
            for(selectedTravellers in travellersList){
                if(selectedTravellers.isSelected){
                    selectedTravellersList.add(selectedTravellers)
                }
            }
            callProfileFetchAPI(selectedTravellersList)
        }
    }

    /**
     * Nothing changes when the database or DAO is null. Otherwise the list is rebuilt from the
     * stored rows. subNRIC starts as the full NRIC and is shortened only after the fetch.
     */
    private fun getLocalProfiles(){
        database?.localTravelProfileDAO()?.getLocalProfiles()?.let { profiles ->
            val currentSelection = travellersList.filter { it.isSelected }.map { it.GUID }
            val wasLoaded = travellersList.isNotEmpty()
            travellersList.clear()
            for(profile in profiles){
                val newTraveller = OTTraveller()
                newTraveller.id = profile.id
                newTraveller.GUID = profile.UUID
                newTraveller.NRIC = profile.NRIC
                newTraveller.subNRIC = profile.NRIC
                newTraveller.name = profile.name
                newTraveller.isBBM = profile.isBBM
                travellersList.add(newTraveller)
            }

            isEmptyList(travellersList.isEmpty())

            if(wasLoaded){
                // A reload keeps the ticks the user has already made on this screen.
                travellersList.forEach { t -> t.isSelected = currentSelection.any { it.equals(t.GUID,true) } }
            }else if(!travellersList.isEmpty()){
                if(intent != null && intent.hasExtra("previousSelectedTravellersList")){
                    val previousSelected = (intent?.extras?.getSerializable("previousSelectedTravellersList") as ArrayList<OTTraveller>?)
                    previousSelected.let { travellers ->
                        if(travellers != null){
                            // Each earlier traveller whose GUID matches a local profile ignoring
                            // case is ticked again. Ones with no match are dropped without notice.
                            for(traveller in travellers){
                                val checkOnList = travellersList.find { it.GUID.equals(traveller.GUID,true) }
                                checkOnList?.isSelected = true
                            }
                        }
                    }
                }else if(intent != null && intent.hasExtra("previousSelectedPurchaser")){
                    val traveller = (intent?.extras?.getSerializable("previousSelectedPurchaser") as OTTraveller)
                    val checkOnList = travellersList.find { it.GUID.equals(traveller.GUID,true) }
                    checkOnList?.isSelected = true

                    val item = travellersList.find { it.GUID.equals(traveller.GUID,true) }
                    // A previous purchaser with no local profile is kept in removedTraveler, so
                    // the back button can report it.
                    if(item == null){
                        removedTraveler = traveller
                    }
                }
            }

            refreshList()
        }
    }

    /**
     * Re-applying the current search text after setting the list keeps the visible rows consistent
     * with the search box, then the whole list is redrawn.
     */
    private fun refreshList(){
        adapter.setTravellersList(travellersList)
        adapter.filter(otTravellersSelectionSearchInput.text.toString())
        adapter.notifyDataSetChanged()
    }

    /**
     * Runs only from the fetch callback, after entries with blank GUIDs are removed. Every path
     * either shows errors, opens another screen, or finishes with a result.
     */
    private fun validateSelectedTravellers(selectedTravellersList:ArrayList<OTTraveller>){
        if(isPurchaserSelection){

            val errorMessages : ErrorMessages = validatePurchaser(selectedTravellersList)

            if(errorMessages.size != 0){
                showErrorView(errorMessages)

            }else{
                val validation = OTValidation()
                // When the purchaser lacks essential details, OK opens profile entry for
                // getQuoteData.purchaser, which validatePurchaser has just set. An OK result there
                // reloads the list instead of returning to the summary.
                if(!validation.isSufficientInfoForPurchaser(selectedTravellersList[0])){
                    AlertDialog.Builder(this)
                        .setTitle("Insufficient Information")
                        .setMessage("Essential Information is required for purchaser. Click OK to enter information")
                        .setCancelable(false)
                        .setPositiveButton("OK"){dialog, which ->
                            dialog.cancel()
                            val intent = Intent(this,OTProfileEntryActivity::class.java)
                            intent.putExtra("traveller", getQuoteData.purchaser)
                            intent.putExtra("forceShowPurchaserLayout", true)
                            startActivityForResult(intent,OTIntent.OT_PROFILE_ENTRY.PROFILE_ENTRY_RESULT)
                        }
                        .setNegativeButton("Cancel"){dialog, which ->
                            dialog.cancel()
                        }
                        .create().show()
                }else{
                    returnToSummary(selectedTravellersList[0])
                }
            }

        }else{

            // Additional travellers under a family cover. The selection replaces
            // getQuoteData.travellers before validation, because validateTravellers reads it from
            // there.
            if(isFamilies && isFamiliesAdditionalTravellersSelection){
                getQuoteData.travellers = selectedTravellersList
                val errorMessages: ErrorMessages = validateTravellers(true)

                if(errorMessages.size == 0){

                    var duplicateTraveller = false
                    var duplicateName: String? = ""

                    //check if the selection has exist in family travelers
                    for(traveller in selectedTravellersList){
                        // NRICs are compared ignoring case against the family list. The first
                        // clash stops the scan, and its name fills the format of message "000609".
                        if(getQuoteData.familyTravellersList?.any { it.NRIC.equals(traveller.NRIC, true) } == true){
                            duplicateTraveller = true
                            duplicateName = traveller.name
                            break
                        }
                    }

                    if(duplicateTraveller){
                        val duplicateMessage = String.format(globalMessages.getErrMsg("000609"),duplicateName)
                        errorMessages.add(duplicateMessage)

                        showErrorView(errorMessages)

                    }else {
                        returnToSummary(selectedTravellersList)
                    }

                }else{
                    // Message "000021" is dropped from this branch's errors before they are shown.
                    if(errorMessages.contains(globalMessages.getErrMsg("000021"))){
                        errorMessages.remove(globalMessages.getErrMsg("000021"))
                    }

                    showErrorView(errorMessages)
                }

            }else if(isFamilies && !isFamiliesAdditionalTravellersSelection){
                // Family travellers. The mirror of the branch above: the selection becomes
                // familyTravellersList, and duplicates are checked against
                // getQuoteData.travellers.
                getQuoteData.familyTravellersList = selectedTravellersList
                val errorMessages: ErrorMessages = validateFamilyTravellers()

                if(errorMessages.size == 0){

                    var duplicateTraveller = false
                    var duplicateName: String? = ""

                    for(traveller in selectedTravellersList){
                        if(getQuoteData.travellers?.any { it.NRIC.equals(traveller.NRIC, true) } == true){
                            duplicateTraveller = true
                            duplicateName = traveller.name
                            break
                        }
                    }

                    if(duplicateTraveller){
                        val duplicateMessage = String.format(globalMessages.getErrMsg("000609"),duplicateName)
                        errorMessages.add(duplicateMessage)

                        showErrorView(errorMessages)

                    }else{
                        returnToSummary(selectedTravellersList)
                    }

                }else{
                    showErrorView(errorMessages)
                }

            }else if(isTravellerSelection) {
                // Plain traveller selection. When message "000021" is present it is removed, and
                // message "000022" is added in its place only for FAMILY cover.
                getQuoteData.travellers = selectedTravellersList
                val errorMessages : ErrorMessages = validateTravellers(false)

                if(errorMessages.size != 0){

                    if(errorMessages.contains(globalMessages.getErrMsg("000021"))){
                        errorMessages.remove(globalMessages.getErrMsg("000021"))

                        if(getQuoteData.cover == OTCoverEnum.FAMILY){
                            errorMessages.add(globalMessages.getErrMsg("000022"))
                        }
                    }

                    showErrorView(errorMessages)
                }else{
                    returnToSummary(selectedTravellersList)
                }
            }

        }

    }

    /**
     * The text depends on the mode flags. If no flag matches, the view keeps its layout text. The
     * count wording comes from the quote's adult and child counts, so the quote must be loaded.
     */
    private fun setTravellersSelectionInformationText(){
        if(isPurchaserSelection) {
            otTravellersSelectionDescriptionTV.text = "Please select 1 Purchaser"
        }else if(isTravellerSelection){
            if(isFamilies){
                otTravellersSelectionDescriptionTV.text = "Details of Dependent Children under 21 are not required."
            }else{
                otTravellersSelectionDescriptionTV.text = "Please select ${OTTravellersDescriptionUtil().getAdultChildrenDescription(getQuoteData.adultCount,getQuoteData.childCount)}"
            }
        }else if(isFamiliesAdditionalTravellersSelection){
            otTravellersSelectionDescriptionTV.text = "Please select ${OTTravellersDescriptionUtil().getAdultChildrenDescription(getQuoteData.adultCount,getQuoteData.childCount)}"
        }
    }

    /**
     * Validates getQuoteData.travellers rather than a parameter, so callers assign the selection
     * there first.
     */
    private fun validateTravellers(isFamilyAdditionalTravellersList : Boolean): ErrorMessages{
        val validation = OTValidation()
        return validation.isPassValidationTITravellersSelection(getQuoteData,getQuoteData.travellers,isFamilyAdditionalTravellersList,globalMessages)
    }

    private fun validateFamilyTravellers(): ErrorMessages{
        val validation = OTValidation()
        return validation.isPassValidationTIFamilyTravellers(getQuoteData,getQuoteData.familyTravellersList,globalMessages)
    }

    /**
     * Exactly one profile must be ticked. Zero or two or more gives one fixed message without
     * calling the validator. Otherwise the single profile is stored as the quote's purchaser
     * before it is validated.
     */
    private fun validatePurchaser(selectedTravellersList: ArrayList<OTTraveller>) : ErrorMessages{
        val errorMessages : ErrorMessages
        if(selectedTravellersList.size > 1 || selectedTravellersList.size == 0){
            errorMessages =  ErrorMessages()
            errorMessages.add("Please select 1 Purchaser.")
            return errorMessages
        }else{
            getQuoteData.purchaser = selectedTravellersList[0]
            val validation = OTValidation()
            return validation.isPassValidationTIPurchaser(getQuoteData.purchaser,globalMessages)
        }
    }

    /**
     * The two overloads differ only in the extra key the caller reads: "travellersList" here and
     * "selectedPurchaser" below. Both finish with RESULT_OK.
     */
    private fun returnToSummary(selectedTravellersList:ArrayList<OTTraveller>){
        val intent = Intent()
        intent.putExtra("travellersList",selectedTravellersList)

        setResult(RESULT_OK,intent)
        finish()
    }

    private fun returnToSummary(selectedPurchaser:OTTraveller){
        val intent = Intent()
        intent.putExtra("selectedPurchaser",selectedPurchaser)

        setResult(RESULT_OK,intent)
        finish()
    }

    /**
     * Keeps the last four characters. For example, "ABCDEFGHI" has length 9, giving substring(5,
     * 9) = "FGHI". A value shorter than four is kept whole. Null or a value failing isValid is
     * returned unchanged.
     */
    private fun substringNRIC(originalNRIC: String?): String? {
        var subNRIC: String? = originalNRIC

        if (originalNRIC != null && originalNRIC.isValid()) {
            val nricLength = originalNRIC.length
            subNRIC = originalNRIC.substring(if (nricLength < 4) 0 else nricLength - 4, nricLength)
        }

        return subNRIC
    }

    private fun callProfileFetchAPI(selectedTravellersList: ArrayList<OTTraveller>){
        val request = ProfileFetchRequestData()
        var guidArray = JSONArray()
        // Only GUIDs are sent. The response fills in every other field.
        selectedTravellersList.forEach { traveller -> guidArray.put(traveller?.GUID) }
        request.PROFILE_GUID_LIST.value = guidArray

        // The loading layer is shown before the request and hidden first thing in the callback. A
        // null response therefore only hides it.
        showLoadingLayer()
        val apiRequestProfileFetch = OTAPIRequestProfile()
        val callback: (OTProfileFetchResponseData?) -> Unit = { response ->
            hideLoadingLayer()
            response?.let {
                if (response.success) {
                    val profilesData = response.data?.profiles

                    if(profilesData != null && profilesData.size > 0){
                        // Each returned profile is matched to a selected entry by exact-case GUID,
                        // unlike the case-insensitive matching elsewhere. A returned profile with
                        // no match updates nothing.
                        profilesData.forEach { data ->

                            val traveller = selectedTravellersList.find { it.GUID.equals(data?.GUID,false) }

                            selectedTravellersList.find { it.GUID.equals(data?.GUID,false) }?.GUID = data?.GUID
                            selectedTravellersList.find { it.GUID.equals(data?.GUID,false) }?.NRIC = data?.nric
                            selectedTravellersList.find { it.GUID.equals(data?.GUID,false) }?.subNRIC = substringNRIC(data?.nric)
                            selectedTravellersList.find { it.GUID.equals(data?.GUID,false) }?.name = data?.name
                            // Residency and gender codes map to enum values ignoring case. An
                            // unknown code gives null.
                            traveller?.residentialType = data?.residentType?.run { OTResidentialTypeEnum.values().firstOrNull {it.code.equals(this,true)} }
                            traveller?.nationality = data?.nationality ?: ""
                            traveller?.sgPrNationality = data?.sgPrNationality ?: ""
                            traveller?.residenceCountry = data?.residenceCountry ?: ""
                            traveller?.gender = data?.gender?.run{OTGenderEnum.values().firstOrNull{it.code.equals(this,true)}}
                            // The birth date is converted from "yyyy-MM-dd" to "dd/MM/yyyy". For
                            // example, "1990-05-17" becomes "17/05/1990".
                            traveller?.dob = DateUtil.reformatDateStringToStringWithoutTime(data?.dob,"yyyy-MM-dd","yyyy-MM-dd","dd/MM/yyyy")
                            traveller?.mobileNo = data?.mobileNumber
                            traveller?.email = data?.email
                            traveller?.addressData = OTProfileAddressData()
                            traveller?.addressData?.postalCode = data?.postalCode
                            traveller?.addressData?.unitNo = data?.unit
                            // The four address parts are joined with newlines. A null part appears
                            // as an empty line.
                            traveller?.addressData?.addressLine = "${data?.address1 ?: ""}\n${data?.address2 ?: ""}\n${data?.address3 ?: ""}\n${data?.address4 ?: ""}"
                            traveller?.agentCode = data?.agentCode
                            traveller?.agentEmail = data?.agentEmail
                            traveller?.travelDocNo = data?.travelDocNumber
                            traveller?.travelDocExpiryDate = data?.travelDocExpiryDate
                            traveller?.isPurchaser = data?.isPurchaser
                       }
                    }

                    // Entries with a null or blank GUID are removed from the selection before
                    // validation.
                    val travellers = mutableListOf<OTTraveller>()
                    selectedTravellersList.forEach {
                        if(it.GUID.isNullOrBlank()){
                            travellers.add(it)
                        }
                    }
                    selectedTravellersList.removeAll(travellers)
                    validateSelectedTravellers(selectedTravellersList)
                }else{
                    // An unsuccessful response shows its message only when one is present.
                    response.message?.let { message -> showError(message) }
                }
            }
        }

        val errorHandlerProfileFetch: (String?) -> Unit = { error ->
            showError(error!!)
        }

        // Either callback or errorHandlerProfileFetch receives the outcome, and the request data
        // goes in as a named argument.
        apiRequestProfileFetch.fetch(callback,errorHandlerProfileFetch,this, profileFetchRequestData = request)
    }

    /**
     * Toggles the item in travellersList found by GUID ignoring case, not the object passed in.
     * This keeps the shared list as the source of truth, then redraws.
     */
    override fun onClickTraveller(traveller: OTTraveller) {
        var selectedTraveller = travellersList.find { it.GUID.equals(traveller.GUID,true) }
        if(selectedTraveller != null) selectedTraveller.isSelected = !selectedTraveller.isSelected

        refreshList()
    }

    /**
     * A null argument hides both the list and the empty-state text.
     */
    override fun isEmptyList(isEmptyList: Boolean?) {
        otTravellersSelectionRV.visibility = if(isEmptyList == false) View.VISIBLE else View.GONE
        otTravellersSelectionEmptyTV.visibility = if(isEmptyList == true) View.VISIBLE else View.GONE
    }

    override fun onEditTraveller(traveller: OTTraveller) {

        // A profile with isBBM true needs confirmation before editing. Yes opens profile entry and
        // cancel does nothing. isBBM false or null opens it directly.
        if(traveller.isBBM == true){

            val bbmDialog = OTBBMCustomDialog()
            bbmDialog.show(this,R.string.ot_travellers_selection_edit_account_holder_title_text.getString(this),null,R.string.ot_travellers_selection_edit_account_holder_button_yes_text.getString(this),R.string.ot_travellers_selection_edit_account_holder_button_cancel_text.getString(this),{
                goToProfileEntry(traveller)
            },{

            })

        }else{
            goToProfileEntry(traveller)
        }
    }

    /**
     * Logs the edit, then opens profile entry for a result. The purchaser layout is forced in
     * purchaser mode, and an OK result reloads the list.
     */
    private fun goToProfileEntry(traveller: OTTraveller){
        oTFirebaseAnalyticsTracker?.trackEditProfile(if(isPurchaserSelection) "Purchaser" else "Travellers")

        val intent = Intent(this,OTProfileEntryActivity::class.java)
        intent.putExtra("traveller",traveller)

        if(isPurchaserSelection){
            intent.putExtra("forceShowPurchaserLayout", true)
        }
        startActivityForResult(intent,OTIntent.OT_PROFILE_ENTRY.PROFILE_ENTRY_RESULT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val preferencesManager = PreferencesManager(this)
        // Request code 1 is the PIN prompt started in onResume. Cancelling it sets pinCalled. If a
        // PIN is stored, this screen closes too. Without a stored PIN the user stays here.
        if(requestCode == 1){
            if(resultCode == RESULT_CANCELED){
                pinCalled = true
                if(!preferencesManager.pinNumber.isNullOrBlank()){
                    finish()
                }
            }
        }

        // After a profile is added or edited, the list reloads. Because the list was already
        // filled, existing ticks are kept. Any other result is ignored.
        if(resultCode == RESULT_OK && requestCode == OTIntent.OT_PROFILE_ENTRY.PROFILE_ENTRY_RESULT) {
            getLocalProfiles()
        }
    }

    /**
     * A bottom sheet offers import contact, add new or cancel. Both create choices start profile
     * entry for a result, force the purchaser layout in purchaser mode, and then dismiss the
     * sheet.
     */
    private fun openDialog(){
        val view = layoutInflater.inflate(R.layout.bottomsheetdialog_ot_profile_create,null)

        val dialog = BottomSheetDialog(this, R.style.TransparentDialog)
        dialog.setContentView(view)

        view.otProfileCreateImportContact.setOnClickListener {
            val intent = Intent(this,OTProfileEntryActivity::class.java)
            intent.putExtra("INTENT_EXTRA_IMPORT_CONTACT", true)
            if(isPurchaserSelection){
                intent.putExtra("forceShowPurchaserLayout", true)
            }
            startActivityForResult(intent,OTIntent.OT_PROFILE_ENTRY.PROFILE_ENTRY_RESULT)
            dialog.dismiss()
        }

        view.otProfileCreateAddNew.setOnClickListener {
            val intent = Intent(this,OTProfileEntryActivity::class.java)
            if(isPurchaserSelection){
                intent.putExtra("forceShowPurchaserLayout", true)
            }
            startActivityForResult(intent,OTIntent.OT_PROFILE_ENTRY.PROFILE_ENTRY_RESULT)
            dialog.dismiss()
        }

        view.otProfileCreateCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

}
