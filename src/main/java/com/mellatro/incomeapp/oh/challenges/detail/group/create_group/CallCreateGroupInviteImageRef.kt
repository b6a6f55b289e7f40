/*
 * Wraps the activity's groupChallengeImageDrawable as a bound, mutable property reference. Name,
 * owner and signature describe that property, while get and set read and write it on the activity
 * passed to the constructor, which is cast back from the stored receiver.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.graphics.drawable.BitmapDrawable

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CallCreateGroupInviteImageRef(activity: OHChallengeCreateGroupActivity): MutablePropertyReference0(activity) {
    override val name: String
        get() = "groupChallengeImageDrawable"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OHChallengeCreateGroupActivity::class.java)
    }

    override fun getSignature(): String {
        // JVM descriptor of the getter: it takes no parameters and returns
        // android.graphics.drawable.BitmapDrawable.
        return "getGroupChallengeImageDrawable()Landroid/graphics/drawable/BitmapDrawable;"
    }

    override fun get(): BitmapDrawable? {
        return (this.receiver as OHChallengeCreateGroupActivity).groupChallengeImageDrawable
    }

    /**
     * Casts to BitmapDrawable?, so null clears the image and a value of any other type throws
     * ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as OHChallengeCreateGroupActivity).groupChallengeImageDrawable = value as BitmapDrawable?
    }
}
