/*
 * Runs a PIN screen with an on-screen numpad, in one of two modes chosen by the
 * INTENT_IS_PIN_EXIST extra: entering an existing six-digit PIN, or setting up a new PIN together
 * with a hint. onCreate stores that flag and this activity on the view model, and fills the view
 * model's texts, visibilities, input type and colours for the mode. It then wires the text
 * watchers in initView and scales the numpad to the device ratio after layout. numberhit and
 * backspacehit edit the PIN field, and the two watchers decide from the PIN length, the mode and
 * the hint text when the save button shows. All state is shared through the view model's values
 * and its hasPin and pinIsIncorrect flags.
 */
package com.mellatro.incomeapp.common.privacyprotection

import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.NotificationBasedActivity
import com.mellatro.incomeapp.databinding.ActivityPrivacyProtectionBinding
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.library.mukesh.otpview.OtpView
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.BaseTextView
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMHomeClearActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout

class PrivacyProtectionActivity: NotificationBasedActivity() {

    /**
     * Set in onCreate before anything else reads it; every other member reaches the view model
     * through binding.viewModel cast to PrivacyProtectionViewModel.
     */
    lateinit var binding: ActivityPrivacyProtectionBinding
    /**
     * Device scale factor from CommonUtil, multiplied into text sizes, paddings and heights below;
     * it stays 0 until onCreate runs.
     */
    var ratio = 0f
    override fun onCreate(savedInstanceState: Bundle?) {
        //Initialize ratio
        ratio = CommonUtil.getRatioBasedOnA50Dp(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy_protection)
        // Scoped to this activity through ViewModelProvider, so the same view model is returned
        // again after a configuration change; the activity reference on it is reassigned on each
        // onCreate.
        binding.viewModel = ViewModelProvider(this).get(PrivacyProtectionViewModel::class.java)
        (binding.viewModel as PrivacyProtectionViewModel).activity = this

        (binding.viewModel as PrivacyProtectionViewModel).hasPin = intent.getBooleanExtra(INTENT_IS_PIN_EXIST, false)

        // True means a PIN already exists and this is entry mode; false means setup mode, which
        // also asks for a hint.
        if ((binding.viewModel as PrivacyProtectionViewModel).hasPin) {
            setActionBarBack(R.string.ot_actionbar_profile_privacy_protection_text.getString(this))
            (binding.viewModel as PrivacyProtectionViewModel).title.value = R.string.label_enter_your_pin.getString(this)
            (binding.viewModel as PrivacyProtectionViewModel).hintButtonVisibility.value = View.VISIBLE
            // ORs the underline flag into the existing paint flags, so the button's other paint
            // flags are kept.
            findViewById<OTBBMHomeClearActionButton>(R.id.otPrivacyProtectionHintButton).paintFlags = findViewById<OTBBMHomeClearActionButton>(R.id.otPrivacyProtectionHintButton).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            (binding.viewModel as PrivacyProtectionViewModel).hintInputVisibility.value = View.GONE
            (binding.viewModel as PrivacyProtectionViewModel).otpViewErrorText.value = R.string.error_pin_not_match_setup.getString(this)
            (binding.viewModel as PrivacyProtectionViewModel).saveText.value = "Ok"
            (binding.viewModel as PrivacyProtectionViewModel).hintInputVisibility.value = View.GONE
            (binding.viewModel as PrivacyProtectionViewModel).otpViewInputType.value = 18
            (binding.viewModel as PrivacyProtectionViewModel).otpViewTextSize.value = px(6)
            // Entry mode draws digits in black; setup mode below uses white on the filled-slot
            // drawable, and the PIN watcher restores the same colours per mode.
            findViewById<OtpView>(R.id.otpView).setTextColor(R.color.black_color.getColor(this))
        } else {
            // Setup mode: the title, the error text and the visible hint input differ from entry
            // mode.
            setActionBarBack(R.string.ot_actionbar_profile_enable_privacy_protection_text.getString(this))
            (binding.viewModel as PrivacyProtectionViewModel).otpViewErrorText.value = R.string.error_pin_not_match.getString(this)
            (binding.viewModel as PrivacyProtectionViewModel).saveText.value = "Ok"
            (binding.viewModel as PrivacyProtectionViewModel).hintInputVisibility.value = View.VISIBLE
            (binding.viewModel as PrivacyProtectionViewModel).otpViewInputType.value = 2
            (binding.viewModel as PrivacyProtectionViewModel).otpViewTextSize.value = px(14)
            (binding.viewModel as PrivacyProtectionViewModel).otpViewInputType.value = 18
            findViewById<OtpView>(R.id.otpView).setTextColor(R.color.white_color.getColor(this))
            // Filled slots get their own drawable, and the white digit colour set above is drawn
            // on it.
            findViewById<OtpView>(R.id.otpView).itemBackgroundWhenFilled = R.drawable.ot_privacy_protection_pin_filled_state_drawable.getDrawable(this)
        }
        // Must run after the binding and view model are set, because the watchers it installs read
        // both.
        initView()
        super.onCreate(savedInstanceState)
        // Extra sp added to every scaled text size when the ratio is below 1.
        var increment = 0
        // Devices with a ratio below 1 get a slightly larger text size
        if (ratio < 1) {
            increment = 2
        }
        // Example: ratio 0.9 gives 14 * 0.9 + 2 = 14.6 sp; ratio 1.2 gives 16.8 sp with no
        // increment.
        findViewById<OtpView>(R.id.otpView).setTextSize(TypedValue.COMPLEX_UNIT_SP, (14 * ratio) + increment)

        // The listener is never removed, so these adjustments run again on every global layout
        // pass; each pass recomputes the same values from ratio. Exceptions are swallowed, so a
        // missing view only skips the rest of the pass.
        findViewById<View>(R.id.privacyProtectionXLSpace1).viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            try {
                val frameLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                frameLayoutParams.setMargins(0, (30 * ratio).toInt(), 0, 0)

                // The first spacer's own params object gets a height of 25 * ratio pixels,
                // truncated to an int; ratio 0.9 gives 22. That one instance is then assigned to
                // all four spacers, so they share it.
                findViewById<View>(R.id.privacyProtectionXLSpace1).run {
                    layoutParams.height = (25 * ratio).toInt()
                    this@PrivacyProtectionActivity.findViewById<View>(R.id.privacyProtectionXLSpace1).layoutParams = layoutParams
                    this@PrivacyProtectionActivity.findViewById<View>(R.id.privacyProtectionXLSpace2).layoutParams = layoutParams
                    this@PrivacyProtectionActivity.findViewById<View>(R.id.privacyProtectionXLSpace3).layoutParams = layoutParams
                    layoutParams.height = (25 * ratio).toInt()
                    this@PrivacyProtectionActivity.findViewById<View>(R.id.privacyProtectionXLSpace4).layoutParams = layoutParams
                }
                // Each digit, Ok and 0 key gets 25 * ratio + increment sp; ratio 0.9 gives 22.5 +
                // 2 = 24.5 sp.
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad1).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad2).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad3).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad4).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad5).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad6).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad7).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad8).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad9).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpadOk).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad0).setTextSize(TypedValue.COMPLEX_UNIT_SP, (25 * ratio) + increment)

                // Replaces the hint value layout's params with match_parent in both dimensions and
                // a bottom margin of 20 * ratio pixels.
                val frameLayoutParams2 = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                frameLayoutParams2.setMargins(0, 0, 0, (20 * ratio).toInt())
                findViewById<LinearLayout>(R.id.otPrivacyProtectionHintValueLayout).layoutParams = frameLayoutParams2
                // Only vertical padding is set, 10 * ratio pixels top and bottom; horizontal
                // padding becomes 0.
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad1).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad2).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad3).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad4).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad5).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad6).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad7).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad8).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad9).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpadOk).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                findViewById<AppCompatButton>(R.id.otPrivacyProtectionNumpad0).setPadding(0, (10 * ratio).toInt(), 0, (10 * ratio).toInt())
                // The backspace key's height is set to 50 * ratio pixels and its params are
                // assigned back, so the change is laid out.
                val backspaceLayoutParams = findViewById<AppCompatImageButton>(R.id.otPrivacyProtectionNumpadBackspace).layoutParams
                backspaceLayoutParams.height = (50 * ratio).toInt()
                findViewById<AppCompatImageButton>(R.id.otPrivacyProtectionNumpadBackspace).layoutParams = backspaceLayoutParams
            } catch (e: Exception) {
                // Layout adjustments are best effort
            }
        })
    }

    /**
     * Installs the PIN and hint text watchers and the hint focus listener. It reads
     * binding.viewModel, so the binding and view model must already exist.
     */
    fun initView() {
        // Background for the empty PIN slots; filled slots use the per-mode drawable.
        binding.otpView.setItemBackground(R.drawable.ot_privacy_protection_pin_empty_state_drawable.getDrawable(this))

        // Captured by the PIN watcher. It makes PIN-entry tracking fire once each time the PIN
        // reaches six digits, and is reset whenever the length drops below six.
        var hasSentToAnalytics = false
        binding.otpView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Six characters is a full PIN. Any other length, including a null Editable, takes
                // the reset branch.
                if (s?.length == 6) {
                    if (!hasSentToAnalytics) {
                        oTFirebaseAnalyticsTracker?.trackPrivacyProtectionInputPin()
                        hasSentToAnalytics = true
                    }
                    // Entry mode needs only the PIN; setup mode also needs a non-empty hint before
                    // saving.
                    if ((binding.viewModel as PrivacyProtectionViewModel).hasPin) {
                        (binding.viewModel as PrivacyProtectionViewModel).saveButtonVisibility.value = View.VISIBLE
                    } else {
                        if (binding.otPrivacyProtectionHintInputLayout.editText?.text.toString().isNotEmpty()) {
                            (binding.viewModel as PrivacyProtectionViewModel).saveButtonVisibility.value = View.VISIBLE
                        } else {
                            if (binding.otPrivacyProtectionHintInputLayout.editText?.text.toString().isEmpty()) {
                                (binding.viewModel as PrivacyProtectionViewModel).saveButtonVisibility.value = View.INVISIBLE
                                // With a full PIN but no hint in setup mode, focus moves to the
                                // hint field and the soft keyboard is requested so the hint can be
                                // typed next.
                                binding.otPrivacyProtectionHintInputLayout.editText?.requestFocus()
                                val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.showSoftInput(binding.otPrivacyProtectionHintInputLayout.editText, InputMethodManager.SHOW_IMPLICIT)
                            }
                        }
                    }
                } else {
                    // Any change that leaves fewer than six digits hides the keyboard, the save
                    // button and the error text, and restores the mode's digit colour and fill
                    // drawable.
                    clearFocus()
                    (binding.viewModel as PrivacyProtectionViewModel).saveButtonVisibility.value = View.INVISIBLE
                    (binding.viewModel as PrivacyProtectionViewModel).otpViewTextColor.value = R.color.black_color
                    if ((binding.viewModel as PrivacyProtectionViewModel).hasPin) {
                        // In entry mode the filled-slot background is removed.
                        findViewById<OtpView>(R.id.otpView).itemBackgroundWhenFilled = null
                    }
                    (binding.viewModel as PrivacyProtectionViewModel).otpViewErrorTextVisibility.value = View.INVISIBLE
                    if ((binding.viewModel as PrivacyProtectionViewModel).hasPin) {
                        findViewById<OtpView>(R.id.otpView).setTextColor(R.color.black_color.getColor(this@PrivacyProtectionActivity))
                        findViewById<OtpView>(R.id.otpView).invalidate()
                    } else {
                        findViewById<OtpView>(R.id.otpView).setTextColor(R.color.white_color.getColor(this@PrivacyProtectionActivity))
                        findViewById<OtpView>(R.id.otpView).itemBackgroundWhenFilled = R.drawable.ot_privacy_protection_pin_filled_state_drawable.getDrawable(this@PrivacyProtectionActivity)
                        findViewById<OtpView>(R.id.otpView).invalidate()
                    }
                    // Lets analytics fire again the next time the PIN reaches six digits.
                    hasSentToAnalytics = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.otPrivacyProtectionHintInputLayout.editText?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same rule as the PIN watcher: save shows only when the hint is non-empty and the
                // PIN has six characters, so the two can be filled in either order.
                if (s!!.isNotEmpty() && binding.otpView.text.toString().length == 6) {
                    (binding.viewModel as PrivacyProtectionViewModel).saveButtonVisibility.value = View.VISIBLE
                } else {
                    (binding.viewModel as PrivacyProtectionViewModel).saveButtonVisibility.value = View.INVISIBLE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Hint tracking fires whenever the hint field loses focus, including when a numpad key
        // calls clearFocus.
        binding.otPrivacyProtectionHintInputLayout.editText?.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                oTFirebaseAnalyticsTracker?.trackPrivacyProtectionInputHint()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Screen tracking fires on every resume, not only on first creation.
        oTFirebaseAnalyticsScreenTracker?.trackOTEnablePrivacyProtection()
    }

    override fun setMessageViewViewGroup() {
        // Points the base class's message views at this screen's root layout from the binding.
        setViewGroup(binding.parentLayout)
    }

    /**
     * After a wrong PIN, the next numpad key first clears the old entry, hides the error, restores
     * white digits and the filled drawable, and drops the flag, so that key starts a fresh PIN.
     */
    private fun resetInputIfNeeded() {
        if ((binding.viewModel as PrivacyProtectionViewModel).pinIsIncorrect) {
            findViewById<OtpView>(R.id.otpView)?.setText("")
            (binding.viewModel as PrivacyProtectionViewModel).otpViewErrorTextVisibility.value = View.INVISIBLE
            findViewById<OtpView>(R.id.otpView).setTextColor(R.color.white_color.getColor(this))
            findViewById<OtpView>(R.id.otpView).itemBackgroundWhenFilled = R.drawable.ot_privacy_protection_pin_filled_state_drawable.getDrawable(this)
            (binding.viewModel as PrivacyProtectionViewModel).pinIsIncorrect = false
        }
    }

    /**
     * Hides the keyboard and resets after a wrong PIN, then appends the digit to the current text
     * and sets it back; "12" plus "3" becomes "123". Setting the text triggers the PIN watcher.
     */
    fun numberhit(number: CharSequence) {
        clearFocus()
        resetInputIfNeeded()
        binding.otpView.setText(binding.otpView.text?.append(number))
    }

    /**
     * Drops the last character, so "123" becomes "12"; on empty text nothing is removed. The reset
     * after a wrong PIN runs first, so after an error this clears the whole entry.
     */
    fun backspacehit() {
        clearFocus()
        resetInputIfNeeded()
        if (binding.otpView.text!!.isNotEmpty()) {
            binding.otpView.setText(binding.otpView.text?.subSequence(0, binding.otpView.text!!.length-1))
        }
    }

    /**
     * Clears whichever view holds focus and hides the soft keyboard through that view's window
     * token; it does nothing when no view has focus.
     */
    fun clearFocus() {
        val view = currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Applies the black toolbar theme and the given title, and wires the toolbar back button.
     */
    internal fun setActionBarBack(title: String = "") {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).run {
            this.setTheme(OTBBMActionBarLayout.BLACK)
            (this.findViewById<View>(R.id.actionBarOTBBMTV) as BaseTextView).text = title
            this.findViewById<AppCompatImageButton>(R.id.toolbar_back_btn).setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View?) {
                    // Sends a back key down then up, so the toolbar button goes through the same
                    // key handling as the hardware back key.
                    this@PrivacyProtectionActivity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    this@PrivacyProtectionActivity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                }
            })
        }
    }

    companion object {
        /**
         * Intent extra read in onCreate; when it is missing the default false puts the screen in
         * setup mode.
         */
        const val INTENT_IS_PIN_EXIST = "INTENT_IS_PIN_EXIST"
    }
}
