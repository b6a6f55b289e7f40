/*
 * Tests whether an SDK level is Android O or later, either as an extension or as a plain function.
 */
package com.mellatro.incomeapp.util

import android.os.Build

fun Int.isEqualOrGreaterThanO(): Boolean {
    return this >= Build.VERSION_CODES.O
}

@JvmName("isSdkEqualOrGreaterThanO")
fun isEqualOrGreaterThanO(sdkInt: Int): Boolean = sdkInt.isEqualOrGreaterThanO()
