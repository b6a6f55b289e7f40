package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller
import com.mellatro.incomeapp.ot.travel.constants.OTResidentialTypeEnum
import com.mellatro.incomeapp.ot.validations.OTUINValidation
import com.mellatro.incomeapp.ot.validations.OTValidation
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMPurpleBorderButton
import com.mellatro.incomeapp.view.ot.bbm.edittext.OTBBMInput
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {
    private var tripState : OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE

    private lateinit var model : OTBBM

    private lateinit var confirmButtonClickListener : OTOnOneOffClickListener

    private fun setupView() {
        setHeaderLayout()

        setFormSectionLayout()

        // The !! throws if the section header layout has no edit-action child.
        val planTypeLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPlanTypeLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
        planTypeLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Analytics is skipped when no tracker is available, but navigation below still
                // happens. A missing plan description or traveller count falls back to a default
                // value, so the tracker never receives null.
                val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                if (otbbmFirebaseAnalyticsTracker != null) {

                    val planDescription = model.plan?.description?:""
                    val numOfTraveller = model.numOfTravellers?:0

                    otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                            "Plan Type",
                            planDescription,
                            numOfTraveller,
                            getEndorsementType(),
                            model
                    )
                }

                goToPlan();
            }
        })

        val travelDatesLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderTravelDatesLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
        travelDatesLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                if (otbbmFirebaseAnalyticsTracker != null) {

                    val planDescription = model.plan?.description?:""
                    val numOfTraveller = model.numOfTravellers?:0

                    otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                            "Travel Dates",
                            planDescription,
                            numOfTraveller,
                            getEndorsementType(),
                            model
                    )
                }

                goToTravelDates();
            }
        })

        val purchaserDetailsLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
        purchaserDetailsLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                if (otbbmFirebaseAnalyticsTracker != null) {

                    val planDescription = model.plan?.description?:""
                    val numOfTraveller = model.numOfTravellers?:0

                    otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                            "Personal Details",
                            planDescription,
                            numOfTraveller,
                            getEndorsementType(),
                            model
                    )
                }

                goToProfileEntry();
            }
        })

        val paymentDetailsLayout = findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout)
        paymentDetailsLayout.findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)!!
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                        if (otbbmFirebaseAnalyticsTracker != null) {

                            val planDescription = model.plan?.description?:""
                            val numOfTraveller = model.numOfTravellers?:0

                            otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryEdit(
                                    "Credit Card",
                                    planDescription,
                                    numOfTraveller,
                                    getEndorsementType(),
                                    model
                            )
                        }

                        goToPayment();
                    }
                })

        findViewById<OTBBMPurpleBorderButton>(R.id.otBBMReviewSummaryPromoApplyButton).setOnClickListener(PromoApplyClickListener(this))
        // The promo code is tracked when the input loses focus, whether it was applied or not.
        // Whatever text is in the field is sent, including blank text.
        findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {

                if (!hasFocus) {
                    val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

                    if (otbbmFirebaseAnalyticsTracker != null) {

                        val userInput = findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
                                .text.toString()
                        val planDescription = model.plan?.description?:""
                        val numOfTraveller = model.numOfTravellers?:0

                        otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryPromoCode(
                                userInput,
                                planDescription,
                                numOfTraveller,
                                getEndorsementType(),
                                model
                        )
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveBtn).setOnClickListener(RemovePromoCodeClickListener(this))

        // Initial premium state: only the base premium row is visible. The discount, remove-code,
        // change-in-premium and total rows start hidden.
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumLayout).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumDiscountLayout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryChangeInPremiumLayout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryTotalChargeablePremiumLayout).visibility = View.GONE

        findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon).setOnClickListener(RefreshPurchaserClickListener(this))

        // The confirm button starts disabled. In this class, only the reset thread turns it back
        // on.
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).isEnabled = false
        confirmButtonClickListener = ConfirmButtonClickListener(this)
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).setOnClickListener(confirmButtonClickListener)

    }

    /**
     * The confirm event is tracked before doConfirmClick, so it is recorded even if the confirm
     * itself later fails.
     */
    internal fun prepareDoConfirm() {
        val otbbmFirebaseAnalyticsTracker = getOTBBMFirebaseAnalyticsTracker()

        if (otbbmFirebaseAnalyticsTracker != null) {

            val planDescription = model.plan?.description?:""
            val numOfTraveller = model.numOfTravellers?:0

            otbbmFirebaseAnalyticsTracker.trackClickBBMSummaryConfirm(
                    planDescription,
                    numOfTraveller,
                    getEndorsementType(),
                    model
            )
        }

        doConfirmClick()
        // doConfirmClick runs first. The button is then disabled and re-enabled after the reset
        // thread's delay, which blocks a second confirm within that window.
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).isEnabled = false
        resetConfirmButton()
    }

    internal fun resetConfirmButton() {
        val resetConfirmButtonThread = ResetConfirmButtonThread(this)
        resetConfirmButtonThread.start()
    }

    private fun checkIBBMProfileHasSufficientInformation() : Boolean {
        var sufficient = true
        // The conditions are checked left to right and stop at the first failure. A null profile
        // gives a null mobileNo, which counts as insufficient, so the cast to OTTraveller is
        // reached only when a profile with a mobile number exists. A foreigner also needs a valid
        // FIN.
        if(tripState!=OTBBMEndorsementNavigationEnum.NONE) {
            // the profile is only checked when tripState is NONE

        }else if(model.profile?.mobileNo.isNullOrEmpty() ||
                (model.profile?.residentialType == OTResidentialTypeEnum.FOREIGNER &&
                        !OTUINValidation.isValidFIN(model.profile?.NRIC)) ||
                !OTValidation().isSufficientInfoForNationality(model.profile as OTTraveller)) {
            sufficient = false
        }

        // On failure, the error text is shown and scrolled into view, and the purchaser section's
        // edit action is made visible so the user can fill in the missing details. On success,
        // both are hidden again.
        if(!sufficient) {
            // insufficient information error
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).visibility =
                    View.VISIBLE
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).text =
                    com.mellatro.incomeapp.getString(
                            R.string.ot_bbm_review_summary_profile_insufficient_information_error_text,
                            this
                    )
            findViewById<ScrollView>(R.id.otBBMReviewSummaryScrollView).smoothScrollTo(
                    0,
                    findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).y.toInt()
            )

            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).setEditActionLayoutVisibility(
                    true
            )

            return false
        }else{
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTravellerErrorText).visibility =
                    View.GONE

            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout).setEditActionLayoutVisibility(
                    false
            )
        }
        return true
    }

