/*
 * Lists a weekly points breakdown in a RecyclerView, one row per item. Positions 0 and 1 are
 * treated as summary rows and labelled total and average in bold, with the value drawn in the
 * primary color. Every later row shows the item's formatted date in normal style. The value column
 * shows sleep text or a whole-number figure, depending on the activity type passed in. refreshList
 * swaps the backing list and triggers a full rebind.
 */
package com.mellatro.incomeapp.oh.home.breakdown.weekly

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.inflate
import com.mellatro.incomeapp.oh.OHActivityType
import com.mellatro.incomeapp.oh.home.breakdown.weekly.model.OHPointsWeeklyBreakdownItem
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHTextView

class OHActivityPointsWeeklyAdapter(private var breakdownItems: ArrayList<OHPointsWeeklyBreakdownItem>?, private var activityType: OHActivityType) : RecyclerView.Adapter<OHActivityPointsWeeklyAdapter.OHActivityPointsWeeklyAdapterHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OHActivityPointsWeeklyAdapterHolder {
        return OHActivityPointsWeeklyAdapter.OHActivityPointsWeeklyAdapterHolder(parent.inflate(R.layout.list_item_oh_points_weekly, false))
    }

    /**
     * A null or empty list yields zero rows, so onBindViewHolder is never asked for a position in
     * a missing list.
     */
    override fun getItemCount(): Int = if (breakdownItems.isNullOrEmpty()) 0 else breakdownItems!!.size

    override fun onBindViewHolder(holder: OHActivityPointsWeeklyAdapterHolder, position: Int) {
        if(!this.breakdownItems.isNullOrEmpty()) {

            // The position goes into the bind so the holder can tell the two summary rows from the
            // dated rows.
            holder.bindPointsBreakdownItem(position, this.breakdownItems!![position], activityType)
        }
    }

    class OHActivityPointsWeeklyAdapterHolder(private val view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {

        }

        /**
         * Each branch sets both the text and the typeface, because holders are recycled. A view
         * bound at position 0 and reused at position 5 would otherwise stay bold.
         */
        internal fun bindPointsBreakdownItem(position: Int, pointsBreakdownItem: OHPointsWeeklyBreakdownItem, activityType: OHActivityType) {
            // The first two rows hold the total and the average
            when {
                // At position 0 the item's own dateFormatted is ignored and the localized total
                // label is shown instead.
                position == 0 -> {
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).text = getString(R.string.oh_points_total_text, view.context)
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).setTypeface(view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).typeface, Typeface.BOLD)
                }
                position == 1 -> {
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).text = getString(R.string.oh_points_average_text, view.context)
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).setTypeface(view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).typeface, Typeface.BOLD)
                }
                else -> {
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).text = pointsBreakdownItem.dateFormatted
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).setTypeface(view.findViewById<OHTextView>(R.id.ohPointsWeeklyDateTV).typeface, Typeface.NORMAL)
                }
            }

            when {
                // Summary rows use the primary color and dated rows use the general text color, so
                // both cases overwrite whatever color a recycled view carried.
                position == 0 || position == 1 -> {
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).setTextColor(
                        getColor(R.color.colorPrimary, view.context)
                    )
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).setTypeface(view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).typeface, Typeface.BOLD)
                }
                else -> {
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).setTextColor(
                        getColor(R.color.general_text_color, view.context)
                    )
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).setTypeface(view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).typeface, Typeface.NORMAL)
                }
            }

            when (activityType) {
                OHActivityType.SLEEP -> {
                    // Null, empty or whitespace-only sleep text falls back to "0 h" rather than
                    // leaving the cell blank.
                    if (pointsBreakdownItem.sleepFormatted.isNullOrBlank()) {
                        view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).text = "0 h"
                    } else {
                        view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).text = pointsBreakdownItem.sleepFormatted
                    }
                }
                else -> {
                    // Non-sleep values are formatted by NumberUtil with zero decimal places.
                    view.findViewById<OHTextView>(R.id.ohPointsWeeklyValueTV).text = NumberUtil().formatDecimal(pointsBreakdownItem.value, 0)
                }
            }

        }

    }

    /**
     * Accepts null, which getItemCount treats as an empty list. The whole list is rebound rather
     * than individual items.
     */
    internal fun refreshList(breakdownItems: ArrayList<OHPointsWeeklyBreakdownItem>?) {
        this.breakdownItems = breakdownItems
        this.notifyDataSetChanged()
    }
}
