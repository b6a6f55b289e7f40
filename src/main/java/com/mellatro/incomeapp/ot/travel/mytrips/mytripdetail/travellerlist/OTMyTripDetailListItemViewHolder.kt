/*
 * Wraps one traveller row binding and gives it its own view model once, at creation. Because
 * RecyclerView recycles holders across positions, each later bind reuses that same view model with
 * a new traveller.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.databinding.ListItemOtMytripTravellersBinding
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers

class OTMyTripDetailListItemViewHolder (binding: ListItemOtMytripTravellersBinding, context: Context) : RecyclerView.ViewHolder(binding.root) {
    var itemBinding: ListItemOtMytripTravellersBinding? = binding

    init {
        binding.viewModel = OTMyTripDetailListItemViewModel(context)
    }

    fun bind(myTripsTravellers: LocalTravelMyTripsTravellers) {
        itemBinding?.viewModel?.bind(myTripsTravellers)
    }
}
