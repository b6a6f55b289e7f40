/*
 * Extends APIResponseData with a read-only data field defaulting to a new SyncHealthData instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.model.SyncHealthData

class OHSyncHealthResponseData : APIResponseData() {
    val data: SyncHealthData = SyncHealthData()
}
