/*
 * Feeds reward items into a RecyclerView. Each new row gets an inflated data-bound layout and a
 * view holder that knows the owning fragment, and rows are filled by position from the current
 * list. updateData swaps the whole list and redraws every row.
 */
package com.mellatro.incomeapp.oh.rewards.list.myrewards

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOhRewardsMyRewardBinding
import com.mellatro.incomeapp.oh.rewards.model.OHRewardMyReward

import java.util.ArrayList

class OHRewardsMyRewardsListAdapter(
    val fragment: OHRewardsMyRewardsFragment,
    var data: ArrayList<OHRewardMyReward>,
) : RecyclerView.Adapter<OHRewardsMyRewardsListItemViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OHRewardsMyRewardsListItemViewHolder {
        val binding: ListItemOhRewardsMyRewardBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.list_item_oh_rewards_my_reward, parent, false
        )
        return OHRewardsMyRewardsListItemViewHolder(
            binding = binding,
            fragment = fragment
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OHRewardsMyRewardsListItemViewHolder, position: Int) {
        // The position is always in 0 until data.size, because getItemCount reports that size.
        holder.bind(data = data[position])
    }

    fun updateData(data: ArrayList<OHRewardMyReward>) {
        // The list reference is taken as is, not copied, so the caller's list becomes the
        // adapter's backing list.
        this.data = data
        // This rebinds every row with no per-item animation, which is required since the old and
        // new lists are not compared.
        notifyDataSetChanged()
    }
}
