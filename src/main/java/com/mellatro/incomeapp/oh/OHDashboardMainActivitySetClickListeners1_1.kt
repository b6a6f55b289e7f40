/*
 * Exposes the ohHomeFragment of the OHDashboardMainActivity given here as a bound mutable property
 * reference, reading and writing that field directly.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.oh.home.OHHomeFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OHDashboardMainActivitySetClickListeners1_1(activity: OHDashboardMainActivity) : MutablePropertyReference0(activity) {
    @Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION")
    override fun get() = (receiver as OHDashboardMainActivity).ohHomeFragment

    /**
     * A null or wrongly typed value fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as OHDashboardMainActivity).ohHomeFragment = value as OHHomeFragment
    }

    override val name: String
        get() = "ohHomeFragment"

    override fun getOwner(): KDeclarationContainer = OHDashboardMainActivity::class

    override fun getSignature(): String = "getOhHomeFragment()Lcom/mellatro/incomeapp/oh/home/OHHomeFragment;"
}
