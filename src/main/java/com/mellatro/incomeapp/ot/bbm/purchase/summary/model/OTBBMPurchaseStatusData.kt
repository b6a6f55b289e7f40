/*
 * Mutable, module-internal status record whose fields are all plain strings defaulting to empty,
 * so nothing here parses dates or checks status values.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.summary.model

class OTBBMPurchaseStatusData {
    internal var GUID: String = ""

    internal var lastUpdatedOn: String = ""

    internal var orderId: String = ""

    internal var paymentRefNo: String = ""

    internal var refNo: String = ""

    internal var status: String = ""
}
