/*
 * Adds an input mask to OTInputIcon. The mask string comes from the MaskedEditText styleable, and
 * a MaskedWatcher attached as a text listener formats text as it is typed. The only constructor
 * takes a non-null AttributeSet, so the view is built with attributes present.
 */
package com.mellatro.incomeapp.view.ot.travel.edittext

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.vicmikhailau.maskededittext.MaskedFormatter
import com.vicmikhailau.maskededittext.MaskedWatcher

open class OTMaskedInputIcon : OTInputIcon {

    private var mMaskedFormatter: MaskedFormatter? = null
    private var mMaskedWatcher: MaskedWatcher? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Applies the mask given in the layout attributes, if any
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText)
        if (typedArray.hasValue(0)) {
            val mask = typedArray.getString(0)
            // Null or empty masks are skipped, which leaves the field with no formatter and no
            // watcher.
            if (mask != null && mask.isNotEmpty()) {
                setMask(mask)
            }
        }
        typedArray.recycle()
    }

    val maskString: String?
        get() = mMaskedFormatter?.maskString


    val unMaskedText: String?
        get() {
            var unMaskString: String? = null
            val value = text?.toString()
            // This reformats the current text with the mask and reads its unmasked form. With no
            // mask set, the getter returns null rather than the raw text.
            val formattedString = if (value != null && mMaskedFormatter != null) {
                mMaskedFormatter?.formatString(value)
            } else null

            if (formattedString != null) {
                unMaskString = formattedString.unMaskedString
            }
            return unMaskString
        }


    fun setMask(mMaskStr: String) {
        mMaskedFormatter = MaskedFormatter(mMaskStr)
        // Removing the old watcher first means repeated setMask calls leave only one mask listener
        // attached.
        if (mMaskedWatcher != null) {
            this.removeTextChangedListener(mMaskedWatcher)
        }
        mMaskedWatcher = mMaskedFormatter?.let { MaskedWatcher(it, this) }
        addTextChangedListener(mMaskedWatcher)
    }
}
