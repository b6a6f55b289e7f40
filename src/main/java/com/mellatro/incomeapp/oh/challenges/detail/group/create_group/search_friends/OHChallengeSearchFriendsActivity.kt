/*
 * Runs the screen where a user picks friends to invite into a group challenge, then either creates
 * the group or updates an existing one. Intent extras seed the group ID, name, optional image and
 * any already invited friends, and these feed the invited grid before the views are wired. Each
 * edit of the search field reloads two lists, the user's friends and other users, and replies for
 * outdated text are discarded. Invited friends live in invitedFriendsList, which drives the invite
 * grid and the send button and becomes the invitee array of the request. After a successful save,
 * an optional image upload follows, and then the activity returns RESULT_OK with a result message.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallengeGroup
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestFriends
import com.mellatro.incomeapp.network.orangehealth.OHChallengeCreateGroupAndInviteRequestData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeUpdateInfoRequestData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeUploadGroupImageRequestData
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.challenges.detail.group.OHChallengeGroupFriendsFromPreviousChallengesItemData
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import org.json.JSONArray
import java.io.ByteArrayOutputStream

/**
 * The three adapters are created with this activity as their callback target, so row taps land in
 * the override methods at the end of the class.
 */
class OHChallengeSearchFriendsActivity : OHNotificationBasedActivity(),
    OHChallengeGroupSearchFriendYourFriendAdapter.OHChallengeSearchFriendYourFriendListener,
    OHChallengeSearchFriendOthersAdapter.OHChallengeSearchFriendOtherListener,
    OHChallengeSearchFriendInvitedAdapter.OHChallengeSearchFriendInvitedListener {

    private lateinit var ohFriendsYourFriendAdapterGroup: OHChallengeGroupSearchFriendYourFriendAdapter
    private lateinit var ohFriendsInvitedAdapter: OHChallengeSearchFriendInvitedAdapter
    private lateinit var ohFriendsOthersAdapter: OHChallengeSearchFriendOthersAdapter

    /**
     * Read from the "isNewChallenge" extra; true makes the send button create a group, false makes
     * it update the group named by groupChallengeGUID.
     */
    private var isJoining = false
    /**
     * Stays empty when the extra is absent or null, and is sent as is in both requests.
     */
    private var groupChallengeGUID: String = ""
    private var groupChallengeName: String = ""
    /**
     * Set only when an image extra arrives, so every use is guarded by an isInitialized check.
     */
    internal lateinit var groupChallengeImageBitmap: Bitmap
    /**
     * Holds the current invitees in the order they were added; this order is the order of GUIDs in
     * the request and of cells in the grid.
     */
    private var invitedFriendsList = ArrayList<OHChallengeGroupSearchFriendsData>()
    /**
     * Replaced by each accepted friend fetch and holds the same objects the friend adapter shows,
     * so changing isInvited here changes what that list draws.
     */
    private var allFriendsList = ArrayList<OHChallengeGroupSearchFriendsData>()

    /**
     * Order matters: populateDataFromIntent calls enableSendInviteIfHasInvited, which looks up the
     * button, so the layout must already be set, and setupViews hands invitedFriendsList to the
     * grid adapter, so the extras must be read first.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_oh_challenge_search_friends)
        super.onCreate(savedInstanceState)
        populateDataFromIntent()
        setActionBar()
        setupViews()
    }

    override fun setMessageViewViewGroup() {
        val ohChallengeSearchFriendsParentRL = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(ohChallengeSearchFriendsParentRL)
    }

    private fun populateDataFromIntent() {
        if (intent.hasExtra("isNewChallenge")) {
            isJoining = intent.getBooleanExtra("isNewChallenge", false)
        }
        // Both a present key and a non-null value are required; otherwise the empty default stays.
        if (intent.hasExtra("groupChallengeGUID") && intent.getStringExtra("groupChallengeGUID") != null) {
            groupChallengeGUID = intent.getStringExtra("groupChallengeGUID") as String
        }
        if (intent.hasExtra("groupChallengeName") && intent.getStringExtra("groupChallengeName") != null) {
            groupChallengeName = intent.getStringExtra("groupChallengeName") as String
        }
        if (intent.hasExtra("groupChallengeImage") && intent.getByteArrayExtra("groupChallengeImage") != null) {
            val byteArray = intent.getByteArrayExtra("groupChallengeImage")
            groupChallengeImageBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray!!.size)
        }

        // Each previous-challenge item is copied field by field into a search-friend entry, so
        // these objects are separate from those a later friend fetch returns, and they are matched
        // by GUID from then on.
        if (intent.hasExtra("groupChallengeInvitedList") && intent.getSerializableExtra("groupChallengeInvitedList") != null) {
            val groupChallengeFriendsFromPreviousChallengeList = intent.getSerializableExtra("groupChallengeInvitedList")
                                                                    as ArrayList<OHChallengeGroupFriendsFromPreviousChallengesItemData>

            for (friend in groupChallengeFriendsFromPreviousChallengeList) {
                val ohChallengeGroupSearchFriendsData = OHChallengeGroupSearchFriendsData(
                    false,
                    friend.friendStatus,
                    friend.avatarUpdatedOn,
                    friend.avatarGUID,
                    friend.displayName,
                    friend.name,
                    friend.GUID,
                    true
                )
                invitedFriendsList.add(ohChallengeGroupSearchFriendsData)
            }

            // Enables the send button only when at least one invitee was passed in.
            enableSendInviteIfHasInvited()
        }
    }

    private fun setActionBar() {
        val ohChallengeSearchFriendsToolbar = findViewById<Toolbar>(R.id.toolbarOH)
        val ohChallengeSearchFriendsToolbarBackBtn = findViewById<AppCompatImageButton>(R.id.actionBarBackButton)
        val ohChallengeSearchFriendsToolbarOHLogoImg = findViewById<AppCompatImageView>(R.id.actionBarOHLogo)
        val ohChallengeSearchFriendsToolbarTitle = findViewById<OHTextView>(R.id.actionBarOHText)
        val ohChallengeSearchFriendsToolbarOHNotificationLayout = findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout)

        setSupportActionBar(ohChallengeSearchFriendsToolbar)
        ohChallengeSearchFriendsToolbarBackBtn.setOnClickListener { finish() }
        // The logo and notification area are hidden so that only the back button and the title
        // show.
        ohChallengeSearchFriendsToolbarOHLogoImg.visibility = View.GONE
        ohChallengeSearchFriendsToolbarTitle.visibility = View.VISIBLE
        ohChallengeSearchFriendsToolbarTitle.text = getString(R.string.oh_challenges_detail_search_friend_title_text, this)
        ohChallengeSearchFriendsToolbarOHNotificationLayout.visibility = View.GONE
    }

    private fun setupViews() {
        val ohChallengeSearchFriendsInput = findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput)
        // Every edit starts two requests, one per list, and each reply is dropped if the text has
        // changed since it was sent.
        ohChallengeSearchFriendsInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                callFriendsAllAPI()
                callSearchNewFriendAPI()
            }

        })

        // DRAWABLE_RIGHT is index 2 of compoundDrawables, which Android orders left, top, right,
        // bottom. A release counts as a tap on the clear icon when its x falls within that
        // drawable's width of the field's right edge; for example, right 1000 and width 60 accept
        // rawX 940 or more. Returning false lets the field handle the touch normally as well.
        findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).setOnTouchListener { _, event ->
            val DRAWABLE_RIGHT = 2

            if (event!!.action == MotionEvent.ACTION_UP) {
                if (event.rawX >= findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).right - findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).compoundDrawables[DRAWABLE_RIGHT].bounds.width()
                ) {
                    onClickXButton()
                }
            }
            false
        }

        ohFriendsInvitedAdapter = OHChallengeSearchFriendInvitedAdapter(this, this, getDatabase()?.LocalImageDAO())
        ohFriendsInvitedAdapter.refreshList(invitedFriendsList)
        findViewById<GridView>(R.id.ohChallengeSearchFriendInvitedGridView).adapter = ohFriendsInvitedAdapter

        ohFriendsYourFriendAdapterGroup = OHChallengeGroupSearchFriendYourFriendAdapter(this, this, getDatabase()?.LocalImageDAO())
        findViewById<BaseRecyclerView>(R.id.ohChallengeSearchFriendYourFriendRV).setLayoutManager(LinearLayoutManager(this))
        findViewById<BaseRecyclerView>(R.id.ohChallengeSearchFriendYourFriendRV).adapter = ohFriendsYourFriendAdapterGroup

        ohFriendsOthersAdapter = OHChallengeSearchFriendOthersAdapter(this, this)
        findViewById<BaseRecyclerView>(R.id.ohChallengeSearchFriendOtherRV).setLayoutManager(LinearLayoutManager(this))
        findViewById<BaseRecyclerView>(R.id.ohChallengeSearchFriendOtherRV).adapter = ohFriendsOthersAdapter

        // The same button serves both flows, and isJoining picks which request it sends.
        findViewById<OHButton>(R.id.ohChallengeSearchFriendSendInviteBtn).setOnClickListener {
            if (isJoining) {
                callCreateGroupAndSendInviteAPIRequest()
            } else {
                callGroupChallengeUpdateGroupInfo()
            }
        }

        // Loads both lists once with the starting text, which is usually empty.
        callFriendsAllAPI()
        callSearchNewFriendAPI()
    }

    private fun onClickXButton() {
        // Clearing the text fires afterTextChanged, so both lists reload with an empty query.
        findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).setText("")
    }

    private fun enableSendInviteIfHasInvited() {
        // Rechecked after every change to the invitees, so the button is enabled exactly when the
        // list is non-empty.
        findViewById<OHButton>(R.id.ohChallengeSearchFriendSendInviteBtn).isEnabled = invitedFriendsList.size > 0
    }

    private fun getFileDataFromDrawable(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // JPEG at quality 100 keeps the most detail; the whole encoded image is held in memory as
        // a byte array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    private fun callFriendsAllAPI() {
        // The text is captured when the request is sent so the reply can be compared with the
        // field later. If "an" is sent and the user then types "ann", the "an" reply finds
        // different text and returns without touching the list.
        val query = findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).text.toString()
        OHAPIRequestChallengeGroup().challengeGroupFetchFriends({ response ->
            if (query != findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).text.toString()) return@challengeGroupFetchFriends
            if (response?.data == null || response.data.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ohChallengeSearchFriendYourFriendLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ohChallengeSearchFriendYourFriendLayout).visibility = View.VISIBLE

                // Fresh rows are marked invited by case-insensitive GUID match against the current
                // invitees, because the list objects differ from the fetched ones; for example, an
                // invitee "AB12" marks the fetched row "ab12".
                for (invited in invitedFriendsList) {
                    response.data?.firstOrNull { it?.GUID.equals(invited.GUID, true) }?.isInvited = true
                }

                // Kept so that removeInvitedFromGridView can clear the flag on the row object
                // shown in the list.
                allFriendsList = response.data!!

                ohFriendsYourFriendAdapterGroup.refreshList(response.data!!)
            }
        }, { error, hasUnauthorizedError, isForceLogOut ->
            if (!hasUnauthorizedError) {
                showError(error!!)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, groupChallengeGUID, query, this)
    }

    private fun callSearchNewFriendAPI() {
        val query = findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).text.toString()
        // Uses the same stale-reply check as the friend fetch, so only a reply matching the
        // current text updates the list of other users.
        OHAPIRequestFriends().searchNewFriendList({ response ->
            if (query != findViewById<BaseEditText>(R.id.ohChallengeSearchFriendsInput).text.toString()) return@searchNewFriendList
            if (response?.data == null || response.data.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ohChallengeSearchFriendOtherLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ohChallengeSearchFriendOtherLayout).visibility = View.VISIBLE
                ohFriendsOthersAdapter.refreshList(response.data!!)
            }
        }, { error, hasUnauthorizedError, isForceLogOut ->
            if (!hasUnauthorizedError) {
                showError(error!!)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, query, this)
    }

    /**
     * A loading layer blocks input while the request runs. On success, the list of other users is
     * fetched again with the current text; a reply that reports failure only hides the layer.
     */
    private fun callSendFriendRequestAPI(userGUID: String) {
        showLoadingLayer()
        OHAPIRequestFriends().sendRequestFriendList({ responses ->
            hideLoadingLayer()
            if (responses != null && responses.success) {
                callSearchNewFriendAPI()
            }
        }, { error, hasUnauthorizedError, isForceLogOut ->
            hideLoadingLayer()
            if (!hasUnauthorizedError) {
                showError(error!!)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, userGUID)
    }

    private fun callCreateGroupAndSendInviteAPIRequest() {
        showLoadingLayer()
        // Invitee GUIDs go into the array in list order; the list is not deduplicated here.
        val friendGUIDList = JSONArray()
        for (friendData: OHChallengeGroupSearchFriendsData in invitedFriendsList) {
            friendGUIDList.put(friendData.GUID)
        }
        val requestData = OHChallengeCreateGroupAndInviteRequestData()
        requestData.CHALLENGE_GUID.value = groupChallengeGUID
        requestData.GROUP_NAME.value = groupChallengeName
        requestData.INVITEE.value = friendGUIDList

        OHAPIRequestChallengeGroup().challengeGroupCreateAndInvite({ response ->
            hideLoadingLayer()

            // A missing data object or a success flag other than true is treated as failure, and
            // the activity stays open.
            if (response?.data == null || response.success != true) {
                showError(response?.error)
            } else {
                // When the server reports invitationSuccess as false, its inviteError becomes the
                // result text; otherwise the response message is used. Either way the result is
                // RESULT_OK.
                val successMessage = if(response.data?.invitationSuccess == false) {
                    response?.data?.inviteError
                } else {
                    response?.message
                }
                // With an image, finishing moves to the upload callback, which uses the group GUID
                // from this response; without one, the activity finishes here.
                if (this::groupChallengeImageBitmap.isInitialized && groupChallengeImageBitmap != null) {
                    callUploadChallengeGroupImage(response.data!!.groupChallengeGUID, groupChallengeImageBitmap, successMessage)
                } else {
                    hideLoadingLayer()
                    intent.putExtra("challengeResult", successMessage)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }, { error, hasUnauthorizedError, isForceLogOut ->
            hideLoadingLayer()
            if (!hasUnauthorizedError) {
                showError(error!!)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, requestData)
    }

    /**
     * Mirrors the create flow, but sends the existing group's GUID as GROUP_CHALLENGE_GUID and
     * keeps the same invitee array and result-message rules.
     */
    private fun callGroupChallengeUpdateGroupInfo() {
        showLoadingLayer()

        val friendGUIDList: JSONArray = JSONArray()
        for (friendData in invitedFriendsList) {
            friendGUIDList.put(friendData.GUID)
        }

        val requestData = OHChallengeUpdateInfoRequestData()
        requestData.GROUP_CHALLENGE_GUID.value = groupChallengeGUID
        requestData.GROUP_NAME.value = groupChallengeName
        requestData.INVITEE.value = friendGUIDList

        OHAPIRequestChallengeGroup().challengeGroupUpdateInfo({ response ->
            if (response?.success == true && response.data != null) {
                val successMessage = if(response.data?.invitationSuccess == false) {
                    response?.data?.inviteError
                } else {
                    response?.message
                }
                if (this::groupChallengeImageBitmap.isInitialized && groupChallengeImageBitmap != null) {
                    callUploadChallengeGroupImage(response.data!!.groupChallengeGUID, groupChallengeImageBitmap, successMessage)
                } else {
                    hideLoadingLayer()
                    intent.putExtra("challengeResult", successMessage)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            } else {
                showError(response?.error)
            }
            // Runs after either branch, so the loading layer is hidden even while the image upload
            // started above is still running.
            hideLoadingLayer()
        }, { error, hasUnauthorizedError, isForceLogOut ->
            hideLoadingLayer()
            if (!hasUnauthorizedError) {
                showError(error!!)
            } else {
                goToLoginActivity(error, isForceLogOut)
            }
        }, this, requestData)
    }

    /**
     * The method does nothing when bitmap is null. The file name is the current time in
     * milliseconds with the "jpg" type, and the group GUID comes from the save response rather
     * than from the field.
     */
    private fun callUploadChallengeGroupImage(groupChallengeGUID: String, bitmap: Bitmap?, successMessage: String?) {
        if (bitmap != null) {
            val requestData = OHChallengeUploadGroupImageRequestData()
            val imageName = System.currentTimeMillis().toString()
            requestData.file.value = IncomeVolleyMultipartRequest.FileDataPart(imageName, getFileDataFromDrawable(bitmap), "jpg")

            // The reply content is not inspected; any success callback returns the saved result
            // and closes the screen.
            OHAPIRequestChallengeGroup().uploadChallengeGroupImage({ response ->
                hideLoadingLayer()
                intent.putExtra("challengeResult", successMessage)
                setResult(RESULT_OK, intent)
                finish()
            }, { error, hasUnauthorizedError, isForceLogOut ->
                if (!hasUnauthorizedError) {
                    showError(error!!)
                    // The group is saved already, so its result is returned as after an upload.
                    intent.putExtra("challengeResult", successMessage)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    goToLoginActivity(error, isForceLogOut)
                }
            }, this, requestData, groupChallengeGUID)
        }
    }

    /**
     * The row object itself is added and flagged, so the friend list redraws it as invited. The
     * grid is refreshed, the button is rechecked, and the grid is hidden again if the list is
     * empty.
     */
    override fun inviteFriendFromYourFriend(friendData: OHChallengeGroupSearchFriendsData) {
        invitedFriendsList.add(friendData)
        friendData.isInvited = true

        ohFriendsYourFriendAdapterGroup.notifyDataSetChanged()
        ohFriendsInvitedAdapter.refreshList(invitedFriendsList)
        ohFriendsInvitedAdapter.notifyDataSetChanged()
        enableSendInviteIfHasInvited()
        findViewById<GridView>(R.id.ohChallengeSearchFriendInvitedGridView).visibility = if (invitedFriendsList.size == 0) View.GONE else View.VISIBLE
    }

    override fun removeInvitedFromYourFriend(friendData: OHChallengeGroupSearchFriendsData) {
        // Matches by case-insensitive GUID because the entry may be a copy built from the intent
        // rather than this row object; only the first match is removed.
        invitedFriendsList.firstOrNull { it.GUID.equals(friendData.GUID, ignoreCase = true) }?.let {
            invitedFriendsList.remove(it)
        }
        friendData.isInvited = false

        ohFriendsYourFriendAdapterGroup.notifyDataSetChanged()
        ohFriendsInvitedAdapter.refreshList(invitedFriendsList)
        ohFriendsInvitedAdapter.notifyDataSetChanged()
        enableSendInviteIfHasInvited()
        findViewById<GridView>(R.id.ohChallengeSearchFriendInvitedGridView).visibility = if (invitedFriendsList.size == 0) View.GONE else View.VISIBLE
    }

    /**
     * Sending a friend request does not change the invitees; it only triggers the request and a
     * reload of the list of other users.
     */
    override fun addFriendFromOthers(friendGUID: String) {
        callSendFriendRequestAPI(friendGUID)
    }

    /**
     * The position indexes invitedFriendsList as the grid shows it. The matching fetched row, if
     * the current search returned one, loses its invited flag; a friend filtered out by the query
     * has no row to clear, and the next fetch will not mark them as invited again.
     */
    override fun removeInvitedFromGridView(position: Int) {
        val invited = invitedFriendsList[position]
        invitedFriendsList.removeAt(position)

        allFriendsList.firstOrNull { it.GUID.equals(invited.GUID, ignoreCase = true) }?.isInvited = false

        ohFriendsYourFriendAdapterGroup.notifyDataSetChanged()
        ohFriendsInvitedAdapter.refreshList(invitedFriendsList)
        ohFriendsInvitedAdapter.notifyDataSetChanged()

        enableSendInviteIfHasInvited()
        findViewById<GridView>(R.id.ohChallengeSearchFriendInvitedGridView).visibility = if (invitedFriendsList.size == 0) View.GONE else View.VISIBLE
    }

    /**
     * Applies a height the grid adapter asks for, so the grid grows with its cells.
     */
    override fun toUpdateHeight(newHeight: Int) {
        try {
            val lp = findViewById<GridView>(R.id.ohChallengeSearchFriendInvitedGridView).layoutParams
            lp.height = newHeight
            findViewById<GridView>(R.id.ohChallengeSearchFriendInvitedGridView).layoutParams = lp
        } catch (ignored: Exception) {

        }
    }
}
