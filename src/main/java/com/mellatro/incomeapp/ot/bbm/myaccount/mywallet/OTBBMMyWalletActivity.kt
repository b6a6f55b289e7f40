/*
 * Shows the customer's promo vouchers, filters them by a category tab and a typed promo code, and
 * sends a chosen voucher into the matching purchase flow. Each onResume fetches the list into
 * walletList. Tab clicks, text changes, clear taps and a successful fetch all call
 * searchPromoCode, which filters walletList into filteredWalletList and rebuilds the adapter.
 * validatePromoCodeInput then decides whether the apply button responds. Applying a voucher, or
 * tapping its "use now", sends NORMAL-category vouchers to the quote screen. Other vouchers go to
 * the declaration or review summary screen, depending on whether a local BBM profile exists.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount.mywallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestWallet
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMWalletListRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMBaseActivity
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMWalletCategoryEnum
import com.mellatro.incomeapp.ot.bbm.declaration.OTBBMDeclarationActivity
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.detail.OTBBMMyWalletDetailActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.WalletUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMPurpleBorderButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMMyWalletSegmentedControlLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

/**
 * Implements the adapter's listener, so the adapter reports row taps and "use now" taps back
 * through onClickMyWalletItem and onClickMyWalletUseNow.
 */
class OTBBMMyWalletActivity : OTBBMBaseActivity(), OTBBMMyWalletAdapter.OTBBMMyWalletListener {

