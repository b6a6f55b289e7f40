package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementStatusEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity
import com.mellatro.incomeapp.ot.bbm.purchase.plan.OTBBMTravelPlanSelectActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.ot.bbm.purchase.thankyou.OTBBMThankYouActivity
import com.mellatro.incomeapp.ot.bbm.purchase.traveldates.OTBBMTravelDatesActivity
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMFormHeaderTextView
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

import java.io.Serializable
import java.util.Calendar

/**
 * This screen shows the quoted premium and opens the plan, travel dates, profile, payment and
 * thank-you screens.
 */
class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    // region - Variables

    var quoteData: OTBBMQuotationData? = null

    /**
     * This must be assigned before displayFare or any goTo method runs, because all of them read
     * it.
     */
    lateinit var model: OTBBM

    /**
     * NONE shows the promo entry and hides the change-in-premium row, and any other value does the
     * reverse.
     */
    var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE

    lateinit var enterScreenCalendarForGracePeriod: Calendar

    // endregion

    // region - Functions

    fun displayFare() {
        // A null quote or a null discounted flag falls through to the discounted layout below,
        // where formatCurrency receives null values.
        if (quoteData != null && (quoteData!!.discounted == false)) {
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumBeforeDiscount)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountAmountTV)
                    .text = formatCurrency(quoteData?.discount)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryChangeInPremiumAmountTV)
                    .text = formatCurrency(quoteData?.changeInPremium)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTotalChargeablePremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumPayable)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeTV)
                    .text = ""

            // During an endorsement, meaning any trip state other than NONE, promo code entry is
            // hidden whatever the model holds.
            if (tripState != null && tripState != OTBBMEndorsementNavigationEnum.NONE) {
                findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView)
                        .visibility = View.GONE
                findViewById<LinearLayout>(R.id.otBBMReviewSummaryPromoCodeLayout)
                        .visibility = View.GONE
            } else {
                // The promo code entry is only shown while the model holds a blank promo code
                findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView)
                        .visibility = if (model?.promoCode?.isNullOrBlank() == true) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.otBBMReviewSummaryPromoCodeLayout)
                        .visibility = if (model?.promoCode?.isNullOrBlank() == true) View.VISIBLE else View.GONE
            }
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumLayout)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumDiscountLayout)
                    .visibility = View.GONE
            findViewById<RelativeLayout>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveLayout)
                    .visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryTotalChargeablePremiumLayout)
                    .visibility = View.VISIBLE
        } else {
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumBeforeDiscount)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountAmountTV)
                    .text = "- ${formatCurrency(quoteData?.discount)}"
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryChangeInPremiumAmountTV)
                    .text = formatCurrency(quoteData?.changeInPremium)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryTotalChargeablePremiumAmountTV)
                    .text = formatCurrency(quoteData?.premiumPayable)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeTV)
                    .text = String.format(R.string.ot_bbm_review_summary_promo_text.getString(this), model?.promoCode?.toUpperCase())
            findViewById<OTBBMFormHeaderTextView>(R.id.otBBMFormSectionHeaderPromoTextView)
                    .visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPromoCodeLayout)
                    .visibility = View.GONE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumLayout)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryPremiumDiscountLayout)
                    .visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.otBBMReviewSummaryPremiumDiscountPromoCodeRemoveLayout)
                    .visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.otBBMReviewSummaryTotalChargeablePremiumLayout)
                    .visibility = View.VISIBLE
        }

        // The change-in-premium row applies to both branches and is shown only during an
        // endorsement.
        findViewById<LinearLayout>(R.id.otBBMReviewSummaryChangeInPremiumLayout)
                .visibility = if (tripState != OTBBMEndorsementNavigationEnum.NONE) View.VISIBLE else View.GONE
    }

    // region - Functions - Go To Screen

    private fun goToPlan() {
        val i = Intent(this, OTBBMTravelPlanSelectActivity::class.java)
        i.putExtra("model", model as Serializable)
        if ((tripState as Any) != OTBBMEndorsementStatusEnum.NONE) {
            i.putExtra("tripState", tripState.value)
            // The trip GUID is forwarded only when this screen itself received one.
            if (intent.hasExtra("tripGUID")) {
                i.putExtra("tripGUID", intent.getStringExtra("tripGUID"))
            }
        }
        // Each screen is started with its own request code, so the result it returns can be told
        // apart.
        startActivityForResult(i, 22601)
    }

    private fun goToTravelDates() {
        val i = Intent(this, OTBBMTravelDatesActivity::class.java)
        i.putExtra("model", model as Serializable)
        i.putExtra("travelDateEntryFromState", 1)
        // This reads a lateinit property, so it must be set before this runs or the access throws.
        i.putExtra("travelDateEntryEnterSummaryScreen", enterScreenCalendarForGracePeriod as Serializable)
        if (tripState == OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
            i.putExtra("tripState", tripState.value)
        } else if ((tripState as Any) != OTBBMEndorsementStatusEnum.NONE) {
            i.putExtra("tripState", tripState.value)
        }
        if (intent.hasExtra("tripGUID")) {
            i.putExtra("tripGUID", intent.getStringExtra("tripGUID"))
        }
        startActivityForResult(i, 22602)
    }

    private fun goToProfileEntry() {
        val i = Intent(this, OTBBMProfileEntryActivity::class.java)
        i.putExtra("profileEntryForBBM", true)
        // The profile may be null, and the nullable cast lets a null extra be stored.
        i.putExtra("profile", model?.profile as Serializable?)
        i.putExtra("profileEntryFromState", 4)
        startActivityForResult(i, 22603)
    }

    private fun goToPayment() {
        val i = Intent(this, OTBBMCreditCardActivity::class.java)
        i.putExtra("model", model as Serializable)
        i.putExtra("creditCardEntryFromState", 3)
        startActivityForResult(i, 22604)
    }

    fun goToThankYouPage(trip: LocalTravelMyTrips?, mainTraveller: LocalTravelMyTripsTravellers) {
        // The summary is finished before the thank-you screen starts, so going back from the
        // thank-you screen cannot return to this summary.
        this.finish()
        val i = Intent(this, OTBBMThankYouActivity::class.java)
        i.putExtra("tripGUID", trip?.GUID)
        // The plan name shown on the thank-you screen is derived from the main traveller's stored
        // traveller type.
        i.putExtra("plan_name", OTBBMPlanEnum.fromLocalStorageCode(mainTraveller.travellerType).description)
        i.putExtra("period_from", trip?.periodFrom)
        i.putExtra("period_to", trip?.periodTo)
        i.putExtra("policy_no", trip?.policyNo)
        i.putExtra("promo_code", trip?.promoCode)
        // The trip state is copied as a string extra, and only when this screen's intent carried
        // one.
        if (intent.hasExtra("tripState")) {
            i.putExtra("tripState", intent.getStringExtra("tripState"))
        }
        startActivity(i)
    }

    // endregion

    // endregion
}
