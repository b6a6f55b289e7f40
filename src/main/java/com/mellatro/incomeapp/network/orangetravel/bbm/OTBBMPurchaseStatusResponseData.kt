/*
 * Parses a purchase status reply into the shared APIResponseData fields plus an
 * OTBBMPurchaseStatusData, which starts as an empty object.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseStatusData

/**
 * Response Data - BBM Purchase Status
 */
class OTBBMPurchaseStatusResponseData : APIResponseData() {
    var data: OTBBMPurchaseStatusData = OTBBMPurchaseStatusData()
}
