/*
 * Shows the travel profiles saved in the local database, fills in their details from the server,
 * and lets the user mark one profile as the BBM holder, add a profile, edit one or view one.
 * onCreate calls loadVars, which reads the database into travellersList and starts the profile
 * fetch. The fetch callback writes the server fields into those same traveller objects, and
 * refreshList then hands the list to the adapter with the current search text. The adapter reports
 * taps through the listener methods, and every screen opened from here returns through
 * onActivityResult, which reloads from the database. fromWhereState decides what the two bottom
 * buttons do: 11 hands back the selected profile as this activity's result, while 12 and 13 open
 * profile entry to add a profile.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.profile

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.ProfileFetchRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTGenderEnum
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.travel.profiles.OTProfileEntryActivity
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMPurpleBorderButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.travel.edittext.OTSearchInput
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import java.io.Serializable
import org.json.JSONArray

/**
 * Implements the adapter's listener, so the adapter calls back into the select, edit and view
 * handlers below and into isEmptyList.
 */
class OTBBMProfileListActivity: OTBBMPurchaseBaseActivity(),
    OTBBMProfileListAdapter.OTBBMProfileListListener {

    /**
     * Set in loadVars and used by storeToLocalStorage; it stays null when the database is null.
     */
    private var localTravelProfileDAO : LocalTravelProfileDao? = null
    private lateinit var adapter : OTBBMProfileListAdapter
    private var headerImage = OTBBMHeaderImageEnum.SAVED_PROFILE
    /**
     * The single list shared with the adapter and the fetch callback; loadVars clears and refills
     * it in place instead of replacing it.
     */
    private var travellersList = arrayListOf<OTBBMTraveller>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ot_bbm_profile_list)
        super.onCreate(savedInstanceState)
        setOtBBMTheme(OTBBMActionBarLayout.BLACK)
        // loadVars runs before setupView, so travellersList already holds the saved profiles when
        // the adapter is built from it.
        loadVars()
        setActionBarLayout()
        setupHeaderLayout()
        setupView()
        promptsPrivacyProtectionIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        oTBBMFirebaseAnalyticsScreenTracker?.trackOTBMMSavedProfiles()
    }


    override fun setMessageViewViewGroup() {
        val messageViewGroup : RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(messageViewGroup)
    }


    override fun onBackPressed() {
        // When isForBBMSetupState is 0 the activity closes directly; any other value falls through
        // to the base class handling.
        if (isForBBMSetupState == 0) finish()
        else super.onBackPressed()
    }

    private fun loadVars() {

        localTravelProfileDAO = database?.localTravelProfileDAO()
        // The list is cleared first, so reloading after onActivityResult does not add every
        // profile a second time.
        travellersList.clear()
        database?.localTravelProfileDAO()?.getLocalProfiles()?.forEach { localTravelProfile ->
            travellersList.add(OTBBMTraveller().apply {
                id = localTravelProfile.id
                GUID = localTravelProfile?.UUID
                NRIC = localTravelProfile?.NRIC
                // subNRIC keeps only the last four characters for display; see substringNRIC.
                subNRIC = substringNRIC(localTravelProfile?.NRIC)
                name = localTravelProfile?.name
                isBBM = localTravelProfile?.isBBM
                bbmDeclarationIsAccepted = localTravelProfile?.bbmDeclarationIsAccepted
                bbmDeclarationAcceptedOn = localTravelProfile?.bbmDeclarationAcceptedOn
            })
        }
        // The server is asked only when there is at least one saved profile, so an empty database
        // never shows the loading layer.
        if (travellersList.isNotEmpty()) callProfileFetchAPI(travellersList)

        // With no saved profiles, the list is hidden and the empty-state text is shown instead.
        findViewById<BaseRecyclerView>(R.id.otBBMProfileListRV)?.visibility = if (travellersList.size > 0) View.VISIBLE else View.GONE
        findViewById<OTTextView>(R.id.otBBMProfileListEmptyStateTV)?.visibility = if (travellersList.size == 0) View.VISIBLE else View.GONE
    }

    private fun setActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)?.setActionBarText(R.string.ot_bbm_profile_list_saved_profiles_text.getString(this))
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)?.findViewById<AppCompatImageButton?>(R.id.actionBarOTBBMBackButton)?.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Reports the back tap under a screen name derived from fromWhereState, then
                // closes without setting a result.
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileBack(OTBBMIntent.PROFILE.getScreenNameFromStateForProfileList(fromWhereState))
                finish()
            }
        })
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)?.setTheme(OTBBMActionBarLayout.BLACK)

        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.SAVED_PROFILES.currentSection)
    }

    private fun setupHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)?.setHeaderImageViewResource(headerImage.imageResource)
        // The header fills the screen width, and its height keeps the image ratio: a
        // 1080-pixel-wide screen with a whRatio of 2.0 gives a height of 540.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout)?.layoutParams = RelativeLayout.LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt())
    }


    private fun setupView() {

        findViewById<BaseRecyclerView>(R.id.otBBMProfileListRV)?.layoutManager = LinearLayoutManager(this)

        // The fourth argument is true only when isForBBMSetupState is 1.
        adapter = OTBBMProfileListAdapter(this, travellersList, this, isForBBMSetupState == 1, fromWhereState)

        findViewById<BaseRecyclerView>(R.id.otBBMProfileListRV)?.setAdapter(adapter)


        // For state 11 both buttons show, as select and create. Any state other than 11, 12 or 13
        // leaves both buttons as the layout defines them.
        if (fromWhereState == 11) {
            findViewById<OTBBMActionButton>(R.id.otBBMProfileListFirstButton)?.setText(R.string.ot_bbm_profile_list_select_text.getString(this))
            findViewById<OTBBMActionButton>(R.id.otBBMProfileListFirstButton)?.visibility = View.VISIBLE

            findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.setText(R.string.ot_bbm_profile_list_create_a_new_profile_text.getString(this))
            findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.visibility = View.VISIBLE
        } else if (fromWhereState == 12 || fromWhereState == 13) {
            findViewById<OTBBMActionButton>(R.id.otBBMProfileListFirstButton)?.setText(R.string.ot_bbm_profile_list_add_new_profile_text.getString(this))

            findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.visibility = View.VISIBLE
            findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.setText(R.string.ot_bbm_profile_list_add_new_profile_text.getString(this))
            // For states 12 and 13 the second button is given its text, but this last line leaves
            // it hidden.
            findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.visibility = View.GONE
        }

        findViewById<OTBBMActionButton>(R.id.otBBMProfileListFirstButton)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileSubmit("Confirm")
                if (fromWhereState == 11) {
                    // Returns the first traveller that is both selected and marked BBM. If none
                    // qualifies, the tap only records analytics and the screen stays open.
                    travellersList.firstOrNull { it.isBBM == true && it.isSelected }?.let { goBackToProfileEntryAfterSelection(it) }
                } else if (fromWhereState == 12 || fromWhereState == 13) {
                    goToProfileEntry()
                }
            }

        })

        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.setDefaultHeight(60)
        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMProfileListSecondButton)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileSubmit("Add New Profile")
                // State 13 is not handled, so in that state this tap only records analytics.
                if (fromWhereState == 11) {
                    goToProfileEntry()
                } else if (fromWhereState == 12) {
                    goToProfileEntry()
                }
            }
        })

        findViewById<OTSearchInput>(R.id.otBBMProfileListSearchTextInput)?.addTextChangedListener( object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Search filter
                val char = s.toString()
                // The whole current text is passed on each change, so the adapter always filters
                // from the full query. An empty query is passed as an empty string.
                adapter.filter(char)
            }

        })

    }


    private fun storeToLocalStorage(traveller: OTBBMTraveller?, uuid : String?) {
        if (traveller != null) {
            try {
                // A traveller without an id is stored with id 0.
                val individualTravelProfile = mapToLocalStorage(traveller, uuid, traveller.id ?: 0)
                individualTravelProfile?.let {
                    localTravelProfileDAO?.updateProfile(it)
                }
            } catch (e: java.lang.Exception){
                // Failures are printed and swallowed, so a failed update leaves the screen
                // running.
                e.printStackTrace()
            }
        }
    }

    private fun mapToLocalStorage(traveller: OTBBMTraveller?, uuid: String?, id : Int): LocalTravelProfile? {
        // The fourth constructor argument is always true here; every other field comes from the
        // traveller and may be null.
        return LocalTravelProfile(id, uuid, traveller?.NRIC, true, traveller?.name, traveller?.isBBM, traveller?.bbmDeclarationIsAccepted, traveller?.bbmDeclarationAcceptedOn, traveller?.bbmDeclarationSMSCallIsChecked, traveller?.bbmDeclarationVersion)
    }

    // ########################################## ACTIONS ##################################################

    override fun onSelectProfileToBeBBMHolder(traveller: OTBBMTraveller) {
        // The analytics event receives the traveller's BBM flag as it was before this change.
        oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileSelect(traveller.isBBM ?: false)
        // remove all BBM
        travellersList.forEach {
            it.isSelected = false
            it.isBBM = false
        }
        // == uses the traveller's equals, so the first entry equal to the tapped one is the one
        // that gets marked.
        travellersList.firstOrNull { it == traveller }?.isBBM = true
        travellersList.firstOrNull { it == traveller }?.isSelected = true
        refreshList()
    }

    private fun refreshList() {
        adapter.travellersList = travellersList
        // The current search text is applied again so that the refreshed list stays filtered the
        // way the user left it.
        adapter.filter(findViewById<OTSearchInput>(R.id.otBBMProfileListSearchTextInput)?.getText().toString())
        adapter.notifyDataSetChanged()
    }

    // ##################################################### API REQUESTS & HANDLER #######################################################

    private fun callProfileFetchAPI(selectedTravellersList : ArrayList<OTBBMTraveller>) {

        val profileFetchRequestData = ProfileFetchRequestData()
        val jsonArray = JSONArray()
        for (traveller in selectedTravellersList) {
            // One GUID per traveller, in list order.
            jsonArray.put(traveller.GUID)
        }
        profileFetchRequestData.PROFILE_GUID_LIST.value = jsonArray
        var profilePreSelected: OTBBMTraveller? = null

        if (intent.hasExtra("profilePreselected")) {
            // A profile passed in by the caller; its GUID decides which returned profile starts
            // out selected, and its BBM flag replaces the server's for that profile.
            profilePreSelected = intent.getSerializableExtra("profilePreselected") as OTBBMTraveller
        }

        // SHOW LOADING
        showLoadingLayer()
        val profileRequest = OTAPIRequestProfile()
        profileRequest.fetch(responseListener@{ response ->
            if (response?.success == true) {

                val profileList = response.data?.profiles

                if (profileList != null && profileList.size > 0) {

                    for (profile in profileList) {
                        // build response data to match local traveller
                        val localSelectedTraveller = selectedTravellersList.firstOrNull {it.GUID == profile?.GUID}
                        localSelectedTraveller?.GUID = profile?.GUID
                        localSelectedTraveller?.NRIC = profile?.nric
                        localSelectedTraveller?.subNRIC = substringNRIC(profile?.nric)
                        localSelectedTraveller?.name = profile?.name

                        // find matching enum object with profile residential type string code
                        localSelectedTraveller?.residentialType = profile?.residentType?.let {
                            // The code is compared case-insensitively; an unknown or missing code
                            // leaves residentialType null.
                            OTResidentialTypeEnum.values().find { residentialEnum -> residentialEnum.code.equals(it, true) }
                        }
                        // These three fields fall back to an empty string rather than null.
                        localSelectedTraveller?.nationality = profile?.nationality ?: ""
                        localSelectedTraveller?.sgPrNationality = profile?.sgPrNationality ?: ""
                        localSelectedTraveller?.residenceCountry = profile?.residenceCountry ?: ""
                        localSelectedTraveller?.gender = profile?.gender?.let {
                            OTGenderEnum.values().find { genderEnum -> genderEnum.code.equals(it, true) }
                        }
                        // The date is converted from the yyyy-MM-dd pattern to dd/MM/yyyy for
                        // display.
                        localSelectedTraveller?.dob = DateUtil.reformatDateStringToStringWithoutTime(profile?.dob, "yyyy-MM-dd", "yyyy-MM-dd", "dd/MM/yyyy")
                        localSelectedTraveller?.mobileNo = profile?.mobileNumber
                        localSelectedTraveller?.email = profile?.email

                        // retrieve address
                        val profileAddressData = OTProfileAddressData()
                        localSelectedTraveller?.addressData = profileAddressData
                        localSelectedTraveller?.addressData?.postalCode = profile?.postalCode
                        localSelectedTraveller?.addressData?.unitNo = profile?.unit
                        // All four address parts are joined with newlines, and missing parts
                        // become empty. With only address1 as "10 Main St", the result is "10 Main
                        // St" followed by three newlines.
                        localSelectedTraveller?.addressData?.addressLine = (profile?.address1 ?: "") + '\n' + (profile?.address2 ?: "") + '\n' + (profile?.address3 ?: "") + '\n' + (profile?.address4 ?: "")


                        localSelectedTraveller?.agentCode = profile?.agentCode
                        localSelectedTraveller?.agentEmail = profile?.agentEmail
                        localSelectedTraveller?.travelDocNo = profile?.travelDocNumber
                        localSelectedTraveller?.travelDocExpiryDate = DateUtil.reformatDateStringToStringWithoutTime(profile?.travelDocExpiryDate, "yyyy-MM-dd", "yyyy-MM-dd", "dd/MM/yyyy")
                        localSelectedTraveller?.isPurchaser = profile?.isPurchaser
                        // The server's BBM flag is taken here, which can undo a choice made with
                        // onSelectProfileToBeBBMHolder before the response arrived.
                        localSelectedTraveller?.isBBM = profile?.isBBM

                        // When no preselected profile was passed, both sides can be null; the
                        // null-safe assignments then do nothing.
                        if (localSelectedTraveller?.GUID == profilePreSelected?.GUID) {
                            localSelectedTraveller?.isSelected = true
                            localSelectedTraveller?.isBBM = profilePreSelected?.isBBM
                        }

                        findViewById<BaseRecyclerView>(R.id.otBBMProfileListRV)?.visibility = View.VISIBLE
                    }
                }

            } else {
                response?.message?.let { showError(it) }
            }

            // Runs for both successful and failed responses, so the list and the loading layer are
            // always updated once a response arrives.
            refreshList()
            hideLoadingLayer()

        }, errorListener@{ errorMessage ->
            hideLoadingLayer()
            errorMessage?.let { showError(it) }

        }, this@OTBBMProfileListActivity,
            profileFetchRequestData)
    }


    private fun goToProfileEntry() {
        val intent = Intent(this, OTProfileEntryActivity::class.java)
        // Uses the same request code as edit and view, so onActivityResult reloads the list
        // whichever of these screens returns.
        startActivityForResult(intent, OTBBMIntent.PROFILE.PROFILE_ENTRY_RESULT)
    }

    private fun goBackToProfileEntryAfterSelection(profile : OTBBMTraveller) {
        val intent = Intent()
        // The caller reads the chosen profile back under this key from the result intent.
        intent.putExtra("profileSelectionSelectedProfile", profile as Serializable)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onEditProfile(traveller: OTBBMTraveller) {
        oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileAction("Edit")
        val intent = Intent(this, OTProfileEntryActivity::class.java)
        // The traveller is cast to OTTraveller before it is put under the key traveller.
        intent.putExtra("traveller", traveller as OTTraveller)
        startActivityForResult(intent, OTBBMIntent.PROFILE.PROFILE_ENTRY_RESULT)
    }

    override fun onViewBBMProfile(traveller: OTBBMTraveller) {
        oTBBMFirebaseAnalyticsTracker?.trackClickBBMSavedProfileAction("View")
        val intent = Intent(this, OTBBMProfileEntryActivity::class.java)
        // Opens the BBM profile entry screen read-only, with 3 as its entry state.
        intent.putExtra("profileEntryFromState", 3)
        intent.putExtra("profile", traveller as Serializable)
        intent.putExtra("isReadOnly", true)
        startActivityForResult(intent, OTBBMIntent.PROFILE.PROFILE_ENTRY_RESULT)
    }

    override fun isEmptyList(isEmptyList: Boolean?) {
        // A null value hides both the list and the empty-state text.
        findViewById<BaseRecyclerView>(R.id.otBBMProfileListRV)?.visibility = if (isEmptyList == false) View.VISIBLE else View.GONE
        findViewById<OTTextView>(R.id.otBBMProfileListEmptyStateTV)?.visibility = if (isEmptyList == true) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == OTBBMIntent.PROFILE.PROFILE_ENTRY_RESULT) {
            // Reloads whatever the result code is, so a cancelled edit also reads the database
            // again and fetches again.
            loadVars()
        }
    }

    // ########################################## HELPER FUNCTION ##############################################

    private fun substringNRIC(originalNRIC : String?) : String? {
        // Strings that isValid() accepts are cut to their last four characters: "ABCDEFGH" becomes
        // "EFGH", and a three-character "ABC" starts at 0 and stays whole. Null or rejected values
        // are returned unchanged.
        return if (originalNRIC != null && originalNRIC.isValid()) {
            val nricLength = originalNRIC.length
            originalNRIC.substring(if (nricLength < 4) 0 else nricLength - 4 , nricLength)
        } else {
            originalNRIC
        }
    }

}
