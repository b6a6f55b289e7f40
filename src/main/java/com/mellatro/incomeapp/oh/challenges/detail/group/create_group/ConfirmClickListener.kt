/*
 * On click, passes isValidGroup a callback and false. The callback sends the
 * create-group-and-invite request when the activity's isJoining is true, and otherwise sends the
 * group info update.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.view.View

internal class ConfirmClickListener(private val activity: OHChallengeCreateGroupActivity): View.OnClickListener {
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