/**
 * Every click goes through activity?.let, so a null activity turns the click into a no-op.
 */
private class RemovePromoCodeClickListener(activity: OTBBMReviewSummaryActivity) : View.OnClickListener {
    internal var activity: OTBBMReviewSummaryActivity? = activity

    override fun onClick(v: View?) {
        activity?.let {
            it.showLoader(false)
            // Nothing further happens when no promo code is selected, but the loader has already
            // been shown above.
            it.model.selectedPromoCode?.let{ _ ->
                it.model.isDeleteDiscountDueToRepurchaseT08 = true
                it.paymentDetailsLayoutData =  it.model2View.getPaymentDetailsLayoutData(
                        it.model,
                        it.getPlanType(),
                        it.otbbmPlanData,
                        it.calc
                )
                // Everything below runs only when applyPromoCode invokes the callback. Until then,
                // selectedPromoCode still holds the old code.
                it.calc.applyPromoCode("", it.model) {
                    it.model.selectedPromoCode = null
                    it.basePlusTripLayoutData = it.model2View.getBasePlusTripLayoutData(
                            it.tree,
                            it.model,
                            it.getPlanType()
                    )
                    it.previousLength = 0
                    it.refreshPage()
                    val editText =
                            it.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)
                    // setText is queued on the view's message queue, so the field is cleared and
                    // the page refreshed again only after this callback returns.
                    editText.post(
                            object : Runnable {
                                override fun run() {
                                    editText.setText("")
                                    it.refreshPage()
                                }
                            }
                    )
                    if (it.model.isDeleteDiscountDueToRepurchaseT08) {
                        it.model.isDeleteDiscountDueToRepurchaseT08 = false
                        it.paymentDetailsLayoutData = it.model2View.getPaymentDetailsLayoutData(
                                it.model,
                                it.getPlanType(),
                                it.otbbmPlanData,
                                it.calc
                        )
                        it.refreshPage()
                    }
                }
            }
        }

    }
}
private class RefreshPurchaserClickListener(activity: OTBBMReviewSummaryActivity) : View.OnClickListener {
    internal var activity: OTBBMReviewSummaryActivity? = activity

