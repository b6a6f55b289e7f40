/*
 * Bound to one OHDashboardMainActivity, this mutable property reference reads and writes that
 * activity's ohRewardsFragment field.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.oh.rewards.list.OHRewardsFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OHDashboardMainActivitySetClickListeners1_3(activity: OHDashboardMainActivity) : MutablePropertyReference0(activity) {
    @Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION")
    override fun get() = (receiver as OHDashboardMainActivity).ohRewardsFragment

    /**
     * A null or a value of another type fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as OHDashboardMainActivity).ohRewardsFragment = value as OHRewardsFragment
    }

    override val name: String
        get() = "ohRewardsFragment"

    override fun getOwner(): KDeclarationContainer = OHDashboardMainActivity::class

    override fun getSignature(): String = "getOhRewardsFragment()Lcom/mellatro/incomeapp/oh/rewards/list/OHRewardsFragment;"
}
