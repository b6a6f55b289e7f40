/*
 * Adds a data object to the shared APIResponseData fields, created empty so a fresh instance
 * already holds one.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.ot.bbm.model.OTBBMConfigurationData

/**
 * Response Data - BBM Configuration
 */
class OTBBMConfigurationResponseData : APIResponseData() {
    var data: OTBBMConfigurationData = OTBBMConfigurationData()
}
