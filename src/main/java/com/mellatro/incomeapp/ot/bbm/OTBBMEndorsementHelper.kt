/*
 * Turns an endorsement kind into a label describing how a policy's duration changed.
 */
package com.mellatro.incomeapp.ot.bbm

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementAPIEnum

class OTBBMEndorsementHelper {

    /**
     * EXTEND, START and MAKE_CHANGES count as increases, SHORTEN and END as reductions; null or
     * any unlisted value yields "First Purchase".
     */
    internal fun getActivityType(endorsement: OTBBMEndorsementAPIEnum?): String {
        when(endorsement){
            OTBBMEndorsementAPIEnum.EXTEND, OTBBMEndorsementAPIEnum.START, OTBBMEndorsementAPIEnum.MAKE_CHANGES -> return "Duration Increased"
            OTBBMEndorsementAPIEnum.SHORTEN, OTBBMEndorsementAPIEnum.END -> return "Duration Reduced"
            OTBBMEndorsementAPIEnum.CANCEL -> return "Cancelled"
            else -> return "First Purchase"
        }
    }
}
