/*
 * Extends APIResponseData with data as a read-only String that starts empty.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData

class OHRewardsRedeemResponseData : APIResponseData() {
    val data: String = ""
}
