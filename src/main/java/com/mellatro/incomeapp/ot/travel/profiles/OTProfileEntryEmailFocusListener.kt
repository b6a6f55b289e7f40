/*
 * Reports the purchaser's email to analytics as a hash whenever the email field's focus changes,
 * reading the text straight from the activity's view.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.view.ot.travel.edittext.OTInputIcon

internal class OTProfileEntryEmailFocusListener(
    private val activity: OTProfileEntryActivity
) :
    View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Gaining focus on a blank field reports nothing; losing focus always reports, even when
        // the field is blank.
        if (hasFocus) {
            var inputEditText = activity.findViewById<OTInputIcon>(R.id.addProfileEmailInput).text.toString()
            if (inputEditText.isBlank()) return
        }

            val analyticsUtil = AnalyticsUtil()
            // The text is uppercased before hashing, so the hash is always taken over a single
            // casing of the address.
            val value = activity.findViewById<OTInputIcon>(R.id.addProfileEmailInput).text.toString().toUpperCase()
            analyticsUtil.hash(activity, value) { results ->
                activity.oTFirebaseAnalyticsTracker?.trackPurchaserEmail(results)
            }

    }
}
