/*
 * Flight status reply: APIResponseData plus data, which starts as an empty OTFlightData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.model.OTFlightData

class OTFlightStatusResponseData : APIResponseData()
{
  /* public class */
  var data  = OTFlightData()
  /* end public class */
}
