/*
 * Puts BBM screens behind a privacy prompt. Subclasses call doPINPrompt, which opens
 * PrivacyProtectionActivity for a result unless the prompt already succeeded in this activity
 * instance or the last prompt was recent. An OK result marks the prompt done, so later calls skip
 * it. A cancel clears the flag and closes the activity.
 */
package com.mellatro.incomeapp.ot.bbm

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.common.privacyprotection.PrivacyProtectionActivity
import com.mellatro.incomeapp.preferences.PreferencesManager

import java.util.Date

abstract class OTBBMPINProtectedActivity : NotificationBasedActivity(){
    private val PIN_ACTIVITY_REQUEST_CODE = 1
    /**
     * Held per instance and not persisted, so a new activity instance starts at false and may
     * prompt again.
     */
    private var doneWithPIN: MutableLiveData<Boolean> = MutableLiveData(false)

    protected fun doPINPrompt() {
        if (doneWithPIN.value == false) {
            val prefs = PreferencesManager(this)
            val now = Date().time
            // With no stored time, lastPrompt is 0, so the elapsed time exceeds the limit and the
            // prompt shows.
            val lastPrompt = prefs.getLastPinPromptedTime() ?: 0L
            // prompt again once more than two hours have passed since the last prompt
            if (now - lastPrompt > (60 * 60 * 1000 * 2L)) {
                val intent = Intent(this, PrivacyProtectionActivity::class.java)
                // Tells the prompt whether a PIN is already saved; a null or blank PIN sends
                // false.
                intent.putExtra(
                    "INTENT_IS_PIN_EXIST",
                    !prefs.getPinNumber().isNullOrBlank()
                )
                startActivityForResult(intent, PIN_ACTIVITY_REQUEST_CODE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val prefs = PreferencesManager(this)
        // Any other result code leaves the flag unchanged and keeps the activity open.
        if (requestCode == PIN_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                doneWithPIN.value = true
            } else if (resultCode == RESULT_CANCELED) {
                doneWithPIN.value = false
                finish()
            }
        }
    }
}
