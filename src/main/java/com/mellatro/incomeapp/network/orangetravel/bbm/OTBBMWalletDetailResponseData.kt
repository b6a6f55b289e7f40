/*
 * Response body for a wallet detail call: the APIResponseData fields plus data, an empty
 * OTMyWalletDetailData until replaced.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.detail.OTMyWalletDetailData

class OTBBMWalletDetailResponseData : APIResponseData() {

    var data: OTMyWalletDetailData = OTMyWalletDetailData()
}
