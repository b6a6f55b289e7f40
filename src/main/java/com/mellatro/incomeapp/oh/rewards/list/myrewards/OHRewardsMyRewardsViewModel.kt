/*
 * Shared holder for the list's layout manager and adapter, which the fragment sets in
 * onViewCreated.
 */
package com.mellatro.incomeapp.oh.rewards.list.myrewards

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager

class OHRewardsMyRewardsViewModel : ViewModel() {

    lateinit var layoutManager: LinearLayoutManager
    internal lateinit var listAdapter: OHRewardsMyRewardsListAdapter
}
