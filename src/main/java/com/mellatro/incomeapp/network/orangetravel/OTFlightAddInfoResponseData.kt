/*
 * Flight add reply, adding to APIResponseData a data field initialised to a new OTFlightAddData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.model.OTFlightAddData

class OTFlightAddInfoResponseData : APIResponseData()
{
  /* public class */
  var data  = OTFlightAddData()
  /* end public class */
}
