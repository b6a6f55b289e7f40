/*
 * Holds an empty flight details screen whose message view group is never set.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.flightstatus

import com.mellatro.incomeapp.ot.OTBaseActivity

class OTFlightDetailsActivity : OTBaseActivity() {

	override fun setMessageViewViewGroup() {
	}
}
