/*
 * Extends APIResponseData with a read-only data field that starts as a new default
 * RefreshTokenData instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.model.RefreshTokenData

class RefreshTokenResponseData : APIResponseData() {
    val data: RefreshTokenData = RefreshTokenData()
}
