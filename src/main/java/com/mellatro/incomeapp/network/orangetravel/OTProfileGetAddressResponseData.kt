/*
 * Address lookup reply whose data is a list of OTProfileAddressData, empty until filled, atop
 * APIResponseData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData

class OTProfileGetAddressResponseData : APIResponseData()
{
  /* public class */
  var data : ArrayList<OTProfileAddressData> = arrayListOf()
  /* end public class */
}
