/*
 * Watches the NRIC field's focus; when focus leaves, it reads the field's current text and passes
 * it to AnalyticsUtil.hash, whose callback value is sent to the activity's analytics tracker.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.profile

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout

internal class OTBBMProfileEntryNRICFocusListener(
    private val activity: OTBBMProfileEntryActivity
) : View.OnFocusChangeListener {
    // On leaving the field, tracks the hashed NRIC
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val nric =
                activity.findViewById<OTBBMFormInputLayout>(R.id.otBBMProfileEntryICInputLayout).inputText.toString()
            // An empty field makes no hash call and sends no event.
            if (nric
                    .isNotEmpty()
            ) {
                AnalyticsUtil().hash(
                    activity,
                    nric
                ) {
                    activity.run {
                        // The safe call drops the event when the activity returns no tracker.
                        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMPersonalDetailNRIC(it)
                    }
                }
            }
        }
    }
}
