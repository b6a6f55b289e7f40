/*
 * Shows a vertical list of the user's rewards, loaded from the rewards API behind a loading layer.
 * onCreateView inflates the data-bound layout and attaches a screen ViewModel. onViewCreated then
 * gives that ViewModel an empty adapter and a linear layout manager before it starts the request,
 * because the success callback writes into that adapter. A successful response replaces the list
 * contents. A failed one either shows the message or sends the user to login.
 */
package com.mellatro.incomeapp.oh.rewards.list.myrewards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.FragmentOhRewardsMyRewardsBinding
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestRewards
import com.mellatro.incomeapp.network.orangehealth.OHRewardsMyRewardsResponseData
import com.mellatro.incomeapp.oh.OHBaseFragment

class OHRewardsMyRewardsFragment : OHBaseFragment() {
    companion object {
        const val TAG = "MyRewardsOrangeHealthFragment"

        fun newInstance(): OHRewardsMyRewardsFragment {
            return OHRewardsMyRewardsFragment()
        }
    }

    lateinit var viewModel: OHRewardsMyRewardsViewModel
    lateinit var binding: FragmentOhRewardsMyRewardsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_oh_rewards_my_rewards, container, false)
        // ViewModelProvider scopes the ViewModel to this fragment, so it survives recreation, but
        // onViewCreated still replaces its adapter and layout manager each time the view is built.
        binding.viewModel = ViewModelProvider(this).get(OHRewardsMyRewardsViewModel::class.java)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.viewModel as OHRewardsMyRewardsViewModel).listAdapter = OHRewardsMyRewardsListAdapter(this, arrayListOf())
        (binding.viewModel as OHRewardsMyRewardsViewModel).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // This must come after the adapter assignment above, since the response handler calls
        // updateData on that adapter.
        getData()
    }

    override fun onResume() {
        super.onResume()
        // The screen is tracked on every resume, not only on first creation. The safe call skips
        // tracking when no tracker is available.
        getOHFirebaseAnalyticsScreenTracker()?.trackOHMyRewardsScreen()
    }

    private fun getData() {
        showLoadingLayer()
        OHAPIRequestRewards().getRewardsMyRewards(
            handleResponse = { response: OHRewardsMyRewardsResponseData? ->
                hideLoadingLayer()
                if (response != null
                    && response.success
                    && response.data != null) {
                    // The list only changes when the success flag is true and data is present.
                    // Otherwise the list keeps its previous contents, starting as empty, and no
                    // error is shown.
                    response.data?.let {
                        (binding.viewModel as OHRewardsMyRewardsViewModel).listAdapter.updateData(it)
                    }
                }
            },
            showError = { message: String?, isNotLoggedIn: Boolean, isServerError: Boolean ->
                hideLoadingLayer()
                if (!isNotLoggedIn) {
                    // Errors that are not about the login state are shown in place with the
                    // server's message.
                    showError(message!!)
                } else {
                    // Login failures go to the login screen instead, passing the message and
                    // whether it was a server error.
                    goToLoginActivity(message, isServerError)
                }
            },
            context = requireContext(),
            viewLifecycleOwner = this
        )
    }
}
