/*
 * Gson builds this from the travel advisory reply; data stays an empty OTContentData if absent.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTContentData

class OTContentResponseData : APIResponseData()
{
  /* public class */

  var data = OTContentData()

  /* end public class */
}
