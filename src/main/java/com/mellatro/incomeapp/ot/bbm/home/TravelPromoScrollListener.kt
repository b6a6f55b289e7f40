/*
 * Tracks carousel paging for analytics. On each scroll-state change, it compares the reported
 * position with the last one it saw. It then logs a Next or Previous deal event carrying the title
 * of the promo at the new position.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.util.Log

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.library.carouselview.CarouselScrollListener

class TravelPromoScrollListener internal constructor(private val activity: OTBBMHomeActivity) : CarouselScrollListener {

    /**
     * Last position seen, starting at 0 and updated on every state change, so the next call
     * compares against it.
     */
    var currentPosition = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int, position: Int) {
        // The position must be a valid index into travelPromoList, or this throws.
        val promo = activity.travelPromoList[position]
        val promoTitle = promo.title
        // Moving from 2 to 3 logs Next with the title of promo 3, while an unchanged position logs
        // nothing.
        if (currentPosition < position) {
            Log.d("next", position.toString())
            val firebaseAnalyticsTracker = activity.getOTBBMFirebaseAnalyticsTracker()
            firebaseAnalyticsTracker?.trackClickBBMPreviousNextDeals(promoTitle, "Next")
        } else if (currentPosition > position) {
            Log.d("prev", position.toString())
            val firebaseAnalyticsTracker = activity.getOTBBMFirebaseAnalyticsTracker()
            firebaseAnalyticsTracker?.trackClickBBMPreviousNextDeals(promoTitle, "Previous")
        }
        currentPosition = position
    }

    /**
     * Scroll offsets are ignored, so only state changes drive the tracking.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

    }
}
