/*
 * Before each draw, once planDropdownInit is set and the plan dropdown exists, installs a new
 * OTBuyNowPlanSelectedListener on it, so the listener is reassigned on every frame.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote

import android.view.ViewTreeObserver

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinner

internal class OTBuyNowPlanDropdownPreDrawListener(
    val activity: OTBuyNowActivity
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {


        if (activity.planDropdownInit) {
            if (activity.findViewById<OTSpinner>(R.id.getQuotePlanDropdown) != null) {
                val planDropdown = activity.findViewById<OTSpinner>(R.id.getQuotePlanDropdown)
                planDropdown.onItemSelectedListener = OTBuyNowPlanSelectedListener(this)
            }
        }
        // Returning true lets every frame draw.
        return true
    }
}
