/*
 * Lets the user change the number of additional adults and children on a family travel quote, then
 * returns the quote to the screen that started it. The quote arrives as the serializable extra
 * "getQuote", and its counts are copied into working fields plus a snapshot of the starting
 * values. The plus and minus buttons change only the working fields and their labels. The update
 * button then checks the combined total against a limit. If the counts are unchanged, it returns
 * the quote at once. Otherwise it writes the counts into the quote, requests a quick quotation and
 * returns the quote with the new premium as an RESULT_OK result.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.additionaltravellers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.network.orangetravel.BuyNowQuickQuotationRequestData
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestBuyNow
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountry
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTGetQuote
import com.mellatro.incomeapp.ot.travel.constants.OTCoverEnum
import com.mellatro.incomeapp.ot.travel.constants.OTTravellerType
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.errorview.ErrorMessages
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleTextViewWithError
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleValueValueTextView

class OTBuyNowFamilyAdditionalTravellersActivity : OTBaseActivity() {
    private val DEFAULT_FAMILY_ADDITIONAL_TRAVELLERS_ADULT = 0
    private val DEFAULT_FAMILY_ADDITIONAL_TRAVELLERS_CHILDREN = 0

    /**
     * Working counts that the buttons change; they are written into the quote only when the update
     * goes ahead.
     */
    private var insuredFamilyAdult = DEFAULT_FAMILY_ADDITIONAL_TRAVELLERS_ADULT
    private var insuredFamilyChildren = DEFAULT_FAMILY_ADDITIONAL_TRAVELLERS_CHILDREN
    /**
     * Snapshot of the counts on entry, used to tell whether the user changed anything.
     */
    private var initialFamilyAdultCount = DEFAULT_FAMILY_ADDITIONAL_TRAVELLERS_ADULT
    private var initialFamilyChildrenCount = DEFAULT_FAMILY_ADDITIONAL_TRAVELLERS_CHILDREN
    /**
     * Holds the quote received and returned; it is set only when the "getQuote" extra is present.
     */
    private lateinit var getQuote: OTGetQuote

    /**
     * Hands the parentLayout RelativeLayout to the base activity through setViewGroup.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup = findViewById<RelativeLayout>(R.id.parentLayout)
        this.setViewGroup(viewGroup)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before setContentView so the inflated layout uses the selected theme.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_family_additional_travellers)
        super.onCreate(savedInstanceState)

        // Without the extra, both counts keep their default of 0.
        if (intent.hasExtra("getQuote")) {
            getQuote =
                    intent.getSerializableExtra("getQuote") as OTGetQuote

            // For example, a quote with adultCount 2 and childCount 1 sets the snapshot and the
            // working counts to 2 and 1, and the labels below show "2" and "1".
            initialFamilyAdultCount = getQuote.adultCount
            initialFamilyChildrenCount = getQuote.childCount
            insuredFamilyAdult = initialFamilyAdultCount
            insuredFamilyChildren = initialFamilyChildrenCount
        }

        setToolbar()

        val additionalTravellersFamilyCoverTypeAdultCountTV = findViewById<OTTitleTextViewWithError>(
                R.id.additionalTravellersFamilyCoverTypeAdultCountTV)
        additionalTravellersFamilyCoverTypeAdultCountTV.text = insuredFamilyAdult.toString()

        val additionalTravellersFamilyCoverTypeChildrenCountTV = findViewById<OTTitleValueValueTextView>(
                R.id.additionalTravellersFamilyCoverTypeChildrenCountTV)
        additionalTravellersFamilyCoverTypeChildrenCountTV.text = insuredFamilyChildren.toString()

        setClickListeners()

    }

    private fun setToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbarOT)
        setSupportActionBar(toolbar)

        val actionBarText = findViewById<OTTextView>(R.id.actionBarOTText)
        actionBarText.setText(com.mellatro.incomeapp.getString(R.string.ot_actionbar_profile_additional_travellers_text,
                this))

        val rlNotificationLayout = findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)
        // The notification area of the shared toolbar layout is hidden on this screen.
        rlNotificationLayout.visibility = View.GONE

        findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).setOnClickListener { finish() }
    }

    /**
     * Each plus or minus button calls handleCoverageTypeFamilyCount with its traveller type and
     * direction; the update button passes the clicked view so it can be animated.
     */
    private fun setClickListeners(){
        findViewById<AppCompatButton>(R.id.additionalTravellersFamilyCoverTypeAdultDecrementBtn)
                .setOnClickListener {
                    this.handleCoverageTypeFamilyCount(OTTravellerType.ADULT, false)
                }

        findViewById<AppCompatButton>(R.id.additionalTravellersFamilyCoverTypeAdultIncrementBtn)
                .setOnClickListener {
                    this.handleCoverageTypeFamilyCount(OTTravellerType.ADULT, true)
                }

        findViewById<AppCompatButton>(R.id.additionalTravellersFamilyCoverTypeChildrenDecrementBtn)
                .setOnClickListener {
                    this.handleCoverageTypeFamilyCount(OTTravellerType.CHILDREN, false)
                }

        findViewById<AppCompatButton>(R.id.additionalTravellersFamilyCoverTypeChildrenIncrementbtn)
                .setOnClickListener {
                    this.handleCoverageTypeFamilyCount(OTTravellerType.CHILDREN, true)
                }

        findViewById<OTActionButtonWithArrowLayout>(R.id.additionalTravellersFamilyCoverTypeUpdateBtn)
                .setOnClickListener {
                    this.updateAdditionalTravellers(it)
                }

    }

    private fun updateAdditionalTravellers(view: View){
        this.animateButton(view)
        // The new adults and children, plus any entries already in familyTravellersList (null
        // counts as 0), must not exceed 10; for example, 4 + 3 + 4 = 11 is rejected, while 3 + 3 +
        // 4 = 10 passes.
        if (
                (insuredFamilyAdult + insuredFamilyChildren) + (getQuote.familyTravellersList?.size
                        ?: 0) > 10
        ) {
            // All messages are loaded before the one under key "000001" is fetched; both count
            // rows then get the error background, which the next plus or minus tap clears.
            val globalMessage = OTGlobalMessages()
            globalMessage.setAllErrMsg(this)
            val errorMsg = ErrorMessages()
            errorMsg.add(globalMessage.getErrMsg("000001"))
            showErrorView(errorMsg)

            findViewById<RelativeLayout>(R.id.additionalTravellersFamilyCoverTypeAdultLayout).background =
                    getDrawable(R.drawable.ot_search_input_error, this)
            findViewById<RelativeLayout>(R.id.additionalTravellersFamilyCoverTypeChildrenLayout).background =
                    getDrawable(R.drawable.ot_search_input_error, this)

        } else if (initialFamilyAdultCount == insuredFamilyAdult &&
                initialFamilyChildrenCount == insuredFamilyChildren) {
            // Counts equal to the snapshot skip the network call and hand back the quote as it was
            // received.
            this.returnToSummary()
        } else {
            // The counts are stored on the quote before the request because callQuickQuoteAPI
            // reads them from getQuote.
            getQuote.adultCount = insuredFamilyAdult
            getQuote.childCount = insuredFamilyChildren

            // The flag is true when at least one additional adult or child is chosen.
            getQuote.familyAdditionalTravellersIsChecked =
                    insuredFamilyChildren != 0 || insuredFamilyAdult != 0

            callQuickQuoteAPI()
        }
    }

    /**
     * Builds the quotation request from the quote's fields and shows the loading layer; each of
     * the two callbacks hides the layer again.
     */
    private fun callQuickQuoteAPI(){
        showLoadingLayer()

        val buyNowQuickQuotationRequestData = BuyNowQuickQuotationRequestData()

        buyNowQuickQuotationRequestData.PRODUCT_CODE.value = getQuote.coverage?.productCode
        // The destination is either a country or a zone; for any other type, COUNTRY_CODE stays
        // unset.
        if (getQuote.destination is OTCountry) {
            buyNowQuickQuotationRequestData.COUNTRY_CODE.value =
                    (getQuote.destination as OTCountry).code
        } else if (getQuote.destination is OTZone) {
            buyNowQuickQuotationRequestData.COUNTRY_CODE.value =
                    (getQuote.destination as OTZone).code
        }

        // The period dates are passed to DateUtil with dd-MM-yyyy patterns and yyyy-MM-dd as the
        // target pattern, without the time part.
        buyNowQuickQuotationRequestData.START_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(getQuote.periodFrom, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd")
        buyNowQuickQuotationRequestData.END_DATE.value = DateUtil.reformatDateStringToStringWithoutTime(getQuote.periodTo, "dd-MM-yyyy", "dd-MM-yyyy", "yyyy-MM-dd")
        buyNowQuickQuotationRequestData.PLAN_CODE.value = getQuote.plan?.intValue

        // FAMILY_COUNT is set to 1 only for family cover; for other cover types it is left unset.
        if (getQuote.cover == OTCoverEnum.FAMILY)
        {
            buyNowQuickQuotationRequestData.FAMILY_COUNT.value = 1
        }

        buyNowQuickQuotationRequestData.ADULT_COUNT.value = getQuote.adultCount
        buyNowQuickQuotationRequestData.CHILD_COUNT.value = getQuote.childCount

        buyNowQuickQuotationRequestData.PROMO_CODE.value = getQuote.promoCode

        val otAPIRequest = OTAPIRequestBuyNow()

        otAPIRequest.getQuickQuotation( { response ->
            hideLoadingLayer()
            // Only a response that carries data updates the premium and goes back to the caller; a
            // null response or null data shows an error with an empty message instead.
            if(response?.data != null){
                getQuote.totalPremiumPayable = response.data!!.totalPremiumPayable
                getQuote.adultCount = insuredFamilyAdult
                getQuote.childCount = insuredFamilyChildren

                returnToSummary()
            }else{
                showError("")
            }

        }, { errMsg ->
            hideLoadingLayer()
            // A null or empty error message from the request is replaced with an empty string
            // before it is shown.
            if(!errMsg.isNullOrEmpty()){
                showError(errMsg)
            }else{
                showError("")
            }

        }, this, buyNowQuickQuotationRequestData)
    }

    /**
     * The quote is returned under the same "getQuote" key it arrived with, so the caller reads one
     * key both ways.
     */
    private fun returnToSummary(){
        val intent = Intent()
        intent.putExtra("getQuote", getQuote)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Both rows first go back to the normal background, which clears any error from a rejected
     * update. The chosen count then moves by one within 0 to 10: an adult count of 10 stays 10 on
     * increment, and 0 stays 0 on decrement. The label is refreshed even when the count does not
     * change. This per-type cap of 10 is separate from the combined limit checked in
     * updateAdditionalTravellers.
     */
    private fun handleCoverageTypeFamilyCount(type: OTTravellerType, isIncrement: Boolean){
        findViewById<RelativeLayout>(R.id.additionalTravellersFamilyCoverTypeAdultLayout).background =
                getDrawable(R.drawable.ot_search_input, this)
        findViewById<RelativeLayout>(R.id.additionalTravellersFamilyCoverTypeChildrenLayout).background =
                getDrawable(R.drawable.ot_search_input, this)

        when (type) {
            OTTravellerType.ADULT -> {
                if (isIncrement) {
                    if (insuredFamilyAdult < 10) {
                        insuredFamilyAdult++
                    }
                } else {
                    if (insuredFamilyAdult > 0) {
                        insuredFamilyAdult--
                    }
                }
                findViewById<OTTitleTextViewWithError>(R.id.additionalTravellersFamilyCoverTypeAdultCountTV).text =
                        insuredFamilyAdult.toString()
            }
            OTTravellerType.CHILDREN -> {
                if (isIncrement) {
                    if (insuredFamilyChildren < 10) {
                        insuredFamilyChildren++
                    }
                } else {
                    if (insuredFamilyChildren > 0) {
                        insuredFamilyChildren--
                    }
                }
                findViewById<OTTitleValueValueTextView>(R.id.additionalTravellersFamilyCoverTypeChildrenCountTV).text =
                        insuredFamilyChildren.toString()
            }
            else -> {
            }
        }
    }
}
