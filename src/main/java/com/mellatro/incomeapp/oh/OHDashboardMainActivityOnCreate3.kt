/*
 * Acts as a mutable property reference bound to a single OHDashboardMainActivity, reading and
 * replacing that activity's ohEarnPointsCheckInFragment.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.oh.earn_points.checkin.OHEarnPointsCheckInFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OHDashboardMainActivityOnCreate3(activity: OHDashboardMainActivity) : MutablePropertyReference0(activity) {
    @Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION")
    override fun get() = (receiver as OHDashboardMainActivity).ohEarnPointsCheckInFragment

    /**
     * Anything other than a non-null OHEarnPointsCheckInFragment fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as OHDashboardMainActivity).ohEarnPointsCheckInFragment = value as OHEarnPointsCheckInFragment
    }

    override val name: String
        get() = "ohEarnPointsCheckInFragment"

    override fun getOwner(): KDeclarationContainer = OHDashboardMainActivity::class

    override fun getSignature(): String = "getOhEarnPointsCheckInFragment()Lcom/mellatro/incomeapp/oh/earn_points/checkin/OHEarnPointsCheckInFragment;"
}
