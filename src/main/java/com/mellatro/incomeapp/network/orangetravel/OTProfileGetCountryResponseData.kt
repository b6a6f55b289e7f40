/*
 * Country list reply: APIResponseData plus a data list of OTProfileCountryModel that starts out
 * empty.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.profiles.model.OTProfileCountryModel

class OTProfileGetCountryResponseData : APIResponseData()
{
  /* public class */
  var data : ArrayList<OTProfileCountryModel> = arrayListOf()
  /* end public class */
}
