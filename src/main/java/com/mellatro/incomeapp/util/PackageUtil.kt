/*
 * Reports whether an app with the given package name is installed and enabled.
 */
package com.mellatro.incomeapp.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

class PackageUtil {

    // Check if app is installed
    internal fun isPackageInstalled(packageName: String, context: Context): Boolean {
        val pm: PackageManager = context.packageManager
        val packageInfo: ApplicationInfo
        try {
            packageInfo = pm.getApplicationInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // An app that is installed but disabled also returns false, just like a missing package.
        return packageInfo != null && packageInfo.enabled
    }


}
