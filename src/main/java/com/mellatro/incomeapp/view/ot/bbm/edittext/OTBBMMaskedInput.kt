/*
 * Adds an optional input mask to the BBM input. The mask comes from the layout's MaskedEditText
 * attribute or from the mask property. Each set builds a formatter and a watcher from the masked
 * edit text library and attaches that watcher to this field.
 */
package com.mellatro.incomeapp.view.ot.bbm.edittext

import android.content.Context
import android.util.AttributeSet
import com.mellatro.incomeapp.R
import com.vicmikhailau.maskededittext.MaskedFormatter
import com.vicmikhailau.maskededittext.MaskedWatcher

open class OTBBMMaskedInput : OTBBMInput {

    private var mMaskedFormatter: MaskedFormatter? = null
    private var mMaskedWatcher: MaskedWatcher? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Applies the mask given in the layout attributes, if any
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText)
        if (typedArray.hasValue(0)) {
            typedArray.getString(0)?.let { if (it.isNotEmpty()) mask = it }
        }
        // Styled attributes must be recycled once read.
        typedArray.recycle()
    }

    /**
     * Setting a mask replaces the previous watcher, so only one formats the text.
     */
    var mask: String?
        get() = mMaskedFormatter?.maskString
        set(value) {
            mMaskedWatcher?.let { removeTextChangedListener(it) }
            // A null mask clears both the formatter and the watcher, leaving the text unformatted.
            mMaskedFormatter = value?.let { MaskedFormatter(it) }
            mMaskedWatcher = mMaskedFormatter?.let { MaskedWatcher(it, this) }
            mMaskedWatcher?.let { addTextChangedListener(it) }
        }

    val maskString: String?
        get() = mMaskedFormatter?.maskString
}
