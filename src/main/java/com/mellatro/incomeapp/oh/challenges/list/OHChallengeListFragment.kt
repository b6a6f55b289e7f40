/*
 * Shows the challenges as tabs over a ViewPager whose pages come from OHChallengeListPagerAdapter.
 * The adapter gets the child fragment manager, the host activity, the main interface and three
 * MutableLiveData flags for whether each list's API call has finished. Choosing a tab sends an
 * analytics event naming it, and each resume logs a screen view. Setting goToNewChallengeList
 * before the view is created makes the pager open on the second tab once.
 */
package com.mellatro.incomeapp.oh.challenges.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.OHDashboardMainActivity

import kotlinx.android.synthetic.main.fragment_oh_challenges.*

class OHChallengeListFragment(private val activity: OHDashboardMainActivity, private var toRefreshAllAPIs: MutableLiveData<Boolean>, private var hasDoneMyAPICall: MutableLiveData<Boolean>, private var hasDoneNewAPICall: MutableLiveData<Boolean>, private var hasDoneInvitationAPICall: MutableLiveData<Boolean>) : OHBaseFragment() {
    companion object {
        /**
         * Hands every argument straight to the constructor, so the fragment and its caller share
         * the same LiveData objects.
         */
        fun newInstance(activity: OHDashboardMainActivity, toRefreshAllAPIs: MutableLiveData<Boolean>, hasDoneMyAPICall: MutableLiveData<Boolean>, hasDoneNewAPICall: MutableLiveData<Boolean>, hasDoneInvitationAPICall: MutableLiveData<Boolean>) : OHChallengeListFragment {
            return OHChallengeListFragment(activity, toRefreshAllAPIs, hasDoneMyAPICall, hasDoneNewAPICall, hasDoneInvitationAPICall)
        }

        const val TAG = "ChallengeFragmentOrangeHealth"
    }

    // Assigned in onViewCreated; reading it before then throws
    // UninitializedPropertyAccessException.
    private lateinit var pagerAdapter : OHChallengeListPagerAdapter
    internal var goToNewChallengeList = false // flag used to show the new challenges list

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_oh_challenges, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar(false, com.mellatro.incomeapp.getString(R.string.oh_challenges_text, requireContext()))

        // fragment manager - will use this in the below class instantiation
        val childFragmentManager = childFragmentManager

        // orange health main interface
        val ohMainInterface = getOHMainInterface()

        // Gets childFragmentManager rather than the activity's manager, so any fragments the
        // adapter manages belong to this fragment.
        pagerAdapter = OHChallengeListPagerAdapter(childFragmentManager, requireContext(), activity, ohMainInterface, hasDoneMyAPICall, hasDoneNewAPICall, hasDoneInvitationAPICall)
        ohChallengePager.adapter = pagerAdapter
        // Runs after the adapter is set, so the tab count and titles are read from the adapter.
        ohChallengeTabLayout.setupWithViewPager(ohChallengePager)

        ohChallengePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Positions 0, 1 and 2 send My Challenges, New and Invitation; any other position
            // sends nothing, and the safe call skips tracking when there is no tracker.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> { activity.getOHFirebaseAnalyticsTracker()?.trackOHEngagementChallengesType("My Challenges") }
                    1 -> { activity.getOHFirebaseAnalyticsTracker()?.trackOHEngagementChallengesType("New") }
                    2 -> { activity.getOHFirebaseAnalyticsTracker()?.trackOHEngagementChallengesType("Invitation") }
                }
            }
        })

        // show new challenge list if "new" flag true
        if (goToNewChallengeList) {
            // Jumps to the New tab without animation.
            ohChallengePager.setCurrentItem(1, false)
            // Cleared so that building the view again later opens on the first tab instead of
            // jumping to New again.
            goToNewChallengeList = false
        }
    }

    // Logs the list screen on every resume, not only the first time it is shown.
    override fun onResume() {
        super.onResume()

        // TRACK ANALYTICS
        getOHFirebaseAnalyticsScreenTracker()?.trackOHChallengesListScreen()
    }
}
