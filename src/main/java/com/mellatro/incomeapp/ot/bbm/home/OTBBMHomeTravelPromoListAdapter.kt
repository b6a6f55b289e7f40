/*
 * Shows a fixed list of travel promos as image-only rows and passes the tapped promo to the
 * listener, with the row count taken from the list given to the constructor.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardTravelPromoData

class OTBBMHomeTravelPromoListAdapter(private val travelPromoList: List<OTBBMDashboardTravelPromoData>,
                                      private val greatDealListener: OTBBMHomeGreatDealListAdapterListener): RecyclerView.Adapter<OTBBMHomeTravelPromoListAdapter.ViewHolder>() {

    interface OTBBMHomeGreatDealListAdapterListener {
        fun onClickGreatDeal(deal: OTBBMDashboardTravelPromoData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_ot_bbm_great_deals, parent, false
            )
        )
    }

    override fun getItemCount() = travelPromoList.size

    /**
     * Binding happens here rather than in the holder: only the image is loaded, and the click
     * listener is reset each time with this position's promo, so recycled rows report what they
     * now show.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val deal = travelPromoList[position]
        Glide.with(holder.itemView).load(deal.imageURL).into(holder.itemView.findViewById<ImageView>(R.id.otBBMTravelPromoListImage))
        holder.itemView.setOnClickListener {
            greatDealListener.onClickGreatDeal(deal)
        }
    }

    /**
     * Holds only the inflated row, and views are found by id at each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
