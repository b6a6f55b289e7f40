/*
 * Handles a tap on the Make a Claim menu item: it logs an analytics event, then starts a
 * connectivity check whose result goes to MakeClaimConsumer.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.view.View

import com.mellatro.incomeapp.common.util.InternetCheck

internal class MakeClaimClickListener(val activity: OTBBMHomeActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val otBBMFirebaseAnalyticsTracker = activity.getOTBBMFirebaseAnalyticsTracker()
        otBBMFirebaseAnalyticsTracker?.trackClickBBMHomeNavigationMenu("Make a Claim")
        InternetCheck(MakeClaimConsumer(this), activity)
    }
}
