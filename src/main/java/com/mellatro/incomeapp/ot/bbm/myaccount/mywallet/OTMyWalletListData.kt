/*
 * Serializable wrapper holding a mutable list of wallet voucher items, empty by default.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount.mywallet

import java.io.Serializable

class OTMyWalletListData : Serializable {
    internal var voucherList: ArrayList<OTMyWalletItemData> = arrayListOf()
}
