/*
 * Shows a summary of a travel cover quote, lets the user choose travellers, extra family
 * travellers, a child count and a purchaser, and then drives the purchase flow. The OTGetQuote
 * passed in is the shared state. Each selection screen is opened with startActivityForResult, and
 * onActivityResult writes its answer back into the quote before an updateAfter method refreshes
 * the matching views. Tapping the payment button validates the quote. If it passes, the detailed
 * buy-now request and three content requests run one after another, and the declaration screen
 * opens. The declaration, payment and thank-you results then come back in that order, and the last
 * one finishes this screen with RESULT_OK.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.network.orangetravel.BuyNowDetailedRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestBuyNow
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestContent
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo.OTBuyNowDeclarationActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountry
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTContentData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote
import com.mellatro.incomeapp.ot.travel.buynow.payment.OTBuyNowPaymentActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.additionaltravellers.OTBuyNowFamilyAdditionalTravellersActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTBuyNowTravellersSelectionActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.buynow.thankyou.OTBuyNowThankYouActivity
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.display
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString

import kotlinx.android.synthetic.main.activity_ot_buy_now_quote_summary.*

import org.json.JSONArray

/**
 * Keeps one mutable quote for its whole life. Child screens receive it as an extra, and whatever
 * they change is read back in onActivityResult, either field by field or, for the additional
 * travellers screen, as a whole replacement quote.
 */
class OTBuyNowQuoteSummaryActivity : OTBaseActivity() {
    companion object {
        const val TAG = "OTBuyNowQuoteSummaryActivity"
        fun newInstance(): OTBuyNowQuoteSummaryActivity {
            return OTBuyNowQuoteSummaryActivity()
        }
    }

    /**
     * Set in onCreate from the getQuoteData extra and read by nearly every method. The cast is to
     * a non-null type, so a missing or different extra fails at start-up. onActivityResult
     * reassigns it when the family additional travellers screen returns.
     */
    private lateinit var getQuoteData: OTGetQuote

    /**
     * Null until initClickListeners creates it. It is then both stored here and set as the payment
     * button's listener.
     */
    internal var paymentButtonClickListener: OTOnOneOffClickListener? = null
    /**
     * Filled by setAllErrMsg in onCreate. Validation receives it and processSubmitBtn looks up
     * texts from it by key, so both sides must use the same message set for the contains checks to
     * match.
     */
    private val globalMessages = OTGlobalMessages()

    /**
     * Reassigned on every payment tap through enablePaymentButton. Being lateinit, it holds no
     * thread before the first submit.
     */
    private lateinit var thread: Thread

    /**
     * setTheme runs before setContentView so the chosen theme applies to the inflated layout. The
     * layout is set before super.onCreate, so parentLayout already exists if the base class calls
     * setMessageViewViewGroup during its own onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_quote_summary)
        super.onCreate(savedInstanceState)
        getQuoteData = intent.getSerializableExtra("getQuoteData") as OTGetQuote

        // These run after getQuoteData is assigned because initViews and its helpers read the
        // quote straight away.
        setToolbar()
        initViews()
        initClickListeners()
        // Messages are loaded once here. Validation only runs later, from a payment tap, so the
        // list is in place before any lookup.
        globalMessages.setAllErrMsg(this)
    }

    /**
     * Runs again each time a child screen returns, so the additional travellers title follows the
     * current counts. For example, adultCount 0 and childCount 0 gives the add label, and any
     * non-zero count gives the amend label. initViews uses the same rule for the first draw.
     */
    override fun onResume() {
        super.onResume()

        val adultCount = getQuoteData.adultCount
        val childCount = getQuoteData.childCount
        if (adultCount == 0 && childCount == 0) {
            quotationSummaryInsuredInformationFamilyAdditionalTravellersTitleText.text =
                getString(R.string.label_qs_family_add_additional_travellers)
        } else {
            quotationSummaryInsuredInformationFamilyAdditionalTravellersTitleText.text =
                getString(R.string.label_qs_family_amend_additional_travellers)
        }

        // Logged on every resume, including returns from selection, declaration and payment
        // screens, not only on first display.
        getOTFirebaseAnalyticsScreenTracker()?.trackOTQuotationSummaryYourDetails()
    }

    /**
     * Override that hands parentLayout to setViewGroup when the base class asks for the view group
     * used for messages.
     */
    override fun setMessageViewViewGroup() {
        setViewGroup(parentLayout)
    }

