/*
 * Wraps the dashboard reply, adding an OTBBMDashboardData, created empty, to the shared
 * APIResponseData fields.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardData

/**
 * Response Data - BBM Dashboard
 */
class OTBBMDashboardResponseData : APIResponseData() {
    var data: OTBBMDashboardData = OTBBMDashboardData()
}
