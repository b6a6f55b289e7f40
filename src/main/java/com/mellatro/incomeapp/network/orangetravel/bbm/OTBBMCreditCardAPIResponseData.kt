/*
 * Carries a credit card reply: APIResponseData fields plus an OTBBMCreditCardData that starts
 * empty.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.purchase.payment.model.OTBBMCreditCardData

class OTBBMCreditCardAPIResponseData: APIResponseData(){
    var data: OTBBMCreditCardData = OTBBMCreditCardData()
}
