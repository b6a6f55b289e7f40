/*
 * Shows a searchable list of countries, lets the user pick one and returns it to the caller as the
 * activity result. onCreate picks one of two layouts from the "isFromBBM" extra, sets up the
 * toolbar and header, creates the adapter when the "NATIONALITY_COUNTRY_TYPE" extra is present,
 * reads the preselected numeric code and then asks the server for countries. A non-empty server
 * reply becomes the held list, sorted by description, and replaces the local cache. An empty reply
 * or a failed request loads the cache instead. Typing in the search box filters the held list into
 * the adapter, and the adapter's pick callback ends the activity.
 */
package com.mellatro.incomeapp.ot.profiles

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalCountry
import com.mellatro.incomeapp.local_storage.LocalCountryDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestProfile
import com.mellatro.incomeapp.network.orangetravel.OTProfileGetCountryResponseData
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.profiles.model.OTProfileCountryModel
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueTitleTextView
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale

/**
 * Passes itself to the adapter as the listener, so a tapped country comes back through
 * setSelectedCountry.
 */
class OTProfileCountrySelectionActivity : OTBaseActivity(),
    OTProfileCountrySelectionAdapter.OTCountrySelectionListener {

    private lateinit var otCountrySelectionAdapter: OTProfileCountrySelectionAdapter
    private var isFromBBM = false
    private var headerImage = OTBBMHeaderImageEnum.SMALL_BACKGROUND

    /**
     * Filled from the "NATIONALITY_COUNTRY" extra and compared with each country's numericCode to
     * mark which entry starts out selected.
     */
    private var selectedCountryNumericCode = ""

    /**
     * The full, unfiltered list. Search builds filtered copies from it and sends them to the
     * adapter, but never writes back here, so clearing the search restores every country.
     */
    private var otProfileCountryList: List<OTProfileCountryModel>? = ArrayList()

    var localCountryDao: LocalCountryDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before setContentView so the chosen layout inflates with it.
        setTheme(IncomeAppApplication.selectedTheme)

        isFromBBM = isFromBBM()
        if (isFromBBM) {
            setContentView(R.layout.activity_ot_profile_country_selection_bbm_style)
        } else {
            setContentView(R.layout.activity_ot_profile_country_selection)
        }

        super.onCreate(savedInstanceState)

        setupToolbar()

        if(isFromBBM) {
            setOtBBMTheme(OTBBMActionBarLayout.WHITE)
        }

        setHeaderLayout()

        // Every cache call below uses safe calls, so a null database leaves the DAO null and makes
        // reads come back empty and writes do nothing.
        localCountryDao = database?.localCountryDAO()

        // The adapter is created only here. refreshList uses it, so the later list refreshes rely
        // on this extra being present.
        if (intent.hasExtra("NATIONALITY_COUNTRY_TYPE")) {
            val countryType = intent.getStringExtra("NATIONALITY_COUNTRY_TYPE")

            otCountrySelectionAdapter =
                OTProfileCountrySelectionAdapter(
                    this,
                    otProfileCountryList,
                    this,
                    countryType,
                    isFromBBM
                )
            val otCountryLV = findViewById<ExpandableListView>(R.id.otCountryLV)
            otCountryLV.setAdapter(otCountrySelectionAdapter)
        }

        if (intent.hasExtra("NATIONALITY_COUNTRY")) {
            selectedCountryNumericCode = intent.getStringExtra("NATIONALITY_COUNTRY")
        }

        initViews()

        fetchCountryFromServer()
    }

    override fun setMessageViewViewGroup() {
        val parentLayout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(parentLayout)
    }

    private fun setupToolbar(){
        // The default title is replaced when the caller supplies "NATIONALITY_SELECTION_TITLE".
        var actionBarTitle = R.string.ot_actionbar_buy_now_country_text.getString(this)

        if (intent.hasExtra("NATIONALITY_SELECTION_TITLE")) {
            actionBarTitle = intent.getStringExtra("NATIONALITY_SELECTION_TITLE")
        }

        // The BBM layout has its own action bar view with its own back button. The other branch
        // wires the plain toolbar and installs it as the support action bar.
        if (isFromBBM) {
            findViewById<OTBBMActionBarLayout>(R.id.toolbarOTProfileCountrySelection).findViewById<AppCompatImageButton>(
                R.id.actionBarOTBBMBackButton
            ).setOnClickListener { finish() }

            findViewById<OTBBMActionBarLayout>(R.id.toolbarOTProfileCountrySelection).setActionBarText(
                actionBarTitle
            )
            findViewById<OTBBMActionBarLayout>(R.id.toolbarOTProfileCountrySelection).setTheme(
                OTBBMActionBarLayout.WHITE
            )
        } else {
            val customToolbar = findViewById<Toolbar>(R.id.toolbarOT)

            customToolbar
                .findViewById<ImageButton>(R.id.actionBarOTBackButton)
                .setOnClickListener { finish() }

            customToolbar.findViewById<TextView>(R.id.toolbarOTText).text = actionBarTitle

            findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout).visibility = View.GONE

            setSupportActionBar(findViewById(R.id.toolbarOT))

            val toolbar = findViewById<View>(R.id.action_bar)
            val toolbarText = toolbar.findViewById<OTTextView>(R.id.actionBarOTText)

            toolbarText.text = actionBarTitle
        }
    }

    private fun setHeaderLayout() {
        var headerSubTitle = R.string.ot_bbm_header_profile_country_selection_text.getString(this)

        if (intent.hasExtra("NATIONALITY_SELECTION_SUBTITLE")) {
            headerSubTitle = intent.getStringExtra("NATIONALITY_SELECTION_SUBTITLE")
        }

        if (isFromBBM) {
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderCountrySelectionLayout).setHeaderImageViewResource(
                headerImage.imageResource
            )
            // The header keeps the image's aspect ratio across the screen width. For example, a
            // width of 1080 with a whRatio of 3.0 gives a height of 360.
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderCountrySelectionLayout).layoutParams =
                LinearLayout.LayoutParams(
                    CommonUtil.screenWidth(this),
                    (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt()
                )
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderCountrySelectionLayout).setHeaderText(
                headerSubTitle
            )
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderCountrySelectionLayout).setHeaderLayoutBottomMargin(
                15f
            )
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderCountrySelectionLayout).setTextColor(
                R.color.white_color
            )
            // In BBM style the subtitle is shown inside the header, so the separate subtitle text
            // view is hidden.
            findViewById<OTTitleValueTitleTextView>(R.id.otProfileCountrySelectionTextView).visibility =
                View.GONE
        } else {
            findViewById<OTTitleValueTitleTextView>(R.id.otProfileCountrySelectionTextView).setText(
                headerSubTitle
            )
        }
    }

    private fun initViews() {
        findViewById<BaseEditText>(R.id.otCountrySearch).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // The list is filtered again on every text change, using the field's current text and
            // not the arguments passed in.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchCountryFromList()
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    private fun refreshList(countryList: List<OTProfileCountryModel>?) {
        otCountrySelectionAdapter.setCountryData(countryList)
    }

    /**
     * Matching is a case-insensitive substring test on description using the default locale. For
     * example, "an" keeps "Japan" and "Canada". An empty query sends the whole list. While a query
     * is active, countries with a null description are dropped.
     */
    private fun searchCountryFromList() {
        var filteredList: List<OTProfileCountryModel>? = otProfileCountryList

        val searchCountry = findViewById<BaseEditText>(R.id.otCountrySearch)
        val filterText = searchCountry.text.toString()

        if (filterText.isNotEmpty()) {
            filteredList = otProfileCountryList?.filter { country ->
                country.description?.lowercase(Locale.getDefault())
                    ?.contains(filterText.lowercase(Locale.getDefault())) ?: false
            }
        }

        refreshList(filteredList)
    }

    /**
     * The country goes back under the same "NATIONALITY_COUNTRY" key that carried the incoming
     * numeric code, and then the activity closes.
     */
    override fun setSelectedCountry(country: OTProfileCountryModel?) {
        val intent = Intent()
        intent.putExtra("NATIONALITY_COUNTRY", country as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * A missing extra and a false value both give the non-BBM layout.
     */
    private fun isFromBBM(): Boolean {
        return if (intent.hasExtra("isFromBBM")) {
            intent.getBooleanExtra("isFromBBM", false)
        } else {
            false
        }
    }

    private fun getCountryNameByNumericCode(countryNumericCode: String): String {
        return localCountryDao?.getCountryByNumericCode(countryNumericCode)?.description ?: ""
    }

    /**
     * Rebuilds models from the cached rows, turning null fields into empty strings and clearing
     * every selection flag. An empty cache leaves the held list empty.
     */
    private fun fetchCountryFromLocalStorage() {
        val countries = localCountryDao?.getAllLocalCountry() ?: ArrayList()

        val countryList = ArrayList<OTProfileCountryModel>()

        for (country in countries) {
            val countryModel = OTProfileCountryModel()
            countryModel.code = country.code ?: ""
            countryModel.description = country.description ?: ""
            countryModel.numericCode = country.numericCode ?: ""
            countryModel.isSelected = false

            countryList.add(countryModel)
        }

        otProfileCountryList = countryList
    }

    /**
     * Existing rows are deleted first so the cache mirrors only the latest server list and does
     * not pile up duplicates across visits. This is called only after the server list has been
     * assigned, which the non-null assertion depends on.
     */
    private fun saveCountriesToLocalStorage() {
        if (localCountryDao?.getAllLocalCountry()?.isNotEmpty() == true) {
            localCountryDao?.deleteAllLocalCountry()
        }

        for (country in otProfileCountryList!!) {
            val localCountry = LocalCountry(0, country.code, country.description, country.numericCode)

            localCountryDao?.insertLocalCountry(localCountry)
        }
    }

    private fun fetchCountryFromServer() {
        // The loading layer is hidden as the first step of both the success and the failure
        // callback.
        showLoadingLayer()
        OTAPIRequestProfile().getCountryList(
            { responseData: OTProfileGetCountryResponseData? ->
                hideLoadingLayer()

                // A null response hides the loader but leaves the list and the adapter untouched.
                if (responseData != null) {
                    val countries = responseData.data

                    if (countries != null && countries.isNotEmpty()) {
                        // Marks the preselected country with a case-insensitive code match before
                        // sorting. sortedBy returns a new list holding the same objects, so the
                        // flag carries over.
                        countries.find { it.numericCode.equals(
                                selectedCountryNumericCode,
                                ignoreCase = true
                            )
                        }?.isSelected = true

                        // sortedBy places countries with a null description before all the others.
                        val countriesSorted = countries.sortedBy { it.description }

                        // Assigns the sorted list after a second, exact-match pass over the
                        // selection flag.
                        otProfileCountryList = countriesSorted.onEach { country ->
                            if (country.numericCode == selectedCountryNumericCode) {
                                country.isSelected = true
                            }
                        }

                        saveCountriesToLocalStorage()
                    } else {
                        // No countries from the server, use the cached ones
                        fetchCountryFromLocalStorage()

                        // Cached models are built with every flag cleared, so the preselected
                        // country has to be marked again here.
                        val selectedCountry = otProfileCountryList?.find { it.numericCode.equals(selectedCountryNumericCode, ignoreCase = true) }

                        selectedCountry?.let {
                            it.isSelected = true
                        }
                    }

                    // Runs for both the server path and the cache path, so the adapter always
                    // shows whichever list was just loaded.
                    refreshList(otProfileCountryList)
                }
            },
            {
                hideLoadingLayer()

                // The request failed, so the cached countries are used
                fetchCountryFromLocalStorage()
                // Same fallback as an empty reply: load the cache and mark the preselected code
                // ignoring case, before the adapter is refreshed.
                otProfileCountryList?.find { country -> country.numericCode.equals(selectedCountryNumericCode, ignoreCase = true) }?.isSelected = true
                refreshList(otProfileCountryList)

                // An error is shown only when the failure carries a non-empty message. The cached
                // list is displayed either way.
                if (!it.isNullOrEmpty()) {
                    showError(it)
                }
            },
            this,
            database?.localMobileConfigsDAO()
        )
    }
}
