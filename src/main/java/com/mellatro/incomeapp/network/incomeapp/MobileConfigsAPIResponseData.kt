package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Filled by Gson; data stays an empty MobileConfigsData when absent.
 */
class MobileConfigsAPIResponseData : APIResponseData() {
    var data: MobileConfigsData = MobileConfigsData()

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("dataValue") internal fun getData() = data
}
