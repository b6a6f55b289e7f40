/*
 * Supplies the two friend pages to the ViewPager: position 0 is the new-requests fragment and
 * every other position is the all-friends fragment. Both fragments are built once when the adapter
 * is constructed, with the same LiveData lists, refresh flags and listener the activity owns.
 * getItem hands back those same instances.
 */
package com.mellatro.incomeapp.oh.settings.friends

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.MutableLiveData

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.oh.settings.friends.all_friends.OHFriendsAllFragment
import com.mellatro.incomeapp.oh.settings.friends.all_friends.model.OHFriendData
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser
import com.mellatro.incomeapp.oh.settings.friends.new_requests.OHFriendsFragment

import java.util.ArrayList

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps non-visible pages at STARTED, so only the shown tab
 * is resumed.
 */
class OHFriendsPagerAdapter(
    private val fragmentManager: FragmentManager,
    private val friendsNewRequestList: MutableLiveData<ArrayList<OHFriendUser>>,
    private val friendsAllList: MutableLiveData<ArrayList<OHFriendData>>,
    private val context: Context,
    private val toRefreshFriendsNewRequestList: MutableLiveData<Boolean>,
    private val toRefreshFriendsAllList: MutableLiveData<Boolean>,
    private val listener: OHFriendsListener): FragmentPagerAdapter(
    fragmentManager,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    private val ohFriendsNewRequestFragment: OHFriendsFragment =
        OHFriendsFragment(friendsNewRequestList, toRefreshFriendsNewRequestList, listener)
    private val ohFriendsAllFragment: OHFriendsAllFragment =
        OHFriendsAllFragment(friendsAllList, toRefreshFriendsAllList, listener)

    /**
     * FragmentPagerAdapter calls this only when the fragment manager lacks that page; restored
     * pages come from the activity's fragment factory instead.
     */
    override fun getItem(position: Int): Fragment {

        if (position == 0) {
            return ohFriendsNewRequestFragment
        } else {
            return ohFriendsAllFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {

        // Positions past 1 fall back to the default title, which is null.
        return when (position) {
            0 -> context.getString(R.string.oh_settings_friends_new_request_tab_title_text)
            1 -> context.getString(R.string.oh_settings_friends_all_friends_tab_title_text)
            else -> return super.getPageTitle(position)
        }
    }

    override fun getCount(): Int {

        return 2
    }
}
