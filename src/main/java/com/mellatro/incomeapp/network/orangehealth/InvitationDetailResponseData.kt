package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.common.model.InvitationDetail
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Invitation detail response data
 *
 * @constructor Create empty Invitation detail response data
 */
class InvitationDetailResponseData : APIResponseData() {

    /**
     * Data
     */
    var data: InvitationDetail

    /**
     * Constructor
     */
    init {
        // An empty InvitationDetail keeps the non-null var set until something replaces it.
        data = InvitationDetail()
    }
}
