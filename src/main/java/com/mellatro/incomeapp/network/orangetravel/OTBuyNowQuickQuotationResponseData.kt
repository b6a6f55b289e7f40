/*
 * Quick quotation reply: APIResponseData plus a data field defaulting to an empty
 * OTBuyNowQuickQuotationData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTBuyNowQuickQuotationData

class OTBuyNowQuickQuotationResponseData : APIResponseData()
{
  /* public class */
  var data  = OTBuyNowQuickQuotationData()
  /* end public class */
}
