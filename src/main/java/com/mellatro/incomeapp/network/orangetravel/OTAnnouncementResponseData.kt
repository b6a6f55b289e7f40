package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData

/**
 * Gson fills data from the "data" key; absent key leaves "".
 */
class OTAnnouncementResponseData : APIResponseData()
{
  /* public class */

  var data = ""

  /* end public class */
}
