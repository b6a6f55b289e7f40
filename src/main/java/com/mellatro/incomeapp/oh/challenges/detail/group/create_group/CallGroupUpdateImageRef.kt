/*
 * Presents the activity's groupChallengeImageDrawable as a bound, mutable property reference. The
 * name, owner class and getter signature identify the property, and get and set forward to the
 * activity given to the constructor, cast back from the reference's receiver.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.graphics.drawable.BitmapDrawable

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CallGroupUpdateImageRef(activity: OHChallengeCreateGroupActivity): MutablePropertyReference0(activity) {
    override val name: String
        get() = "groupChallengeImageDrawable"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OHChallengeCreateGroupActivity::class.java)
    }

    override fun getSignature(): String {
        // Descriptor of the getter: no arguments, returning
        // android.graphics.drawable.BitmapDrawable.
        return "getGroupChallengeImageDrawable()Landroid/graphics/drawable/BitmapDrawable;"
    }

    override fun get(): BitmapDrawable? {
        return (this.receiver as OHChallengeCreateGroupActivity).groupChallengeImageDrawable
    }

    /**
     * Null clears the drawable, and any non-null value that is not a BitmapDrawable throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as OHChallengeCreateGroupActivity).groupChallengeImageDrawable = value as BitmapDrawable?
    }
}
