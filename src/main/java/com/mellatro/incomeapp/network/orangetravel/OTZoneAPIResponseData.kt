/*
 * Zone list reply: APIResponseData carrying data, a list of OTZone that is empty by default.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model.OTZone

class OTZoneAPIResponseData : APIResponseData()
{
  /* public class */
  var data : ArrayList<OTZone> = arrayListOf()
  /* end public class */
}
