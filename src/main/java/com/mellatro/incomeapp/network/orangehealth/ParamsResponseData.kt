/*
 * Extends APIResponseData with a read-only data field defaulting to a new ParamsData instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.ParamsData

class ParamsResponseData : APIResponseData() {
    val data: ParamsData = ParamsData()
}
