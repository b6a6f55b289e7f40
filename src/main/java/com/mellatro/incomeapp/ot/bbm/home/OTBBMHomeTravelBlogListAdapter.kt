/*
 * Shows a fixed list of travel blog entries as rows of title, date and image, and passes the
 * tapped entry to the listener. The list comes in through the constructor and is not changed here,
 * so the row count is its size.
 */
package com.mellatro.incomeapp.ot.bbm.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.bbm.home.model.OTBBMDashboardTravelBlogData
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMHomeTravelBlogListAdapter(private val travelBlogList: List<OTBBMDashboardTravelBlogData>,
                                     private val homeTravelBlogListener: OTBBMHomeTravelBlogListener): RecyclerView.Adapter<OTBBMHomeTravelBlogListAdapter.ViewHolder>() {

    interface OTBBMHomeTravelBlogListener {
        fun onClickHomeBlog(travelBlogData: OTBBMDashboardTravelBlogData)
        fun onClickHomeBlogViewMore()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_ot_bbm_home_travel_blog, parent, false
            )
        )
    }

    override fun getItemCount() = travelBlogList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val travelBlog = travelBlogList[position]
        holder.bind(travelBlog)
        // The listener is set anew on each bind with that position's entry, so recycled rows
        // report the entry they now show.
        holder.itemView.setOnClickListener {
            homeTravelBlogListener.onClickHomeBlog(travelBlog)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views are found by id on every bind, and the date is shown as the string it arrives in,
         * with no formatting here.
         */
        internal fun bind(obj: OTBBMDashboardTravelBlogData) {
            itemView.findViewById<OTBBMTextView>(R.id.otBBMHomeTravelBlogListTitleTV).text = obj.title
            itemView.findViewById<OTBBMTextView>(R.id.otBBMHomeTravelBlogListDateTV).text = obj.date
            // Glide fetches the image by URL asynchronously, so the texts appear before the
            // picture.
            Glide.with(itemView).load(obj.imageURL).into(itemView.findViewById<ImageView>(R.id.otBBMHomeTravelBlogListImage))
        }
    }
}
