/*
 * Wraps one e-voucher row: an item view model is created once per holder and reused, so each bind
 * only swaps the code it shows.
 */
package com.mellatro.incomeapp.oh.rewards.detail

import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.databinding.ListItemOhRewardsDetailEvoucherCodeBinding

class OHRewardsDetailEVoucherListItemViewHolder(var binding: ListItemOhRewardsDetailEvoucherCodeBinding, activity: OHRewardsDetailActivity)
    : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.viewModel = OHRewardsDetailEVoucherListItemViewModel(activity)
    }

    internal fun bind(data: String) {
        binding.viewModel?.bind(data)
    }
}
