/*
 * Response shape for the dashboard, adding a data field that defaults to a new OHDashboardData.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.home.model.OHDashboardData

class OHDashboardResponseData: APIResponseData() {
    val data = OHDashboardData()
}
