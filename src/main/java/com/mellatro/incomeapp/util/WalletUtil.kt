/*
 * Normalizes a wallet item's category to one of three enum values.
 */
package com.mellatro.incomeapp.util

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMWalletCategoryEnum
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.OTMyWalletItemData

object WalletUtil {
    /**
     * Returns the enum's own value, not obj.category, so any unrecognized category string comes
     * back as NONE.
     */
    internal fun getWalletCategory(obj: OTMyWalletItemData) : String? {
        return if (obj.category == OTBBMWalletCategoryEnum.BBM.value) {
            OTBBMWalletCategoryEnum.BBM.value
        } else if (obj.category == OTBBMWalletCategoryEnum.NORMAL.value) {
            OTBBMWalletCategoryEnum.NORMAL.value
        } else {
            OTBBMWalletCategoryEnum.NONE.value
        }
    }
}
