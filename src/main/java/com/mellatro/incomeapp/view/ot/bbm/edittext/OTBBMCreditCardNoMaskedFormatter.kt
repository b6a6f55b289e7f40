/*
 * Wraps one Mask from the masked-edit-text library, built from a format string. The mask string,
 * its length and any formatted result are all null until a mask is set, and setMask replaces the
 * current mask.
 */
package com.mellatro.incomeapp.view.ot.bbm.edittext

import com.vicmikhailau.maskededittext.IFormattedString
import com.vicmikhailau.maskededittext.Mask

class OTBBMCreditCardNoMaskedFormatter {

    internal var mMask: Mask? = null

    val maskString: String?
        get() = mMask?.formatString

    val maskLength: Int?
        get() = mMask?.size()

    constructor()

    constructor(fmtString: String) : this() {
        setMask(fmtString)
    }

    fun setMask(fmtString: String) {
        mMask = Mask(fmtString)
    }

    fun formatString(value: String): IFormattedString? {
        return mMask?.getFormattedString(value)
    }
}
