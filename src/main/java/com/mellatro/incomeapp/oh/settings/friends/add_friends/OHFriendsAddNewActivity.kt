/*
 * Lists users to befriend for the text in the search field, and sends friend requests from that
 * list. Every text change, and the screen's first setup, calls callSearchNewFriendAPI with the
 * field's current text, and only the response to the latest call refreshes the adapter. A tap in
 * the adapter comes back through addFriendFromOthers and sends the request under a loading layer;
 * on success the search runs again with the same text. Unauthorized errors from either call lead
 * to the login screen, and other errors are shown as messages.
 */
package com.mellatro.incomeapp.oh.settings.friends.add_friends

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestFriends
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends.OHChallengeSearchFriendOthersAdapter
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseRecyclerView

/**
 * Finds users who are not yet friends and sends them a friend request.
 */
class OHFriendsAddNewActivity : OHNotificationBasedActivity(),
    OHChallengeSearchFriendOthersAdapter.OHChallengeSearchFriendOtherListener {

    private lateinit var ohFriendsAddNewAdapter: OHChallengeSearchFriendOthersAdapter

    /**
     * Counts search calls so that each response can tell whether a newer search has started since
     * it was sent.
     */
    private var searchRequestCount = 0

    companion object {

        fun getIntent(
            context: Context
        ): Intent {
            return Intent(context, OHFriendsAddNewActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_oh_friends_add_new)

        super.onCreate(savedInstanceState)

        setupViews()
    }

    override fun setMessageViewViewGroup() {
        val layout: RelativeLayout = findViewById(R.id.parentLayout)
        viewGroup = layout
    }

    private fun setupViews() {

        findViewById<AppCompatImageButton>(R.id.actionBarBackButton).setOnClickListener { finish() }

        ohFriendsAddNewAdapter = OHChallengeSearchFriendOthersAdapter(this, this)
        findViewById<BaseRecyclerView>(R.id.ohFriendsAddNewRV).layoutManager = LinearLayoutManager(this)
        findViewById<BaseRecyclerView>(R.id.ohFriendsAddNewRV).adapter = ohFriendsAddNewAdapter

        findViewById<BaseEditText>(R.id.ohFriendsAddNewSearchInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, so each edit sends its own request, and the list only shows
                // the answer to the latest one.
                callSearchNewFriendAPI()
            }
        })

        callSearchNewFriendAPI()
    }

    private fun callSearchNewFriendAPI() {
        // Example: typing a and then ab sends requests 1 and 2; if request 1 answers last, 1 no
        // longer equals searchRequestCount 2, so its list is dropped.
        val requestId = ++searchRequestCount
        OHAPIRequestFriends().searchNewFriendList({ response ->
            if (requestId == searchRequestCount) {
                ohFriendsAddNewAdapter.refreshList(response.data)
            }
        }, { error, hasUnauthorizedError, isForceLogOut ->
            if (!hasUnauthorizedError) {
                showError(error)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, findViewById<BaseEditText>(R.id.ohFriendsAddNewSearchInput).text.toString(), this)
    }

    private fun callSendFriendRequestAPI(userGUID: String) {
        // Both callbacks hide the layer first, so it is removed whether the request succeeds,
        // fails or is refused.
        showLoadingLayer()
        OHAPIRequestFriends().sendRequestFriendList({ response ->
            hideLoadingLayer()
            // The user now shows as requested, so the search is run again.
            if (response.success) {
                callSearchNewFriendAPI()
            } else {
                showError(response.error)
            }
        }, { error, hasUnauthorizedError, isForceLogOut ->
            hideLoadingLayer()
            if (!hasUnauthorizedError) {
                showError(error)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, userGUID)
    }

    override fun addFriendFromOthers(guid: String) {
        callSendFriendRequestAPI(guid)
    }
}
