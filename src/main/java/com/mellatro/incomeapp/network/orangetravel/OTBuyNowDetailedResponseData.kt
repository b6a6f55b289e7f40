/*
 * Response wrapper on APIResponseData whose data field starts as an empty OTBuyNowDetailedData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTBuyNowDetailedData

class OTBuyNowDetailedResponseData : APIResponseData()
{
  /* public class */

  var data  = OTBuyNowDetailedData()

  /* end public class */
}
