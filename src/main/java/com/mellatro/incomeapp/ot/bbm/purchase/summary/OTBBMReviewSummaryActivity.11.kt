package com.mellatro.incomeapp.ot.bbm.purchase.summary

import android.content.Intent
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString as getAppString
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.OTBuyNowActivity
import com.mellatro.incomeapp.view.ot.bbm.OTBBMCustomDialog

// Popups shown on the review summary screen: the trip-date confirmation, the post-endorsement
// message and the warning for ending a trip that is shorter than the minimum booking period.
class OTBBMReviewSummaryActivity : OTBBMPurchaseBaseActivity.OTBBMPurchaseBaseActivityPlusTrip() {

    /**
     * Private and only passed to the travel-date popup analytics.
     */
    private var maxDurationAllowedToBook: Int = 0

    /**
     * Drives the minimum-period wording in showPopupForNotAllowedEndingTrip.
     */
    var minBookingDurationInHours: Int = 0

    /**
     * Fires each time the dialog opens, before the user picks a button.
     */
    private fun showCustomDialog(descriptionText: String,
                                 okButtonText: String,
                                 cancelButtonText: String) {

        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyTravelDates()

        OTBBMCustomDialog().show(
            this,
            title = null,
            descriptionText = descriptionText,
            okButtonText = okButtonText,
            cancelButtonText = cancelButtonText,

            okAction = {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDatePopup("Confirm",
                    model?.plan?.description ?: "", model?.numOfTravellers ?: 0, getEndorsementType(), model, maxDurationAllowedToBook)
                
                val intent = Intent()
                intent.putExtra("goToOTAllCountries", true)
                setResult(RESULT_CANCELED, intent)
                finish()
                val intent2 = Intent(this, OTBuyNowActivity::class.java)
                startActivity(intent2)
            },

            cancelAction = {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelDatePopup("Cancel",
                    model?.plan?.description ?: "", model?.numOfTravellers ?: 0, getEndorsementType(), model, maxDurationAllowedToBook)
            }
        )
    }

    internal fun showPopupAfterEndorsement(tripGUID: String) {
        OTBBMCustomDialog().show(
            this,
            title = null,
            descriptionText = getAppString(
                R.string.ot_bbm_my_trips_detail_endorsement_popup_your_changes_are_saved_text,
                this
            ),
            okButtonText = getAppString(
                R.string.ot_bbm_my_trips_detail_endorsement_popup_view_trip_details,
                this
            ),
            cancelButtonText = getAppString(
                R.string.ot_bbm_my_trips_detail_endorsement_popup_back_to_travel_homepage_text,
                this
            ),
            okAction = {
                finish()

                val intent = Intent(this, OTBBMMyTripDetailsActivity::class.java)
                intent.putExtra("myTripsGUID", tripGUID)
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                val localTravelMyTrip = getDatabase()?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(tripGUID)
                intent.putExtra("tripState", localTravelMyTrip?.tripState)
                startActivity(intent)
            },
            cancelAction = {
                val intent = Intent(this, OTBBMHomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        )
    }

    /**
     * `proceed` runs only on the OK button. Cancel just closes the dialog.
     */
    internal fun showPopupForNotAllowedEndingTrip(proceed: () -> Unit) {
        // Values above 1 use "hours", and anything else, including 0, uses "hour". The string
        // takes four arguments: count, unit, count, unit. For 3 it gets (3, "hours", 3, "hours").
        val popupTitle = if(minBookingDurationInHours > 1)
            String.format(getAppString(R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_title_text, this), minBookingDurationInHours,
                "hours", minBookingDurationInHours, "hours")
        else
            String.format(getAppString(R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_title_text, this), minBookingDurationInHours,
                "hour", minBookingDurationInHours, "hour")

        OTBBMCustomDialog().show(
            this,
            title = null,
            descriptionText = popupTitle,
            okButtonText = getAppString(
                R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_proceed_button_text,
                this
            ),
            cancelButtonText = getAppString(
                R.string.ot_bbm_review_summary_end_trip_less_than_minimum_period_cancel_button_text,
                this
            ),
            okAction = { proceed() },
            cancelAction = { }
        )
    }
}