    private fun setToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbarOT)
        setSupportActionBar(toolbar)
        // Back calls finish without setResult, so the screen that opened this one sees
        // RESULT_CANCELED.
        actionBarOTBackButton.setOnClickListener { finish() }
        actionBarOTText.text = R.string.ot_actionbar_buy_now_quotation_summary_text.getString(this)
        actionBarOTNotificationLayout.visibility = View.GONE
    }

    private fun initViews() {
        // Formats the premium to two decimals. For example, 45.5 becomes "SGD 45.50".
        quotationSummaryPremiumValue.text = "SGD ${String.format("%.2f", getQuoteData.totalPremiumPayable)}"
        // Cover text is derived from cover and the additional travellers flag. FAMILY with the
        // flag set joins both titles with " & ". FAMILY without the flag uses the family title,
        // INDIVIDUAL_GROUP uses its own title, and a null or any other cover gives an empty
        // string.
        val coverText: String
        if (getQuoteData.cover != null) {
            coverText = if (getQuoteData.cover == OTCoverEnum.FAMILY) {
                if (getQuoteData.familyAdditionalTravellersIsChecked) {
                    String.format("%s & %s", OTCoverEnum.FAMILY.title, OTCoverEnum.INDIVIDUAL_GROUP.title)
                } else {
                    OTCoverEnum.FAMILY.title
                }
            } else if (getQuoteData.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
                OTCoverEnum.INDIVIDUAL_GROUP.title
            } else {
                ""
            }
        } else {
            coverText = ""
        }
        quotationSummaryCoverTitleValue.setValue(coverText)

        if (getQuoteData.cover == OTCoverEnum.FAMILY) {
            quotationSummaryInsuredInformationFamilyAdditionalTravellersDescription.text = coverText
        }

        // Switches the traveller section by cover. FAMILY shows the family layout, hides the plain
        // description and uses the adult hint. INDIVIDUAL_GROUP does the reverse with the general
        // travellers hint. Any other cover leaves these views as the layout defines them.
        if (getQuoteData.cover == OTCoverEnum.FAMILY) {
            quotationSummaryInsuredInformationTravellersTitle.text = OTCoverEnum.FAMILY.titleCover
            quotationSummaryInsuredInformationTravellersDescription.visibility = View.GONE
            quotationSummaryInsuredInformationFamilyLayout.visibility = View.VISIBLE
            quotationSummarySelectTravellersButton.setSelectedButton(false)
            quotationSummarySelectTravellersButton.setText(resources.getString(R.string.hint_qs_travellers_adult_uppercase))
        } else if (getQuoteData.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
            quotationSummaryInsuredInformationTravellersTitle.text = OTCoverEnum.INDIVIDUAL_GROUP.titleCover
            quotationSummaryInsuredInformationTravellersDescription.visibility = View.VISIBLE
            quotationSummaryInsuredInformationFamilyLayout.visibility = View.GONE
            quotationSummarySelectTravellersButton.setSelectedButton(false)
            quotationSummarySelectTravellersButton.setText(resources.getString(R.string.hint_qs_travellers_uppercase))
        }

        // The label depends on the additional traveller total. 1 gives "Select Traveller", 2 or
        // more give "Select Travellers", and 0 leaves the button text as the layout sets it.
        val adultCount = getQuoteData.adultCount
        val childCount = getQuoteData.childCount
        val total = adultCount + childCount
        if (total > 0) {
            var selectTravellersLabel = "Select Traveller"
            if (total > 1) {
                selectTravellersLabel = "Select Travellers"
            }
            quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButton(false)
            quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setText(selectTravellersLabel)
        }

        // Only INDIVIDUAL_GROUP writes the plain description. Every other cover writes the family
        // additional description, sets the add or amend title, and starts the Yes/No pair with No
        // selected.
        if (getQuoteData.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
            quotationSummaryInsuredInformationTravellersDescription.text = OTTravellersDescriptionUtil().getAdultChildrenDescription(getQuoteData.adultCount, getQuoteData.childCount)
        } else {
            quotationSummaryInsuredInformationFamilyAdditionalTravellersDescription.text = OTTravellersDescriptionUtil().getAdultChildrenDescription(getQuoteData.adultCount, getQuoteData.childCount)

            if (adultCount == 0 && childCount == 0) {
                quotationSummaryInsuredInformationFamilyAdditionalTravellersTitleText.text =
                    getString(R.string.label_qs_family_add_additional_travellers)
            } else {
                quotationSummaryInsuredInformationFamilyAdditionalTravellersTitleText.text =
                    getString(R.string.label_qs_family_amend_additional_travellers)
            }

            quotationSummaryInsuredInformationFamilyAdditionalTravellersYesButton.setSelectedButton(false)
            quotationSummaryInsuredInformationFamilyAdditionalTravellersNoButton.setSelectedButton(true)
        }

        // The additional travellers selector and its note are shown only when
        // familyAdditionalTravellersIsChecked is true. In every other case both are hidden.
        if (getQuoteData.familyAdditionalTravellersIsChecked) {
            if (getQuoteData.familyAdditionalTravellersIsChecked) {
                quotationSummaryInsuredInformationTravellersAdditionalTravellersSelectionLayout.visibility = View.VISIBLE
                quotationSummaryFamilyAdditionalTravellersNote.visibility = View.VISIBLE
            } else {
                quotationSummaryInsuredInformationTravellersAdditionalTravellersSelectionLayout.visibility = View.GONE
                quotationSummaryFamilyAdditionalTravellersNote.visibility = View.GONE
            }
        } else {
            quotationSummaryInsuredInformationTravellersAdditionalTravellersSelectionLayout.visibility = View.GONE
            quotationSummaryFamilyAdditionalTravellersNote.visibility = View.GONE
        }

        // The purchaser section always starts hidden and unselected here. It is shown only after
        // updateAfterFromPurchaserSelection receives a purchaser.
        quotationSummaryInsuredInformationPurchaserTitleLayout.visibility = View.GONE
        quotationSummarySelectPurchaserButton.setSelectedButton(false)
        quotationSummarySelectPurchaserButton.setText(getString(R.string.hint_qs_purchaser_capitalize))

        // Called last, so the summary rows are filled after the traveller sections are set up.
        initializedTitleValue()
    }

    /**
     * Sets the label of each summary row, then its value from the quote. Optional fields go
     * through safe calls, so a null plan, coverage, promo code or period label passes null to
     * setValue. Destination is filled only for an OTCountry or OTZone; any other type leaves that
     * row's value unset.
     */
    private fun initializedTitleValue() {
        quotationSummaryPlanTitleValue.setTitle(R.string.label_qs_plan.getString(this))
        quotationSummaryCoverTitleValue.setTitle(R.string.label_qs_cover.getString(this))
        quotationSummaryPolicyTitleValue.setTitle(R.string.label_qs_policy.getString(this))
        quotationSummaryDestinationTitleValue.setTitle(R.string.label_qs_dest.getString(this))
        quotationSummaryPromoCodeTitleValue.setTitle(R.string.label_qs_promo.getString(this))
        quotationSummaryDepartureDateTitleValue.setTitle(R.string.label_qs_eff_from_singapore.getString(this))
        quotationSummaryArrivalDateTitleValue.setTitle(R.string.label_qs_end_to_singapore.getString(this))

        quotationSummaryPlanTitleValue.setValue(getQuoteData.plan?.title?.display())
        quotationSummaryCoverTitleValue.setValue(getQuoteData.cover.titleCover)
        quotationSummaryPolicyTitleValue.setValue(getQuoteData.coverage?.title)
        if (getQuoteData.destination is OTCountry) {
            quotationSummaryDestinationTitleValue.setValue((getQuoteData.destination as OTCountry).name?.display())
        } else if (getQuoteData.destination is OTZone) {
            quotationSummaryDestinationTitleValue.setValue((getQuoteData.destination as OTZone).name?.display())
        }
        quotationSummaryPromoCodeTitleValue.setValue(getQuoteData.promoCode?.display())
        quotationSummaryDepartureDateTitleValue.setValue(getQuoteData.periodFromLabel?.display())
        quotationSummaryArrivalDateTitleValue.setValue(getQuoteData.periodToLabel?.display())
    }

    /**
     * Wires the buttons. Four of them open selection screens whose results return through
     * onActivityResult. The two children buttons change familyChildCount locally without opening a
     * screen or calling the network.
     */
    private fun initClickListeners() {
        quotationSummarySelectTravellersButton.setOnClickListener {
            goToTravellersSelectionForIndividual()
        }

        quotationSummaryInsuredInformationFamilyChildrenDecrementButton.setOnClickListener {
            mifc_handleFamilyChildrenClick(false)
        }

        quotationSummaryInsuredInformationFamilyChildrenIncrementButton.setOnClickListener {
            mifc_handleFamilyChildrenClick(true)
        }

        quotationSummaryInsuredInformationFamilyAdditionalTravellersYesButton.setOnClickListener {
            goToAdditionalTravellersForFamily()
        }

        quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setOnClickListener {
            goToAdditionalTravellersSelectionForFamily()
        }

        quotationSummarySelectPurchaserButton.setOnClickListener {
            goToPurchaserSelection()
        }

        // Order matters here. processSubmitBtn runs first and, through enablePaymentButton, starts
        // a thread that re-enables the button after 200 ms. The setEnabled(false) below runs
        // afterwards on the UI thread, so the button is off for about 200 ms, whichever way
        // validation went.
        paymentButtonClickListener = object : OTOnOneOffClickListener() {
            override fun onOneClick(v: View) {
                processSubmitBtn(v)

                quotationSummaryPaymentButton.setEnabled(false)
            }
        }
        quotationSummaryPaymentButton.setOnClickListener(paymentButtonClickListener)
    }

    /**
     * Tracks the tap and animates the button, then validates the quote together with its
     * purchaser, traveller lists and the message set. A null or empty result starts
     * callQuoteDetailedAPI. Otherwise the matching fields are marked in error and the whole list
     * goes to showErrorView. Either way the button is re-armed at the end.
     */
    private fun processSubmitBtn(view: View) {
        getOTFirebaseAnalyticsTracker()?.trackProceedToPayment()
        animateButton(view)

        val validation = OTValidation()
        val errMsgList = validation.isPassValidationQuotationSummary(getQuoteData, getQuoteData.purchaser, getQuoteData.travellers, getQuoteData.familyTravellersList, globalMessages)
        // The list holds message texts, not keys. That is why each check below compares against
        // globalMessages.getErrMsg(key).
        if (errMsgList == null || errMsgList?.size == 0) {
            callQuoteDetailedAPI()
        } else {
            // The family children field is the only one both set and cleared here. The purchaser
            // and traveller checks below only ever raise an error flag.
            if (errMsgList?.contains(globalMessages.getErrMsg("000607")) == true) {
                quotationSummaryInsuredInformationFamilyChildrenTitleText.setIsError(true)
                quotationSummaryInsuredInformationFamilyChildrenLayout.background = R.drawable.ot_search_input_error.getDrawable(this)
            } else {
                quotationSummaryInsuredInformationFamilyChildrenTitleText.setIsError(false)
                quotationSummaryInsuredInformationFamilyChildrenLayout.background = R.drawable.ot_search_input.getDrawable(this)
            }

            if (errMsgList?.contains(globalMessages.getErrMsg("000601")) == true || errMsgList?.contains(globalMessages.getErrMsg("000313")) == true) {
                quotationSummarySelectPurchaserButton.setIsError(true)
            }

            if (errMsgList?.contains(globalMessages.getErrMsg("000608")) == true || errMsgList?.contains(globalMessages.getErrMsg("000019")) == true) {
                quotationSummarySelectTravellersButton.setIsError(true)
                quotationSummaryInsuredInformationTravellersTitle.setTextColor(R.color.error_text_color.getColor(this))
            }
            // These two messages mark the main travellers button only when cover is not FAMILY.
            // For FAMILY they still reach showErrorView, but no field is highlighted for them.
            if (errMsgList?.contains(globalMessages.getErrMsg("000606")) == true || errMsgList?.contains(globalMessages.getErrMsg("000021")) == true) {
                if (getQuoteData.cover != OTCoverEnum.FAMILY) {
                    quotationSummarySelectTravellersButton.setIsError(true)
                    quotationSummaryInsuredInformationTravellersTitle.setTextColor(R.color.error_text_color.getColor(this))
                }
            }

            // This check reads the quote, not the message list. FAMILY with additional travellers
            // checked and a non-null but empty travellers list marks the additional selector. A
            // null list does not.
            if (getQuoteData.cover == OTCoverEnum.FAMILY) {
                if (getQuoteData.familyAdditionalTravellersIsChecked) {
                    if (getQuoteData.travellers != null && getQuoteData.travellers?.size == 0) {
                        quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setIsError(true)
                        quotationSummaryInsuredInformationFamilyAdditionalTravellersTitle.setTextColor(R.color.error_text_color.getColor(this))
                    }
                }
            }
            showErrorView(errMsgList)
        }

        // Runs on both the pass and the fail path. When validation passes, the button comes back
        // after 200 ms even though the detailed and content requests may still be in flight.
        // During that time the loading layer from callQuoteDetailedAPI covers the screen.
        enablePaymentButton()
    }

    /**
     * Clears the error styling from the children field first, then steps the count within 0 to 10.
     * For example, 3 with increment gives 4, 10 with increment stays 10, and 0 with decrement
     * stays 0. familyChildCount must be non-null, or the !! throws. The new count is later sent as
     * NO_OF_CHILDREN for FAMILY cover.
     */
    private fun mifc_handleFamilyChildrenClick(increment: Boolean) {
        quotationSummaryInsuredInformationFamilyChildrenTitleText.setIsError(false)
        quotationSummaryInsuredInformationFamilyChildrenLayout.background = R.drawable.ot_search_input.getDrawable(this)

        if (increment) {
            if (getQuoteData.familyChildCount!! < 10) {
                getQuoteData.familyChildCount = getQuoteData.familyChildCount!! + 1
            }
        } else {
            if (getQuoteData.familyChildCount!! > 0) {
                getQuoteData.familyChildCount = getQuoteData.familyChildCount!! - 1
            }
        }
        quotationSummaryInsuredInformationFamilyChildrenCountTextView.text = getQuoteData.familyChildCount.toString()
    }

    private fun enablePaymentButton() {
        // Re-enables the payment button and resets its click guard after a short delay
        thread = OTBuyNowQuoteSummaryEnablePaymentButtonThread(this)
        thread.start()
    }

    /**
     * Handles both covers. FAMILY passes familyTravellersList as the earlier selection and any
     * other cover passes travellers. onActivityResult makes the same cover test to decide which
     * list receives the answer.
     */
    private fun goToTravellersSelectionForIndividual() {
        getOTFirebaseAnalyticsTracker()?.trackSelectTravellerOrPurchaser()

        val intent = Intent(this, OTBuyNowTravellersSelectionActivity::class.java)
        intent.putExtra("quote", getQuoteData)
        intent.putExtra("isFamilies", getQuoteData.cover == OTCoverEnum.FAMILY)
        intent.putExtra("isTravellerSelection", true)
        if (getQuoteData.cover == OTCoverEnum.FAMILY) {
            if (getQuoteData.familyTravellersList != null) {
                intent.putExtra("previousSelectedTravellersList", getQuoteData.familyTravellersList)
            }
        } else {
            if (getQuoteData.travellers != null) {
                intent.putExtra("previousSelectedTravellersList", getQuoteData.travellers)
            }
        }
        startActivityForResult(intent, OTIntent.OT_TRAVELLERS_SELECTION.TRAVELLERS_SELECTION_RESULT)
    }

    /**
     * Opens the same selection screen in family-list mode, but the earlier selection comes from
     * travellers, the additional travellers list. The distinct request code makes onActivityResult
     * store the answer in travellers.
     */
    private fun goToAdditionalTravellersSelectionForFamily() {
        val intent = Intent(this, OTBuyNowTravellersSelectionActivity::class.java)
        intent.putExtra("quote", getQuoteData)
        intent.putExtra("isFamilies", true)
        intent.putExtra("isFamiliesList", true)
        if (getQuoteData.travellers != null) {
            intent.putExtra("previousSelectedTravellersList", getQuoteData.travellers)
        }
        startActivityForResult(intent, OTIntent.OT_TRAVELLERS_SELECTION.TRAVELLERS_ADDITIONAL_SELECTION_FAMILY_RESULT)
    }

    /**
     * The whole quote goes out under "getQuote", and the same key brings back a replacement quote
     * that overwrites getQuoteData.
     */
    private fun goToAdditionalTravellersForFamily() {
        val intent = Intent(this, OTBuyNowFamilyAdditionalTravellersActivity::class.java)
        intent.putExtra("getQuote", getQuoteData)
        startActivityForResult(intent, OTIntent.OT_TRAVELLERS_SELECTION.TRAVELLERS_ADDITIONAL_RESULT)
    }

    /**
     * A cancelled purchaser selection can still report a removed purchaser. onActivityResult
     * handles that on its RESULT_CANCELED branch.
     */
    private fun goToPurchaserSelection() {
        getOTFirebaseAnalyticsTracker()?.trackSelectTravellerOrPurchaser()

        val intent = Intent(this, OTBuyNowTravellersSelectionActivity::class.java)
        intent.putExtra("quote", getQuoteData)
        intent.putExtra("isPurchaserSelection", true)
        if (getQuoteData.purchaser != null) {
            intent.putExtra("previousSelectedPurchaser", getQuoteData.purchaser)
        }
        startActivityForResult(intent, OTIntent.OT_TRAVELLERS_SELECTION.PURCHASER_SELECTION_RESULT)
    }

    /**
     * Final step of the content chain. It hides the loading layer shown by callQuoteDetailedAPI
     * before opening the declaration screen with the three content items.
     */
    private fun goToDeclaration(declaration: OTContentData, pdpa: OTContentData, mmo: OTContentData) {
        hideLoadingLayer()

        val intent = Intent(this, OTBuyNowDeclarationActivity::class.java)
        intent.putExtra("declaration", declaration)
        intent.putExtra("pdpa", pdpa)
        intent.putExtra("marketing", mmo)
        startActivityForResult(intent, OTIntent.OT_DECLARATION_PDPA_MMO.DECLARATION_RESULT)
    }

    /**
     * By now the quote carries the premium and GUID from the detailed response, plus any consent
     * values copied from the declaration result.
     */
    private fun goToPayment() {
        val intent = Intent(this, OTBuyNowPaymentActivity::class.java)
        intent.putExtra("getQuote", getQuoteData)
        startActivityForResult(intent, OTIntent.OT_PAYMENT.PAYMENT_RESULT)
    }

    private fun goToThankYou(tripID: Int?, refNo: String?) {
        val intent = Intent(this, OTBuyNowThankYouActivity::class.java)
        intent.putExtra("myTripsID", tripID)
        intent.putExtra("refNo", refNo)
        startActivityForResult(intent, OTIntent.THANK_YOU.THANK_YOU_RESULT)
    }

    /**
     * Builds the detailed request from the quote and shows the loading layer. The layer is hidden
     * on each failure branch of the chain, or in goToDeclaration on success. The purchase GUID is
     * null when no purchaser is set. The individual list is always sent, and is empty when
     * travellers is null.
     */
    private fun callQuoteDetailedAPI() {
        showLoadingLayer()

        val buyNowDetailedRequestData = BuyNowDetailedRequestData()
        buyNowDetailedRequestData.PURCHASE_GUID.value = getQuoteData.purchaser?.GUID

        val travellersGUIDList = JSONArray()
        if (getQuoteData.travellers != null) {
            for (traveller in getQuoteData.travellers!!) {
                travellersGUIDList.put(traveller?.GUID)
            }
        }
        buyNowDetailedRequestData.INDIVIDUAL_TRAVELLER_GUID_LIST.value = travellersGUIDList

        // The family traveller list is sent only for FAMILY cover; other covers leave
        // FAMILY_TRAVELLER_GUID_LIST unset.
        if (getQuoteData.cover == OTCoverEnum.FAMILY) {
            val familyTravellersGUIDList = JSONArray()
            if (getQuoteData.familyTravellersList != null) {
                for (familyTraveller in getQuoteData.familyTravellersList!!) {
                    familyTravellersGUIDList.put(familyTraveller?.GUID)
                }
            }
            buyNowDetailedRequestData.FAMILY_TRAVELLER_GUID_LIST.value = familyTravellersGUIDList
        }

        buyNowDetailedRequestData.PRODUCT_CODE.value = getQuoteData.coverage?.productCode
        // COUNTRY_CODE is taken from whichever destination type is held. Any other type leaves it
        // unset.
        if (getQuoteData.destination is OTCountry) {
            buyNowDetailedRequestData.COUNTRY_CODE.value = (getQuoteData.destination as OTCountry).code
        } else if (getQuoteData.destination is OTZone) {
            buyNowDetailedRequestData.COUNTRY_CODE.value = (getQuoteData.destination as OTZone).code
        }
        // Start and end dates go through the same DateUtil call with the same patterns, so both
        // reach the request in one format.
        buyNowDetailedRequestData.START_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(getQuoteData.periodFrom, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd")
        buyNowDetailedRequestData.END_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(getQuoteData.periodTo, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd")
        buyNowDetailedRequestData.PLAN_CODE.value = getQuoteData.plan?.intValue
        buyNowDetailedRequestData.PROMO_CODE.value = getQuoteData.promoCode
        // FAMILY sends the stepper count familyChildCount. Every other cover sends childCount.
        if (getQuoteData.cover == OTCoverEnum.FAMILY) {
            buyNowDetailedRequestData.NO_OF_CHILDREN.value = getQuoteData.familyChildCount
        } else {
            buyNowDetailedRequestData.NO_OF_CHILDREN.value = getQuoteData.childCount
        }

        // Buy Now Detailed API
        OTAPIRequestBuyNow().detailed({ otBuyNowDetailedResponseData ->
            if (otBuyNowDetailedResponseData != null) {
                if (otBuyNowDetailedResponseData.success) {
                    getQuoteData.totalPremiumPayable = otBuyNowDetailedResponseData.data.totalPremiumPayable
                    getQuoteData.totalPremiumPayableBeforeDiscount = otBuyNowDetailedResponseData.data.totalPremiumBeforeDiscount
                    getQuoteData.GUID = otBuyNowDetailedResponseData.data.GUID

                    callDeclarationAPI()
                } else {
                    hideLoadingLayer()
                    val displayMessage = otBuyNowDetailedResponseData.message
                    if (displayMessage != null) {
                        this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
                    }
                }
            } else {
                hideLoadingLayer()
                this@OTBuyNowQuoteSummaryActivity.showError("")
            }
        }, { displayMessage ->
            // Error Message
            if (displayMessage != null && displayMessage.isNotEmpty()) {
                this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
            }
        }, this, buyNowDetailedRequestData)
    }

    /**
     * First of three content requests, all keyed by coverage description. Each step passes earlier
     * results on as arguments, so goToDeclaration receives all three. A failed or null response at
     * any step hides the loader and ends the chain.
     */
    private fun callDeclarationAPI() {
        OTAPIRequestContent().getDeclaration_PDPA_MMO({ otContentResponseData ->
            if (otContentResponseData != null) {
                if (otContentResponseData.success) {
                    callPDPAAPI(otContentResponseData.data)
                } else {
                    hideLoadingLayer()
                    val displayMessage = otContentResponseData.message
                    if (displayMessage != null) {
                        this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
                    }
                }
            } else {
                hideLoadingLayer()
                this@OTBuyNowQuoteSummaryActivity.showError("")
            }
        }, { displayMessage ->
            // Error Message
            if (displayMessage != null && displayMessage.isNotEmpty()) {
                this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
            }
        }, this@OTBuyNowQuoteSummaryActivity, "declaration", getQuoteData.coverage?.description)
    }

    /**
     * Second step. It keeps the declaration content from step one and requests the "pdpa" item.
     */
    private fun callPDPAAPI(declaration: OTContentData) {
        OTAPIRequestContent().getDeclaration_PDPA_MMO({ otContentResponseData ->
            if (otContentResponseData != null) {
                if (otContentResponseData.success) {
                    callMMOAPI(declaration, otContentResponseData.data)
                } else {
                    hideLoadingLayer()
                    val displayMessage = otContentResponseData.message
                    if (displayMessage != null) {
                        this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
                    }
                }
            } else {
                hideLoadingLayer()
                this@OTBuyNowQuoteSummaryActivity.showError("")
            }
        }, { displayMessage ->
            // Error Message
            if (displayMessage != null && displayMessage.isNotEmpty()) {
                this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
            }
        }, this@OTBuyNowQuoteSummaryActivity, "pdpa", getQuoteData.coverage?.description)
    }

    /**
     * Third step. It requests the "question" item, which goToDeclaration sends under the
     * "marketing" extra.
     */
    private fun callMMOAPI(declaration: OTContentData, pdpa: OTContentData) {
        OTAPIRequestContent().getDeclaration_PDPA_MMO({ otContentResponseData ->
            if (otContentResponseData != null) {
                if (otContentResponseData.success) {
                    goToDeclaration(declaration, pdpa, otContentResponseData.data)
                } else {
                    hideLoadingLayer()
                    val displayMessage = otContentResponseData.message
                    if (displayMessage != null) {
                        this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
                    }
                }
            } else {
                hideLoadingLayer()
                this@OTBuyNowQuoteSummaryActivity.showError("")
            }
        }, { displayMessage ->
            // Error Message
            if (displayMessage != null && displayMessage.isNotEmpty()) {
                this@OTBuyNowQuoteSummaryActivity.showError(displayMessage)
            }
        }, this@OTBuyNowQuoteSummaryActivity, "question", getQuoteData.coverage?.description)
    }

    /**
     * Reads the list that matches the cover. A non-empty list shows the count, for example 3 gives
     * "3 Traveller(s) Selected", and resets the title colour raised by validation. An empty or
     * null list leaves the button unchanged.
     */
    private fun updateAfterFromTravellerSelection() {
        if (getQuoteData.cover == OTCoverEnum.FAMILY) {
            if (getQuoteData.familyTravellersList != null) {
                if (getQuoteData.familyTravellersList!!.size > 0) {
                    val total: Int = getQuoteData.familyTravellersList!!.size
                    val text = "$total Traveller(s) Selected"

                    quotationSummarySelectTravellersButton.setSelectedButton(true)
                    quotationSummarySelectTravellersButton.setSelectedButtonText(text)
                    quotationSummaryInsuredInformationTravellersTitle.setTextColor(R.color.title_value_title_text_color.getColor(this))
                }
            }
        } else {
            if (getQuoteData.travellers != null) {
                if (getQuoteData.travellers!!.size > 0) {
                    val total: Int = getQuoteData.travellers!!.size
                    val text = "$total Traveller(s) Selected"

                    quotationSummarySelectTravellersButton.setSelectedButton(true)
                    quotationSummarySelectTravellersButton.setSelectedButtonText(text)
                    quotationSummaryInsuredInformationTravellersTitle.setTextColor(R.color.title_value_title_text_color.getColor(this))
                }
            }
        }
    }

    /**
     * getQuoteData has just been replaced, so the premium is drawn again and the additional
     * travellers error is cleared. When both counts are 0, travellers is emptied so the next
     * detailed request sends no individual GUIDs, and the cover shows "Family". Otherwise the
     * cover shows the combined text.
     */
    private fun updateAfterFromFamilyAdditionalTravellers() {
        quotationSummaryPremiumValue.text = "SGD ${String.format("%.2f", getQuoteData.totalPremiumPayable)}"

        quotationSummaryInsuredInformationFamilyAdditionalTravellersYesButton.setSelectedButton(false)
        quotationSummaryInsuredInformationFamilyAdditionalTravellersNoButton.setSelectedButton(true)

        quotationSummaryInsuredInformationTravellersAdditionalTravellersSelectionLayout.visibility = if (getQuoteData.familyAdditionalTravellersIsChecked) View.VISIBLE else View.GONE

        quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setIsError(false)
        quotationSummaryInsuredInformationFamilyAdditionalTravellersTitle.setTextColor(R.color.ot_title_value_title_text_color.getColor(this))
        quotationSummaryInsuredInformationFamilyAdditionalTravellersDescription.text = OTTravellersDescriptionUtil().getAdultChildrenDescription(getQuoteData.adultCount, getQuoteData.childCount)
        if (getQuoteData.adultCount == 0 && getQuoteData.childCount == 0) {
            quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButton(false)
            quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButtonText(R.string.hint_qs_travellers_uppercase.getString(this))
            getQuoteData.travellers?.clear()
            quotationSummaryCoverTitleValue.setValue("Family")
        } else {
            quotationSummaryCoverTitleValue.setValue("Family & Individual / Group")
        }
    }

    /**
     * A non-empty travellers list shows its count and returns early. An empty or null list falls
     * through and resets the button to the hint.
     */
    private fun updateAfterFromFamilyAdditionalTravellersSelection() {
        if (getQuoteData.travellers != null) {
            if (getQuoteData.travellers!!.size > 0) {
                val total: Int = getQuoteData.travellers!!.size
                val text = "$total Traveller(s) Selected"

                quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButton(true)
                quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButtonText(text)
                quotationSummaryInsuredInformationTravellersTitle.setTextColor(R.color.title_value_title_text_color.getColor(this))

                return
            }
        }
        quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButton(false)
        quotationSummaryInsuredInformationFamilyAdditionalTravellersSelectTravellersButton.setSelectedButtonText(R.string.hint_qs_travellers_uppercase.getString(this))
    }

    /**
     * Reflects the current purchaser. The cancel branch of onActivityResult also calls it after
     * clearing a removed purchaser.
     */
    private fun updateAfterFromPurchaserSelection() {
        if (getQuoteData.purchaser != null) {
            quotationSummaryInsuredInformationPurchaserTitleLayout.visibility = View.VISIBLE
            quotationSummarySelectPurchaserButton.setSelectedButton(true)
            quotationSummarySelectPurchaserButton.setText("Purchaser Selected")
            quotationSummaryInsuredInformationPurchaserDescription.text = getQuoteData.purchaser?.name
        } else {
            quotationSummarySelectPurchaserButton.setSelectedButton(false)
            quotationSummarySelectPurchaserButton.setText(R.string.hint_qs_purchaser_capitalize.getString(this))
            quotationSummaryInsuredInformationPurchaserDescription.text = ""

            quotationSummaryInsuredInformationPurchaserTitleLayout.visibility = View.GONE
        }
    }

    /**
     * Handles each request code only on RESULT_OK. The list and quote casts target non-null types,
     * so an OK result without its extra fails.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OTIntent.OT_TRAVELLERS_SELECTION.TRAVELLERS_SELECTION_RESULT) {
                if (getQuoteData.cover == OTCoverEnum.FAMILY) {
                    getQuoteData.familyTravellersList = data?.extras?.getSerializable("travellersList") as java.util.ArrayList<OTTraveller>
                } else {
                    getQuoteData.travellers = data?.extras?.getSerializable("travellersList") as java.util.ArrayList<OTTraveller>
                }
                updateAfterFromTravellerSelection()
            } else if (requestCode == OTIntent.OT_TRAVELLERS_SELECTION.TRAVELLERS_ADDITIONAL_RESULT) {
                getQuoteData = data?.extras?.getSerializable("getQuote") as OTGetQuote
                updateAfterFromFamilyAdditionalTravellers()
            } else if (requestCode == OTIntent.OT_TRAVELLERS_SELECTION.TRAVELLERS_ADDITIONAL_SELECTION_FAMILY_RESULT) {
                getQuoteData.travellers = data?.extras?.getSerializable("travellersList") as java.util.ArrayList<OTTraveller>
                updateAfterFromFamilyAdditionalTravellersSelection()
            } else if (requestCode == OTIntent.OT_TRAVELLERS_SELECTION.PURCHASER_SELECTION_RESULT) {
                getQuoteData.purchaser = data?.extras?.getSerializable("selectedPurchaser") as OTTraveller
                updateAfterFromPurchaserSelection()
            } else if (requestCode == OTIntent.OT_DECLARATION_PDPA_MMO.DECLARATION_RESULT) {
                if (data != null && data.hasExtra("marketingConsent")) {
                    getQuoteData.marketingConsent = data.getStringExtra("marketingConsent")
                }
                if (data != null && data.hasExtra("emailConsentSMS")) {
                    getQuoteData.marketingConsentSMS = data.getStringExtra("emailConsentSMS")
                }
                if (data != null && data.hasExtra("emailConsentCall")) {
                    getQuoteData.marketingConsentCall = data.getStringExtra("emailConsentCall")
                }
                if (data != null && data.hasExtra("emailConsentEmail")) {
                    getQuoteData.marketingConsentEmail = data.getStringExtra("emailConsentEmail")
                }
                if (data != null && data.hasExtra("emailConsentPost")) {
                    getQuoteData.marketingConsentPost = data.getStringExtra("emailConsentPost")
                }
                if (data != null && data.hasExtra("emailConsentPhysical")) {
                    getQuoteData.marketingConsentPhysical = data.getStringExtra("emailConsentPhysical")
                }
                goToPayment()
            } else if (requestCode == OTIntent.OT_PAYMENT.PAYMENT_RESULT) {
                // tripID is null only when data or its extras are null. Bundle.getInt gives 0 for
                // a missing key.
                val tripID = data?.extras?.getInt("myTripsID")
                val refNo = data?.extras?.getString("refNo")
                goToThankYou(tripID, refNo)
            } else if (requestCode == OTIntent.THANK_YOU.THANK_YOU_RESULT) {
                // Passes the thank-you data on to the caller and closes this screen, ending the
                // flow.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Any cancelled child hides the loading layer. For purchaser selection, the current
            // purchaser is cleared only when its GUID equals that of the reported removed
            // purchaser.
            hideLoadingLayer()
            if (requestCode == OTIntent.OT_TRAVELLERS_SELECTION.PURCHASER_SELECTION_RESULT) {
                val removePreviousSelectedPurchaser = data?.extras?.getSerializable("removePreviousSelectedPurchaser") as OTTraveller?
                if (removePreviousSelectedPurchaser != null) {
                    if (getQuoteData.purchaser?.GUID == removePreviousSelectedPurchaser.GUID) {
                        getQuoteData.purchaser = null
                        updateAfterFromPurchaserSelection()
                    }
                }
            }
        }
    }
}
