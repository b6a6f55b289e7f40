/*
 * Describes the two plans, each with an API code, a display label and a one-letter storage code.
 * The companion builds one map for each key so a plan can be looked up by either form.
 */
package com.mellatro.incomeapp.ot.bbm.constants

enum class OTBBMPlanEnum (val code: String,val description:String,
                          val localStorageCode:String){
    INDIVIDUAL("individual","Individual","I"),
    FAMILY("family","Family","F");

    companion object {
        private val lookup = mutableMapOf<String, OTBBMPlanEnum>()
        private val lookupByCode = mutableMapOf<String, OTBBMPlanEnum>()

        init {
            for (s in OTBBMPlanEnum.values()) {
                lookup[s.localStorageCode] = s
            }

            for (s in OTBBMPlanEnum.values()) {
                lookupByCode[s.code] = s
            }
        }

        /**
         * Only storage codes match here: "F" gives FAMILY but "family" throws. A null argument
         * finds no entry and also throws.
         */
        fun fromLocalStorageCode(localStorageCode:String?): OTBBMPlanEnum {
            return lookup[localStorageCode] ?: throw IllegalArgumentException("No Plan with value $localStorageCode")
        }

        /**
         * Only API codes match here: "family" gives FAMILY, while "F" or null throws
         * IllegalArgumentException.
         */
        fun fromCode(code:String?): OTBBMPlanEnum {
            return lookupByCode[code] ?: throw IllegalArgumentException("No Plan with value $code")
        }
    }

}
