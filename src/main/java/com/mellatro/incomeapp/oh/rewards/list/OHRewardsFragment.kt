/*
 * Shows the rewards screen. It builds two child tab fragments and inflates a data-bound layout
 * whose view model drives the header text and tab buttons. It swaps the children into a frame
 * through the child fragment manager. onCreateView must run first, because it sets the lateinit
 * children, the binding, and the view model's fragment and owner references. onViewCreated,
 * onResume and the view model's click listeners all use these. The Available tab is shown once the
 * view exists, and points data is reloaded on every resume.
 */
package com.mellatro.incomeapp.oh.rewards.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.FragmentOhRewardsBinding
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.rewards.list.available.OHRewardsAvailableFragment
import com.mellatro.incomeapp.oh.rewards.list.myrewards.OHRewardsMyRewardsFragment

class OHRewardsFragment : OHBaseFragment() {
    companion object {
        const val TAG = "RewardsFragmentOrangeHealth"

        fun newInstance(): OHRewardsFragment {
            return OHRewardsFragment()
        }
    }

    lateinit var binding: FragmentOhRewardsBinding
    lateinit var viewModel: OHRewardsViewModel
    lateinit var ohRewardsAvailableFragment: OHRewardsAvailableFragment
    lateinit var ohRewardsMyRewardsFragment: OHRewardsMyRewardsFragment

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Both children get the host activity cast to OHDashboardMainActivity, so the cast throws
        // if this fragment is hosted by any other activity.
        ohRewardsAvailableFragment = OHRewardsAvailableFragment.newInstance()
        ohRewardsAvailableFragment.setOHMainInterface(requireActivity() as OHDashboardMainActivity)
        ohRewardsMyRewardsFragment = OHRewardsMyRewardsFragment.newInstance()
        ohRewardsMyRewardsFragment.setOHMainInterface(requireActivity() as OHDashboardMainActivity)

        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_oh_rewards, container, false
        )
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance can
        // outlive a recreated view; that is why its fragment and owner references are reassigned
        // on every onCreateView.
        binding.viewModel = ViewModelProvider(this).get(OHRewardsViewModel::class.java)
        binding.viewModel!!.fragment = this
        // The fragment itself, not its view lifecycle, is passed as the owner for the rewards
        // request.
        binding.viewModel!!.viewLifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setActionBar(false, R.string.oh_rewards_text.getString(requireContext()))
        // This tag matches the one the Available tab listener uses, so later taps on that tab find
        // and reuse this child.
        doFragmentTransition(ohRewardsAvailableFragment, "AvailableOrangeHealthRewardFragment")
    }

    override fun onResume() {
        super.onResume()
        binding.viewModel!!.getData()
    }

    /**
     * If a child is already registered under the tag, that instance replaces the one passed in.
     * The frame's content is then replaced, and the transaction is pushed onto the back stack
     * under the same tag. Tapping one tab twice therefore adds two back stack entries with the
     * same tag.
     */
    internal fun doFragmentTransition(fragment: Fragment, tag: String) {
        var fragment = fragment
        val mFragmentManager = childFragmentManager
        if (mFragmentManager.findFragmentByTag(tag) != null) {
            //if the fragment exists, show it.
            fragment = mFragmentManager.findFragmentByTag(tag)!!
        }
        val mFragmentTransaction = mFragmentManager.beginTransaction()
        mFragmentTransaction.replace(R.id.frameLayoutReward, fragment, tag).addToBackStack(tag)
                .commit()
    }

    /**
     * Lets the view model send an invalid-user error to the login screen through the base
     * fragment.
     */
    internal fun goToLogin(errorMessage: String?, isMultipleDevicesLogin: Boolean) {
        goToLoginActivity(errorMessage, isMultipleDevicesLogin)
    }

}
