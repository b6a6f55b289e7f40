/*
 * Maps endorsement status strings to constants, each carrying a sort rank, with a string lookup
 * built once in the companion object.
 */
package com.mellatro.incomeapp.ot.bbm.constants

/**
 * sortOrder ranks are ONGOING 0; PENDING and ACTIVE 1; the remaining real statuses 2; NONE -1, so
 * it sorts below them all.
 */
enum class OTBBMEndorsementStatusEnum(val value: String,val sortOrder: Int) {
    NONE("none",-1),
    PENDING("pending",1),
    PENDING_ENDED("pendingEnded",2),
    PENDING_EXPIRED("pendingExpired",2),
    PENDING_CANCELLATION("pendingCancellation",2),
    ACTIVE("active",1),
    ONGOING("ongoing",0),
    EXPIRED("expired",2),
    REJECTED("rejected",2),
    CANCELLED("cancelled",2),
    ENDED("ended",2);
    companion object {
        private val lookup = mutableMapOf<String, OTBBMEndorsementStatusEnum>()

        init {
            for (s in OTBBMEndorsementStatusEnum.values()) {
                lookup[s.value] = s
            }
        }

        /**
         * A string matching no value throws IllegalArgumentException instead of falling back to
         * NONE.
         */
        fun fromValue(value:String): OTBBMEndorsementStatusEnum {
            return lookup[value] ?: throw IllegalArgumentException("No Purchase with value $value")
        }
    }


}
