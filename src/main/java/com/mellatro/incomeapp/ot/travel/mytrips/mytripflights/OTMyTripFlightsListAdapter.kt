/*
 * Lists a trip's flight statuses in a RecyclerView, one row per entry in data. Each holder is
 * built with the host activity and the one trip shared by every row, and on bind it gets the
 * flight status plus its position. Change the data through updateData or addData, which redraw all
 * rows.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripflights

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightBinding
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailFlightActivity

class OTMyTripFlightsListAdapter(val context: Context, var data: ArrayList<LocalTravelFlightStatus>, private val myTrips: LocalTravelMyTrips) : RecyclerView.Adapter<OTMyTripFlightsListItemViewHolder>() {

    companion object {
        const val TAG = "OTMyTripDetailFragment"
    }

    /**
     * Must be assigned before the first row is created, since onCreateViewHolder reads it and an
     * unset lateinit throws.
     */
    internal lateinit var activity: OTMyTripDetailFlightActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTMyTripFlightsListItemViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.list_item_ot_mytrip_flight, parent, false) as ListItemOtMytripFlightBinding
        return OTMyTripFlightsListItemViewHolder(binding, activity, myTrips)
    }

    override fun getItemCount(): Int {
        return this.data.count()
    }

    override fun onBindViewHolder(holder: OTMyTripFlightsListItemViewHolder, position: Int) {
        holder.bind(this.data[position], position)
    }

    /**
     * Keeps the caller's list itself, not a copy, so a later addData appends into that same list.
     */
    fun updateData(data: ArrayList<LocalTravelFlightStatus>) {
        this.data = data

        this.notifyDataSetChanged()
    }

    fun addData(data: ArrayList<LocalTravelFlightStatus>) {
        this.data.addAll(data)

        this.notifyDataSetChanged()
    }
}
