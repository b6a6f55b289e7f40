/*
 * Response body for a trip detail call: the APIResponseData fields plus data, an empty
 * OTBBMTripDetailData until replaced.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMTripDetailData

class OTBBMTripDetailResponseData : APIResponseData() {

    var data: OTBBMTripDetailData = OTBBMTripDetailData()
}
