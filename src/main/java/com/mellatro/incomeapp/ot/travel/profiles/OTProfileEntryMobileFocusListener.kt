/*
 * Reports the hashed mobile number from the profile entry form to analytics as purchaser data
 * whenever the field's focus changes.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.view.ot.travel.edittext.OTInputIcon

internal class OTProfileEntryMobileFocusListener(
    private val activity: OTProfileEntryActivity
) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus on a blank field skips reporting; any other focus change, including losing
        // focus on an empty field, hashes and reports.
        if (hasFocus) {
            var inputEditText = activity.findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).text.toString()
            if (inputEditText.isBlank()) return
        }

            val analyticsUtil = AnalyticsUtil()
            val value = activity.findViewById<OTInputIcon>(R.id.addProfileMobileNoInput).text.toString()
            // The hash result arrives in the callback and is dropped if the activity's tracker is
            // null.
            analyticsUtil.hash(activity, value) { results ->
                activity.oTFirebaseAnalyticsTracker?.trackPurchaserMobileNo(results)
            }

    }
}
