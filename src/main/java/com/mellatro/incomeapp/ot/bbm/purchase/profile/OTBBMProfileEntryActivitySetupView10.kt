/*
 * Handles the save click: logs an analytics event, copies the form into the model, then gives
 * validate a callback that hides the keyboard and calls the profile save API.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.profile

import android.view.View

internal class OTBBMProfileEntryActivitySetupView10(
    private val activity: OTBBMProfileEntryActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.getOTBBMFirebaseAnalyticsTracker()?.run {
            trackClickBBMPersonalDetailSave("Save And Proceed")
        }

        activity.populateToModel()
        activity.validate {
            activity.hideKeyboard()
            activity.callSaveProfileAPI { success ->
                if (success) {
                    activity.loadCreditCardAndDeleteIfAny()
                }
                // Navigation runs after the save whether or not it succeeded.
                activity.navigate()
            }
        }
    }
}
