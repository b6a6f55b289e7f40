/*
 * Sends the hashed ID field value to analytics when the field loses focus. The tracking event
 * depends on whether the activity came from a profile and whether the traveller is the purchaser.
 * Each path reads the text from the activity's view and passes the hash result to a tracker
 * callback, which is skipped when the tracker is null.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.view.ot.travel.edittext.OTInputIcon

internal class OTProfileEntryIdFocusListener(
    private val activity: OTProfileEntryActivity
) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus on a blank field returns here; a non-blank one falls through but the check
        // below skips it, so gaining focus never reports.
        if (hasFocus) {
            var inputEditText =
                activity.findViewById<OTInputIcon>(R.id.addProfileIdInput).text.toString()
            if (inputEditText.isBlank()) return
        }

        if (!hasFocus) {
            // On the profile path one event is sent, with the purchaser flag passed as a boolean
            // that is false when otTraveller is null.
            if (activity.isFromProfile) {
                val analyticsUtil = AnalyticsUtil()
                val value = activity.findViewById<OTInputIcon>(R.id.addProfileIdInput).text.toString()
                analyticsUtil.hash(activity, value) { results ->
                    activity.oTFirebaseAnalyticsTracker?.trackProfileNRIC(results, activity.otTraveller?.isPurchaser == true)
                }

            } else {

                if (activity.otTraveller?.isPurchaser == true) {
                    val analyticsUtil = AnalyticsUtil()
                    val value = activity.findViewById<OTInputIcon>(R.id.addProfileIdInput).text.toString()
                    analyticsUtil.hash(activity, value) { results ->
                        activity.oTFirebaseAnalyticsTracker?.trackPurchaserNRIC(results)
                    }

                } else {
                    // This branch is reached only when isPurchaser is not true, so the label
                    // resolves to "Traveller"; this unhashed event is sent before hashing starts.
                    activity.oTFirebaseAnalyticsTracker?.trackAddTravellerFillFormNRIC(activity.otTraveller?.isPurchaser.let { if (it == true) "Purchaser" else "Traveller" })
                    val analyticsUtil = AnalyticsUtil()
                    val value = activity.findViewById<OTInputIcon>(R.id.addProfileIdInput).text.toString()
                    analyticsUtil.hash(activity, value) { results ->
                        activity.oTFirebaseAnalyticsTracker?.trackAddTravellerFillFormNRICCustomer360(
                            results,
                            if (activity.otTraveller?.isPurchaser == true) "Purchaser" else "Traveller"
                        )
                    }


                }
            }
        }

    }

}
