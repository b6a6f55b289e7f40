package com.mellatro.incomeapp.ia.branches.model

/**
 * Holds the branch list; it starts empty and is filled in place, since the reference can't change.
 */
class Branches {

    val branches: ArrayList<Branch>

    init {
        branches = ArrayList()
    }

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("branchesValue") internal fun getBranches() = branches
}
