/*
 * Holds the display state for one reward row and handles taps on its arrow. bind stores the
 * reward, sets the name and builds the date caption. The click listener later reads that stored
 * reward to log analytics and open the detail screen with both identifiers, so bind must have run
 * before any tap.
 */
package com.mellatro.incomeapp.oh.rewards.list.myrewards

import android.content.Intent
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.material.internal.ContextUtils
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOhRewardsMyRewardBinding
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailActivity
import com.mellatro.incomeapp.oh.rewards.model.OHRewardMyReward

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OHRewardsMyRewardsListItemViewModel(
    fragment: OHRewardsMyRewardsFragment,
    binding: ListItemOhRewardsMyRewardBinding,
) : ViewModel() {

    internal lateinit var data: OHRewardMyReward
    val name = MutableLiveData<String>()
    val date = MutableLiveData<String>()

    internal fun bind(data: OHRewardMyReward) {
        this.data = data
        // Both parsing and formatting use the device's default locale, so month names follow the
        // device language.
        val dateSDF = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateFormatSDF = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
        name.value = data.name
        // When wonFromChallenge is true the caption begins "Won from challenge on ", and any other
        // value gets "Redeemed on ". A yyyy-MM-dd redeemedOn is reformatted as day, short month
        // name and year, and a null redeemedOn falls back to today's date.
        date.value = "${when(data.wonFromChallenge) {
            true -> "Won from challenge on "
            else -> "Redeemed on "
        }}${dateFormatSDF.format(data.redeemedOn?.let { dateSDF.parse(it) } ?: Date())}"
    }

    val onArrowClicked: View.OnClickListener = View.OnClickListener {
        fragment.getOHFirebaseAnalyticsTracker()?.trackOHEngagementTapRewardMyRewards(voucherName = this.data.name)
        val intent: Intent = OHRewardsDetailActivity.getIntent(fragment.requireContext())
        // The detail screen receives both the reward GUID and this redemption's GUID under these
        // keys.
        intent.putExtra("INTENT_EXTRA_REWARD_GUID", this.data.GUID)
        intent.putExtra("INTENT_EXTRA_REWARD_REDEMPTION_GUID", this.data.redemptionGUID)
        fragment.requireContext().startActivity(intent)
        // The slide animation is applied to the hosting activity right after the detail screen is
        // started.
        ContextUtils.getActivity(fragment.requireContext())!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
