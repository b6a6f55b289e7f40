package com.mellatro.incomeapp.util

import android.os.Build
import java.io.File

class DeviceUtil {

    /**
     * True when the system was built with test keys, or an su binary or the Superuser app is on
     * the device.
     */
    fun isDeviceRooted(): Boolean {
        return Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }
    }

    companion object {
        private val SU_PATHS = arrayOf(
            "/system/app/Superuser.apk",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/su/bin/su"
        )
    }
}