    /**
     * Assigned only by a successful fetch. searchPromoCode checks isInitialized, so typing before
     * the first response filters nothing.
     */
    private lateinit var walletList: List<OTMyWalletItemData>
    /**
     * Assigned only in setMyWalletList. validatePromoCodeInput treats an uninitialized list the
     * same as an empty one.
     */
    private lateinit var filteredWalletList: List<OTMyWalletItemData>
    /**
     * NONE stands for the "all" tab. The other values are compared, ignoring case, with
     * WalletUtil.getWalletCategory results while filtering.
     */
    private var selectedCategoryName: String = OTBBMWalletCategoryEnum.NONE.value
    private var localTravelProfileDAO: LocalTravelProfileDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate. If the base class looks up views during its own
        // onCreate, such as parentLayout through setMessageViewViewGroup, they already exist.
        setContentView(R.layout.activity_ot_bbm_my_wallet)
        super.onCreate(savedInstanceState)
        setOtBBMTheme(OTBBMActionBarLayout.BLACK)
        setupActionBarLayout()
        setupSegmentedControlLayout()
        // No fetch has returned yet at this point, so the validate call inside this setup leaves
        // the apply button disabled.
        setupPromoSearchView()
        localTravelProfileDAO = getDatabase()?.localTravelProfileDAO()
    }

    override fun onResume() {
        super.onResume()
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMWallet()
        // Fetching here rather than in onCreate reloads the vouchers each time the user comes back
        // from a detail or purchase screen.
        fetchWalletList()
    }

    /**
     * Every touch anywhere clears focus and hides the keyboard before normal dispatch. This also
     * fires the promo field's focus-loss analytics event.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        clearFocus()
        return super.dispatchTouchEvent(ev)
    }

    private fun clearFocus() {
        // currentFocus is null when no view has focus, and in that case nothing is done.
        val view = this.currentFocus
        view?.let {
            view.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout))
    }

    private fun setupActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(R.string.ot_bbm_header_my_wallet.getString(this))
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
            .findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletBack()
                finish()
            }
        // Records the wallet as the current section in a property kept by the base activity.
        currentSectionInNotificationBasedActivity = OTBBMCurrentSectionEnum.WALLET.currentSection
    }

    /**
     * Wires one field so that each edit re-filters the list and toggles a trailing clear icon, and
     * a release over that icon empties the field.
     */
    private fun setupClearButtonWithAction(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Filtering runs on every character, not on submit. Before walletList is loaded
                // the call does nothing.
                val promoCode = s.toString()
                searchPromoCode(promoCode)
            }

            override fun afterTextChanged(s: Editable?) {
                // A drawable id of 0 removes the icon, so the icon appears only while the field
                // holds text.
                val clearIcon = if (s != null && s.length > 0) R.drawable.ic_close_black else 0
                validatePromoCodeInput()
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, clearIcon, 0)
            }
        })

        // A tap on the trailing clear icon empties the search
        editText.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // This compares the view-relative x against the width minus the trailing
                // padding, so a release over the trailing drawable area clears the text. Returning
                // true consumes the touch so it does not also move the cursor.
                if (event.x >= (editText.width - editText.compoundPaddingRight)) {
                    // setText("") also fires the watcher above, which calls searchPromoCode("").
                    // The explicit calls below therefore repeat that filtering.
                    editText.setText("")
                    searchPromoCode("")
                    validatePromoCodeInput()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
    }

    private fun setupPromoSearchView() {
        // Text is emptied before the watcher is attached, so this reset triggers no search.
        findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).setText("")
        setupClearButtonWithAction(findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput))
        findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    // Logged when the field loses focus. Because dispatchTouchEvent clears focus,
                    // any touch after editing causes this.
                    getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletEnterPromoCode()
                }
            }
        validatePromoCodeInput()
    }

    /**
     * The button is enabled only when filteredWalletList is initialized and non-empty and the
     * field holds text. For example, typing "abc" with no match gives an empty list and a disabled
     * button. An empty field with five vouchers shown also leaves the button disabled.
     */
    private fun validatePromoCodeInput() {
        if (this::filteredWalletList.isInitialized) {
            if (filteredWalletList.size > 0) {
                val input = findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).text
                if (input != null && input.length > 0) {
                    enablePromoCodeInput()
                } else {
                    disablePromoCodeInput()
                }
            } else {
                disablePromoCodeInput()
            }
        } else {
            disablePromoCodeInput()
        }
    }

    private fun disablePromoCodeInput() {
        // "Disabled" here means the click listener is removed and the button is dimmed. The view
        // stays enabled and still receives touches.
        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyWalletPromoCodeApplyButton).setOnClickListener(null)
        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyWalletPromoCodeApplyButton).alpha = 0.5f
    }

    private fun enablePromoCodeInput() {
        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyWalletPromoCodeApplyButton).setOnClickListener {
            // Always applies the first filtered voucher. Index 0 relies on the enable check, which
            // requires a non-empty list, and every path that changes filteredWalletList re-runs
            // that check.
            val myWalletListData = filteredWalletList[0]
            val promoCode = myWalletListData.promoCode
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletApplyPromoCode(promoCode)
            applyPromoCode(myWalletListData)
        }
        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMMyWalletPromoCodeApplyButton).alpha = 1f
    }

    /**
     * With an empty code, vouchers are kept by the selected tab's category, or by NORMAL or BBM
     * when the tab is "all", so other categories are hidden. With a code, a voucher must match
     * that code exactly, ignoring case, and also the tab's category unless the tab is "all". For
     * example, "save10" on the all tab keeps a voucher whose code is "SAVE10" in any category.
     */
    private fun searchPromoCode(promoCode: String) {
        if (this::walletList.isInitialized) {
            val filteredPromoList = walletList.filter {
                val walletCategory = WalletUtil.getWalletCategory(it)
                if (promoCode.isEmpty()) {
                    if (selectedCategoryName != OTBBMWalletCategoryEnum.NONE.value) {
                        walletCategory.equals(selectedCategoryName, true)
                    } else {
                        // The infix or evaluates both sides. The result is the same as ||.
                        walletCategory.equals(OTBBMWalletCategoryEnum.NORMAL.value, true) or
                                walletCategory.equals(OTBBMWalletCategoryEnum.BBM.value, true)
                    }
                } else {
                    if (selectedCategoryName == OTBBMWalletCategoryEnum.NONE.value) {
                        it.promoCode.equals(promoCode, true)
                    } else {
                        it.promoCode.equals(promoCode, true) and walletCategory.equals(
                            selectedCategoryName,
                            true
                        )
                    }
                }
            }
            // The empty-state text also shows when the fetched voucher list itself is empty.
            findViewById<OTTextView>(R.id.otBBMMyWalletPromoCodeEmptyStateTV).visibility =
                if (filteredPromoList.isNotEmpty()) View.GONE else View.VISIBLE
            // setMyWalletList updates filteredWalletList before validation reads it.
            setMyWalletList(filteredPromoList)
            validatePromoCodeInput()
        }
    }

    /**
     * Each tab sets the category, logs the tab label, highlights the tab and re-runs the search
     * with the current text, so the typed code and the tab filter combine.
     */
    private fun setupSegmentedControlLayout() {
        findViewById<OTBBMMyWalletSegmentedControlLayout>(R.id.otBBMMyWalletSegmentedControlLayout)
            .findViewById<LinearLayout>(R.id.otBBMMyWalletAllButtonLayout).setOnClickListener {
                selectedCategoryName = OTBBMWalletCategoryEnum.NONE.value
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletTabSelected(
                R.string.ot_bbm_button_my_wallet_all_button.getString(this))
                findViewById<OTBBMMyWalletSegmentedControlLayout>(R.id.otBBMMyWalletSegmentedControlLayout).setMyWalletAllSegmentedButtonActive()
                searchPromoCode(findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).text.toString())
            }

        findViewById<OTBBMMyWalletSegmentedControlLayout>(R.id.otBBMMyWalletSegmentedControlLayout)
            .findViewById<LinearLayout>(R.id.otBBMMyWalletTravelInsuranceLayout).setOnClickListener {
                selectedCategoryName = OTBBMWalletCategoryEnum.NORMAL.value
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletTabSelected(
                R.string.ot_bbm_button_my_wallet_travel_insurance_button.getString(this))
                findViewById<OTBBMMyWalletSegmentedControlLayout>(R.id.otBBMMyWalletSegmentedControlLayout).setMyWalletTravelInsuranceSegmentedButtonActive()
                searchPromoCode(findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).text.toString())
            }

        findViewById<OTBBMMyWalletSegmentedControlLayout>(R.id.otBBMMyWalletSegmentedControlLayout)
            .findViewById<LinearLayout>(R.id.otBBMMyWalletBBMInsuranceLayout).setOnClickListener {
                selectedCategoryName = OTBBMWalletCategoryEnum.BBM.value
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletTabSelected(
                    R.string.ot_bbm_button_my_wallet_bbm_insurance_button.getString(this))
                findViewById<OTBBMMyWalletSegmentedControlLayout>(R.id.otBBMMyWalletSegmentedControlLayout).setMyWalletBBMInsuranceSegmentedButtonActive()
                searchPromoCode(findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).text.toString())
            }
    }

    /**
     * The request's HASH field carries the stored customer reference, or an empty string when none
     * is saved.
     */
    private fun fetchWalletList() {
        showLoadingLayer()
        val context = this
        val prefManager = PreferencesManager(context)
        val reference = prefManager.getCustomerReference() ?: ""
        val requestData = OTBBMWalletListRequestData()
        requestData.HASH.value = reference
        val apiRequestWallet = OTBBMAPIRequestWallet()

        apiRequestWallet.getWalletList(
            { response ->
                response?.let { walletResponse ->
                    if (walletResponse.success) {
                        // Success replaces the whole list and re-applies the current text and tab,
                        // so a filter typed while loading takes effect.
                        walletList = walletResponse.data.voucherList
                        searchPromoCode(findViewById<BaseEditText>(R.id.otBBMMyWalletPromoCodeInput).text.toString())
                        findViewById<BaseRecyclerView>(R.id.otBBMMyWalletList).visibility = View.VISIBLE
                    } else {
                        showError(walletResponse.message)
                        // A reported failure hides the list.
                        findViewById<BaseRecyclerView>(R.id.otBBMMyWalletList).visibility = View.GONE
                    }
                }
                hideLoadingLayer()
            },
            { errorMsg ->
                errorMsg?.let { error ->
                    showError(error)
                }
                // In the error callback, unlike a reported failure, the list is made visible and
                // keeps whatever adapter it already had.
                findViewById<BaseRecyclerView>(R.id.otBBMMyWalletList).visibility = View.VISIBLE
                hideLoadingLayer()
            },
            context,
            requestData
        )
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating an existing
     * adapter.
     */
    private fun setMyWalletList(myWalletList: List<OTMyWalletItemData>) {
        filteredWalletList = myWalletList
        val context = this
        val myWalletAdapter =
            OTBBMMyWalletAdapter(context, myWalletList, this, CommonUtil.getRatioBasedOnA50Dp(this))
        findViewById<BaseRecyclerView>(R.id.otBBMMyWalletList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<BaseRecyclerView>(R.id.otBBMMyWalletList).adapter = myWalletAdapter
        myWalletAdapter.notifyDataSetChanged()
    }

    private fun goToMyWalletDetail(myWalletListData: OTMyWalletItemData) {
        val intent = Intent(this, OTBBMMyWalletDetailActivity::class.java)
        // putExtra accepts the item only because OTMyWalletItemData is Serializable or Parcelable.
        // The detail screen reads it under "myWallet".
        intent.putExtra("myWallet", myWalletListData)
        startActivity(intent)
    }

    private fun navigateForOTBBM(promoCode: String?) {
        // Looks the profile up each time. A null database also makes the chain null and leads to
        // the declaration screen.
        if (getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile() == null) {
            goToDeclaration(promoCode)
        } else {
            goToOTBBMReviewSummary(promoCode)
        }
    }

    /**
     * Opens the declaration screen in editable mode with the voucher's promo code, which may be
     * null.
     */
    private fun goToDeclaration(promoCode: String?) {

        val intent = Intent(this, OTBBMDeclarationActivity::class.java)
        intent.putExtra("isForBBMSetup", 2)
        intent.putExtra("declarationPromoCode", promoCode)

        intent.putExtra("declarationReadOnly", false)

        startActivity(intent)
    }

    private fun goToOTBBMReviewSummary(promoCode: String?) {
        // Builds a fresh model with an individual plan, zero travellers and the promo code. The
        // review summary receives it with the entry-state extra 4.
        val otbbm = OTBBM()
        otbbm.plan = OTBBMPlanEnum.INDIVIDUAL
        otbbm.numOfTravellers = 0
        otbbm.promoCode = promoCode

        val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
        intent.putExtra("reviewSummaryEntryFromState", 4)

        intent.putExtra("model", otbbm)

        startActivity(intent)
    }

    /**
     * Passes the whole voucher, not just its code, to the quote screen.
     */
    private fun goToOTAllCountriesGetQuote(myWalletListData: OTMyWalletItemData) {
        val intent = Intent(this, OTBuyNowActivity::class.java)
        intent.putExtra("myWallet", myWalletListData)
        startActivity(intent)
    }

    /**
     * NORMAL, ignoring case, goes to the quote screen. Any other category, BBM or not, sends only
     * the promo code into the BBM flow.
     */
    private fun applyPromoCode(myWalletListData: OTMyWalletItemData) {
        if (WalletUtil.getWalletCategory(myWalletListData).equals(OTBBMWalletCategoryEnum.NORMAL.value, true)) {
            goToOTAllCountriesGetQuote(myWalletListData)
        } else {
            navigateForOTBBM(myWalletListData.promoCode)
        }
    }

    override fun onClickMyWalletItem(myWalletListData: OTMyWalletItemData) {
        val promoName = myWalletListData.title
        // This comparison is case-sensitive, unlike the others. A category that equals NORMAL only
        // when case is ignored therefore gets the "Hours Trip" label.
        val promoType = if (WalletUtil.getWalletCategory(myWalletListData).equals(OTBBMWalletCategoryEnum.NORMAL.value, false)) R.string.ot_bbm_days_trip_text.getString(this) else "Hours Trip"
        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletSelected(
            promoName,
            promoType
        )
        goToMyWalletDetail(myWalletListData)
    }

    /**
     * Logs the tap and applies the voucher directly, without opening the detail screen.
     */
    override fun onClickMyWalletUseNow(myWalletListData: OTMyWalletItemData) {
        val promoName = myWalletListData.title
        val promoType = if (WalletUtil.getWalletCategory(myWalletListData).equals(OTBBMWalletCategoryEnum.NORMAL.value, false)) R.string.ot_bbm_days_trip_text.getString(this) else "Hours Trip"
        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletUseNow(
            promoName,
            promoType
        )
        applyPromoCode(myWalletListData)
    }
}
