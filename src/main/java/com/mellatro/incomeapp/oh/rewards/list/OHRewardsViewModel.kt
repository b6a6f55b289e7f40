/*
 * Fetches the user's reward points summary and turns it into three LiveData strings for the
 * layout. It also supplies the listeners that switch between the two reward tabs. It holds
 * references to its host fragment and a lifecycle owner, and both must be set before getData or
 * any listener runs. Loading, error display, login and child fragment swaps are all delegated back
 * to that fragment.
 */
package com.mellatro.incomeapp.oh.rewards.list

import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestRewards
import com.mellatro.incomeapp.oh.rewards.model.OHRewardsPoints
import com.mellatro.incomeapp.util.NumberUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OHRewardsViewModel : ViewModel() {
    internal lateinit var fragment: OHRewardsFragment
    lateinit var viewLifecycleOwner: LifecycleOwner

    val myPoint = MutableLiveData<String>()
    val myRedeemStatus = MutableLiveData<String>()
    val redemtionSeason = MutableLiveData<String>()

    /**
     * Starts as an empty OHRewardsPoints and is replaced only by a response that is successful and
     * carries non-null data.
     */
    var data: OHRewardsPoints = OHRewardsPoints()

    /**
     * Shows the loading layer and then makes the request; both the success and the error callback
     * hide the layer first. A null, unsuccessful or data-less response leaves every LiveData value
     * unchanged.
     */
    fun getData() {
        fragment.showLoadingLayer()
        OHAPIRequestRewards().getRewardsPoints({
            fragment.hideLoadingLayer()
            if (it != null && it.success && it.data != null) {
                // Season dates arrive as yyyy-MM-dd. The start is printed as day and month, the
                // end with the year, both in the default locale.
                val inputPattern = "yyyy-MM-dd"
                val dateFormatFrom = SimpleDateFormat(inputPattern, Locale.getDefault())
                val outputSeasonDatePattern = "d MMM"
                val formatterSeason = SimpleDateFormat(outputSeasonDatePattern, Locale.getDefault())
                val outputPattern = "d MMM yyyy"
                val dateFormatToSeason = SimpleDateFormat(outputPattern, Locale.getDefault())
                data = it.data
                // Missing points are treated as 0 before formatting.
                myPoint.value = NumberUtil().formatDecimal((data.currentUserPoints?.points ?: 0L).toDouble(), 0)
                // Only a sum that is exactly 0L gives the not-redeemed text. A null
                // totalRedeemThisSeason or a null sum is not equal to 0L, so it takes the other
                // branch and formats 0 as the dollar amount.
                myRedeemStatus.value =
                    if (data.totalRedeemThisSeason?.currentSumValue == 0L)
                        "You have not redeemed any vouchers" else
                        "$" + NumberUtil().formatDecimal(
                            (data.totalRedeemThisSeason?.currentSumValue ?: 0).toDouble(),
                            0
                        ) + " worth of vouchers redeemed"
                // A missing start or end date falls back to today's date written in the input
                // pattern, so it parses back to today. If parse returns null, Date() is used
                // instead. A string that cannot be parsed makes SimpleDateFormat.parse throw a
                // ParseException rather than return null.
                redemtionSeason.value = "Redemptions between " +
                        (formatterSeason.format(
                            dateFormatFrom.parse(
                                data.totalRedeemThisSeason?.startOfCurrentSeasonDate
                                    ?: dateFormatFrom.format(Date())
                            ) ?: Date()
                        )) +
                        " - " +
                        dateFormatToSeason.format(
                            dateFormatFrom.parse(
                                data.totalRedeemThisSeason?.endOfCurrentSeasonDate ?: dateFormatFrom.format(Date())
                            ) ?: Date()
                        ) + " capped at $" +
                        NumberUtil().formatDecimal(
                            data.redeemLimit.toDouble(),
                            0
                        ) + " "
            }
        }, { errorMessage, isInValidUser, isMultipleDevicesLogin ->
            fragment.hideLoadingLayer()
            // Invalid-user errors go to login. Any other error is shown, and in that branch the !!
            // throws if errorMessage is null.
            if (!isInValidUser) {
                fragment.showError(errorMessage!!)
            } else {
                fragment.goToLogin(errorMessage, isMultipleDevicesLogin)
            }
        }, fragment.requireContext(), viewLifecycleOwner)
    }

    /**
     * Highlights the Available tab by colouring its label primary, greying the other label and
     * showing only its divider. It logs the tap when an analytics tracker exists, then shows the
     * available child under the tag used in onViewCreated.
     */
    val onAvalableTabClicked: View.OnClickListener =
        View.OnClickListener {
            fragment.binding.btnAvailableTag.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorPrimary
                )
            )
            fragment.binding.btnMyRewardsTag.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    android.R.color.darker_gray
                )
            )
            fragment.binding.dividerAvailable.visibility = View.VISIBLE
            fragment.binding.dividerMyRewards.visibility = View.GONE
            fragment.getOHFirebaseAnalyticsTracker()?.trackOHEngagementTapRewardsTab(
                "Available"
            )
            fragment.doFragmentTransition(
                fragment.ohRewardsAvailableFragment,
                "AvailableOrangeHealthRewardFragment"
            )
        }


    /**
     * Does the same for the My Rewards tab under its own tag. The first tap adds the child, and
     * later taps reuse the instance found by that tag.
     */
    val onMyRewardsTabClicked: View.OnClickListener =
        View.OnClickListener {

            fragment.binding.btnMyRewardsTag.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    R.color.colorPrimary
                )
            )
            fragment.binding.btnAvailableTag.setTextColor(
                ContextCompat.getColor(
                    fragment.requireContext(),
                    android.R.color.darker_gray
                )
            )
            fragment.binding.dividerAvailable.visibility = View.GONE
            fragment.binding.dividerMyRewards.visibility = View.VISIBLE
            fragment.getOHFirebaseAnalyticsTracker()?.trackOHEngagementTapRewardsTab(
                "My Rewards"
            )
            fragment.doFragmentTransition(
                fragment.ohRewardsMyRewardsFragment,
                "MyRewardsOrangeHealthFragment"
            )

        }
}
