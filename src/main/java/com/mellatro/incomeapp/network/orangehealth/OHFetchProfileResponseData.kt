/*
 * Extends APIResponseData with a read-only data field initialised to a new default FetchProfile
 * instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.FetchProfile
import com.mellatro.incomeapp.network.APIResponseData

class OHFetchProfileResponseData : APIResponseData() {
    val data: FetchProfile = FetchProfile()
}
