/*
 * Shows three challenge lists as swipeable pages: the user's own challenges, new challenges and
 * invitations, in that fixed order. All three fragments are built once when the adapter is
 * created, and each gets the activity and its own MutableLiveData flag, which it can set to report
 * that its list request has finished. getItem only hands back these same instances by position,
 * and getPageTitle supplies the matching tab text from string resources.
 */
package com.mellatro.incomeapp.oh.challenges.list

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.oh.OHDashboardMainActivity
import com.mellatro.incomeapp.oh.OHMainInterface
import com.mellatro.incomeapp.oh.challenges.list.invitation.OHChallengeInvitationFragment
import com.mellatro.incomeapp.oh.challenges.list.mychallenges.OHChallengeMyFragment
import com.mellatro.incomeapp.oh.challenges.list.newchallenges.OHChallengeNewFragment

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the selected page reach RESUMED, so a page's
 * onResume runs when that page becomes current.
 */
class OHChallengeListPagerAdapter(private val fragmentManager: FragmentManager,
                                   context : Context,
                                   private var activity : OHDashboardMainActivity,
                                   private var ohMainInterface : OHMainInterface,
                                   private var hasDoneMyAPICall: MutableLiveData<Boolean>,
                                   private var hasDoneNewAPICall: MutableLiveData<Boolean>,
                                   private var hasDoneInvitationAPICall: MutableLiveData<Boolean>) :
    FragmentPagerAdapter(fragmentManager,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
    private var context : Context? = context
    private val ohChallengeMyFragment : OHChallengeMyFragment
    private val ohChallengeNewFragment : OHChallengeNewFragment
    private val ohChallengeInvitationFragment : OHChallengeInvitationFragment
    init {
        this.context = context
        this.activity = activity
        this.ohMainInterface = ohMainInterface
        this.hasDoneMyAPICall = hasDoneMyAPICall
        this.hasDoneNewAPICall = hasDoneNewAPICall
        this.hasDoneInvitationAPICall = hasDoneInvitationAPICall

        // Each fragment is paired with the flag passed for its own list, so the caller can observe
        // the three loads separately.
        ohChallengeMyFragment = OHChallengeMyFragment(this.activity, hasDoneMyAPICall)
        ohChallengeNewFragment = OHChallengeNewFragment(this.activity, hasDoneNewAPICall)
        ohChallengeInvitationFragment = OHChallengeInvitationFragment(this.activity, hasDoneInvitationAPICall)
    }

    override fun getItem(position: Int): Fragment {
        // The interface is set again on every lookup, so whichever fragment is returned carries
        // the current ohMainInterface before it is attached.
        ohChallengeMyFragment.setOHMainInterface(ohMainInterface)
        ohChallengeNewFragment.setOHMainInterface(ohMainInterface)
        ohChallengeInvitationFragment.setOHMainInterface(ohMainInterface)
        // Any position other than 0 or 1 falls to the invitation page; for example, position 2
        // returns ohChallengeInvitationFragment.
        return when(position){
            0 -> ohChallengeMyFragment
            1 -> ohChallengeNewFragment
            else -> ohChallengeInvitationFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0 ->{
                // The non-null assertion throws if context is null; the shown code only ever
                // assigns it the non-null constructor argument.
                context!!.getString(R.string.oh_challenges_my_list_title_text)
            }
            1 ->{
                context!!.getString(R.string.oh_challenges_new_list_title_text)
            }
            2 ->{
                context!!.getString(R.string.oh_challenges_invitation_list_title_text)
            }
            else ->{
                super.getPageTitle(position)
            }
        }
    }

    /**
     * This count must match the three positions handled in getItem and getPageTitle.
     */
    override fun getCount(): Int {
        return 3
    }

}
