/*
 * Abstract base for BBM activities; onCreate only defers to NotificationBasedActivity and adds
 * nothing.
 */
package com.mellatro.incomeapp.ot.bbm

import android.os.Bundle

import com.mellatro.incomeapp.common.NotificationBasedActivity

abstract class OTBBMBaseActivity : NotificationBasedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
