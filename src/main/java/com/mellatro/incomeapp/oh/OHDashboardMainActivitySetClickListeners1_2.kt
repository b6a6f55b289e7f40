/*
 * Holds one OHDashboardMainActivity and serves as a mutable property reference to its
 * ohChallengeListFragment, so get and set act on that activity alone.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.oh.challenges.list.OHChallengeListFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OHDashboardMainActivitySetClickListeners1_2(activity: OHDashboardMainActivity) : MutablePropertyReference0(activity) {
    @Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION")
    override fun get() = (receiver as OHDashboardMainActivity).ohChallengeListFragment

    /**
     * Throws when value is null or not an OHChallengeListFragment.
     */
    override fun set(value: Any?) {
        (receiver as OHDashboardMainActivity).ohChallengeListFragment = value as OHChallengeListFragment
    }

    override val name: String
        get() = "ohChallengeListFragment"

    override fun getOwner(): KDeclarationContainer = OHDashboardMainActivity::class

    override fun getSignature(): String = "getOhChallengeListFragment()Lcom/mellatro/incomeapp/oh/challenges/list/OHChallengeListFragment;"
}
