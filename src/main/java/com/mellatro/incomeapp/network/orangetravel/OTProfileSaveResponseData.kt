/*
 * Profile save reply type: APIResponseData with a data field initialised to an empty
 * OTProfileSaveData.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileSaveData

class OTProfileSaveResponseData : APIResponseData()
{
  /* public class */
  var data  = OTProfileSaveData()
  /* end public class */
}
