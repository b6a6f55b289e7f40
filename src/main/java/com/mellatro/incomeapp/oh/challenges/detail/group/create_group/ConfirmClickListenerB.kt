/*
 * On click, hands isValidGroup a callback plus the flag false. The callback calls
 * callCreateGroupAndSendInviteAPIRequest when isJoining is true, and otherwise calls
 * callGroupChallengeUpdateGroupInfo.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.view.View

internal class ConfirmClickListenerB(private val activity: OHChallengeCreateGroupActivity): View.OnClickListener{
    override fun onClick(inputView: View) {
        activity.isValidGroup({
            if (activity.isJoining) {
                activity.callCreateGroupAndSendInviteAPIRequest()
            }
            else {
                activity.callGroupChallengeUpdateGroupInfo()
            }
        }, false)
    }
}
