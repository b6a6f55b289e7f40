/*
 * Lets the user pick a destination country from a searchable expandable list and returns it to the
 * caller as the "destination" result extra. onCreate reads any earlier choice from the launching
 * intent, builds the adapter over an empty OTCountryData, then starts both the country request and
 * the travel advisory request. Each change to the search text reissues the country request. A
 * successful response replaces otCountryData, marks the earlier choice as selected and pushes the
 * data into the adapter. A country tapped in the adapter comes back through setSelectedCountry,
 * which sets RESULT_OK and finishes.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestDestination
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestTravelAdvisory
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountry
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountryData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.traveladvisory.OTTravelAdvisoryActivity
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTCountrySelectionActivity : OTBaseActivity(),
    OTCountrySelectionAdapter.OTCountrySelectionListener {

    /**
     * Starts as a default OTCountry rather than null, so without an intent extra the GUID and code
     * matching compares against that default object's fields.
     */
    private var selectedCountry: OTCountry? = OTCountry()
    /**
     * Empty until the first successful response; the adapter is built over this instance and later
     * receives each replacement through refreshList.
     */
    private var otCountryData: OTCountryData = OTCountryData()
    private lateinit var otCountrySelectionAdapter: OTCountrySelectionAdapter

    /**
     * Set only from a non-blank advisory response.
     */
    private var advisoryHtmlText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before setContentView so the layout inflates with it.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_country_selection)

        super.onCreate(savedInstanceState)

        setupToolbar()

        // Both checks are needed because casting a null extra to the non-null OTCountry type
        // throws.
        if (intent.hasExtra("destination") && intent.getSerializableExtra("destination") != null) {
            selectedCountry = intent.getSerializableExtra("destination") as OTCountry
        }

        initViews()

        // Must be assigned before callAPI, because its response calls refreshList, which reads
        // this lateinit property.
        otCountrySelectionAdapter = OTCountrySelectionAdapter(this, otCountryData, this)
        findViewById<ExpandableListView>(R.id.otCountryLV).setAdapter(otCountrySelectionAdapter)

        callAPI()

        checkTravelAdvisoryAPI()
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout))
    }


    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbarOT).findViewById<ImageButton>(R.id.navigationButton)
            .setOnClickListener {
                finish()
            }

        findViewById<Toolbar>(R.id.toolbarOT).findViewById<TextView>(R.id.actionBarTitle)
            .setText(com.mellatro.incomeapp.getString(R.string.ot_actionbar_buy_now_country_text, this))

        findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout).visibility = View.GONE

        setSupportActionBar(findViewById(R.id.toolbarOT))
    }

    private fun initViews() {
        // Hidden until checkTravelAdvisoryAPI receives non-blank content.
        findViewById<OTTextView>(R.id.otCountrySelectionTravelAdvisoryTextView).visibility =
            View.GONE
        findViewById<BaseEditText>(R.id.otCountrySearch).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every text change sends a new request filtered by the current search text. Only a
                // successful response for the text still in the field replaces otCountryData.
                callAPI()
            }
        })

        findViewById<OTTextView>(R.id.otCountrySelectionTravelAdvisoryTextView).setOnClickListener {
            val intent = Intent(this@OTCountrySelectionActivity, OTTravelAdvisoryActivity::class.java)
            // Without advisory text, the activity starts with no extra.
            if (advisoryHtmlText.isNotBlank()) intent.putExtra("INTENT_EXTRA_ADVISORY_TEXT", advisoryHtmlText)
            startActivity(intent)
        }
    }

    private fun refreshList() {
        otCountrySelectionAdapter.setCountryData(otCountryData)
    }

    /**
     * Null, missing or blank content keeps the advisory link hidden.
     */
    private fun checkTravelAdvisoryAPI() {

        val request = OTAPIRequestTravelAdvisory()

        request.fetch({ response ->
            if (response != null && response.data?.content != null && !response.data.content.isBlank()) {
                advisoryHtmlText = response.data.content
                findViewById<OTTextView>(R.id.otCountrySelectionTravelAdvisoryTextView).visibility = View.VISIBLE
            } else {
                findViewById<OTTextView>(R.id.otCountrySelectionTravelAdvisoryTextView).visibility = View.GONE
            }
        }, this)
    }

    /**
     * Captures the search text at send time so the response handler can compare it with the field.
     * For example, typing "f" then "r" sends requests for "f" and "fr", and the "f" response is
     * ignored because the field then reads "fr".
     */
    private fun callAPI() {
        showLoadingLayer()

        val request = OTAPIRequestDestination()
        val searchText = findViewById<BaseEditText>(R.id.otCountrySearch).text.toString()

        request.getCountriesList({ response ->

            hideLoadingLayer()

            if (searchText != findViewById<BaseEditText>(R.id.otCountrySearch).text.toString()) {
                // A newer search has been sent; its response updates the list.
            } else if (response != null && response.success) {
                // Replaces the whole data set, so the earlier selection has to be marked again
                // below.
                otCountryData = response.data

                // Mark the previously chosen country as selected in each list
                response.data.popular?.filter { c -> c.GUID == selectedCountry?.GUID && c.code == selectedCountry?.code }?.firstOrNull()?.isSelected = true
                // A country counts as a match only when both GUID and code agree, and only the
                // first match in each list is flagged.
                response.data.all?.filter { c -> c.GUID == selectedCountry?.GUID && c.code == selectedCountry?.code }?.firstOrNull()?.isSelected = true
                response.data.regions?.filter { c -> c.GUID == selectedCountry?.GUID && c.code == selectedCountry?.code }?.firstOrNull()?.isSelected = true

                refreshList()
            } else if (response != null && response.message != null) {
                // An unsuccessful response without a message shows nothing.
                showError(response.message!!)
            }

        }, { failureMessage ->
            hideLoadingLayer()
            // A null or empty failure message only removes the loading layer.
            if (!failureMessage.isNullOrEmpty()) {
                showError(failureMessage)
            }
        }, this, searchText = searchText)

    }

    /**
     * Called from the adapter's listener. The country, which may be null, goes back under the same
     * "destination" key that onCreate reads.
     */
    override fun setSelectedCountry(country: OTCountry?) {
        selectedCountry = country

        val resultIntent = Intent()
        resultIntent.putExtra("destination", selectedCountry)
        setResult(Activity.RESULT_OK, resultIntent)

        finish()
    }

}
