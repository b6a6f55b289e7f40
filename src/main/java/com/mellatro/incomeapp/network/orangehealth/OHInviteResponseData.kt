/*
 * Extends APIResponseData with a read-only data field defaulting to a new OHInviteResponse
 * instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.settings.model.OHInviteResponse

class OHInviteResponseData : APIResponseData() {
    val data: OHInviteResponse = OHInviteResponse()
}
