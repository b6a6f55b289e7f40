/*
 * Sets up one flight status row. At creation it gives the binding a new row view model, forces the
 * flight number input to upper case, and hands the view model the activity's analytics tracker and
 * the shared trip. Each bind then passes the flight status and its list position to that same view
 * model.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripflights

import android.text.InputFilter
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOtMytripFlightBinding
import com.mellatro.incomeapp.local_storage.LocalTravelFlightStatus
import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips
import com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.OTMyTripDetailFlightActivity
import com.mellatro.incomeapp.view.ot.travel.edittext.OTMaskedInputIcon

class OTMyTripFlightsListItemViewHolder (binding: ListItemOtMytripFlightBinding, activity: OTMyTripDetailFlightActivity, myTrips: LocalTravelMyTrips) : RecyclerView.ViewHolder(binding.root) {
    var itemBinding: ListItemOtMytripFlightBinding? = binding

    init {
        val globalViewModel = OTMyTripFlightsListItemViewModel(activity)
        binding.viewModel = globalViewModel

        // Assigning this array replaces any filters already set on the input.
        itemView.findViewById<OTMaskedInputIcon>(R.id.otAddFlightStatusFlightNoInput).filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        binding.viewModel?.otFirebaseAnalyticsTracker = activity.getOTFirebaseAnalyticsTracker()
        binding.viewModel?.myTrips = myTrips
    }

    fun bind(myFlightStatus: LocalTravelFlightStatus, index: Int) {
        itemBinding?.viewModel?.bind(myFlightStatus, index)
    }
}
