package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.APIResponseData

/**
 * Declares no fields, so only what APIResponseData holds gets read.
 */
class OTProfileDeleteResponseData : APIResponseData()
{
  /* public class */
  /* end public class */
}
