/*
 * Extends APIResponseData with a read-only data field that starts as a new default
 * TrackerRegisterData instance.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.APIResponseData
import com.mellatro.incomeapp.oh.settings.register_new_device.model.TrackerRegisterData

class OHTrackerRegisterResponseData : APIResponseData() {
    val data: TrackerRegisterData = TrackerRegisterData()
}
