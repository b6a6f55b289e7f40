/*
 * Feeds a RecyclerView with e-voucher code strings, one row per code. Each row is inflated from a
 * data-bound layout and handed to a holder that owns its own item view model, and the activity is
 * passed through so rows can reach it.
 */
package com.mellatro.incomeapp.oh.rewards.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOhRewardsDetailEvoucherCodeBinding

class OHRewardsDetailEVoucherListAdapter(internal val activity: OHRewardsDetailActivity,
                                         var data: ArrayList<String>) : RecyclerView.Adapter<OHRewardsDetailEVoucherListItemViewHolder>()  {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OHRewardsDetailEVoucherListItemViewHolder {
        val binding = DataBindingUtil.inflate<ListItemOhRewardsDetailEvoucherCodeBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_oh_rewards_detail_evoucher_code, parent, false)
        return OHRewardsDetailEVoucherListItemViewHolder(binding, activity)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OHRewardsDetailEVoucherListItemViewHolder, position: Int) {
        return holder.bind(data.get(position))
    }

    fun updateData(data: ArrayList<String>){
        this.data = data
        // Keeps the given list itself rather than a copy, and redraws every row because no change
        // positions are tracked.
        notifyDataSetChanged()
    }
}
