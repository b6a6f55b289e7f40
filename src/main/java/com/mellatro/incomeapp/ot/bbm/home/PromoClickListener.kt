/*
 * Handles a tap on one promo card: it logs the promo title as a blog click, then opens the promo
 * URL through the activity reached via the carousel listener.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.view.View

import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardTravelPromoData

internal class PromoClickListener(private val outer: TravelPromoCarouselListener, private val promo: OTBBMDashboardTravelPromoData) : View.OnClickListener {

    override fun onClick(v: View?) {
        val promoTitle = promo.title
        val promoUrl = promo.URL
        val firebaseAnalyticsTracker = outer.activity.getOTBBMFirebaseAnalyticsTracker()
        firebaseAnalyticsTracker?.trackClickBBMBlog(promoTitle)
        outer.activity.openWebURL(promoUrl, true)
    }
}
