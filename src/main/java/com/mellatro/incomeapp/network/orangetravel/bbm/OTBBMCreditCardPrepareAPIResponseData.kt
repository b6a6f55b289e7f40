/*
 * Holds the reply to the credit card prepare step, adding an OTBBMCreditCardPrepareData payload,
 * initially empty, to APIResponseData's common fields.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.purchase.payment.model.OTBBMCreditCardPrepareData

/**
 * Response Data - BBM Credit Card Prepare
 */
class OTBBMCreditCardPrepareAPIResponseData : APIResponseData(){
    var data: OTBBMCreditCardPrepareData = OTBBMCreditCardPrepareData()
}
