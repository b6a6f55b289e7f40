/*
 * Shows a trip's travellers as a RecyclerView list. Each row inflates the travellers item layout
 * and gets a holder wrapping its binding, and on bind the traveller at that position is passed to
 * the holder. The held list alone sets the row count and row content, so change it only through
 * updateData or addData, both of which redraw every row.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOtMytripTravellersBinding
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity

class OTMyTripDetailListAdapter(val context: Context, var data: ArrayList<LocalTravelMyTripsTravellers>) : RecyclerView.Adapter<OTMyTripDetailListItemViewHolder>() {

    companion object {
        const val TAG = "OTMyTripDetailActivity"
    }

    internal lateinit var activity: OTMyTripDetailActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTMyTripDetailListItemViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.list_item_ot_mytrip_travellers, parent, false) as ListItemOtMytripTravellersBinding
        return OTMyTripDetailListItemViewHolder(binding, context)
    }

    override fun getItemCount(): Int {
        return this.data.count()
    }

    override fun onBindViewHolder(holder: OTMyTripDetailListItemViewHolder, position: Int) {
        holder.bind(this.data[position])
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up here after the next redraw.
     */
    fun updateData(data: ArrayList<LocalTravelMyTripsTravellers>) {
        this.data = data

        this.notifyDataSetChanged()
    }

    /**
     * Appends to whichever list is held now, which may be the list the caller passed in, so that
     * list grows too.
     */
    fun addData(data: ArrayList<LocalTravelMyTripsTravellers>) {
        this.data.addAll(data)

        this.notifyDataSetChanged()
    }
}
