/*
 * Mutable holder, writable only inside its module, that pairs a policy number with a transaction
 * GUID.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary.model

class OTBBMPurchaseData {
    internal var policyNumber: String = ""
    internal var bbmTransactionGUID: String = ""
}
