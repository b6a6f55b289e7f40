/*
 * Supplies a RecyclerView with one flight-status row per record in data. Each row's layout is
 * inflated through data binding, and the row is handed the activity and the DAO. On each bind, the
 * row forwards its record to the holder, whose view model shows it and requests a fresh status.
 * The list changes only through updateData or addData, and both redraw every row. activity must be
 * assigned before the first row is created.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightStatusBinding
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity

/**
 * Adapter for the Flight Status List in [OTMyTripDetailActivity].
 */
class OTMyTripFlightStatusListAdapter(
    val context: Context,
    var data: ArrayList<LocalTravelFlightStatus>,
    var flightStatusDao: LocalTravelFlightStatusDao?) : RecyclerView.Adapter<OTMyTripFlightStatusListItemViewHolder>() {

    /**
     * Assigned from outside. If it is read in onCreateViewHolder before being set, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var activity: OTMyTripDetailActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OTMyTripFlightStatusListItemViewHolder {
        val listItemOtMyTripFlightStatusBinding: ListItemOtMytripFlightStatusBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.list_item_ot_mytrip_flight_status, parent, false)
        // The holder builds its own view model in its init. A recycled holder therefore keeps that
        // view model and only receives new data.
        return OTMyTripFlightStatusListItemViewHolder(listItemOtMyTripFlightStatusBinding, activity, flightStatusDao)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: OTMyTripFlightStatusListItemViewHolder, position: Int) {
        // Binding also starts a network status request, so each rebind during scrolling makes
        // another call.
        holder.bind(data[position])
    }

    /**
     * Function to replace the entire dataset.
     */
    fun updateData(data: ArrayList<LocalTravelFlightStatus>) {
        // The list is kept by reference, not copied.
        this.data = data
        // There is no per-item diff, so every visible row is rebound, and each rebind makes
        // another status request.
        this.notifyDataSetChanged()
    }

    /**
     * Function to add the provided data into the current dataset.
     */
    fun addData(data: ArrayList<LocalTravelFlightStatus>) {
        // Appends in place to the current list, so the caller's list passed to the constructor or
        // updateData grows too. For example, 3 rows plus 2 gives 5.
        this.data.addAll(data)
        this.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "OTMyTripDetailFlightActivity"
    }
}
