/*
 * Response body for a quotation call: the APIResponseData fields plus data, an empty
 * OTBBMQuotationData until replaced.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.purchase.summary.model.OTBBMQuotationData

class OTBBMQuotationResponseData : APIResponseData() {

    var data: OTBBMQuotationData = OTBBMQuotationData()
}
