/*
 * Writes each message it receives to the debug log, tagged "error".
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.util.Log

internal object DashboardErrorLogger : (String) -> Unit {

    override fun invoke(p1: String) {
        Log.d("error", p1)
    }
}
