/*
 * A text input that formats typed card numbers through a mask taken from the MaskedEditText
 * styleable or from setMask. setMask builds a formatter and swaps in a new text watcher bound to
 * it. The watcher relays text changes to an outer listener, which may be set later through
 * setListener. unMaskedText runs the current text through the formatter to strip the mask.
 */
package com.mellatro.incomeapp.view.ot.bbm.edittext

import android.content.Context
import android.util.AttributeSet

import com.mellatro.incomeapp.R

open class OTBBMCreditCardNoMaskedInput : OTBBMInput {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText)
        // Only a present, non-empty first attribute installs a mask. Otherwise no mask watcher is
        // attached and unMaskedText returns null.
        if (ta.hasValue(0)) {
            val maskStr = ta.getString(0)
            if (maskStr != null && maskStr.isNotEmpty()) {
                setMask(maskStr)
            }
        }
        ta.recycle()
    }

    private var mMaskedFormatter: OTBBMCreditCardNoMaskedFormatter? = null
    private var mMaskedWatcher: OTBBMCreditCardNoMaskedWatcher? = null
    private lateinit var listener: OTBBMCreditCardNoInputListener

    val maskString: String?
        get() = mMaskedFormatter?.maskString

    val unMaskedText: String?
        get() = text?.toString()?.let { mMaskedFormatter?.formatString(it) }?.unMaskedString

    internal fun setListener(listener: OTBBMCreditCardNoInputListener) {
        this.listener = listener
    }

    internal fun setMask(maskStr: String) {
        mMaskedFormatter = OTBBMCreditCardNoMaskedFormatter(maskStr)
        mMaskedWatcher?.let {
            // Removing the previous watcher keeps two masks from formatting the same text when
            // setMask is called again.
            removeTextChangedListener(it)
        }

        // Forwards changes to the outer listener only once one has been set
        val listener = object : OTBBMCreditCardNoInputListener {
            override fun onTextChanged(text: CharSequence) {
                if (this@OTBBMCreditCardNoMaskedInput::listener.isInitialized) {
                    this@OTBBMCreditCardNoMaskedInput.listener.onTextChanged(text)
                }
            }
        }

        mMaskedFormatter?.let { mMaskedWatcher = OTBBMCreditCardNoMaskedWatcher(it, this) }
        mMaskedWatcher?.setListener(listener)
        addTextChangedListener(mMaskedWatcher)
    }

    interface OTBBMCreditCardNoInputListener {
        fun onTextChanged(text: CharSequence)
    }
}
