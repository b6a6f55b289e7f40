/*
 * Serializable wallet voucher list entry; every field is non-null, defaulting to an empty string
 * or false until filled in.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount.mywallet

import java.io.Serializable

class OTMyWalletItemData : Serializable {
    internal var title: String = ""
    internal var imageUrl: String = ""
    internal var validUntil: String = ""
    internal var multipleUse: Boolean = false
    internal var category: String = ""
    internal var promoCode: String = ""
    internal var guid: String = ""
}