    override fun onClick(v: View?) {
        activity?.let {
            it.showLoader(false)
            // A fully paid policy with a coverage upgrade is marked expired on the model itself.
            // This flag stays set for later pricing calls too, and it forces the third getPrice
            // argument to true.
            if (it.model.isFullyPaid && it.selectedPlanItem?.isCoverageUpgrade == true)
                it.model.isPolicyExpired = true

            it.constants.getPrice(
                    it.model,
                    false,
                    it.model.isPolicyExpired || it.selectedPlanItem?.isCoverageUpgrade == true
            ) {
                it.firebasePromoCode()
                // Optional traveller prices are fetched only after getPrice has called back. The
                // tracking and refresh below run only after both calls have completed.
                it.constants.getOptionalTravellerPrices(it.model){
                    it.model.planOptionSelected?.optionalTravellers?.forEach { ot ->
                        if(ot.optTravellerID == 11 && ot.isSelected){
                            it.model2View.trackMountEverestDeclarationFlowSelected(
                                    it.model,
                                    it.getPlanType(),
                                    it.otbbmPlanData
                            )
                            it.model2View.trackMountEverestDeclarationOptInValues(
                                    it.model,
                                    it.getPlanType(),
                                    it.otbbmPlanData
                            )
                        }
                    }
                    it.model2View.getPaymentDetailsLayoutData(
                            it.model,
                            it.getPlanType(),
                            it.otbbmPlanData,
                            it.calc
                    )

                    it.refreshPage()
                }
            }
        }

    }
}

private class ResetConfirmButtonThread : Thread {

    internal var activity: OTBBMReviewSummaryActivity? = null
    internal var duration : Long = 1000

    constructor(activity: OTBBMReviewSummaryActivity) {
        this.activity = activity
    }

    override fun run() {
        // Runs on its own thread, not the UI thread. It waits duration milliseconds (1000, so one
        // second) and then re-enables the confirm button. If activity is null, nothing is
        // re-enabled.
        Thread.sleep(duration)
        activity?.findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn)?.isEnabled =
                true
        super.run()
    }
}

private class ConfirmButtonClickListener(activity: OTBBMReviewSummaryActivity) : OTOnOneOffClickListener {

    private var activity: OTBBMReviewSummaryActivity? = activity

    override fun doClick(v: View?) {
        activity?.prepareDoConfirm()
    }
}

private class PromoApplyClickListener(activity: OTBBMReviewSummaryActivity) : View.OnClickListener
{
    internal var activity: OTBBMReviewSummaryActivity? = activity

    override fun onClick(v: View?) {
        activity?.let {
            val planDescription = it.model.plan?.description?:""
            val numOfTraveller = it.model.numOfTravellers?:0
            // ApplyPromoCodeThread is posted as a Runnable to the main looper and is never
            // started, so its run() executes on the main thread. That is why it can show the
            // loader and touch views directly.
            Handler(it.mainLooper).post(
                ApplyPromoCodeThread(
                    activity!!,
                    planDescription,
                    numOfTraveller,
                    activity!!.getEndorsementType(),
                    activity!!.model
                )
            )
        }
    }

}

/**
 * planDescription and numOfTraveller are captured at click time. Later tracking reports these
 * values even if the model changes afterwards. The model itself is passed by reference.
 */
private class ApplyPromoCodeThread(activity: OTBBMReviewSummaryActivity,
                                   planDescription: String,
                                   numOfTraveller: Int,
                                   endorsementType: OTBBMEndorsementAPIEnum,
                                   model: OTBBM) : Thread()
{
    internal var activity: OTBBMReviewSummaryActivity? = activity
    internal val planDescription: String? = planDescription
    internal val numOfTraveller: Int? = numOfTraveller
    internal val endorsementType: OTBBMEndorsementAPIEnum = endorsementType
    internal val model: OTBBM? = model

    override fun run() {
        activity?.showLoader(false)
        model?.let {
            // The input is trimmed before it is applied, so surrounding spaces do not change the
            // code that is sent.
            activity?.calc?.applyPromoCode(activity?.findViewById<OTBBMInput>(R.id.otBBMReviewSummaryPromoCodeInput)?.text.toString()
                    .trim(),
                    it
            ) {

                trackPromoCodeClick()

                activity?.isVisibilityOfCalcInfoBoxShown = true
                // The flag is checked and cleared once per apply. The payment layout data is
                // rebuilt and the page refreshed only when it was set.
                if (it.isDeleteDiscountDueToRepurchaseT08) {
                    it.isDeleteDiscountDueToRepurchaseT08 = false
                    activity?.paymentDetailsLayoutData =
                            activity?.model2View?.getPaymentDetailsLayoutData(
                                    activity!!.model,
                                    activity!!.getPlanType(),
                                    activity!!.otbbmPlanData,
                                    activity!!.calc
                            )
                    activity?.refreshPage()
                }
            }
        }
    }

    private fun trackPromoCodeClick() {
        val otbbmFirebaseAnalyticsTracker =
                activity?.getOTBBMFirebaseAnalyticsTracker()

        // One applied event is sent per promo code detail in the verify response. No event is sent
        // when that list is null or empty.
        activity?.model?.verifyT20Response?.promoCodeDetails?.forEach { promoCode ->
            otbbmFirebaseAnalyticsTracker?.trackClickBBMSummaryPromoCodeApplied(
                    promoCode.promo,
                    planDescription,
                    numOfTraveller,
                    endorsementType,
                    model
            )
        }

    }

}
}
