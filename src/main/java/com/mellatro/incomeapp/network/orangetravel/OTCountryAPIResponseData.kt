/*
 * Country reply: APIResponseData extended with a data field that defaults to an empty
 * OTCountryData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTCountryData

class OTCountryAPIResponseData : APIResponseData()
{
  /* public class */
  var data = OTCountryData()
  /* end public class */
}
