/*
 * Feeds a RecyclerView with check-in locations followed by one extra row that holds a clear-search
 * button. getItemViewType picks a layout resource by position, onCreateViewHolder inflates that
 * layout, and onBindViewHolder hands the holder either a real location or an empty placeholder for
 * the last row. Taps on location rows and on the clear button both go back to the fragment through
 * OHEarnPointsClickListener. setLocationList replaces the list and rebinds every row.
 */
package com.mellatro.incomeapp.oh.earn_points.checkin

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.oh.earn_points.checkin.model.OHEarnPointsFetchLocationItem
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

import java.util.ArrayList

class OHEarnPointsCheckInAdapter(
    private var locationList: ArrayList<OHEarnPointsFetchLocationItem>,
    private val context: Context,
    private val ohEarnPointsClickListener: OHEarnPointsCheckInFragment
) : RecyclerView.Adapter<OHEarnPointsCheckInAdapter.OHEarnPointsCheckInItemViewHolder>() {
    /**
     * Callbacks the fragment must provide: a tapped row index into locationList, and a request to
     * clear the search.
     */
    interface OHEarnPointsClickListener {
        fun ohEarnPointsClickLocation(position: Int)
        fun ohEarnPointsClearSearch()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OHEarnPointsCheckInItemViewHolder {
        val inflatedView: View
        // viewType is the layout id returned by getItemViewType, so any value other than the
        // location row layout gets the clear-search button layout.
        inflatedView = when (viewType) {
            R.layout.list_item_oh_earnpoints_checkin -> {
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_item_oh_earnpoints_checkin,
                        parent,
                        false
                    )
            }
            else -> {
                LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.list_item_oh_earn_points_checkin_clear_search_btn,
                        parent,
                        false
                    )
            }
        }
        return OHEarnPointsCheckInItemViewHolder(
            inflatedView,
            context,
            ohEarnPointsClickListener as OHEarnPointsClickListener
        )
    }

    // One extra row at the end for the clear-search button
    override fun getItemCount() = locationList.size + 1

    override fun onBindViewHolder(
        holderOHEarnPointsCheckInItem: OHEarnPointsCheckInItemViewHolder,
        position: Int
    ) {
        // The last position has no backing element, so a default item is passed. For example, with
        // 3 locations, positions 0 to 2 bind real items and position 3 binds the placeholder.
        val loc = if (position == locationList.size) OHEarnPointsFetchLocationItem()
        else locationList[position]
        holderOHEarnPointsCheckInItem.bind(loc, position, position == locationList.size)
    }

    internal fun setLocationList(locationList: ArrayList<OHEarnPointsFetchLocationItem>) {
        this.locationList = locationList
        // A full refresh is needed because both the row count and the footer position can change
        // with the new list.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == locationList.size) {
            R.layout.list_item_oh_earn_points_checkin_clear_search_btn
        } else {
            R.layout.list_item_oh_earnpoints_checkin
        }
    }

    class OHEarnPointsCheckInItemViewHolder(
        itemView: View,
        private val context: Context,
        private val ohEarnPointsClickListener: OHEarnPointsClickListener
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder gets its own formatter for the distance text.
         */
        private var numberUtil = NumberUtil()

        internal fun bind(
            loc: OHEarnPointsFetchLocationItem,
            position: Int,
            isLastItem: Boolean
        ) {
            // The footer row only wires its button, so the placeholder's fields are never shown.
            if (isLastItem) {
                itemView.findViewById<OHButton>(R.id.ohEarnPointsCheckInClearSearchBtn)
                    .setOnClickListener {
                        ohEarnPointsClickListener.ohEarnPointsClearSearch()
                    }
            } else {
                // The distance is read as metres and switches to kilometres from 1000 upward. For
                // example, 1530 gives formatDecimal(1.53, 1) plus the km text, and 850 gives
                // formatDecimal(850.0, 0) plus the m text.
                val formattedDistance =
                    if (loc.distance >= 1000) numberUtil.formatDecimal(loc.distance / 1000, 1) +
                            " " + R.string.distance_km_text.getString(context) else
                        numberUtil.formatDecimal(loc.distance, 0) +
                                " " + R.string.distance_m_text.getString(context)
                itemView.findViewById<OHTextView>(R.id.ohEarnPointsCheckInNameTV).text =
                    loc.name
                itemView.findViewById<OHTextView>(R.id.ohEarnPointsCheckInTitleTV).text =
                    loc.address
                itemView.findViewById<OHTextView>(R.id.ohEarnPointsCheckInPointsTV).text =
                    "${loc.point} " + R.string.points_text.getString(context)
                itemView.findViewById<OHTextView>(R.id.ohEarnPointsCheckInDistanceTV).text =
                    formattedDistance
                // Keeps the view's current typeface and only adds the italic style.
                itemView.findViewById<OHTextView>(R.id.ohEarnPointsCheckInDistanceTV)
                    .setTypeface(
                        itemView.findViewById<OHTextView>(R.id.ohEarnPointsCheckInDistanceTV).typeface,
                        Typeface.ITALIC
                    )

                // The lambda captures the position at bind time and reports it as an index into
                // locationList.
                itemView.setOnClickListener {
                    ohEarnPointsClickListener.ohEarnPointsClickLocation(position)
                }
            }
        }
    }
}
