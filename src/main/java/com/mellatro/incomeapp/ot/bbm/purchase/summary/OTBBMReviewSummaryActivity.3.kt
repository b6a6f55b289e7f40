package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import android.widget.LinearLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.MaskUtil
import com.mellatro.incomeapp.util.StringUtil
import com.mellatro.incomeapp.util.ValidationUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormLabelLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

// Review summary screen of the BBM purchase: fills the traveller and credit card fields,
// loads the saved holder and card data, and shows or hides the credit card note when
// no profile is present.
class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    /**
     * Must be assigned before any populate or load method runs, or access throws.
     */
    lateinit var model: OTBBM

    var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE

    /**
     * Nullable, starting at false. Only the non-NONE branch sets it here.
     */
    var isValidCreditCardExpiryDate: Boolean? = false

    private fun loadBBMHolderIfAny(done: () -> Unit) {
        // check local storage and get last BBM profile if available
        val localProfile: LocalTravelProfile? = getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile()
        if (localProfile != null) {
            // The purchaser edit action is hidden whenever a local profile exists and shown only
            // when none is found.
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
            // Both callbacks hide the note and call done, so the chain continues even when the
            // profile fetch fails.
            callProfileFetchAPI(
                localProfile.id,
                localProfile.UUID,
                {
                    // callback when profile api success
                    showCreditCardNoteIfNoProfile(false)
                    done()
                },
                {
                    // callback when profile api fail
                    showCreditCardNoteIfNoProfile(false)
                    done()
                }
            )
        } else {
            // enable edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(true)
            // show note
            showCreditCardNoteIfNoProfile(true)
            done()
        }
    }

    internal fun populateUIOfBBMHolder() {
        // name
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerFullNameLabelLayout)
            .setValue(model.profile?.name ?: "")
        // gender
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerGenderLabelLayout)
            .setValue(model.profile?.gender?.name ?: "")
        // date of birth
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerDOBLabelLayout)
            .setValue(model.profile?.dob ?: "")
        // handphone
        if(!model.profile?.mobileNo.isNullOrBlank()) {
            // When the number is blank, this label is left as it was, while the NRIC label below
            // is cleared.
            findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerMobileNumberLabelLayout)
                .setValue(StringUtil().insertStringPeriodically(model.profile?.mobileNo, " ", 4))
        }
        // nationality
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerNationalityLabelLayout)
            .setValue(getCountryNameByNumericCode(model.profile?.nationality ?: ""))
        // nric
        if(!model.profile?.subNRIC.isNullOrBlank()) {
            findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerNRICLabelLayout)
                .setValue(MaskUtil().mask(model.profile?.subNRIC, 4, "", 0))
        } else {
            findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryTravellerNRICLabelLayout)
                .setValue("")
        }
    }

    /**
     * Returns an empty string when the database, the matching country or its description is
     * missing, including when nationality is absent.
     */
    private fun getCountryNameByNumericCode(countryNumericCode: String) : String {
        return getDatabase()
            ?.localCountryDAO()
            ?.getCountryByNumericCode(countryNumericCode)
            ?.description ?: ""
    }

    internal fun populateTravellerAndCreditCard() {
        // Only the NONE state loads the saved holder and card, nesting the callbacks so the UI is
        // filled after both loads finish. Other states fill from the existing model without
        // reloading.
        if(tripState == OTBBMEndorsementNavigationEnum.NONE){
            // load BBM holder if any
            // after load card if any
            loadBBMHolderIfAny {
                loadCreditCardIfAny {
                    populateUIOfBBMHolder()
                    populateUIOfCreditCard()
                    setEditCreditCardSectionLayout()
                    manageRefreshEditAndConfirmState()
                    callBBMQuotationAPI { displayFare() }
                }
            }

        } else {
            populateUIOfBBMHolder()
            // mark credit card expiry date as valid
            isValidCreditCardExpiryDate = true
            populateUIOfCreditCard()
            setEditCreditCardSectionLayout()
            manageRefreshEditAndConfirmState()
            callBBMQuotationAPI { displayFare() }
        }
    }

    internal fun loadCreditCardIfAny(done: () -> Unit) {
        // load the active saved credit card
        val preferencesManager = PreferencesManager(this)
        if(preferencesManager.bbmCC != null) {
            // Takes the first active card. If no card is active, payment becomes null. When no
            // card is stored at all, the existing payment is left unchanged.
            model.payment = preferencesManager.bbmCC?.toOTBBMCCList()?.firstOrNull { isCard -> isCard.isActive == true }
            // validate credit card expiry date
            if (model.payment?.ccExpiryDate != null) {
                // The note shows when the expiry date is outside the allowed duration. It is never
                // checked when there is no expiry date.
                showCreditCardNoteIfToExpire(!ValidationUtil().isAllowedExpiryDateDuration(model.payment?.ccExpiryDate))
            }
        }

        // Called synchronously on every path, whether or not a card was found.
        done.invoke()
    }

    /**
     * Any missing card field shows as empty text. An expiry like "12/25" is shown as "12 / 25".
     */
    internal fun populateUIOfCreditCard() {
        // credit card company
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardIssuersLabelLayout)
            .setValue(model.payment?.ccIssuer ?: "")
        // holder name
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardHolderNameLabelLayout)
            .setValue(model.payment?.ccName ?: "")
        // expiry date
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardExpiryDateLabelLayout)
            .setValue(model.payment?.ccExpiryDate?.replace("/", " / ") ?: "")
        // credit card number
        findViewById<OTBBMFormLabelLayout>(R.id.otBBMReviewSummaryCreditCardNumberLabelLayout)
            .setValue(if(!model.payment?.ccNo.isNullOrBlank()) MaskUtil().mask(
                model.payment?.ccNo,
                12,
                " ",
                4
            ) else "")
    }

    /**
     * true disables the payment edit action, dims it to half opacity and shows the no-profile
     * note. false re-enables it at full opacity and hides the note.
     */
    private fun showCreditCardNoteIfNoProfile(show: Boolean) {
        if(show) {
            // disable edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.isEnabled = false
            // dim edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.alpha = 0.5f
            // The note text and colour are set each time it is shown.
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).visibility = View.VISIBLE
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).text = com.mellatro.incomeapp.getString(R.string.ot_bbm_general_credit_card_but_no_bbm_profile_text, this)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).setTextColor(getColor(R.color.ot_bbm_black_color, this))
        } else {
            // enable edit action
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.isEnabled = true
            // restore edit action opacity
            findViewById<OTBBMFormSectionHeaderLayout>(R.id.otBBMReviewSummaryHeaderPaymentDetailsLayout).findViewById<LinearLayout>(R.id.otBBMFormSectionHeaderEditActionLayout)?.alpha = 1.0f
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryCreditCardIssuersLabelNoProfileText).visibility = View.GONE
        }
    }

}
