/*
 * Holds the endorsement reply: APIResponseData's shared fields plus an
 * OTBBMPurchaseEndorsementData payload that starts as an empty instance.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMPurchaseEndorsementData

/**
 * Response Data - BBM Purchase Endorsement
 */
class OTBBMPurchaseEndorsementResponseData  : APIResponseData() {
    var data: OTBBMPurchaseEndorsementData = OTBBMPurchaseEndorsementData()
}
