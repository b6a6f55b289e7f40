/*
 * Shows new friend requests in a vertical RecyclerView with dividers, fed by a LiveData list
 * passed in through the constructor. The adapter starts from the list's current value when the
 * view is created. It then takes each later value through an observer tied to the view lifecycle.
 * Every resume sets the shared refresh flag to true, and the adapter holds the same flag.
 */
package com.mellatro.incomeapp.oh.settings.friends.new_requests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsListener
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser
import com.mellatro.incomeapp.view.BaseRecyclerView

class OHFriendsFragment(
    private val friendsNewRequestList: MutableLiveData<ArrayList<OHFriendUser>>,
    private val toRefreshFriendsNewRequestList: MutableLiveData<Boolean>,
    private val listener: OHFriendsListener
) : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_oh_friends_new_request, container, false)
    }

    /**
     * Assigned in onViewCreated, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var friendsNewRequestAdapter: OHFriendsNewRequestListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeded with whatever value the LiveData holds now, which is null if nothing has been
        // posted yet.
        friendsNewRequestAdapter = OHFriendsNewRequestListAdapter(
            requireContext(),
            friendsNewRequestList.value,
            toRefreshFriendsNewRequestList,
            listener
        )
        requireView().findViewById<BaseRecyclerView>(R.id.ohFriendsNewRequestRV).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<BaseRecyclerView>(R.id.ohFriendsNewRequestRV).adapter =
            friendsNewRequestAdapter
        val dividerItemDecoration = DividerItemDecoration(
            context,
            DividerItemDecoration.VERTICAL
        )
        requireView().findViewById<BaseRecyclerView>(R.id.ohFriendsNewRequestRV)
            .addItemDecoration(dividerItemDecoration)
        // Each posted list replaces the adapter's contents for as long as this fragment's view is
        // started.
        friendsNewRequestList.observe(viewLifecycleOwner, {
            friendsNewRequestAdapter.refreshList(it as ArrayList<OHFriendUser>)
        })
    }

    override fun onResume() {
        super.onResume()
        // Setting value on the main thread notifies the flag's active observers at once, so a
        // refresh is signalled each time the screen returns.
        toRefreshFriendsNewRequestList.value = true
    }

}
