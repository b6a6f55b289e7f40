/*
 * Declares the postalCode and unitNo request keys, each paired with Kotlin's String companion
 * object as its value.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class ProfileGetAddressRequestData
{
  /* public class */

  internal val POSTAL_CODE = RequestKeyValuePair("postalCode", String)
  internal val UNIT_NO = RequestKeyValuePair("unitNo", String)

  /* end public class */
}
