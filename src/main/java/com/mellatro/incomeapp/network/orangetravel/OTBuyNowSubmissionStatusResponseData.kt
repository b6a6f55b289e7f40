/*
 * Wraps the submission status reply, adding to APIResponseData a data field that starts as
 * OTBuyNowSubmissionStatusData().
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTBuyNowSubmissionStatusData

class OTBuyNowSubmissionStatusResponseData : APIResponseData()
{
  /* public class */
  var data  = OTBuyNowSubmissionStatusData()
  /* end public class */
}
