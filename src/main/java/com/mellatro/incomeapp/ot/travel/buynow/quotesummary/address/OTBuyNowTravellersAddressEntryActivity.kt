/*
 * Collects a postal code and unit number, checks them, looks the address up through the profile
 * address request and returns the chosen address to the caller under "selectedAddress". An address
 * chosen earlier arrives in the same extra and fills the inputs in advance. Submitting runs a
 * basic check first. A single match is returned directly, after a full check for types A, C, K and
 * H, while several matches open a selection screen for request 1003 whose OK result is passed
 * straight back. Every return goes through sendResultBack, which sets RESULT_OK and finishes; the
 * back button finishes without a result.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.ProfileGetAddressRequestData
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.view.ot.travel.edittext.OTInputIcon
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

import java.util.ArrayList

class OTBuyNowTravellersAddressEntryActivity : OTBaseActivity() {
    /**
     * Address passed in by the caller to fill the inputs; it stays null when the intent has no
     * "selectedAddress" extra.
     */
    private var address: OTProfileAddressData? = null
    /**
     * Holds the error message texts loaded in onCreate and passed to every validation call.
     */
    private val globalMessages: OTGlobalMessages = OTGlobalMessages()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before setContentView so the layout is inflated with the selected
        // theme.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_traveller_address_entry)
        super.onCreate(savedInstanceState)

        val intent = intent
        if (intent != null && intent.hasExtra("selectedAddress")) {
            address = intent.extras?.getSerializable("selectedAddress") as OTProfileAddressData
        }

        setToolbar()
        initViews()
        globalMessages.setAllErrMsg(this)
    }

    override fun setMessageViewViewGroup() {
        val rootView = findViewById<RelativeLayout>(R.id.parentLayout)
        // Gives the base activity the root layout as its viewGroup.
        viewGroup = rootView as ViewGroup
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarOT))

        val backBtn = findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton)
        // Back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // address.
        backBtn.setOnClickListener { finish() }

        val notificationLayout = findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)
        notificationLayout.visibility = View.GONE

        val actionbarTitle = findViewById<OTTextView>(R.id.actionBarOTText)
        actionbarTitle.text = com.mellatro.incomeapp.getString(R.string.ot_actionbar_profile_address_text, this)
    }

    private fun initViews() {
        val postalCodeInput = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryPostalCodeInput)
        // Safe calls give both inputs null text when no address was passed in.
        postalCodeInput.setText(address?.postalCode)

        val unitNoInput = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryUnitInput)
        unitNoInput.setText(address?.unitNo)

        val submitBtn = findViewById<LinearLayout>(R.id.otTravellerAddressEntrySubmitBtnLayout)
        submitBtn.setOnClickListener { v -> processSubmitAddress(v) }
    }

    /**
     * Runs the basic address validation on the current input. A null or empty error list counts as
     * passing and starts the lookup; otherwise the errors are shown and nothing is sent.
     */
    private fun processSubmitAddress(v: View) {
        animateButton(v)

        val postalCodeInputIcon = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryPostalCodeInput)
        val postalCode = postalCodeInputIcon.text.toString()

        val unitNoInputIcon = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryUnitInput)
        val unitNo = unitNoInputIcon.text.toString()
        val errMsgs = OTValidation().isPassValidationTIAddress(postalCode, unitNo, globalMessages)
        if (errMsgs == null || errMsgs.size == 0) callGetAddressAPI() else showErrorView(errMsgs)
    }

    /**
     * postalCode and unitNo are captured here so the full validation inside the callback checks
     * the values that were actually sent, even if the user edits the fields while the request
     * runs.
     */
    private fun callGetAddressAPI() {
        val postalCodeInputIcon = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryPostalCodeInput)
        val postalCode = postalCodeInputIcon.text.toString()
        val unitNoInputIcon = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryUnitInput)
        val unitNo = unitNoInputIcon.text.toString()

        val getAddressRequestData = ProfileGetAddressRequestData()
        getAddressRequestData.POSTAL_CODE.value = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryPostalCodeInput).text.toString()
        getAddressRequestData.UNIT_NO.value = findViewById<OTInputIcon>(R.id.otTravellerAddressEntryUnitInput).text.toString()
        OTAPIRequestProfile().getAddress(
                { response ->
                    if (response != null && response.success && response.data != null) {
                        // A successful response with an empty list ends here silently: no result
                        // is returned and no error is shown.
                        if (response.data.size > 0) {
                            // Exactly one match is returned without asking the user to choose.
                            if (response.data.size == 1) {
                                // address types A, C, K and H need the full address validation before being accepted
                                if (response.data[0].type?.equals("A", ignoreCase = true) == true
                                        || response.data[0].type?.equals("C", ignoreCase = true) == true
                                        || response.data[0].type?.equals("K", ignoreCase = true) == true
                                        || response.data[0].type?.equals("H", ignoreCase = true) == true) {
                                    val errMsgs = OTValidation().isPassValidationTIAddressFull(postalCode, unitNo, globalMessages)
                                    if (errMsgs == null || errMsgs.size == 0) {
                                        sendResultBack(response.data[0])
                                    } else {
                                        showErrorView(errMsgs)
                                    }
                                } else {
                                    sendResultBack(response.data[0])
                                }
                            } else {
                                // Two or more matches are handed to the selection screen.
                                goToAddressSelectionActivity(response.data)
                            }
                        }
                    } else {
                        // Unsuccessful or data-less responses show the server message only when
                        // one is present.
                        response?.message?.let { showError(it) }
                    }
                },
                { error ->
                    if (error != null && error.isNotEmpty()) {
                        showError(error)
                    }
                }, this, getAddressRequestData)
    }

    private fun goToAddressSelectionActivity(addressList: ArrayList<OTProfileAddressData>) {
        val intent = Intent(applicationContext, OTBuyNowTravellersAddressSelectionActivity::class.java)
        // The list travels as a Serializable extra under "addressList".
        intent.putExtra("addressList", addressList)
        // request code of the address selection screen
        startActivityForResult(intent, 1003)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the selection request is forwarded; a cancelled selection leaves
        // this screen open for another attempt.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                val selectedAddress = data?.extras?.getSerializable("selectedAddress") as OTProfileAddressData
                sendResultBack(selectedAddress)
            }
        }
    }

    private fun sendResultBack(address: OTProfileAddressData) {
        val data = Intent()
        // Uses the same "selectedAddress" key this screen reads on entry and from the selection
        // result.
        data.putExtra("selectedAddress", address)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
