/*
 * Mutable, module-internal holder for current and previous premium amounts, discount details and a
 * GUID; the numbers default to zero.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary.model

class OTBBMQuotationData {

    internal var premiumBeforeDiscount: Double = 0.0
    internal var premiumPayable: Double = 0.0
    internal var discounted: Boolean = false
    internal var discount: Double = 0.0
    internal var previousPremiumBeforeDiscount: Double = 0.0
    internal var previousPremiumPayable: Double = 0.0
    /**
     * Stored as assigned, not computed from the premium fields above.
     */
    internal var changeInPremium: Double = 0.0
    internal var GUID: String = ""
}
