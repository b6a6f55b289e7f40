/*
 * Runs the travel insurance get-quote form: the user picks per-trip or annual coverage, answers
 * the pre-existing medical question, chooses a plan, a cover type with traveller counts, a
 * destination, travel dates and an optional promo code, and each choice is written into the shared
 * getQuoteModel. Coverage and the medical answer decide which three plans the dropdown offers, and
 * changing them clears dependent fields such as plan and destination. Destination, dates and the
 * quote summary come back from child activities through onActivityResult. Submitting validates the
 * model with OTValidation and either marks the fields in error or sends a quick quotation request,
 * whose premium is stored before the summary screen opens; a confirmed summary resets the form.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.common.misc.WebViewActivity
import com.mellatro.incomeapp.common.notifications.list.NotificationListActivity
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.local_storage.LocalMobileConfigDao
import com.mellatro.incomeapp.network.orangetravel.BuyNowQuickQuotationRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestBuyNow
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTDashboardMainActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.OTMyWalletItemData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.OTCountrySelectionActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.OTZoneSelectionActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountry
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote
import com.mellatro.incomeapp.ot.travel.buynow.getquote.plan.OTPlanDropdownAdapterItems
import com.mellatro.incomeapp.ot.travel.buynow.getquote.plan.OTPlanDropdownAdapterMaster
import com.mellatro.incomeapp.ot.travel.buynow.getquote.travel_period.OTCalRangePickerActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity
import com.mellatro.incomeapp.ot.travel.buynow.thankyou.OTBuyNowThankYouActivity
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.travel.constants.OTCoverageEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPlanEnum
import com.mellatro.incomeapp.ot.travel.constants.OTPreExistingMedicalEnum
import com.mellatro.incomeapp.ot.travel.constants.OTTravellerType
import com.mellatro.incomeapp.ot.travel.helper.OTFormattingHelper
import com.mellatro.incomeapp.ot.travel.helper.OTHelperGetQuote
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.ot.travel.button.OTActionButtonPlain
import com.mellatro.incomeapp.view.ot.travel.button.OTSelectionButton
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout
import com.mellatro.incomeapp.view.ot.travel.layout.OTCentredIconSelectionLayout
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinner
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinnerContainerLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleTextViewWithError
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueTitleTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A single OTGetQuote instance carries the whole form, and every click handler both changes it and
 * mirrors the change in the views. A new handler should update both, or the screen and the
 * submitted quote drift apart.
 */
class OTBuyNowActivity: OTBaseActivity() {
    /**
     * Filled in onCreate after openDatabase. The benefits tooltip dereferences it with !!, so it
     * must be set before that button is tapped.
     */
    private var mobileConfigDao: LocalMobileConfigDao? = null
    /**
     * Read from the optional myWallet extra before mifc_reset runs, because the reset copies its
     * promoCode into the fresh quote. It stays null when the extra is absent, which gives a null
     * promo code.
     */
    private var myWalletItemData: OTMyWalletItemData? =null
    /**
     * Both adapters are replaced together by reinitPlanDropdown, because the items adapter is
     * built around the planItemsTitle array, and getPlans swaps that array for a new one on every
     * call.
     */
    private lateinit var planDropdownAdapterItems: OTPlanDropdownAdapterItems
    private lateinit var planDropdownAdapterMaster:OTPlanDropdownAdapterMaster
    /**
     * Set to true by mifc_reset and by each reinitPlanDropdown call. Nothing in this class sets it
     * back to false.
     */
    var planDropdownInit = false
    /**
     * Holds the most recent OTBuyNowEnableGetQuoteButtonThread started by enableGetQuoteButton.
     * Each submit replaces the reference.
     */
    private var thread: Thread? = null

    /**
     * Replaced wholesale by mifc_reset, so keep no long-lived reference to an older instance.
     * goToQuoteSummary passes this object to the summary screen as a Serializable.
     */
    var getQuoteModel = OTGetQuote()
    private val globalMessages = OTGlobalMessages()
    /**
     * Starting counts restored by resetIndividualInsuredCoverage: one adult and no children.
     */
    private var DEFAULT_CHILDREN = 0
    private val DEFAULT_ADULT = 1
    /**
     * Traveller counters for the individual/group cover are kept apart from getQuoteModel because
     * choosing family zeroes the model's counts. Switching back to individual/group copies these
     * values into the model again. handleCoverageTypeIndividualGroupCount keeps both between 0 and
     * 10.
     */
    private var insuredIndividualGroupAdult: Int = DEFAULT_ADULT
    private var insuredIndividualGroupChildren: Int = DEFAULT_CHILDREN
    /**
     * planItemsEnum and planItemsTitle are filled by the same loop in getPlans, so title index x
     * always names planItemsEnum[x]. Every branch adds exactly three plans, which fills all three
     * title slots.
     */
    var planItemsEnum: ArrayList<OTPlanEnum> = ArrayList()
    private var planItemsTitle: Array<String?> = arrayOfNulls<String?>(3)
    /**
     * Built in initView and attached to the submit button in setClickListeners. initView must
     * therefore run first, or the button would receive a null listener.
     */
    var getQuoteButtonClickListenerOT: OTOnOneOffClickListener? = null
    /**
     * Cleared in onCreate before mifc_reset. The reset builds default dates and the wallet promo
     * code only while this is empty.
     */
    private var cs_quote = ""

    /**
     * The order of steps matters. The theme is set before the layout is inflated so the views pick
     * it up. The views and plan adapter exist before mifc_reset touches them. The wallet extra is
     * read before mifc_reset copies its promo code.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.fragment_ot_buy_now)

        super.onCreate(savedInstanceState)
        setActionBar()
        initView()
        setClickListeners()
        // mifc_reset below selects per-trip on screen, so per-trip is the policy reported when the
        // form opens.
        oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPolicy(OTCoverageEnum.PERTRIP.title)
        // The extra is optional. If the value stored under myWallet is not an OTMyWalletItemData,
        // the cast throws.
        if (intent.hasExtra("myWallet")){
            myWalletItemData = intent.getSerializableExtra("myWallet") as OTMyWalletItemData;
        }
        cs_quote = ""
        setQuoteFromMyTrips()
        mifc_reset()

        // Error texts are loaded after the reset, which shows no errors. They are first needed by
        // validation on submit and by the benefits tooltip.
        globalMessages.setAllErrMsg(this)
        // The DAO is read only after openDatabase has run. If getDatabase() returns null,
        // mobileConfigDao stays null.
        openDatabase()
        mobileConfigDao = getDatabase()?.localMobileConfigsDAO()

    }

    /**
     * Hands the root RelativeLayout to setViewGroup as the container for message views.
     */
    override fun setMessageViewViewGroup() {
        val mainLayout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(mainLayout)
    }

