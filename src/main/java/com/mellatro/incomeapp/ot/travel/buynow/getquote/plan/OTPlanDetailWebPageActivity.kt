/*
 * Activity whose creation only defers to the base activity and whose message view group hook does
 * nothing.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.plan

import android.os.Bundle

import com.mellatro.incomeapp.ot.OTBaseActivity

class OTPlanDetailWebPageActivity : OTBaseActivity() {

    override fun setMessageViewViewGroup() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
