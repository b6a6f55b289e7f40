/*
 * Binds one available reward into a grid cell. On construction the cell gets its own item view
 * model. Each bind hides the image and shows the placeholder, sizes both views to the same box,
 * then passes the reward to that view model.
 */
package com.mellatro.incomeapp.oh.rewards.list.available

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.mellatro.incomeapp.databinding.ListItemOhRewardsAvailableBinding
import com.mellatro.incomeapp.oh.rewards.model.OHRewardAvailable
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.util.CommonUtil

class OHRewardsAvailableListItemViewHolder(
    var binding: ListItemOhRewardsAvailableBinding,
    fragment: OHRewardsAvailableFragment,
    var activity: Activity?,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.viewModel =
            OHRewardsAvailableListItemViewModel(
                fragment,
                binding
            )
    }

    internal fun bind(data: OHRewardAvailable) {
        // Holders are recycled, so every bind restarts from the placeholder state.
        binding.ivOhRewardAvailable.visibility = View.GONE
        binding.ohRewardAvailableDefaultView.visibility = View.VISIBLE

        activity?.let {
            val runnable = {
                // Half the screen width minus margins, with a fixed 2.29 aspect ratio
                val ivWidth = (CommonUtil.screenWidth(activity!!) - px(75)) / 2
                val ivHeight = (ivWidth / 2.29).toInt()
                binding.ivOhRewardAvailable.layoutParams = LinearLayout.LayoutParams(
                    ivWidth,
                    ivHeight
                )
                binding.ohRewardAvailableDefaultView.layoutParams = LinearLayout.LayoutParams(
                    ivWidth,
                    ivHeight
                )
            }
            // The lambda runs at once on the calling thread; if screen width minus px(75) is 870,
            // ivWidth is 435 and ivHeight is 435 / 2.29 = 189.96, truncated to 189.
            runnable.invoke()
        }

        binding.viewModel?.bind(data)
    }
}
