/*
 * Holds the profileGUIDList request key, paired with an empty list of String as its value.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class ProfileFetchRequestData
{
  /* public class */

  internal val PROFILE_GUID_LIST = RequestKeyValuePair("profileGUIDList", arrayListOf<String>())

  /* end public class */
}
