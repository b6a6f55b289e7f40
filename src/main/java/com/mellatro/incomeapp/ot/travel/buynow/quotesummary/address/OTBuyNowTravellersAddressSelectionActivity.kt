/*
 * Shows a list of profile addresses, lets the user mark one, and returns it to the caller as an
 * activity result. The list arrives as a serializable extra named addressList and goes to the
 * adapter. The adapter's rows call back into onClickAddress, which rewrites the isSelected flags
 * on those same list objects and asks the adapter to redraw. Pressing the save button sends back
 * the first flagged entry under selectedAddress with RESULT_OK.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.addressentry.OTBuyNowTravellersAddressSelectionAdapter
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.addressentry.OTBuyNowTravellersAddressSelectionAdapter.OTTravellersAddressSelectionAdapterViewHolder.OTTravellersAddressSelectionListener
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import java.io.Serializable

class OTBuyNowTravellersAddressSelectionActivity : OTBaseActivity(),OTTravellersAddressSelectionListener {

    private lateinit var adapterBuyNow: OTBuyNowTravellersAddressSelectionAdapter
    /**
     * Shared with the adapter by reference; the isSelected flags on its items are the only record
     * of the user's choice, and they are read back when saving.
     */
    private lateinit var addressList: ArrayList<OTProfileAddressData>

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_traveller_address_selection)
        super.onCreate(savedInstanceState)

        // Reads the list sent by the caller; initViews below uses addressList, so this has to run
        // first.
        if (intent != null && intent.hasExtra("addressList")) {
            addressList = intent.extras?.getSerializable("addressList")!! as ArrayList<OTProfileAddressData>
        }

        setToolbar()
        initViews()
    }

    override fun setMessageViewViewGroup() {
        val layout: RelativeLayout = findViewById(R.id.parentLayout)
        setViewGroup(layout)
    }

    private fun setToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOT))

        val backButton = findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton)
        backButton.setOnClickListener {
            finish()
        }

        val notificationLayout = findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)
        notificationLayout.visibility = View.GONE

        val toolbarTitle = findViewById<OTTextView>(R.id.actionBarOTText)
        toolbarTitle.text = com.mellatro.incomeapp.getString(R.string.ot_actionbar_profile_address_text , this)
    }

    private fun initViews() {
        adapterBuyNow = OTBuyNowTravellersAddressSelectionAdapter(addressList, this)
        findViewById<RecyclerView>(R.id.otTravellerAddressSelectionRV).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.otTravellerAddressSelectionRV).adapter = adapterBuyNow

        findViewById<OTActionButtonWithArrowLayout>(R.id.otTravellersAddressSelectionSaveBtn).setOnClickListener {
            val intent = Intent()
            // Sends the first item flagged true; if nothing was chosen the extra holds null, still
            // with RESULT_OK.
            intent.putExtra("selectedAddress", addressList.firstOrNull { it.isSelected == true } as Serializable?)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Keeps a single choice: every flag is cleared, then the first item equal to the clicked one
     * is flagged. For example, with three addresses and the second tapped, the flags end as false,
     * true, false, and setAddressList redraws the rows so only the second shows its icon.
     */
    override fun onClickAddress(address: OTProfileAddressData) {
        addressList.forEach {
            it.isSelected = false
        }
        val selectedData = addressList.firstOrNull { it == address }
        selectedData?.isSelected = true
        adapterBuyNow.setAddressList(addressList)
    }
}
