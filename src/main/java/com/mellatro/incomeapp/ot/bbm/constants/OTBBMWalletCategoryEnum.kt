/*
 * Maps wallet category strings to constants, with a string lookup filled once when the companion
 * object initializes.
 */
package com.mellatro.incomeapp.ot.bbm.constants

enum class OTBBMWalletCategoryEnum (val value:String) {
    NONE("none"),
    BBM("bbm"),
    NORMAL("normal");
    companion object {
        private val lookup = mutableMapOf<String, OTBBMWalletCategoryEnum>()

        init {
            for (s in OTBBMWalletCategoryEnum.values()) {
                lookup[s.value] = s
            }
        }

        /**
         * Any unmatched string throws rather than returning NONE.
         */
        fun fromValue(value:String): OTBBMWalletCategoryEnum {
            return lookup[value] ?: throw IllegalArgumentException("No Wallet Category with value $value")
        }
    }

}
