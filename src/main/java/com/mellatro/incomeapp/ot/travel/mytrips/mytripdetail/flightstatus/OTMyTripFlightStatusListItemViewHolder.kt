package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.flightstatus

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightStatusBinding
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatusDao
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailActivity

/**
 * ViewHolder for the Flight Status List in [OTMyTripDetailActivity].
 */
class OTMyTripFlightStatusListItemViewHolder(
    binding: ListItemOtMytripFlightStatusBinding,
    activity: OTMyTripDetailActivity,
    flightStatusDao: LocalTravelFlightStatusDao?) : RecyclerView.ViewHolder(binding.root) {
    var itemBinding: ListItemOtMytripFlightStatusBinding? = binding

    init {
        // Each holder creates one view model and keeps it. Later binds reuse it with new data
        // instead of creating another.
        binding.viewModel = OTMyTripFlightStatusListItemViewModel(activity, binding, flightStatusDao)
    }

    /**
     * Function to pass the data into the ViewModel and update the UI.
     */
    fun bind(data: LocalTravelFlightStatus) {
        // Runs on every bind, including rebinds of recycled rows, so each one starts a new status
        // request.
        itemBinding?.viewModel?.bind(data)
    }
}
