/*
 * Extends APIResponseData with one data field, initialised to a fresh OTBuyNowPrepareData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTBuyNowPrepareData

class OTBuyNowPrepareResponseData : APIResponseData()
{
  /* public class */

  var data  = OTBuyNowPrepareData()

  /* end public class */
}
