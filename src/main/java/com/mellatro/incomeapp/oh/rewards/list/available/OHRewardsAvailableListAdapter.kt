/*
 * Feeds reward models from an in-memory list into grid cells. It inflates one list item layout per
 * holder and hands each holder the fragment and activity that it needs for its own view model and
 * sizing.
 */
package com.mellatro.incomeapp.oh.rewards.list.available

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOhRewardsAvailableBinding
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.oh.rewards.model.OHRewardAvailable

class OHRewardsAvailableListAdapter(
    val activity: FragmentActivity?,
    val fragment: OHRewardsAvailableFragment,
    var data: ArrayList<OHRewardAvailable>,
) : RecyclerView.Adapter<OHRewardsAvailableListItemViewHolder>() {

    lateinit var localImageDao : LocalImageDao

    /**
     * Takes the caller's list reference rather than a copy and redraws every row; the lint warning
     * about a full refresh is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(data: ArrayList<OHRewardAvailable>) {
        this.data = data
        this.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int,
    ): OHRewardsAvailableListItemViewHolder {
        val binding = DataBindingUtil.inflate<ListItemOhRewardsAvailableBinding>(
            LayoutInflater.from(parent.context),
            R.layout.list_item_oh_rewards_available,
            parent, false
        )

        return OHRewardsAvailableListItemViewHolder(
            binding, fragment, activity
        )
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: OHRewardsAvailableListItemViewHolder, position: Int) {
        // position stays within 0 until data.size because getItemCount reports the size of this
        // same list.
        val model = data[position]
        holder.bind(model)
    }
}
