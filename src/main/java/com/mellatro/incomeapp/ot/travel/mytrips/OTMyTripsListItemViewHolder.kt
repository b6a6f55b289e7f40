/*
 * RecyclerView holder for the trips list that wraps either a header row binding or an item row
 * binding, depending on which constructor the adapter calls. Each constructor attaches its own
 * OTMyTripsListItemViewModel to the binding. bind passes the trip to whichever view model exists,
 * so both kinds of row are filled by the same logic.
 */
package com.mellatro.incomeapp.ot.travel.mytrips

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.databinding.CelllayoutListviewMytripsInsuredHeaderBinding
import com.mellatro.incomeapp.databinding.CelllayoutListviewMytripsInsuredItemBinding
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

class OTMyTripsListItemViewHolder: RecyclerView.ViewHolder {
    /**
     * The constructor that was called decides which of the two bindings is set; the other stays
     * null.
     */
    var itemHeaderBinding: CelllayoutListviewMytripsInsuredHeaderBinding? = null
    var itemBinding: CelllayoutListviewMytripsInsuredItemBinding? = null

    constructor(
        binding: CelllayoutListviewMytripsInsuredHeaderBinding,
        context: Context
    ) : super(binding.root) {
        this.itemHeaderBinding = binding
        // The holder creates this view model once and reuses it for every bind as it is recycled.
        binding.viewModel = OTMyTripsListItemViewModel(context)
    }

    constructor(
        binding: CelllayoutListviewMytripsInsuredItemBinding,
        context: Context
    ) : super(binding.root) {
        this.itemBinding = binding
        binding.viewModel = OTMyTripsListItemViewModel(context)
    }

    fun bind(myTrip: LocalTravelMyTrips) {
        // A header binding takes precedence over an item binding
        if (itemHeaderBinding != null) {
            itemHeaderBinding!!.viewModel?.bind(myTrip)
        } else if (itemBinding != null) {
            itemBinding!!.viewModel?.bind(myTrip)
        }
    }
}
