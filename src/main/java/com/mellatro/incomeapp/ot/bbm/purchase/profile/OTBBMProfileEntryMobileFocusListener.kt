/*
 * Watches the mobile number field's focus; when focus leaves, it reads the field's current text
 * and passes it to AnalyticsUtil.hash, whose callback value goes to the activity's analytics
 * tracker.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.profile

import android.view.View
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.util.AnalyticsUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMFormInputLayout

internal class OTBBMProfileEntryMobileFocusListener(
    private val activity: OTBBMProfileEntryActivity
) : View.OnFocusChangeListener {
    // On leaving the field, tracks the hashed mobile number
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val mobileNumber =
                activity.findViewById<OTBBMFormInputLayout>(R.id.otBBMProfileEntryMobileNumberInputLayout).inputText.toString()
            // An empty field makes no hash call and sends no event.
            if (mobileNumber
                    .isNotEmpty()
            ) {
                AnalyticsUtil().hash(
                    activity,
                    mobileNumber
                ) {
                    activity.run {
                        // The safe call drops the event when the activity returns no tracker.
                        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMPersonalDetailMobileNumber(it)
                    }
                }
            }
        }
    }
}
