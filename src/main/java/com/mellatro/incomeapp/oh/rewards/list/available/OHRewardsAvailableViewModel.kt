/*
 * Holds the available-rewards list's adapter and grid layout manager, which must be set before
 * either is read.
 */
package com.mellatro.incomeapp.oh.rewards.list.available

import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager

class OHRewardsAvailableViewModel : ViewModel() {
    internal lateinit var listAdapter: OHRewardsAvailableListAdapter
    lateinit var layoutManager: GridLayoutManager
}
