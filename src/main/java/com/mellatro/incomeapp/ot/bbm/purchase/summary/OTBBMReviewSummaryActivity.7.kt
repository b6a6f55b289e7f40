package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.view.View
import android.widget.ImageView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.isValid
import com.mellatro.incomeapp.ot.OTGlobalMessages
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData
import com.mellatro.incomeapp.ot.validations.OTBBMValidation
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormSectionHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView
import java.util.Calendar

class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    internal lateinit var model: OTBBM
    internal lateinit var enterScreenCalendarForGracePeriod: Calendar
    var quoteData: OTBBMQuotationData? = null
    var tripState: OTBBMEndorsementNavigationEnum = OTBBMEndorsementNavigationEnum.NONE
    var isValidCreditCardExpiryDate: Boolean? = false
    var minBookingDurationInHours: Int = 0

    private var gracePeriod: Int = 0
    private var maxAdvancedDaysToBook: Int = 0
    private var maxDurationAllowedToBook: Int = 0
    private val globalMessages = OTGlobalMessages()

    /**
     * Treated as within the grace period when gracePeriod is zero or negative or the given
     * calendar has no time. Otherwise the current time minus gracePeriod minutes is compared with
     * the time the screen was entered, e.g. 15 at 10:30 compares 10:15.
     */
    internal fun isWithinGracePeriod(calendar: Calendar?, currentCal: Calendar): Boolean {
        return gracePeriod <= 0
                || calendar?.time == null
                || DateUtil.compareTwoDates((currentCal.clone() as Calendar).also {
            it.add(Calendar.MINUTE, gracePeriod * -1)
        }.time, enterScreenCalendarForGracePeriod.time) != 3
    }

    internal fun isTripStartPast(currentCalendar: Calendar): Boolean {
        // Throws NullPointerException when tripStartCalendar is unset.
        return DateUtil.compareTwoDates(model.tripStartCalendar?.time!!, currentCalendar.time) == 1
    }

    internal fun isTripEndPast(currentCalendar: Calendar): Boolean {
        // Throws NullPointerException when tripEndCalendar is unset.
        return DateUtil.compareTwoDates(model.tripEndCalendar?.time!!, currentCalendar.time) == 1
    }

    internal fun proceedToPurchase() {

        // NONE and any state not listed fall through to a new purchase.
        when (tripState) {
            OTBBMEndorsementNavigationEnum.START -> {
                callEndorsementAPI(OTBBMEndorsementAPIEnum.START.apiValue, startTripSuccess())
            }

            OTBBMEndorsementNavigationEnum.END -> {
                callEndorsementAPI(OTBBMEndorsementAPIEnum.END.apiValue, endTripSuccess())
            }

            OTBBMEndorsementNavigationEnum.MAKE_CHANGES -> {
                callEndorsementAPI(OTBBMEndorsementAPIEnum.MAKE_CHANGES.apiValue, makeChangesSuccess())
            }

            OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> {
                // Throws if either duration cannot be computed.
                val previousDiffInMin = DateUtil.getDateDifferencesByCalendar(model.previousTripStartCalendar, model.previousTripEndCalendar, "minutes", false)!!.toLong()
                val newDiffInMin = DateUtil.getDateDifferencesByCalendar(model.tripStartCalendar, model.tripEndCalendar, "minutes", false)!!.toLong()

                // Only the length in minutes decides: 120 before and 180 now extends, 180 to 120
                // shortens, and an equal length sends no request.
                when {
                    newDiffInMin > previousDiffInMin -> callEndorsementAPI(OTBBMEndorsementAPIEnum.EXTEND.apiValue, extendSuccess())
                    newDiffInMin < previousDiffInMin -> callEndorsementAPI(OTBBMEndorsementAPIEnum.SHORTEN.apiValue, shortenSuccess())
                }
            }

            else -> {
                callPurchaseAPI(purchaseSuccess())
            }
        }
    }

    private fun doConfirmClick() {
        // Profile information is checked before the dates, so date errors only show for a complete
        // profile.
        if (checkIBBMProfileHasSufficientInformation()) {
            validateTravelDates(this::confirmAfterValidation)
        }
    }

    private fun validateTravelDates(noError: () -> Unit) {
        // Ending a trip skips date validation entirely.
        if (tripState == OTBBMEndorsementNavigationEnum.END) {
            noError()

        } else {
            val validator = OTBBMValidation()
            val errorMessages = validator.isValidTravelDates(model, globalMessages, maxAdvancedDaysToBook, maxDurationAllowedToBook, minBookingDurationInHours)
            when {
                // A null or empty list both count as valid.
                errorMessages == null || errorMessages.size == 0  -> {
                    noError()
                }
                // Branches are checked in order, so only the first matching message is shown.
                errorMessages.contains(globalMessages.getErrMsg("010301")) -> {
                    // A value of 1 or less reads "day", e.g. "1 day" but "3 days".
                    val errMsg = if (maxAdvancedDaysToBook > 1) {
                        String.format(globalMessages.getErrMsg("010301"), maxAdvancedDaysToBook, "days")
                    } else {
                        String.format(globalMessages.getErrMsg("010301"), maxAdvancedDaysToBook, "day")
                    }
                    showError(errMsg)
                }
                errorMessages.contains(globalMessages.getErrMsg("010302")) -> {
                    // The maximum duration fills two placeholders in this message.
                    val errMsg = String.format(globalMessages.getErrMsg("010302"), maxDurationAllowedToBook, maxDurationAllowedToBook)
                    // This case asks the user to confirm or cancel rather than just showing an
                    // error.
                    showCustomDialog(errMsg, "Confirm", "Cancel")
                }
                errorMessages.contains(globalMessages.getErrMsg("010303")) -> {
                    val errorMsg = if (minBookingDurationInHours > 1) {
                        String.format(globalMessages.getErrMsg("010303"), minBookingDurationInHours, "hours")
                    } else {
                        String.format(globalMessages.getErrMsg("010303"), minBookingDurationInHours, "hour")
                    }
                    showError(errorMsg)
                }
            }
        }
    }


    internal fun manageRefreshEditAndConfirmState() {
        // A new purchase can always be confirmed; an endorsement only once something has changed
        var stateRefresh = tripState == OTBBMEndorsementNavigationEnum.NONE
        // The flags are nullable, so only an explicit true counts as a change.
        if (model.hasChangedDateTime == true || model.hasChangedAnyInput == true) stateRefresh = true

        val refreshIcon = findViewById<ImageView?>(R.id.otBBMReviewSummaryPurchaserRefreshIcon)
        // While the refresh icon shows, the premium is blanked to "-" and confirm stays disabled.
        if (refreshIcon?.visibility == View.VISIBLE) {
            findViewById<OTBBMFormSectionHeaderLayout?>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(false)
            findViewById<OTBBMTextView>(R.id.otBBMReviewSummaryPremiumAmountTV).setText("-")
        } else {
            // The edit action is offered only when there is no profile.
            findViewById<OTBBMFormSectionHeaderLayout?>(R.id.otBBMReviewSummaryHeaderPurchaserDetailsLayout)?.setEditActionLayoutVisibility(model.profile == null)
        }

        // A null expiry check counts as invalid.
        findViewById<OTBBMActionButton>(R.id.otBBMReviewSummaryConfirmBtn).setEnabled(
            model.profile != null
                    && model.payment != null
            && quoteData != null
            && isValidCreditCardExpiryDate == true
            && findViewById<ImageView>(R.id.otBBMReviewSummaryPurchaserRefreshIcon).visibility != View.VISIBLE
            && stateRefresh)
    }

    private fun substringNRIC(originalNRIC: String?): String? {
        var currentUsrNRIC = originalNRIC
        if (originalNRIC != null && originalNRIC.isValid()) {
            val nricLength = originalNRIC.length
            // Keeps the last four characters, e.g. "S1234567A" gives "567A". Shorter values are
            // kept whole, and null or invalid input is returned unchanged.
            currentUsrNRIC = originalNRIC.substring(if (nricLength < 4) 0 else nricLength - 4, nricLength)
        }
        return currentUsrNRIC
    }

    private fun formatCurrency(value: Double?): String {
        // Always two decimals, e.g. 12.5 gives "$12.50".
        return "$" + String.format("%.2f", value)
    }

    // Turns an "MM/YY" expiry date into "20YY-MM"
    private fun getCreditCardNoExpiryDate(creditCardExpiryDate: String?): String {
        var creditCarrdNoExpiryDate = ""
        val cardExpiryDetails = creditCardExpiryDate?.split("/")
        // Input without "/" gives an empty string; "08/29" gives "2029-08".
        if (cardExpiryDetails != null && cardExpiryDetails.size > 1) {
            creditCarrdNoExpiryDate = "20" + cardExpiryDetails[1] + "-" + cardExpiryDetails[0]
        }
        return creditCarrdNoExpiryDate
    }

}
