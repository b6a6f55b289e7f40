/*
 * Holds one profile row's binding and gives it its own OTProfileListItemViewModel once, at
 * creation. bind then pushes each traveller into that same view model as the row is reused.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.databinding.ListItemOtProfileBinding
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller

class OTProfileListItemViewHolder(binding: ListItemOtProfileBinding, context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    var itemBinding: ListItemOtProfileBinding? = binding

    init {
        binding.viewModel = OTProfileListItemViewModel(context)
    }

    internal fun bind(data: OTTraveller) {
        itemBinding!!.viewModel?.bind(data)
    }
}
