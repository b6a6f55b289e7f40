/*
 * Acts on the connectivity result for the claim flow. When online, it opens ClaimsWebViewActivity
 * with the claim URL taken from mobile config. Otherwise it shows the no-connection error on the
 * activity that owns the click listener.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.content.Intent

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.misc.ClaimsWebViewActivity
import com.mellatro.incomeapp.common.util.InternetCheck
import com.mellatro.incomeapp.ia.home.model.MobileConfigsConstants
import com.mellatro.incomeapp.ia.home.model.MobileConfigsData
import com.mellatro.incomeapp.getString

class MakeClaimConsumer internal constructor(private val listener: MakeClaimClickListener) : InternetCheck.Consumer {

    override fun accept(internet: Boolean?) {
        // The !! throws if the check reports null instead of true or false.
        if (internet!!) {
            val claimOnlineIntent =  Intent(listener.activity, ClaimsWebViewActivity::class.java)
            // The URL is looked up by the OT_ONLINE_CLAIM_URL key through the activity's mobile
            // config DAO and passed under the "WebViewURL" extra.
            claimOnlineIntent.putExtra(
                "WebViewURL",
                MobileConfigsData().getUrl(
                    MobileConfigsConstants().OT_ONLINE_CLAIM_URL,
                    listener.activity.mobileConfigDao
                )
            )
            listener.activity.startActivity(claimOnlineIntent)
        } else {
            listener.activity.showError(R.string.error_network_no_connection_text.getString(listener.activity))
        }
    }
}
