/*
 * Submit reply type: APIResponseData carrying a data field set initially to a new
 * OTBuyNowSubmitData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTBuyNowSubmitData

class OTBuyNowSubmitResponseData : APIResponseData()
{
  /* public class */
  var data  = OTBuyNowSubmitData()
  /* end public class */
}
