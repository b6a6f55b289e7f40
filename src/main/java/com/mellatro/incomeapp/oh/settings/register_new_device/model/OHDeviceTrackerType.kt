/*
 * Pairs each tracker kind with two Android string resource ids, one for a display title and one
 * for a value sent to an API.
 */
package com.mellatro.incomeapp.oh.settings.register_new_device.model

import com.mellatro.incomeapp.R

enum class OHDeviceTrackerType(val title: Int, val apiValue: Int) {
    /**
     * -1 is not a valid resource id, so resolving either field of NONE through getString would
     * throw.
     */
    NONE(-1, -1),
    SHEALTH(R.string.oh_register_new_device_samsung_health_text2, R.string.oh_register_new_device_samsung_health_api_text),
    FITBIT(R.string.oh_register_new_device_fitbit_text, R.string.oh_register_new_device_fitbit_api_text),
    GARMIN(R.string.oh_register_new_device_garmin_text, R.string.oh_register_new_device_garmin_api_text),
    GOOGLE_FIT(R.string.oh_register_new_device_google_fit_text, R.string.oh_register_new_device_google_fit_api_text);
}
