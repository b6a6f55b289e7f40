package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.APIResponseData

/**
 * Response Data - BBM Profile
 */
class OTBBMProfileSwitchAccountResponseData : APIResponseData()
