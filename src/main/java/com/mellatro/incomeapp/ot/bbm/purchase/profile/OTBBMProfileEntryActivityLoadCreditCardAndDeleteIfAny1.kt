package com.mellatro.incomeapp.ot.bbm.purchase.profile

import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData

/**
 * Stateless singleton, so one shared instance serves every deletion callback.
 */
internal object OTBBMProfileEntryActivityLoadCreditCardAndDeleteIfAny1 : (OTBBMCCData) -> Unit {
    // Result of the credit card deletion is ignored
    override fun invoke(deleteCCData: OTBBMCCData) {
    }
}
