/*
 * Wraps one row binding and gives it its own item ViewModel once, at creation, so a recycled row
 * reuses that ViewModel and bind only pushes new reward data into it.
 */
package com.mellatro.incomeapp.oh.rewards.list.myrewards

import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.databinding.ListItemOhRewardsMyRewardBinding
import com.mellatro.incomeapp.oh.rewards.model.OHRewardMyReward

class OHRewardsMyRewardsListItemViewHolder(
    var binding: ListItemOhRewardsMyRewardBinding,
    fragment: OHRewardsMyRewardsFragment,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.viewModel = OHRewardsMyRewardsListItemViewModel(
            fragment = fragment,
            binding = binding
        )
    }

    internal fun bind(data: OHRewardMyReward) {
        binding.viewModel?.bind(data)
    }
}
