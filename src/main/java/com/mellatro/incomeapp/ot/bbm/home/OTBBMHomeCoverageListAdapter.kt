/*
 * Shows a fixed list of coverage products as rows of name, short description and image, and hands
 * the tapped item to the listener. The list is taken once in the constructor and never changed
 * here, so the row count is its size.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardCoverageData
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMHomeCoverageListAdapter(private val coverageList: List<OTBBMDashboardCoverageData>,
                                   private val homeCoverageListListener: OTBBMHomeCoverageListListener): RecyclerView.Adapter<OTBBMHomeCoverageListAdapter.ViewHolder>() {

    interface OTBBMHomeCoverageListListener {
        fun onClickHomeCoverage(coverageData: OTBBMDashboardCoverageData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_ot_bbm_home_coverage, parent, false
            )
        )
    }

    override fun getItemCount() = coverageList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val coverage = coverageList[position]
        holder.bind(coverage)
        // The listener is set on every bind and captures this position's item, so a recycled row
        // reports the item it now shows.
        holder.itemView.setOnClickListener {
            homeCoverageListListener.onClickHomeCoverage(coverage)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(obj: OTBBMDashboardCoverageData) {
            itemView.findViewById<OTBBMTextView>(R.id.otBBMHomeCoverageListTitleTV).text = obj.productName
            itemView.findViewById<OTBBMTextView>(R.id.otBBMHomeCoverageListDescTV).text = obj.shortDesc
            // Glide loads the image asynchronously from its URL, and a later load into the same
            // recycled ImageView replaces an earlier one.
            Glide.with(itemView).load(obj.imageURL).into(itemView.findViewById<ImageView>(R.id.otBBMHomeCoverageListImage))
        }
    }
}
