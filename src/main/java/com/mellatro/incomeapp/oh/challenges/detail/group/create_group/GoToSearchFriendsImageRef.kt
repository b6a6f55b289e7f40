/*
 * Exposes the activity's groupChallengeImageDrawable as a bound, mutable property reference. Name,
 * owner and JVM signature describe the property, while get and set reach it through the activity
 * passed to the constructor, which is held as the reference's receiver.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.graphics.drawable.BitmapDrawable

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class GoToSearchFriendsImageRef(activity: OHChallengeCreateGroupActivity): MutablePropertyReference0(activity) {
    override val name: String
        get() = "groupChallengeImageDrawable"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OHChallengeCreateGroupActivity::class.java)
    }

    override fun getSignature(): String {
        // Getter descriptor: no parameters, with a BitmapDrawable return type.
        return "getGroupChallengeImageDrawable()Landroid/graphics/drawable/BitmapDrawable;"
    }

    override fun get(): BitmapDrawable? {
        return (this.receiver as OHChallengeCreateGroupActivity).groupChallengeImageDrawable
    }

    /**
     * The cast to BitmapDrawable? lets null through but throws ClassCastException for a value of
     * another type.
     */
    override fun set(value: Any?) {
        (this.receiver as OHChallengeCreateGroupActivity).groupChallengeImageDrawable = value as BitmapDrawable?
    }
}
