package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.content.Intent
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMTraveller
import com.mellatro.incomeapp.util.ValidationUtil
import java.util.Calendar

class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    private lateinit var model: OTBBM
    private var tripState = OTBBMEndorsementNavigationEnum.NONE
    private var isValidCreditCardExpiryDate: Boolean? = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Trip dates before the returned result may replace the model
            val previousStartDate = model.tripStartCalendar?.clone() as Calendar
            val previousEndDate = model.tripEndCalendar?.clone() as Calendar
            // Only one extra is applied, checked in this order: a whole returned model takes
            // precedence over a profile or credit card alone.
            if (data?.hasExtra("model") == true) {
                model = data.extras?.getSerializable("model") as OTBBM
            } else if (data?.hasExtra("profile") == true) {
                model.profile = data.extras?.getSerializable("profile") as OTBBMTraveller
            } else if (data?.hasExtra("creditCard") == true) {
                model.payment = data.extras?.getSerializable("creditCard") as OTBBMCCData
            }
            // Each branch runs after the returned data has been merged, so it refreshes from the
            // updated model.
            when (requestCode) {
                22601 -> {
                    manageRefreshEditAndConfirmState()
                    populateUIOfTripPlan()
                    callBBMQuotationAPI { displayFare() }
                }

                22602 -> {
                    manageRefreshEditAndConfirmState()
                    if (data?.hasExtra("tripState") == true) {
                        tripState =
                            OTBBMEndorsementNavigationEnum.fromValue(data.getStringExtra("tripState"))
                        // The pre-return dates are saved as the previous trip dates only for
                        // MAKE_CHANGES and EXTEND_SHORTEN. For any other state, the previous dates
                        // keep their earlier values.
                        if (tripState == OTBBMEndorsementNavigationEnum.MAKE_CHANGES) {
                            setupUIForMakeChangesTrip()
                            // Cloning again keeps the model's previous dates separate from the
                            // local snapshot.
                            model.previousTripStartCalendar = previousStartDate.clone() as Calendar
                            model.previousTripEndCalendar = previousEndDate.clone() as Calendar
                        } else if (tripState == OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN) {
                            setupUIForExtendShortenTrip()
                            model.previousTripStartCalendar = previousStartDate.clone() as Calendar
                            model.previousTripEndCalendar = previousEndDate.clone() as Calendar
                        }
                    }
                    // This runs after the trip-state setup, so the dates are shown in the chosen
                    // mode.
                    populateTravelDatesIfAny()
                    callBBMQuotationAPI { displayFare() }
                }

                22603 -> {
                    loadBBMHolderIfAny {
                        populateUIOfBBMHolder()
                        manageRefreshEditAndConfirmState()
                    }
                    checkIBBMProfileHasSufficientInformation()
                    loadCreditCardIfAny {
                        // Expiry validity is recomputed whenever the card is reloaded, before the
                        // card UI and the confirm state read it.
                        isValidCreditCardExpiryDate =
                            ValidationUtil().isAllowedExpiryDateDuration(
                                model.payment?.ccExpiryDate
                            )
                        populateUIOfCreditCard()
                        setEditCreditCardSectionLayout()
                        manageRefreshEditAndConfirmState()
                    }
                }

                22604 -> {
                    loadCreditCardIfAny {
                        isValidCreditCardExpiryDate =
                            ValidationUtil().isAllowedExpiryDateDuration(
                                model.payment?.ccExpiryDate
                            )
                        populateUIOfCreditCard()
                        setEditCreditCardSectionLayout()
                        manageRefreshEditAndConfirmState()
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 22602) {

            // Cancelling this flow closes the summary only when the extra is present and true. A
            // missing or false extra keeps this screen open.
            if (data?.hasExtra("goToOTAllCountries") == true) {
                val backToAllCC = data.getBooleanExtra("goToOTAllCountries", false)
                if (backToAllCC) {
                    finish()
                }
            }
        }
    }
}
