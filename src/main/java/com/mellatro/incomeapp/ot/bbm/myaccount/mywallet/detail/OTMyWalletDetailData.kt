/*
 * Serializable voucher detail that adds description, conditions and a validFrom date to the
 * list-entry fields; every string defaults to empty and isMultipleUse to false.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.detail

import java.io.Serializable

class OTMyWalletDetailData : Serializable {
    internal var title: String = ""
    internal var imageUrl: String = ""
    internal var description: String = ""
    internal var conditions: String = ""
    internal var category: String = ""
    internal var promoCode: String = ""
    internal var validFrom: String = ""
    internal var validUntil: String = ""
    internal var isMultipleUse: Boolean = false
    internal var guid: String = ""
}
