/*
 * Serves as a mutable property reference to ohSettingsFragment on the single
 * OHDashboardMainActivity it wraps, passing each get and set to it.
 */
package com.mellatro.incomeapp.oh

import com.mellatro.incomeapp.oh.settings.OHSettingsFragment

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

private class OHDashboardMainActivitySetClickListeners1_4(activity: OHDashboardMainActivity) : MutablePropertyReference0(activity) {
    @Suppress("CAST_NEVER_SUCCEEDS", "REDUNDANT_PROJECTION")
    override fun get() = (receiver as OHDashboardMainActivity).ohSettingsFragment

    /**
     * The cast throws for null or for any type other than OHSettingsFragment.
     */
    override fun set(value: Any?) {
        (receiver as OHDashboardMainActivity).ohSettingsFragment = value as OHSettingsFragment
    }

    override val name: String
        get() = "ohSettingsFragment"

    override fun getOwner(): KDeclarationContainer = OHDashboardMainActivity::class

    override fun getSignature(): String = "getOhSettingsFragment()Lcom/mellatro/incomeapp/oh/settings/OHSettingsFragment;"
}
