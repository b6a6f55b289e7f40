/*
 * Shows travellers as selectable rows in a RecyclerView and narrows them with a name search. The
 * adapter keeps the full list and a separate filtered copy. Only the copy drives the row count and
 * binding, and filter rebuilds it from the full list on every call. Taps on a row and on its edit
 * button go to the listener along with that row's traveller.
 */
package com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import kotlinx.android.synthetic.main.list_item_ot_travellers_selection.view.*
import java.util.concurrent.CopyOnWriteArrayList

class OTBuyNowTravellersSelectionAdapter(private var travellersList: ArrayList<OTTraveller>,
                                         private val listener: OTTravellersSelectionListener,
                                         private val context: Context) :
    RecyclerView.Adapter<OTBuyNowTravellersSelectionAdapter.OTTravellerSelectionViewHolder>() {

    /**
     * These are the filtered rows that are actually displayed. The list starts empty, so no rows
     * show until setTravellersList or filter fills it, whatever list was passed to the
     * constructor.
     */
    private var travellersSearchList = CopyOnWriteArrayList<OTTraveller>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTTravellerSelectionViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_ot_travellers_selection, parent, false)
        return OTTravellerSelectionViewHolder(itemView, context)
    }

    /**
     * Replaces the full list and resets the displayed copy to all of it. This method posts no
     * change notification itself; filter does.
     */
    internal fun setTravellersList(travellersList: ArrayList<OTTraveller>) {
        this.travellersList = travellersList
        travellersSearchList.clear()
        travellersSearchList.addAll(travellersList)
    }

    override fun getItemCount(): Int {
        return travellersSearchList.size
    }

    /**
     * Listeners are set again on every bind because recycled views get reused for other positions.
     * Each lambda captures the traveller that was bound at that moment, not the position.
     */
    override fun onBindViewHolder(holder: OTTravellerSelectionViewHolder, position: Int) {
        val traveller = travellersSearchList[position]
        holder.bind(traveller)
        holder.itemView.setOnClickListener {
            listener.onClickTraveller(traveller)
        }
        holder.itemView.otTravellersSelectionEdit.setOnClickListener {
            listener.onEditTraveller(traveller)
        }
    }

    /**
     * Rebuilds the displayed list from the full list. An empty query keeps everyone; otherwise it
     * keeps case-insensitive substring matches on name. For example, the query "an" keeps "Anna"
     * and "Dan". Travellers whose name is null never match a non-empty query.
     */
    internal fun filter(charText: String) {
        travellersSearchList.clear()
        if (charText.isEmpty()) {
            travellersSearchList.addAll(travellersList)
        } else {
            travellersList.forEach {
                if (it.name?.toLowerCase()?.contains(charText.toLowerCase()) == true) {
                    travellersSearchList.add(it)
                }
            }
        }
        // Emptiness is reported to the listener before the full redraw, so it reflects the newly
        // filtered list.
        listener.isEmptyList(travellersSearchList.isEmpty())
        notifyDataSetChanged()
    }

    interface OTTravellersSelectionListener {
        fun onClickTraveller(traveller: OTTraveller): Unit
        fun onEditTraveller(traveller: OTTraveller): Unit
        fun isEmptyList(isEmptyList : Boolean?): Unit
    }

    class OTTravellerSelectionViewHolder(itemView: View, val context: Context) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The icon background follows isSelected. The description is a fixed mask followed by
         * subNRIC, so a subNRIC of "567A" shows "****567A".
         */
        internal fun bind(traveller: OTTraveller) {
            if (traveller.isSelected) {
                itemView.otTravellersSelectionSelectIcon.background =
                    getDrawable(R.drawable.ic_checked, context)
            } else {
                itemView.otTravellersSelectionSelectIcon.background =
                    getDrawable(R.drawable.ic_unchecked, context)
            }
            itemView.otTravellersSelectionTitle.text = traveller.name
            itemView.otTravellersSelectionDescription.text = ("****" + traveller.subNRIC)
        }
    }
}
