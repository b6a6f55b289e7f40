package com.mellatro.incomeapp.ot.travel.buynow.getquote

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mellatro.incomeapp.ot.OTBaseFragment
import com.mellatro.incomeapp.ot.OTMainInterface

/**
 * The dashboard's buy-now tab. The quote form (fragment_ot_buy_now) lives in OTBuyNowActivity,
 * so each time the tab's view is created the form is opened there; back returns to the
 * dashboard.
 */
class OTBuyNowFragment : OTBaseFragment() {
    companion object {
        internal fun newInstance(otMainInterface: OTMainInterface): OTBuyNowFragment {
            val fragment = OTBuyNowFragment()
            fragment.setOTMainInterface(otMainInterface)
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        startActivity(Intent(requireContext(), OTBuyNowActivity::class.java))
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
