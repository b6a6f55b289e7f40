package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.ia.branches.model.Branches
import com.mellatro.incomeapp.network.APIResponseData

/**
 * Filled by Gson; data keeps its empty Branches default when absent.
 */
class BranchesAPIResponseData : APIResponseData() {
    var data: Branches = Branches()

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("dataValue") internal fun getData() = data
}
