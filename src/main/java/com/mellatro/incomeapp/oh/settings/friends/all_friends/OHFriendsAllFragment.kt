/*
 * Shows the full friends list in an always-expanded ExpandableListView, fed by LiveData and a
 * listener passed in through the constructor. onCreateView only inflates the layout. onViewCreated
 * then builds the adapter from the list's current value and pushes each later emission into it.
 * Each resume sets toRefreshFriendsAllList to true, the same value the adapter writes after a
 * friend is removed successfully.
 */
package com.mellatro.incomeapp.oh.settings.friends.all_friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.oh.OHBaseFragment
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsListener
import com.mellatro.incomeapp.oh.settings.friends.all_friends.model.OHFriendData

class OHFriendsAllFragment (private val friendsAllList: MutableLiveData<ArrayList<OHFriendData>>
                            ,private val toRefreshFriendsAllList: MutableLiveData<Boolean>,
                            private val listener: OHFriendsListener
) : OHBaseFragment() {

    private lateinit var ohFriendsAllAdapter: OHFriendsAlwaysExpandedAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val friendsAllView = inflater.inflate(R.layout.fragment_oh_friends_all, container, false)
        return friendsAllView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // friendsAllList.value may still be null at this point; the adapter treats a null list as
        // zero groups until the observer below delivers one.
        ohFriendsAllAdapter = OHFriendsAlwaysExpandedAdapter (this,context, requireView().findViewById(R.id.ohFriendsAllExpandableLV),friendsAllList.value,toRefreshFriendsAllList,listener)
        requireView().findViewById<ExpandableListView>(R.id.ohFriendsAllExpandableLV).setAdapter(ohFriendsAllAdapter)
        // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed, so
        // each recreated view feeds only its own adapter.
        friendsAllList.observe(viewLifecycleOwner, Observer {
            ohFriendsAllAdapter.refreshList(it)
        })
    }

    override fun onResume() {
        super.onResume()
        toRefreshFriendsAllList.value = true
    }

}
