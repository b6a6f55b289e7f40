/*
 * A singleton callback taking a String and two Booleans; invoking it has no effect.
 */
package com.mellatro.incomeapp.common.notifications.detail

internal object FriendsAcceptApiResultHandler : Function3<String, Boolean, Boolean, Unit>
{
    override fun invoke(p1: String, p2: Boolean, p3: Boolean) {

    }
}
