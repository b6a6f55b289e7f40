/*
 * A singleton (String, Boolean, Boolean) -> Unit callback; invoking it has no effect.
 */
package com.mellatro.incomeapp.common.notifications.detail

internal object GroupChallengeJoinInvitationApiResultHandler : Function3<String, Boolean, Boolean, Unit>
{
    override fun invoke(p1: String, p2: Boolean, p3: Boolean) {

    }
}
