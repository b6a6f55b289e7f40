/*
 * Shows one RecyclerView row per activity breakdown point, with the activity type's title, its
 * points in the oh_points_detail_value_text format and its image loaded by Glide. The adapter
 * gives each ViewHolder the same Context and click listener it was built with. A tap on a row
 * hands that row's point to OHPointsActivityInterface, so the screen that owns the adapter decides
 * what happens next. A caller swaps the whole list through setOHActivitiesBreakdownPointList, and
 * every row is then redrawn.
 */
package com.mellatro.incomeapp.oh.home.breakdown.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.oh.home.model.OHActivitiesBreakdownPoint
import com.mellatro.incomeapp.view.oh.OHTextView

class OHActivityPointsBreakdownAdapter(var OHActivitiesBreakdownPointList: List<OHActivitiesBreakdownPoint>, val context: Context, val ohPointsActivityInterface: OHPointsActivityInterface): RecyclerView.Adapter<OHActivityPointsBreakdownAdapter.ViewHolder>() {

  interface OHPointsActivityInterface {
    fun onPointsActivityClick(ohActivitiesBreakdownPoint: OHActivitiesBreakdownPoint)
  }

  class ViewHolder(itemView: View, private val context: Context, private val ohPointsActivityInterface: OHPointsActivityInterface): RecyclerView.ViewHolder(itemView) {
    internal fun bind(ohActivitiesBreakdownPoint: OHActivitiesBreakdownPoint) {
      // A point whose activityType is null throws here, so every item in the list needs a type
      // set.
      itemView.findViewById<OHTextView>(R.id.ohActivityPointNameTV).text = getString(ohActivitiesBreakdownPoint.activityType!!.title, context)
      itemView.findViewById<OHTextView>(R.id.ohActivityPointValueTV).text = String.format(getString(R.string.oh_points_detail_value_text, context), ohActivitiesBreakdownPoint.activityPoint)
      Glide.with(context).load(ohActivitiesBreakdownPoint.activityImage).thumbnail(1f).into(itemView.findViewById<AppCompatImageView>(R.id.ohPointBackgroundImageView))
      // The listener is set again on every bind, so a recycled row always reports the point it
      // shows now, not the one it showed before.
      itemView.setOnClickListener {
        ohPointsActivityInterface.onPointsActivityClick(ohActivitiesBreakdownPoint)
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): ViewHolder {
    // Passing parent gives the row its layout params, and attachToRoot is false because
    // RecyclerView attaches the view itself.
    val v = LayoutInflater.from(parent.context).inflate(R.layout.list_item_oh_point_breakdown, parent, false)
    return ViewHolder(v, context, ohPointsActivityInterface)
  }

  override fun getItemCount(): Int {
    return OHActivitiesBreakdownPointList.size
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(OHActivitiesBreakdownPointList.get(position))
  }

  /**
   * The list is replaced, not merged, and notifyDataSetChanged redraws all rows because no diff is
   * worked out.
   */
  internal fun setOHActivitiesBreakdownPointList(list: List<OHActivitiesBreakdownPoint>) {
    OHActivitiesBreakdownPointList = list
    notifyDataSetChanged()
  }
}
