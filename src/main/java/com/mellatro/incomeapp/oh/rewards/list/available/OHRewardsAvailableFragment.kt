/*
 * Shows the available rewards in a two-column grid and loads them from the network once the view
 * exists. onCreateView attaches an OHRewardsAvailableViewModel. onViewCreated then gives it an
 * empty list adapter and a grid layout manager before getData asks for the rewards. A good
 * response replaces the adapter's list, and a failure either shows an error or goes to login.
 */
package com.mellatro.incomeapp.oh.rewards.list.available

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.FragmentOhRewardsAvailableBinding
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestRewards
import com.mellatro.incomeapp.network.orangehealth.OHRewardsAvailableResponseData
import com.mellatro.incomeapp.oh.OHBaseFragment

class OHRewardsAvailableFragment : OHBaseFragment() {

    companion object {
        const val TAG = "AvailableOrangeHealthRewardFragment"

        fun newInstance() = OHRewardsAvailableFragment()
    }

    lateinit var binding: FragmentOhRewardsAvailableBinding
    lateinit var viewModel: OHRewardsAvailableViewModel
    lateinit var localImageDao : LocalImageDao

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_oh_rewards_available,
            container,
            false
        )

        // ViewModelProvider scoped to this fragment keeps the same view model while the fragment
        // lives, and onViewCreated casts binding.viewModel on the assumption that it was set here.
        binding.viewModel = ViewModelProvider(this)[OHRewardsAvailableViewModel::class.java]
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        openDatabase()
        // Runs after openDatabase; a null getDatabase() result throws at the !!.
        localImageDao = getDatabase()!!.LocalImageDAO()

        (binding.viewModel as OHRewardsAvailableViewModel).listAdapter =
            OHRewardsAvailableListAdapter(
                getActivity(),
                this,
                ArrayList()
            )

        (binding.viewModel as OHRewardsAvailableViewModel).layoutManager = GridLayoutManager(context, 2)

        // Called last so the adapter exists when the success callback hands it data.
        getData()
    }

    override fun onResume() {
        super.onResume()

        getOHFirebaseAnalyticsScreenTracker()?.trackOHRewardsScreen()
    }

    fun getData() {
        showLoadingLayer()

        val apiRequestRewards = OHAPIRequestRewards()
        apiRequestRewards.getRewardsAvailable(
            { data: OHRewardsAvailableResponseData? ->
                hideLoadingLayer()
                // On any unsuccessful or empty response the adapter keeps its current list, which
                // is empty on the first load.
                if (data != null && data.success && data.data != null) {
                    (binding.viewModel as OHRewardsAvailableViewModel).listAdapter.updateData(data.data!!)
                }
            },
            { errorMessage: String?, doNeedToLogout: Boolean, displayContactSupportOption: Boolean ->
                hideLoadingLayer()
                // When logout is needed, the message and the support flag go to the login screen;
                // otherwise showError takes the message through !!, so a null message throws.
                if (!doNeedToLogout) {
                    showError(errorMessage!!)
                } else {
                    goToLoginActivity(errorMessage, displayContactSupportOption)
                }
            },
            requireContext(),
            this
        )
    }
}
