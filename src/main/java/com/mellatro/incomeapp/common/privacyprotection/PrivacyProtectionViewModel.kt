/*
 * Drives a PIN screen that either checks an existing PIN or sets a new one with a hint, pushing
 * view state through the LiveData fields and editing the activity's bound views directly. The
 * keypad listeners hand digits and backspace to the activity, and the save listener branches on
 * hasPin and confirmPin. A new PIN takes two save clicks: the first keeps the raw entry, the
 * second compares against it and stores a SHA-256 hex hash plus the hint in PreferencesManager.
 * activity must be assigned before any listener fires.
 */
package com.mellatro.incomeapp.common.privacyprotection

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.preferences.PreferencesManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date

class PrivacyProtectionViewModel : ViewModel() {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so the owning
     * activity sets it before wiring the listeners.
     */
    internal lateinit var activity: PrivacyProtectionActivity

    var title = MutableLiveData<String>()
    var saveButtonVisibility = MutableLiveData<Int>()
    var saveText = MutableLiveData<String>()

    var otpViewTextSize = MutableLiveData<Int>()
    var otpViewTextColor = MutableLiveData<Int>()
    var otpViewInputType = MutableLiveData<Int>()
    var otpViewErrorText = MutableLiveData<String>()
    var otpViewErrorTextVisibility = MutableLiveData<Int>()

    var hintValueLayoutVisibility = MutableLiveData<Int>()
    var hintValueLayoutBottomGapVisibility = MutableLiveData<Int>()
    var hintInputVisibility = MutableLiveData<Int>()
    var hintButtonVisibility = MutableLiveData<Int>()
    var hintText = MutableLiveData<String>()

    /**
     * When true, save runs the verify branch and the setup branches are skipped.
     */
    var hasPin = false
    /**
     * Set after the first setup entry is accepted, so the next save click runs the confirmation
     * branch.
     */
    var confirmPin = false
    /**
     * Holds the unhashed first entry only until the confirmation compares against it.
     */
    var firstPinEntry = ""
    /**
     * Cleared at the start of each save click and set again only when a check fails.
     */
    var pinIsIncorrect = false

    init {

        title.value = "Protect your account details\nwith a 6-digit PIN"
        hintText.value = "hint"
        hintInputVisibility.value = View.GONE
        saveButtonVisibility.value = View.INVISIBLE
        otpViewErrorTextVisibility.value = View.INVISIBLE
        hintValueLayoutVisibility.value = View.INVISIBLE
        hintValueLayoutBottomGapVisibility.value = View.INVISIBLE
        hintButtonVisibility.value = View.GONE
    }

    /**
     * Uses the clicked button's label as the digit, so this listener must only be attached to
     * AppCompatButton keys or the cast throws ClassCastException.
     */
    val onNumberClickListener = View.OnClickListener {
        val num = (it as AppCompatButton).text
        activity.numberhit(num)
    }

    val onBackspaceClickListener = View.OnClickListener {
        activity.backspacehit()
    }

    /**
     * Only refreshes the hint text; unlike the forgot-PIN listener it changes no visibility.
     */
    val onHintButtonClicked = View.OnClickListener {
        val prefs = PreferencesManager(activity)
        hintText.value = prefs.pinHint
    }

    val onForgotYourPINListener = View.OnClickListener {
        val prefs = PreferencesManager(activity)
        hintText.value = prefs.pinHint
        hintValueLayoutVisibility.value = View.VISIBLE
        hintButtonVisibility.value = View.GONE
        hintValueLayoutBottomGapVisibility.value = View.VISIBLE
    }

    val onSaveClickListener = View.OnClickListener {
        pinIsIncorrect = false
        val prefs = PreferencesManager(activity)
        when {
            hasPin -> {
                // verifying pin
                val hashedPin = hashPassword(activity.binding.otpView.text.toString())
                when {
                    // The non-empty check matters because hashPassword returns "" on failure,
                    // which must not match an empty stored value.
                    hashedPin.isNotEmpty() && hashedPin == prefs.pinNumber -> {
                        // Stamps the time of the successful check before returning RESULT_OK.
                        prefs.lastPinPromptedTime = Date().time
                        activity.setResult(Activity.RESULT_OK)
                        activity.finish()
                    }
                    else -> {
                        otpViewErrorText.value =
                            getString(R.string.error_pin_not_match, activity)
                        otpViewErrorTextVisibility.value = View.VISIBLE
                        // Shows the error drawable on filled cells and redraws the view so the
                        // failed entry is marked.
                        activity.binding.otpView.itemBackgroundWhenFilled =
                            getDrawable(R.drawable.ot_privacy_protection_pin_error_state_drawable, activity)
                        activity.binding.otpView.setTextColor(
                            getColor(
                                R.color.white_color,
                                activity
                            )
                        )
                        activity.binding.otpView.invalidate()
                        pinIsIncorrect = true
                    }
                }
            }
            // A blank hint blocks the first entry entirely; otherwise the entry is kept, the field
            // cleared and the title switched for confirmation.
            !confirmPin -> {
                // setting new pin phase 1
                if (activity.binding.otPrivacyProtectionHintInputLayout.inputText
                        .isNullOrBlank()
                ) {
                    activity.binding.otPrivacyProtectionHintInputLayout.setIsError(
                        true,
                        "Please enter a hint"
                    )
                } else {
                    activity.binding.otPrivacyProtectionHintInputLayout.setIsError(false, "")
                    firstPinEntry = activity.binding.otpView.text.toString()
                    activity.binding.otpView.setText("")
                    title.value = "CONFIRM PIN"
                    confirmPin = true
                }
            }
            else -> {
                // Compares raw strings. On mismatch confirmPin stays true, so the user retries
                // only the confirmation against the same first entry.
                if (firstPinEntry == activity.binding.otpView.text.toString()) {
                    // confirming pin
                    val pinNumber = hashPassword(activity.binding.otpView.text.toString())
                    prefs.lastPinPromptedTime = Date().time
                    // Only the hash is persisted, never the plain PIN, along with the hint typed
                    // during setup.
                    prefs.pinHint = activity.binding.otPrivacyProtectionHintInputLayout.inputText
                    prefs.pinNumber = pinNumber

                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    otpViewErrorText.value =
                        getString(R.string.error_pin_not_match_setup, activity)
                    otpViewErrorTextVisibility.value = View.VISIBLE
                    activity.binding.otpView.itemBackgroundWhenFilled =
                        getDrawable(R.drawable.ot_privacy_protection_pin_error_state_drawable, activity)
                    activity.binding.otpView.setTextColor(
                        getColor(
                            R.color.white_color,
                            activity
                        )
                    )
                    activity.binding.otpView.invalidate()
                    pinIsIncorrect = true
                }
            }
        }

    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuffer()
        for (i in bytes.indices) {
            // Masking with 0xFF undoes sign extension: byte -1 becomes 255, giving "ff"; byte 10
            // gives "a", which the next step pads to "0a".
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Hashes the UTF-8 bytes with SHA-256, giving 32 bytes and therefore 64 hex characters;
     * returns "" if the algorithm is unavailable.
     */
    private fun hashPassword(str: String): String {
        val hashedpwd: String
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(str.toByteArray(charset("UTF-8")))
            hashedpwd = bytesToHexString(hash)
            return hashedpwd
        } catch (ex: NoSuchAlgorithmException) {
            ex.printStackTrace()
        }

        return ""
    }
}
