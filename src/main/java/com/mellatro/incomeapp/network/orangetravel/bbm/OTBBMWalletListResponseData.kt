/*
 * Response body for a wallet list call: the APIResponseData fields plus data, an empty
 * OTMyWalletListData until replaced.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.OTMyWalletListData

class OTBBMWalletListResponseData : APIResponseData() {

    var data: OTMyWalletListData = OTMyWalletListData()
}