    private fun setActionBar() {
        findViewById<View>(R.id.actionBarOTWithBack)
            .findViewById<OTTextView>(R.id.actionBarOTText)
            .text = com.mellatro.incomeapp.getString(R.string.ot_actionbar_buy_now_text,this)

        // The back arrow sends a full key-down and key-up pair for KEYCODE_BACK. It therefore goes
        // through the same path as the hardware back key, including any back handling the activity
        // overrides.
        findViewById<View>(R.id.actionBarOTWithBack).findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).setOnClickListener {
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }

        // Records the notification tap in analytics under "Travel Tips" before opening the
        // notification list.
        findViewById<View>(R.id.actionBarOTWithBack).findViewById<AppCompatImageButton>(R.id.actionBarOTNotificationBtn).setOnClickListener {
            oTFirebaseAnalyticsTracker?.trackOTNotifications("Travel Tips")
            startActivity(NotificationListActivity.getIntent(this))
        }
    }

    companion object {
        /**
         * Boolean extra read from the quote summary's result. When it is true, a confirmed summary
         * also opens the thank-you screen after the form resets.
         */
        const val INTENT_EXTRA_GO_TO_MYTRIP: String = "INTENT_EXTRA_GO_TO_MYTRIP"
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, OTDashboardMainActivity::class.java)
            return intent
        }
    }

    /**
     * Wires up the plan dropdown, the date buttons, the promo input and the submit listener. The
     * dropdown is left disabled until coverage or the medical answer enables it.
     */
    private fun initView() {
        // The arrow icon forwards its tap to the spinner, so tapping either one opens the list.
        findViewById<ImageView>(R.id.getQuotePlanDropdownIcon).setOnClickListener {
            findViewById<OTSpinner>(R.id.getQuotePlanDropdown).performClick()
        }


        findViewById<OTSpinner>(R.id.getQuotePlanDropdown).setBackground(ColorDrawable(getColor(android.R.color.white,this)));
        // Here getPlans runs on the freshly constructed model, before mifc_reset.
        // reinitPlanDropdown later rebuilds the adapter with the list that matches the chosen
        // coverage.
        getPlans()
        planDropdownAdapterItems = OTPlanDropdownAdapterItems(this, planItemsTitle)
        planDropdownAdapterMaster = OTPlanDropdownAdapterMaster(
            planDropdownAdapterItems,
            R.layout.dropdown_ot_plan_please_select_item,
            R.layout.dropdown_ot_plan_item,
            this
        )
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown)
            .setAdapter(planDropdownAdapterMaster)

        // Registers OTBuyNowPlanDropdownPreDrawListener on the spinner's ViewTreeObserver, which
        // calls it whenever the view tree is about to be drawn.
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown)?.viewTreeObserver?.addOnPreDrawListener(
            OTBuyNowPlanDropdownPreDrawListener(this)
        )
         setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePlanTitleText), false)
        setSpinnerContainerIsError(findViewById<OTSpinnerContainerLayout>(R.id.getQuotePlanDropdownLayout), false)
        // The only places that enable the dropdown are the annual handler and the two
        // medical-answer handlers. Switching to per-trip disables it again.
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown).isEnabled = false

        // Alpha 100 out of 255 on white dims the tooltip icon. reinitPlanDropdown also hides and
        // disables the icon until a plan exists.
        findViewById<ImageButton>(R.id.getQuotePlanTooltipButton).setColorFilter(Color.argb(100, 255, 255, 255))

        // The date buttons start blank and centred. mifc_reset fills them from the quote shortly
        // afterwards in onCreate.
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setText("")
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setGravity(Gravity.CENTER)
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setText("")
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setGravity(Gravity.CENTER)
        // Promo code input is capped at 30 characters, on top of OTBuyNowPromoCodeInputFilter.
        findViewById<BaseEditText>(R.id.getQuotePromoCodeInput).filters  = arrayOf<InputFilter>(OTBuyNowPromoCodeInputFilter, InputFilter.LengthFilter(30))
        // Analytics receive the promo text only when the field loses focus, not on every
        // keystroke.
        findViewById<BaseEditText>(R.id.getQuotePromoCodeInput).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {

                oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPromoCode(findViewById<BaseEditText>(R.id.getQuotePromoCodeInput).text.toString())
            }
        }

        // The submit button is disabled before validation starts, so a second tap cannot begin
        // another submit while this one is running. enableGetQuoteButton is called at the end of
        // mxfc_onClick_btn_gq_submit on both the error path and the request path.
        getQuoteButtonClickListenerOT = object : OTOnOneOffClickListener() {
            override fun onOneClick(view: View) {
                animateButton(view)
                findViewById<OTActionButtonWithArrowLayout>(R.id.getQuoteSubmitButton).setEnabled(false)
                mxfc_onClick_btn_gq_submit()
                oTFirebaseAnalyticsTracker?.trackGetQuoteQuoteNow()
            }
        }
    }

    /**
     * Each handler updates the selection buttons first, then calls the matching model handler,
     * then reports the choice to analytics.
     */
    private fun setClickListeners() {
        findViewById<OTSelectionButton>(R.id.getQuotePolicyPerTripButton).setOnClickListener {
            findViewById<OTSelectionButton>(R.id.getQuotePolicyPerTripButton).setSelectedButton(true)
            findViewById<OTSelectionButton>(R.id.getQuotePolicyYearlyButton).setSelectedButton(false)
            mxfc_onClick_btn_gq_pertrip()

            oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPolicy(OTCoverageEnum.PERTRIP.title)
        }
        // Choosing yearly clears the arrival-date error, because the annual handler computes the
        // end date itself and makes the arrival picker unclickable.
        findViewById<OTSelectionButton>(R.id.getQuotePolicyYearlyButton).setOnClickListener {
            findViewById<OTSelectionButton>(R.id.getQuotePolicyPerTripButton).setSelectedButton(false)
            findViewById<OTSelectionButton>(R.id.getQuotePolicyYearlyButton).setSelectedButton(true)
            setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText), false)
            mxfc_onClick_btn_gq_annual()
            oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPolicy(OTCoverageEnum.ANNUAL.title)
        }
        findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setOnClickListener {
            mxfc_onClick_btn_gq_preexisting_medical_yes()
            oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPreX(true)
        }
        findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setOnClickListener {
            mxfc_onClick_btn_gq_preexisting_medical_no()
            oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPreX(false)
        }
        findViewById<ImageButton>(R.id.getQuotePlanTooltipButton).setOnClickListener {
            mxfc_onClick_btn_gq_benefits_info(findViewById<ImageButton>(R.id.getQuotePlanTooltipButton))
        }
        // Both cover buttons clear the cover-type title error that a failed validation may have
        // set, then swap which button is selected.
        findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeIndividualButton).setOnClickListener {
            setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeTitleText), false)
            findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeIndividualButton).setSelectedButton(true)
            findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeFamilyButton).setSelectedButton(false)
            mxfc_onClick_btn_gq_individual_group()
            oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormCover(OTCoverEnum.INDIVIDUAL_GROUP.title)
        }
        findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeFamilyButton).setOnClickListener {
            setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeTitleText), false)
            findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeIndividualButton).setSelectedButton(false)
            findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeFamilyButton).setSelectedButton(true)
            mxfc_onClick_btn_gq_family()
            oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormCover(OTCoverEnum.FAMILY.title)
        }
        // Each counter button changes its count and then re-runs the all-zero check, so the
        // highlight always follows the current numbers.
        findViewById<AppCompatButton>(R.id.getQuoteCoverTypeIndividualGroupAdultDecrementButton).setOnClickListener {
            handleCoverageTypeIndividualGroupCount(OTTravellerType.ADULT, false)
            setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded()
        }
        findViewById<AppCompatButton>(R.id.getQuoteCoverTypeIndividualGroupAdultIncrementButton).setOnClickListener {
            handleCoverageTypeIndividualGroupCount(OTTravellerType.ADULT, true)
            setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded()
        }
        findViewById<AppCompatButton>(R.id.getQuoteCoverTypeIndividualGroupChildrenDecrementButton).setOnClickListener {
            handleCoverageTypeIndividualGroupCount(OTTravellerType.CHILDREN, false)
            setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded()
        }
        findViewById<AppCompatButton>(R.id.getQuoteCoverTypeIndividualGroupChildrenIncrementButton).setOnClickListener {
            handleCoverageTypeIndividualGroupCount(OTTravellerType.CHILDREN, true)
            setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded()
        }
        findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton).setOnClickListener {
            mxfc_onClick_btn_gq_dest(findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton))
        }
        // Departure and arrival open the same picker activity with the same request code. Only the
        // dateChoice extra, plus isYearly on the departure side, differs.
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setOnClickListener {
            animateButton(it)
            mifc_showFromDatePicker()
        }
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setOnClickListener {
            animateButton(it)
            mifc_showToDatePicker()
        }
        findViewById<OTActionButtonWithArrowLayout>(R.id.getQuoteSubmitButton).setOnClickListener(getQuoteButtonClickListenerOT)


    }

    /**
     * Restores the form to its starting state: a new quote, per-trip selected on screen, the
     * medical question unanswered, no cover type, default traveller counts, no destination and no
     * field errors. It runs in onCreate and again after a confirmed quote summary.
     */
    private fun mifc_reset() {
        getQuoteModel = OTGetQuote()
        planDropdownInit = true
        if(this.cs_quote == "") {                                          // run only if there is no cs_quote
            getQuoteModel.initQuote()
            // A missing wallet item leaves the promo code null, so the input below is set to
            // empty.
            getQuoteModel.promoCode = myWalletItemData?.promoCode
            mifc_dftPerTripDates()
        }
        findViewById<OTSelectionButton>(R.id.getQuotePolicyPerTripButton).setSelectedButton(true)
        findViewById<OTSelectionButton>(R.id.getQuotePolicyYearlyButton).setSelectedButton(false)
        findViewById<LinearLayout>(R.id.getQuotePreXLayout).visibility = View.VISIBLE
        findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setSelectedButton(false)
        findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setSelectedButton(false)
        // Rebuilds the plan list for the new model, which also clears the plan and hides the
        // tooltip.
        reinitPlanDropdown()
        getQuoteModel.cover = OTCoverEnum.NONE
        findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeIndividualButton).setSelectedButton(false)
        findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeFamilyButton).setSelectedButton(false)
        findViewById<LinearLayout>(R.id.getQuoteCoverTypeIndividualGroupSelectionLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.getQuoteCoverTypeFamilyNoteLayout).visibility = View.GONE
        getQuoteModel.familyAdditionalTravellersIsChecked = false
        // Counts return to one adult and no children in the counters, the model and the count
        // labels together.
        resetIndividualInsuredCoverage()
        findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton).setText("")
        // The button labels come from the quote's periodFromLabel and periodToLabel, reformatted
        // by getOutFmtDateGetQuote2.
        val dateFrom = OTFormattingHelper.getOutFmtDateGetQuote2(getQuoteModel.periodFromLabel)
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setText(dateFrom)
        val dateTo = OTFormattingHelper.getOutFmtDateGetQuote2(getQuoteModel.periodToLabel)
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setText(dateTo)
        // The arrival picker stays tappable unless the fresh quote is annual.
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setClickable(if (getQuoteModel.coverage == OTCoverageEnum.ANNUAL) false else true)
        findViewById<BaseEditText>(R.id.getQuotePromoCodeInput).setText(getQuoteModel.promoCode)
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePreXTitleText), false)
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePlanTitleText), false)
        setSpinnerContainerIsError(findViewById<OTSpinnerContainerLayout>(R.id.getQuotePlanDropdownLayout), false)
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeTitleText), false)
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeIndividualGroupAdultTitleText), false)
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeIndividualGroupChildrenTitleText), false)
        // Both counter boxes return to the normal drawable, undoing the error drawable that the
        // zero-count check may have applied.
        findViewById<RelativeLayout>(R.id.getQuoteCoverTypeIndividualGroupAdultLayout).setBackground(
            getDrawable(
                R.drawable.ot_search_input, this
            )
        )
        findViewById<RelativeLayout>(R.id.getQuoteCoverTypeIndividualGroupChildrenLayout).setBackground(
            getDrawable(
                R.drawable.ot_search_input, this
            )
        )
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteTravelingToTitleText), false)
        setButtonIsError(findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton), false)
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText), false)
    }

    /**
     * Switching to per-trip clears every field that depends on coverage: medical answer,
     * destination, duration and plan. It also resets the dates to a seven-day default. Tapping
     * per-trip when it is already selected does nothing.
     */
    private fun mxfc_onClick_btn_gq_pertrip() {
        if (getQuoteModel.coverage == OTCoverageEnum.PERTRIP) {
            return
        }
        // Disabled because the medical answer is cleared just below. Answering yes or no enables
        // the dropdown again.
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown).isEnabled= false
        getQuoteModel.coverage = OTCoverageEnum.PERTRIP
        // Keeps any departure date already chosen and sets the arrival six days later.
        mifc_dftPerTripDates()
        getQuoteModel.preExistingMedical = null
        getQuoteModel.destination = null
        getQuoteModel.duration = 0
        findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setSelectedButton(false)
        findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setSelectedButton(false)
        findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton).setText("")
        getQuoteModel.plan = null
        // Per-trip lets the user pick the arrival date; the annual handler turns this off.
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setClickable(true)
        findViewById<LinearLayout>(R.id.getQuotePreXLayout).visibility = View.VISIBLE
        findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateDepartureText).setText(
            getString(R.string.label_gq_period_from_singapore))
        findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText).setText(
            getString(R.string.label_gq_period_to_singapore))
        findViewById<OTTitleValueTitleTextView>(R.id.getQuoteDateInfoText).setText(
            getString(R.string.info_gq_period))
        reinitPlanDropdown()
    }

    /**
     * Unlike per-trip, the dropdown is enabled before the early return, so repeated taps keep it
     * enabled. Annual clears the same dependent fields, hides the medical question and makes the
     * arrival picker unclickable. getPlans offers the annual plans whatever the medical answer is.
     */
    private fun mxfc_onClick_btn_gq_annual() {
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown).isEnabled= true
        if (getQuoteModel.coverage == OTCoverageEnum.ANNUAL) {
            return
        }
        getQuoteModel.coverage = OTCoverageEnum.ANNUAL
        // Keeps the departure date and sets the end date to one year from today.
        mifc_dftAnnualDates()
        getQuoteModel.preExistingMedical = null
        getQuoteModel.destination = null
        getQuoteModel.duration = 0
        getQuoteModel.plan = null
        findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setSelectedButton(false)
        findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setSelectedButton(false)
        findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton).setText("")
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setClickable(false)
        findViewById<LinearLayout>(R.id.getQuotePreXLayout).visibility = View.GONE
        findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateDepartureText).setText(
            getString(
                R.string.label_gq_period_from
            )
        )
        findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText).setText(
            getString(
                R.string.label_gq_period_to
            )
        )
        findViewById<OTTitleValueTitleTextView>(R.id.getQuoteDateInfoText).setText(
            getString(
                R.string.info_gq_annual
            )
        )
        reinitPlanDropdown()
    }

    /**
     * With no departure yet, the trip runs from today+1 to today+7. With a departure, the arrival
     * is that date plus six days. Both give seven calendar days counting both ends; for example, a
     * departure on the 10th ends on the 16th. Dates are stored as dd-MM-yyyy and shown as dd MMM
     * yyyy. The method always returns true.
     */
    private fun mifc_dftPerTripDates(): Boolean {
        var dateFrom: String? = null
        var dateTo: String?
        if (getQuoteModel.periodFrom.isNullOrBlank()) {
            dateFrom = OTHelperGetQuote().getNextNDaysDateFromToday(
                1,
                "dd-MM-yyyy"
            )
            dateTo = OTHelperGetQuote().getNextNDaysDateFromToday(
                7,
                "dd-MM-yyyy"
            )
        } else {
            dateFrom = getQuoteModel.periodFrom
            dateTo = addDaysToDate(dateFrom, 6)
        }
        // The dd-MM-yyyy value is passed as both input patterns and converted to dd MMM yyyy,
        // which replaces the numeric month with its short month name for display.
        val dateFromLabel = DateUtil.reformatDateStringToStringWithoutTime(
            dateFrom,
            "dd-MM-yyyy",
            "dd-MM-yyyy",
            "dd MMM yyyy"
        )
        getQuoteModel.periodFrom = dateFrom
        getQuoteModel.periodFromLabel = dateFromLabel
        val dateToLabel = DateUtil.reformatDateStringToStringWithoutTime(
            dateTo,
            "dd-MM-yyyy",
            "dd-MM-yyyy",
            "dd MMM yyyy"
        )
        getQuoteModel.periodTo = dateTo
        getQuoteModel.periodToLabel = dateToLabel
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setText(
            dateFromLabel
        )
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setText(
            dateToLabel
        )
        return true
    }

    /**
     * Parses dd-MM-yyyy with Locale.US and adds the days through Calendar, so month and year roll
     * over. For example, the 28th of a 30-day month plus six days gives the 4th of the next month.
     * A null date returns null, and a string that does not match the pattern makes parse throw.
     */
    private fun addDaysToDate(date: String?, days: Int): String? {
        val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val parsed = format.parse(date ?: return null) ?: return null
        val cal = Calendar.getInstance()
        cal.time = parsed
        cal.add(Calendar.DAY_OF_YEAR, days)
        return format.format(cal.time)
    }

    /**
     * Keeps the chosen departure, or defaults to tomorrow when there is none. The end date is
     * always one year and zero days from today, not from the departure. The method always returns
     * true.
     */
    private fun mifc_dftAnnualDates(): Boolean {
        var dateFrom: String? = null
        if (getQuoteModel.periodFrom.isNullOrBlank()) {
            dateFrom = OTHelperGetQuote().getNextNDaysDateFromToday(
                1,
                "dd-MM-yyyy"
            )
        } else {
            dateFrom = getQuoteModel.periodFrom
        }
        val dateFromLabel = DateUtil.reformatDateStringToStringWithoutTime(
            dateFrom,
            "dd-MM-yyyy",
            "dd-MM-yyyy",
            "dd MMM yyyy"
        )
        getQuoteModel.periodFrom = dateFrom
        getQuoteModel.periodFromLabel = dateFromLabel
        val dateTo = OTHelperGetQuote().getNextNYearsNDaysDateFromToday(
            1,
            0,
            "dd-MM-yyyy"
        )
        val dateToLabel = DateUtil.reformatDateStringToStringWithoutTime(
            dateTo,
            "dd-MM-yyyy",
            "dd-MM-yyyy",
            "dd MMM yyyy"
        )
        getQuoteModel.periodTo = dateTo
        getQuoteModel.periodToLabel = dateToLabel
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setText(
            dateFromLabel
        )
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setText(
            dateToLabel
        )
        return true
    }

    /**
     * Enables the plan dropdown on every tap, then returns early if YES was already chosen, so the
     * picked plan survives a repeated tap. A new answer clears the plan and rebuilds the list; for
     * per-trip coverage, getPlans then offers BASIC, SUPERIOR and PRESTIGE.
     */
    private fun mxfc_onClick_btn_gq_preexisting_medical_yes() {
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown).isEnabled= true
        if (getQuoteModel.preExistingMedical == OTPreExistingMedicalEnum.YES) {
            return
        }
        getQuoteModel.preExistingMedical = OTPreExistingMedicalEnum.YES
        getQuoteModel.plan = null
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePreXTitleText), false)
        findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setSelectedButton(true)
        findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setSelectedButton(false)
        reinitPlanDropdown()
    }

    /**
     * Mirrors the yes handler. For per-trip coverage, NO makes getPlans offer CLASSIC, DELUXE and
     * PREFERRED.
     */
    private fun mxfc_onClick_btn_gq_preexisting_medical_no() {
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown).isEnabled= true
        if (getQuoteModel.preExistingMedical == OTPreExistingMedicalEnum.NO) {
            return
        }
        getQuoteModel.preExistingMedical = OTPreExistingMedicalEnum.NO
        getQuoteModel.plan = null
        setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePreXTitleText), false)
        findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setSelectedButton(false)
        findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setSelectedButton(true)
        reinitPlanDropdown()
    }

    /**
     * If INDIVIDUAL_GROUP is already selected, this sets cover to NONE; otherwise it selects
     * INDIVIDUAL_GROUP. In both cases the kept counters are copied back into the model, undoing
     * the zeros written by the family handler, and familyCount is zeroed so only one kind of count
     * is carried.
     */
    private fun mxfc_onClick_btn_gq_individual_group() {
        if (getQuoteModel.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
            getQuoteModel.cover = OTCoverEnum.NONE
        } else {
            getQuoteModel.cover = OTCoverEnum.INDIVIDUAL_GROUP
        }
        getQuoteModel.adultCount = insuredIndividualGroupAdult
        getQuoteModel.childCount = insuredIndividualGroupChildren
        getQuoteModel.familyCount = 0
        // Runs after cover has been set, so the zero-count check takes effect only when the toggle
        // ends on INDIVIDUAL_GROUP.
        setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded()
        findViewById<LinearLayout>(R.id.getQuoteCoverTypeIndividualGroupSelectionLayout).visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.getQuoteCoverTypeFamilyNoteLayout).visibility = View.GONE
    }

    /**
     * Flags both counter titles and boxes only when cover is INDIVIDUAL_GROUP and both counts are
     * zero. For example, 0 adults and 0 children turns both red, while one adult alone clears
     * both. For any other cover the method does nothing.
     */
    private fun setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded() {
        if (getQuoteModel.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
            val adultCount: Int = getCoverageTypeIndividualGroupCount(OTTravellerType.ADULT)
            val childrenCount: Int = getCoverageTypeIndividualGroupCount(OTTravellerType.CHILDREN)
            if(adultCount == 0 && childrenCount == 0) {
                setTitleIsError(
                    findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeIndividualGroupChildrenTitleText),
                    true
                )
                setTitleIsError(
                    findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeIndividualGroupAdultTitleText),
                    true
                )
                findViewById<RelativeLayout>(R.id.getQuoteCoverTypeIndividualGroupAdultLayout).setBackground(
                    getDrawable(
                        R.drawable.ot_search_input_error, this
                    )
                )
                findViewById<RelativeLayout>(R.id.getQuoteCoverTypeIndividualGroupChildrenLayout).setBackground(
                    getDrawable(
                        R.drawable.ot_search_input_error, this
                    )
                )
            }else {
                setTitleIsError(
                    findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeIndividualGroupAdultTitleText),
                    false
                )
                setTitleIsError(
                    findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeIndividualGroupChildrenTitleText),
                    false
                )
                findViewById<RelativeLayout>(R.id.getQuoteCoverTypeIndividualGroupAdultLayout).setBackground(
                    getDrawable(
                        R.drawable.ot_search_input, this
                    )
                )
                findViewById<RelativeLayout>(R.id.getQuoteCoverTypeIndividualGroupChildrenLayout).setBackground(
                    getDrawable(
                        R.drawable.ot_search_input, this
                    )
                )
            }
        }
    }

    /**
     * Reads the counts from the model, not from the kept counters. Any traveller type other than
     * adult or children counts as zero.
     */
    private fun getCoverageTypeIndividualGroupCount(type: OTTravellerType): Int {
        return if (type == OTTravellerType.ADULT) {
            getQuoteModel.adultCount
        } else {
            if (type == OTTravellerType.CHILDREN) {
                getQuoteModel.childCount
            } else {
                0
            }
        }
    }

    /**
     * Family cover carries a familyCount of one and no adult or child counts. The kept counters
     * are untouched, so switching back to individual/group restores the earlier numbers.
     */
    private fun mxfc_onClick_btn_gq_family() {
        getQuoteModel.adultCount = 0
        getQuoteModel.childCount = 0
        getQuoteModel.familyCount = 1
        getQuoteModel.cover = OTCoverEnum.FAMILY
        findViewById<LinearLayout>(R.id.getQuoteCoverTypeIndividualGroupSelectionLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.getQuoteCoverTypeFamilyNoteLayout).visibility = View.VISIBLE
    }

    /**
     * Always picks three plans. Annual coverage (any non-null coverage other than PERTRIP) gives
     * the annual set, whatever the medical answer. Otherwise, a medical answer that is set and is
     * not NO gives BASIC, SUPERIOR and PRESTIGE. Everything else, including an unanswered
     * question, gives CLASSIC, DELUXE and PREFERRED. For example, per-trip with YES gives the
     * BASIC set, and per-trip unanswered gives the CLASSIC set.
     */
    private fun getPlans() {
        val mayShowYearlyPlans: Boolean = getQuoteModel.coverage != null && getQuoteModel.coverage != OTCoverageEnum.PERTRIP
        val mayShowPerTripPlansForPreExisting = getQuoteModel.preExistingMedical != null && getQuoteModel.preExistingMedical != OTPreExistingMedicalEnum.NO
        planItemsEnum.clear()
        if (mayShowYearlyPlans) {
            planItemsEnum.add(OTPlanEnum.ANNUAL_CLASSIC)
            planItemsEnum.add(OTPlanEnum.ANNUAL_DELUXE)
            planItemsEnum.add(OTPlanEnum.ANNUAL_PREFERRED)
        } else if(mayShowPerTripPlansForPreExisting) {
            planItemsEnum.add(OTPlanEnum.PERTRIP_BASIC)
            planItemsEnum.add(OTPlanEnum.PERTRIP_SUPERIOR)
            planItemsEnum.add(OTPlanEnum.PERTRIP_PRESTIGE)
        } else {
            planItemsEnum.add(OTPlanEnum.PERTRIP_CLASSIC)
            planItemsEnum.add(OTPlanEnum.PERTRIP_DELUXE)
            planItemsEnum.add(OTPlanEnum.PERTRIP_PREFERRED)
        }
        // A new array is created on each call, so an adapter built from the old array keeps
        // showing the old titles until reinitPlanDropdown builds a new one.
        planItemsTitle = arrayOfNulls<String?>(3)
        for (x in 0 until planItemsEnum.size) {
            planItemsTitle[x] = planItemsEnum[x].title
        }
    }

    /**
     * Recomputes the plans, puts a new adapter pair on the spinner, then clears the chosen plan
     * and hides and disables the benefits tooltip.
     */
    private fun reinitPlanDropdown() {
        getPlans()
        planDropdownInit = true
        planDropdownAdapterItems = OTPlanDropdownAdapterItems(this, planItemsTitle)
        planDropdownAdapterMaster = OTPlanDropdownAdapterMaster(
            planDropdownAdapterItems,
            R.layout.dropdown_ot_plan_please_select_item,
            R.layout.dropdown_ot_plan_item,
            this
        )
        findViewById<OTSpinner>(R.id.getQuotePlanDropdown)
            .setAdapter(planDropdownAdapterMaster)
        getQuoteModel.plan = null
        findViewById<ImageButton>(R.id.getQuotePlanTooltipButton).isEnabled = false
        findViewById<ImageButton>(R.id.getQuotePlanTooltipButton).visibility = View.GONE
    }

    /**
     * Annual quotes open zone selection and per-trip quotes open country selection. Each uses its
     * own request code, so onActivityResult casts the returned destination to the matching type.
     * Every coverage change clears the destination, so a zone is never passed to the country
     * picker or the other way round.
     */
    private fun mxfc_onClick_btn_gq_dest(view: View) {
        animateButton(view)
        // For enum constants, identity comparison gives the same result as ==.
        if (getQuoteModel.coverage === OTCoverageEnum.ANNUAL) {
            // Open zone selection activity
            val intent = Intent(this, OTZoneSelectionActivity::class.java)
            if (getQuoteModel.destination != null) {
                intent.putExtra(
                    "destination",
                    getQuoteModel.destination as Serializable?
                )
            }
            startActivityForResult(intent, OTIntent.DESTINATION.REGION_SELECTION_RESULT)
        } else {
            // Open country selection activity
            val intent = Intent(this, OTCountrySelectionActivity::class.java)
            if (getQuoteModel.destination != null) {
                intent.putExtra("destination", getQuoteModel.destination as Serializable?)
            }
            startActivityForResult(intent, OTIntent.DESTINATION.COUNTRY_SELECTION_RESULT)
        }
    }

    /**
     * Shows the 000013 error when no plan is chosen, or when the quote is per-trip and the medical
     * question is unanswered. Otherwise it opens the plan's page in WebViewActivity, with the URL
     * looked up through MobileConfigsData by the plan's mobileConfigName.
     */
    private fun mxfc_onClick_btn_gq_benefits_info(view: View) {
        animateButton(view)
        // For example, PERTRIP with a null medical answer gives false, while ANNUAL gives true
        // whatever the answer.
        val isPlanLoaded: Boolean =
            !(getQuoteModel.coverage == OTCoverageEnum.PERTRIP
                    && (getQuoteModel.preExistingMedical != OTPreExistingMedicalEnum.YES
                    && getQuoteModel.preExistingMedical != OTPreExistingMedicalEnum.NO))
        if (getQuoteModel.plan == null || isPlanLoaded == false) {
            val messages: ErrorMessages = ErrorMessages()
            messages.add(globalMessages.getErrMsg("000013"))
            showErrorView(messages)
        } else {
            // A plan without a mobileConfigName opens nothing. The DAO is forced non-null here, so
            // openDatabase in onCreate must already have produced it.
            getQuoteModel.plan?.mobileConfigName?.let {
                val intent = Intent(this, WebViewActivity::class.java)
                val mobileConfigsData = MobileConfigsData()
                intent.putExtra(
                    "WebViewURL", mobileConfigsData.getUrl(
                        it, mobileConfigDao!!
                    )
                )
                startActivity(intent)
            }
        }
    }

    /**
     * Writes the defaults to the counters, the model and the count labels at once, so all three
     * agree.
     */
    private fun resetIndividualInsuredCoverage() {
        insuredIndividualGroupAdult = DEFAULT_ADULT
        getQuoteModel.adultCount = insuredIndividualGroupAdult
        findViewById<OTTitleValueValueTextView>(R.id.getQuoteCoverTypeIndividualGroupAdultCountTextView).setText(insuredIndividualGroupAdult.toString())
        insuredIndividualGroupChildren = DEFAULT_CHILDREN
        getQuoteModel.childCount = insuredIndividualGroupChildren
        findViewById<OTTitleValueValueTextView>(R.id.getQuoteCoverTypeIndividualGroupChildrenCountTextView).setText(insuredIndividualGroupChildren.toString())
    }

    /**
     * Counts are clamped to 0..10: incrementing at 10 or decrementing at 0 leaves the value
     * unchanged. The model and the label are updated after every tap either way. Zero adults is
     * allowed here; the all-zero case is flagged by the check each listener runs straight after
     * this call.
     */
    private fun handleCoverageTypeIndividualGroupCount(type: OTTravellerType, increment: Boolean) {
        if (type == OTTravellerType.ADULT) {
            if (increment) {
                if (insuredIndividualGroupAdult < 10) {
                    insuredIndividualGroupAdult++
                }
            } else {
                if (insuredIndividualGroupAdult > 0) {
                    insuredIndividualGroupAdult--
                }
            }
            getQuoteModel.adultCount = insuredIndividualGroupAdult
            findViewById<OTTitleValueValueTextView>(R.id.getQuoteCoverTypeIndividualGroupAdultCountTextView).setText(insuredIndividualGroupAdult.toString())
        } else if (type == OTTravellerType.CHILDREN) {
            if (increment) {
                if (insuredIndividualGroupChildren < 10) {
                    insuredIndividualGroupChildren++
                }
            } else {
                if (insuredIndividualGroupChildren > 0) {
                    insuredIndividualGroupChildren--
                }
            }
            getQuoteModel.childCount = insuredIndividualGroupChildren
            findViewById<OTTitleValueValueTextView>(R.id.getQuoteCoverTypeIndividualGroupChildrenCountTextView).setText(insuredIndividualGroupChildren.toString())
        }
    }

    /**
     * Each date falls back to today when its label is blank; otherwise the stored dd-MM-yyyy value
     * is sent. minDate is today, formatted by getFmtDatePickerInput. The result comes back under
     * CALENDAR_PICKER_RESULT.
     */
    private fun mifc_showFromDatePicker() {
        val dateFrom: String?
        if (getQuoteModel.periodFromLabel.isNullOrBlank()) {
            dateFrom = DateUtil.getCurrentDateWithoutTimeInFormat("dd-MM-yyyy")
        } else {
            dateFrom = getQuoteModel.periodFrom
        }
        val dateTo: String?
        if (getQuoteModel.periodToLabel.isNullOrBlank()) {
            dateTo = DateUtil.getCurrentDateWithoutTimeInFormat("dd-MM-yyyy")
        } else {
            dateTo = getQuoteModel.periodTo
        }
        val isAnnual: Boolean = getQuoteModel.coverage == OTCoverageEnum.ANNUAL
        val intent = Intent(this, OTCalRangePickerActivity::class.java)
        val currentCal = Calendar.getInstance()
        intent.putExtra(
            "minDate", OTFormattingHelper.getFmtDatePickerInput(
                currentCal.getTime()
            )
        )
        intent.putExtra("title", getString(R.string.label_gq_period))
        intent.putExtra("startDate", dateFrom)
        intent.putExtra("endDate", dateTo)
        intent.putExtra("dateChoice", "start")
        intent.putExtra("isYearly", isAnnual)
        // Null when the medical question has not been answered.
        intent.putExtra(
            "preexisting_medical",
            getQuoteModel.preExistingMedical?.code
        )
        startActivityForResult(intent, OTIntent.CALENDAR_PICKER.CALENDAR_PICKER_RESULT)
    }

    /**
     * Sends the same date, title and medical extras as the departure picker, with dateChoice set
     * to end. Its result is handled exactly like the departure one.
     */
    private fun mifc_showToDatePicker() {
        val dateFrom: String?
        if (getQuoteModel.periodFromLabel.isNullOrBlank()) {
            dateFrom = DateUtil.getCurrentDateWithoutTimeInFormat("dd-MM-yyyy")
        } else {
            dateFrom = getQuoteModel.periodFrom
        }
        val dateTo: String?
        if (getQuoteModel.periodToLabel.isNullOrBlank()) {
            dateTo = DateUtil.getCurrentDateWithoutTimeInFormat("dd-MM-yyyy")
        } else {
            dateTo = getQuoteModel.periodTo
        }
        val intent = Intent(this, OTCalRangePickerActivity::class.java)
        val currentCal = Calendar.getInstance()
        intent.putExtra(
            "minDate",
            OTFormattingHelper.getFmtDatePickerInput(currentCal.getTime())
        )
        intent.putExtra("title", getString(R.string.label_gq_period))
        intent.putExtra("startDate", dateFrom)
        intent.putExtra("endDate", dateTo)
        intent.putExtra("dateChoice", "end")
        intent.putExtra(
            "preexisting_medical",
            getQuoteModel.preExistingMedical?.code
        )
        startActivityForResult(intent, OTIntent.CALENDAR_PICKER.CALENDAR_PICKER_RESULT)
    }

    /**
     * Trims the counts to the chosen cover, uppercases the promo code and validates the quote. If
     * there are errors, each known error message toggles its field's highlight and the error view
     * lists them all; if not, the quick quotation request starts. enableGetQuoteButton runs
     * afterwards in both cases.
     */
    private fun mxfc_onClick_btn_gq_submit() {
        // Only one kind of count survives: family clears adults and children, and any other cover
        // clears familyCount.
        if (getQuoteModel.cover == OTCoverEnum.FAMILY) {
            getQuoteModel.childCount = 0
            getQuoteModel.adultCount = 0
        } else {
            getQuoteModel.familyCount = 0
        }
        val promoCode: String =
            findViewById<BaseEditText>(R.id.getQuotePromoCodeInput).text.toString()
        // Uppercased with the device's default locale, and stored before both validation and the
        // request read it.
        getQuoteModel.promoCode = promoCode.uppercase(Locale.getDefault())
        val err: ErrorMessages? = OTValidation().isPassValidationGetQuote(
            getQuoteModel,
            globalMessages
        )
        // A null or empty result means the quote passed validation.
        if ((err != null) && (err.size > 0)) {
            // Each check compares the returned list against globalMessages.getErrMsg for one key,
            // then sets or clears the highlight of the field that key belongs to.
            if (err.contains(globalMessages.getErrMsg("000014"))) {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePlanTitleText), true)
                setSpinnerContainerIsError(findViewById<OTSpinnerContainerLayout>(R.id.getQuotePlanDropdownLayout), true)
            } else {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePlanTitleText), false)
                setSpinnerContainerIsError(findViewById<OTSpinnerContainerLayout>(R.id.getQuotePlanDropdownLayout), false)
            }
            if (err.contains(globalMessages.getErrMsg("000020"))) {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeTitleText), true)
                findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeIndividualButton).setIsError(true)
                findViewById<OTSelectionButton>(R.id.getQuoteCoverTypeFamilyButton).setIsError(true)
            } else {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteCoverTypeTitleText), false)
            }
            if (err.contains(globalMessages.getErrMsg("000002"))) {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteTravelingToTitleText), true)
                setButtonIsError(findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton), true)
            } else {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteTravelingToTitleText), false)
                setButtonIsError(findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton), false)
            }
            if (err.contains(globalMessages.getErrMsg("000001"))) {} else {}
            if (err.contains(globalMessages.getErrMsg("000017"))) {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePreXTitleText), true)
                findViewById<OTSelectionButton>(R.id.getQuotePreXYesButton).setIsError(true)
                findViewById<OTSelectionButton>(R.id.getQuotePreXNoButton).setIsError(true)
            } else {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuotePreXTitleText), false)
            }
            // Re-runs the traveller count check, so a cover with zero travellers is highlighted
            // together with the errors above.
            setGetQuoteCoverageTypeIndividualGroupCountErrorTitleIfNeeded()
            // A departure error marks both date titles. Any of the five other date keys marks only
            // the arrival title. For example, only 000006 leaves departure clear and flags
            // arrival, while 000005 flags both.
            val departureError = err.contains(globalMessages.getErrMsg("000005"))
            var arrivalError = departureError
            if (err.contains(globalMessages.getErrMsg("000003"))
                || err.contains(globalMessages.getErrMsg("000006"))
                || err.contains(globalMessages.getErrMsg("000007"))
                || err.contains(globalMessages.getErrMsg("000015"))
                || err.contains(globalMessages.getErrMsg("000016"))
            ) {
                arrivalError = true
            }
            if (departureError) {
                findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateDepartureText).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateDepartureText).setIsError(false)
            }
            if (arrivalError) {
                findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText).setIsError(true)
            } else {
                findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText).setIsError(false)
            }
            showErrorView(err)
        } else {
            callQuickQuotationAPI()
        }
        enableGetQuoteButton()
    }

    /**
     * Starts a new OTBuyNowEnableGetQuoteButtonThread for this activity on every call; the
     * previous one held in thread is replaced.
     */
    private fun enableGetQuoteButton() {
        thread = OTBuyNowEnableGetQuoteButtonThread(this)
        thread!!.start()
    }

    fun setTitleIsError(titleTextView: OTTitleTextViewWithError, isError: Boolean) {
        titleTextView.setIsError(isError)
    }

    private fun setButtonIsError(button: OTActionButtonPlain, isError: Boolean) {
        button.setAsError(isError)
    }

    fun setSpinnerContainerIsError(spinnerContainer: OTSpinnerContainerLayout, isError: Boolean) {
        spinnerContainer.setIsError(isError)
    }

    private fun tryToFixDepartureArrivalGravity() {
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setVisibility(View.GONE)
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setVisibility(View.VISIBLE)
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setVisibility(View.VISIBLE)
        findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setVisibility(View.GONE)
    }

    /**
     * Shows the loading layer, copies the quote into BuyNowQuickQuotationRequestData and sends it
     * through OTAPIRequestBuyNow. The activity is passed as the third argument, and the two
     * lambdas handle the response.
     */
    private fun callQuickQuotationAPI() {
        showLoadingLayer()

        // Compose request data
        val requestData = BuyNowQuickQuotationRequestData()
        requestData.PRODUCT_CODE.value = getQuoteModel.coverage?.productCode

        // The destination is an OTCountry for per-trip quotes or an OTZone for annual ones, and
        // both supply their code. Any other value leaves COUNTRY_CODE unset.
        val destination = getQuoteModel.destination
        if (destination is OTCountry) {
            requestData.COUNTRY_CODE.value = destination.code
        } else if (destination is OTZone) {
            requestData.COUNTRY_CODE.value = destination.code
        }

        // Dates are sent year first: dd-MM-yyyy becomes yyyy-MM-dd, so day 16 of month 05 goes out
        // ending in -05-16.
        requestData.START_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(getQuoteModel.periodFrom, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd")
        requestData.END_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(getQuoteModel.periodTo, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd")
        // The plan's intValue goes out as the plan code; it is null when no plan is chosen.
        requestData.PLAN_CODE.value = getQuoteModel.plan?.intValue

        // FAMILY sends only a FAMILY_COUNT of 1, INDIVIDUAL_GROUP sends the adult and child
        // counts, and NONE sends no count fields.
        if (getQuoteModel.cover == OTCoverEnum.FAMILY) {
            requestData.FAMILY_COUNT.value = 1
        } else if (getQuoteModel.cover == OTCoverEnum.INDIVIDUAL_GROUP) {
            requestData.ADULT_COUNT.value = getQuoteModel.adultCount
            requestData.CHILD_COUNT.value = getQuoteModel.childCount
        }
        requestData.PROMO_CODE.value = getQuoteModel.promoCode

        val apiRequestBuyNow = OTAPIRequestBuyNow()

        apiRequestBuyNow.getQuickQuotation(
            { responseData ->
                // Success action
                hideLoadingLayer()
                // The premium is stored and the summary opened only when the response carries
                // data. Otherwise showError receives an empty string.
                if (responseData?.data != null) {
                    getQuoteModel.totalPremiumPayable = responseData.data.totalPremiumPayable

                    goToQuoteSummary()
                } else {
                    showError("" )
                }
            },
            { errorMessage ->
                // Error action
                if (!errorMessage.isNullOrEmpty()) {
                    // A null or empty error message shows nothing.
                    showError(errorMessage)
                }
            },
            this,
            requestData
        )
    }

    /**
     * The summary receives the whole quote, including the premium just stored. Its RESULT_OK
     * triggers the form reset in onActivityResult.
     */
    private fun goToQuoteSummary() {
        val intent = Intent(this, OTBuyNowQuoteSummaryActivity::class.java)
        intent.putExtra("getQuoteData", getQuoteModel as Serializable?)
        startActivityForResult(intent, OTIntent.QUOTATION_SUMMARY.QUOTATION_SUMMARY_RESULT)
    }

    /**
     * Any cancelled child activity hides the loading layer first, whatever request it belonged to.
     * Each request code then applies its result only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            hideLoadingLayer()
        }
        if (requestCode == OTIntent.CALENDAR_PICKER.CALENDAR_PICKER_RESULT) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the picker must return extras, because data and extras are forced
                // non-null. All four date strings replace the quote's; duration is only reported
                // to analytics.
                val startDate = data!!.extras!!.getString("startDate")
                val startDateLabel = data.extras!!.getString("startDateLabel")
                val endDate = data.extras!!.getString("endDate")
                val endDateLabel = data.extras!!.getString("endDateLabel")
                val duration = data.extras!!.getLong("duration")
                oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormTravelPeriod(duration.toString())
                getQuoteModel.periodFrom = startDate
                getQuoteModel.periodFromLabel = startDateLabel
                getQuoteModel.periodTo = endDate
                getQuoteModel.periodToLabel = endDateLabel
                findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteDepartureDatePickButton).setText(
                    getQuoteModel.periodFromLabel)
                findViewById<OTCentredIconSelectionLayout>(R.id.getQuoteArrivalDatePickButton).setText(
                    getQuoteModel.periodToLabel)

                // A newly picked range clears both date errors.
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateDepartureText), false)
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteDateArrivalText), false)
            }
        } else if (requestCode == OTIntent.DESTINATION.COUNTRY_SELECTION_RESULT) {
            if (resultCode == RESULT_OK) {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteTravelingToTitleText), false)
                setButtonIsError(findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton), false)
                // The cast to OTCountry matches the country picker, which is opened only for
                // per-trip quotes. A result without extras leaves the destination unchanged.
                val extras = data!!.extras
                if (extras != null) {
                    val country = extras.getSerializable("destination") as OTCountry
                    oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormDestination(country.name)
                    getQuoteModel.destination = country
                    findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton).setText(country.name)
                }
            }
        } else if (requestCode == OTIntent.DESTINATION.REGION_SELECTION_RESULT) {
            if (resultCode == RESULT_OK) {
                setTitleIsError(findViewById<OTTitleTextViewWithError>(R.id.getQuoteTravelingToTitleText), false)
                setButtonIsError(findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton), false)
                val extras = data!!.extras
                if (extras != null) {
                    // The cast to OTZone matches the zone picker, which is opened only for annual
                    // quotes. A result without extras leaves the destination unchanged.
                    val zone = extras.getSerializable("destination") as OTZone
                    oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormDestination(zone.name)
                    getQuoteModel.destination = zone
                    findViewById<OTActionButtonPlain>(R.id.getQuoteTravelingToButton).setText(zone.name)
                }
            }
        } else if (requestCode == OTIntent.QUOTATION_SUMMARY.QUOTATION_SUMMARY_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                // A confirmed summary resets the form before possibly opening the thank-you
                // screen, so coming back to this activity shows a blank form.
                mifc_reset()
                if(data != null) {
                    val goToMyTrip = data.getBooleanExtra(INTENT_EXTRA_GO_TO_MYTRIP, false)
                    if(goToMyTrip) {
                        startActivity(Intent(this, OTBuyNowThankYouActivity::class.java))
                    }
                }
            }
        }
    }
    private fun setQuoteFromMyTrips() {}
}
