package com.mellatro.incomeapp.util

import android.os.Build

fun Int.isEqualOrGreaterThanO(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

@JvmName("isSdkEqualOrGreaterThanO")
fun isEqualOrGreaterThanO(sdkInt: Int): Boolean = sdkInt.isEqualOrGreaterThanO()
