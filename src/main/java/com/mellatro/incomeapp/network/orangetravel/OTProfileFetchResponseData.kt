/*
 * Profile fetch reply: APIResponseData extended with data, defaulting to a new OTProfileData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileData

class OTProfileFetchResponseData : APIResponseData()
{
  /* public class */
  var data  = OTProfileData()
  /* end public class */
}
