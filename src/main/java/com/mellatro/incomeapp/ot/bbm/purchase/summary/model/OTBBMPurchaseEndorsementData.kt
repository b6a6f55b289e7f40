/*
 * Holds the same two module-internal string fields as OTBBMPurchaseData, declared in the opposite
 * order.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary.model

class OTBBMPurchaseEndorsementData {
    internal var bbmTransactionGUID: String = ""
    internal var policyNumber: String = ""
}
