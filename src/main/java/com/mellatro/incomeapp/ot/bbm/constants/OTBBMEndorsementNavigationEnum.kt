/*
 * Lists the endorsement navigation targets and turns a raw string back into its constant through a
 * map filled once when the companion object initializes.
 */
package com.mellatro.incomeapp.ot.bbm.constants

enum class OTBBMEndorsementNavigationEnum(val value: String) {
    NONE("none"),
    CANCEL("cancel"),
    MAKE_CHANGES("make_changes"),
    START("start"),
    END("ended"),
    EXTEND_SHORTEN("extend");
    companion object {
        private val lookup = mutableMapOf<String, OTBBMEndorsementNavigationEnum>()

        init {
            for (s in OTBBMEndorsementNavigationEnum.values()) {
                lookup[s.value] = s
            }
        }

        /**
         * Matching is exact and case-sensitive, and unknown strings throw
         * IllegalArgumentException: "ended" returns END, but "end" throws.
         */
        fun fromValue(value:String): OTBBMEndorsementNavigationEnum {
            return lookup[value] ?: throw IllegalArgumentException("No Purchase with value $value")
        }
    }


}
