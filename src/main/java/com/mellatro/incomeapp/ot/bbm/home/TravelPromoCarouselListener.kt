/*
 * Binds each carousel page to the promo at the same index in the activity's list: it loads the
 * image with Glide into the page's ImageView and attaches a tap handler.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.library.carouselview.CarouselViewListener

internal class TravelPromoCarouselListener(val activity: OTBBMHomeActivity, private val scrollListener: TravelPromoScrollListener) : CarouselViewListener {

    override fun onBindView(view: View, position: Int) {
        // The last position is hidden rather than bound; with 5 promos, position 4 is GONE while
        // positions 0 to 3 show.
        if (position == activity.travelPromoList.size - 1) {
            view.setVisibility(View.GONE)
        } else {
            // Visibility is set on both branches, so a page's visibility never depends on an
            // earlier bind.
            view.setVisibility(View.VISIBLE)
            val promo = activity.travelPromoList[position]
            val listImage = promo.imageURL
            Glide.with(view).load(listImage).thumbnail(1.0F).listener(PromoImageRequestListener()).into(view.findViewById<ImageView>(R.id.otBBMTravelPromoListImage))
            view.setOnClickListener(PromoClickListener(this, promo))
        }
    }
}
