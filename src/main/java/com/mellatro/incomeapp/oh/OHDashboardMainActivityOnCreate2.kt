/*
 * Gives read and write access to ohEarnPointsGroceriesFragment on the one OHDashboardMainActivity
 * passed in, acting as a mutable property reference bound to that activity.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.oh.earn_points.groceries.OHEarnPointsGroceriesFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OHDashboardMainActivityOnCreate2(activity: OHDashboardMainActivity) : MutablePropertyReference0(activity) {
    @Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION")
    override fun get() = (receiver as OHDashboardMainActivity).ohEarnPointsGroceriesFragment

    /**
     * The unchecked cast throws if value is null or is not an OHEarnPointsGroceriesFragment.
     */
    override fun set(value: Any?) {
        (receiver as OHDashboardMainActivity).ohEarnPointsGroceriesFragment = value as OHEarnPointsGroceriesFragment
    }

    override val name: String
        get() = "ohEarnPointsGroceriesFragment"

    override fun getOwner(): KDeclarationContainer = OHDashboardMainActivity::class

    override fun getSignature(): String = "getOhEarnPointsGroceriesFragment()Lcom/mellatro/incomeapp/oh/earn_points/groceries/OHEarnPointsGroceriesFragment;"
}
