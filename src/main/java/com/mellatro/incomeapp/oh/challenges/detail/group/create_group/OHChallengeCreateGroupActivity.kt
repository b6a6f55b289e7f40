/*
 * Runs the screen where a user names a challenge group, picks friends from earlier challenges to
 * invite, and can attach a cropped group photo before sending everything to the server. onCreate
 * reads the intent, which decides between new-group mode (isJoining with newGroupData) and
 * existing-group mode (groupDetailData), requests the friend list and wires the views. Tapping the
 * group icon runs a permission chain (camera, then storage) that opens a camera-or-gallery
 * chooser; onActivityResult decodes and rotates the picked image, and showCropper stores the crop
 * in groupChallengeImageDrawable. Invite toggles from the friends adapter edit invitedFriendsList,
 * which gates the send button and becomes the invitee array. Submitting creates the group or
 * updates it, uploads the image if one was cropped, then finishes with RESULT_OK and a
 * "challengeResult" message.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.mellatro.incomeapp.GetPath
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.DoAsync
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.intent.OrangeHealthIntent
import com.mellatro.incomeapp.library.cropper.CropImageView
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallengeGroup
import com.mellatro.incomeapp.network.orangehealth.OHChallengeCreateGroupAndInviteRequestData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeUpdateInfoRequestData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeUploadGroupImageRequestData
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.OHNotificationBasedActivity
import com.mellatro.incomeapp.oh.challenges.detail.group.OHChallengeGroupFriendsFromPreviousChallengesItemData
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends.OHChallengeSearchFriendsActivity
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailData
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeGroupDetailData
import com.mellatro.incomeapp.util.ImageUtil
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

import org.json.JSONArray

/**
 * Implements the two PermissionUtil listener interfaces so permission outcomes route back here,
 * and the two adapter listener interfaces so the friends list can report invite toggles and the
 * members grid can report its height.
 */
class OHChallengeCreateGroupActivity: OHNotificationBasedActivity(),
    PermissionUtil.CameraPermissionListener, PermissionUtil.ExternalStoragePermissionListener,
    OHChallengeCreateGroupPreviousFriendsAdapter.OHFriendsAddNewListInterface,
    OHChallengeCreateGroupMemberJoinedAdapter.OHChallengeCreateGroupMemberJoinedAdapterListener {
    // Images
    private val REQUEST_LOAD_IMAGE = 2
    /**
     * Both are looked up in getLocalProfileImage by the existing group's image GUID and handed to
     * ImageCacheUtil; either stays null when there is no database, no DAO or no stored record.
     */
    private var localProfileImageDao: LocalImageDao? = null
    private var localProfileImage: LocalImage? = null
    /**
     * Assigned in onCreate only after openDatabase and getLocalProfileImage have run, so any use
     * earlier in onCreate would throw UninitializedPropertyAccessException.
     */
    private lateinit var imageCacheUtil: ImageCacheUtil

    // Camera & Gallery
    private val permissionUtil = PermissionUtil(this) // handle permission
    /**
     * Lower bounds for the decoded photo size used by calculateInSampleSize; the sampled image
     * stays at least this large in both dimensions when the source exceeds it.
     */
    private val TARGET_IMAGE_WIDTH: Int = 800
    private val TARGET_IMAGE_HEIGHT: Int = 800

    // BOOLEANS
    // set from the "isNewChallenge" extra; when true newGroupData is used,
    // otherwise groupDetailData is used.
    internal var isJoining = false

    // DATA
    // new challenge: newGroupData
    private var newGroupData: OHChallengeDetailData? = null

    // INTENT DATA
    // challenge GUID passed in the intent
    private var challengeGUID: String = ""

    // existing group challenge data:
    private var groupDetailData: OHChallengeGroupDetailData? = null

    // Adapter
    private lateinit var memberJoinedAdapter: OHChallengeCreateGroupMemberJoinedAdapter
    /**
     * Assigned only when a friends request callback reaches showPreviousChallengesFriendsIfAny;
     * inviteFriend and removeInvited call notifyDataSetChanged on it, and those callbacks come
     * from this adapter, so it exists by then.
     */
    private lateinit var previousFriendsAdapter: OHChallengeCreateGroupPreviousFriendsAdapter

    // LIST (friends list that becomes invited)
    private var invitedFriendsList = ArrayList<OHChallengeGroupFriendsFromPreviousChallengesItemData>()

    // Drawables
    internal var groupChallengeImageDrawable: BitmapDrawable? = null

    /**
     * The layout is set before super.onCreate so that every findViewById from here on, including
     * the name prefill in populateDataFromIntent, finds its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.setContentView(R.layout.activity_oh_challenge_create_group)
        super.onCreate(savedInstanceState)

        // Has to run before the request choice below, because isJoining picks which friends
        // request is sent and groupDetailData supplies the GUID for the second one.
        populateDataFromIntent()

        if (isJoining) callPreviousChallengesFriendsAPIRequest() // GET PREVIOUS FRIEND LIST FIRST
        else callPreviousChallengesFriendsWithGUIDAPIRequest()

        setActionBar()
        // getLocalProfileImage reads getDatabase, so the database is opened first; the resulting
        // DAO and record are then passed into ImageCacheUtil.
        openDatabase() // open the database
        getLocalProfileImage()
        imageCacheUtil = ImageCacheUtil(this, localProfileImage, localProfileImageDao) // create image cacher
        imageCacheUtil.showImageFromLocalStorage(findViewById<RoundedImageView>(R.id.ohChallengeCreateGroupGroupIcon))
        imageCacheUtil.deleteAllZeroBytesFiles()

        // setupViews relies on the data filled in by populateDataFromIntent to choose the title
        // and to build the members grid.
        setupViews()

        // Sets the initial state: invitedFriendsList is empty at this point, so the send-invite
        // button starts disabled.
        enableSendInviteButton()
    }

    /**
     * Gives the base activity the root layout via setViewGroup.
     */
    override fun setMessageViewViewGroup() {
        val layout = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(layout)
    }

    /**
     * Every extra is optional; missing extras leave isJoining false and challengeGUID empty.
     * isJoining is read first because it decides which class the "challengeGroup" extra is cast
     * to, so a mismatched extra throws ClassCastException. The name is prefilled here, before
     * setupViews adds the text watcher, so the watcher does not fire and the two friend buttons
     * are enabled by hand instead.
     */
    private fun populateDataFromIntent() {
        // whether the group is being created for a new challenge
        if (intent.hasExtra("isNewChallenge")) isJoining = intent.getBooleanExtra("isNewChallenge", false)

        // challenge GUID used when creating the group
        if (intent.hasExtra("challengeGUID")) challengeGUID = intent.getStringExtra("challengeGUID")

        if (intent.hasExtra("challengeGroup") && intent.getSerializableExtra("challengeGroup") != null) {
            if (isJoining) newGroupData = intent.getSerializableExtra("challengeGroup") as OHChallengeDetailData
            else {
                groupDetailData = intent.getSerializableExtra("challengeGroup") as OHChallengeGroupDetailData
                findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).setText(
                    groupDetailData?.groupName)
                findViewById<OHButton>(R.id.ohChallengeCreateGroupAddFriendsBtn).setEnabled(true)
                findViewById<OHButton>(R.id.ohChallengeCreateGroupSearchFriendsBtn).setEnabled(true)
            }
        }
    }

    /**
     * In new-group mode groupDetailData is null, so the lookup runs with a null GUID. Glide's
     * memory cache is cleared here on the main thread, while its disk cache is cleared inside
     * DoAsync, since Glide requires disk cache clearing off the main thread.
     */
    private fun getLocalProfileImage() {
        localProfileImageDao = getDatabase()?.LocalImageDAO()
        localProfileImage = localProfileImageDao?.getLocalImageByGUIDAndType(
            groupDetailData?.groupImageGUID, "group-challenge-detail-group-image")

        // to start new cache clearance
        Glide.get(this).apply {
            clearMemory()
        }
        DoAsync {
            Glide.get(this).apply {
                clearDiskCache()
            }
        }
    }

    /**
     * The title text depends on isJoining; the logo and notification area are hidden, and the back
     * button finishes without setting a result.
     */
    internal fun setActionBar() {
        // Change action bar information
        val mToolBar = findViewById<Toolbar>(R.id.toolbarOH)
        setSupportActionBar(mToolBar)

        // Setup Action Bar Back Button
        val buttonBack = findViewById<AppCompatImageButton>(R.id.actionBarBackButton)
        buttonBack.setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.actionBarOHLogo).visibility = View.GONE
        findViewById<OHTextView>(R.id.actionBarOHText).apply {
            visibility = View.VISIBLE }

        if (isJoining)
            findViewById<OHTextView>(R.id.actionBarOHText).text = R.string.oh_challenges_detail_create_group_title_text.getString(this)
        else
            findViewById<OHTextView>(R.id.actionBarOHText).text = R.string.oh_challenges_detail_send_invite_title_text.getString(this)

        findViewById<RelativeLayout>(R.id.actionBarOHNotificationLayout).apply { visibility = View.GONE }
    }

    private fun setupViews() {
        if (isJoining) findViewById<OHTextView>(R.id.ohChallengeCreateGroupChallengeTitleTV).text = newGroupData?.title
        else {
            findViewById<OHTextView>(R.id.ohChallengeCreateGroupChallengeTitleTV).text = groupDetailData?.title
            // Only existing groups get the joined-members grid. It starts at a fixed height of
            // 2000 pixels (layout params use pixels), and toUpdateHeight, the adapter listener
            // callback, replaces that value.
            if (groupDetailData?.groupMembers != null) {
                groupDetailData?.groupMembers!!.let {
                    // setup the GridView to show existing group members
                    memberJoinedAdapter = OHChallengeCreateGroupMemberJoinedAdapter(
                        this,
                        it,
                        getDatabase()?.LocalImageDAO(),
                        this
                    )
                    this.findViewById<GridView>(R.id.ohChallengeGroupMembersJoinedGridView).apply {
                        adapter = memberJoinedAdapter
                    }.apply {
                        this.layoutParams.height = 2000
                    }
                }
            }
        }

        // execute change image dialog
        findViewById<RoundedImageView>(R.id.ohChallengeCreateGroupGroupIcon).setOnClickListener {
            // First link in the photo chain: cameraPermissionGranted asks for storage permission,
            // and externalStoragePermissionGranted then opens the chooser.
            permissionUtil.requestCameraPermission(null, this, this)
        }

        // active search friends button
        findViewById<OHButton>(R.id.ohChallengeCreateGroupSearchFriendsBtn).setOnClickListener(
            SearchFriendsClickListener(
                this
            )
        )
        findViewById<OHButton>(R.id.ohChallengeCreateGroupSendInviteBtn).setOnClickListener(
            ConfirmClickListener(
                this
            )
        )
        findViewById<OHButton>(R.id.ohChallengeCreateGroupAddFriendsBtn).setOnClickListener(
            SearchFriendsClickListenerB(
                this
            )
        )
        findViewById<OHButton>(R.id.ohChallengeCreateGroupSendInvite2Btn).setOnClickListener(
            ConfirmClickListenerB(
                this
            )
        )

        // add event listener when the group name changes
        findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).addTextChangedListener(object : TextWatcher {
            // Both friend buttons follow whether the name is non-empty, while the send-invite
            // button also needs at least one invitee, so it is re-checked on every edit.
            override fun afterTextChanged(editable: Editable?) {
                val str = editable.toString()
                if (str.isNotEmpty()) {
                    findViewById<OHButton>(R.id.ohChallengeCreateGroupSearchFriendsBtn).setEnabled(true)
                    findViewById<OHButton>(R.id.ohChallengeCreateGroupAddFriendsBtn).setEnabled(true)
                }
                else {
                    findViewById<OHButton>(R.id.ohChallengeCreateGroupSearchFriendsBtn).setEnabled(false)
                    findViewById<OHButton>(R.id.ohChallengeCreateGroupAddFriendsBtn).setEnabled(false)
                }

                enableSendInviteButton() // any text change on the group name needs to be checked the send invite button
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Snapshot of the name taken at setup, after any prefill; the watcher does not refresh it,
        // and the request methods read the input field directly.
        groupName = findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).text.toString()
    }

    /**
     * A null or empty list shows the no-friends layout. For an existing group, each member is
     * matched to a friend by case-insensitive GUID and that friend is flagged isJoined; for
     * example, member "AB12" matches friend "ab12". The adapter is rebuilt on every call, even
     * with a null list.
     */
    private fun showPreviousChallengesFriendsIfAny(previousFriendsData: ArrayList<OHChallengeGroupFriendsFromPreviousChallengesItemData>?) {
        if (previousFriendsData.isNullOrEmpty()) {
            // if it has no data (or cannot be fetched) then show no friends layout
            findViewById<LinearLayout>(R.id.ohChallengeHasFriendsLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeNoFriendsLayout).visibility = View.VISIBLE
        }
        else {
            findViewById<LinearLayout>(R.id.ohChallengeHasFriendsLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ohChallengeNoFriendsLayout).visibility = View.GONE
        }

        if (groupDetailData?.groupMembers != null && previousFriendsData != null) {
            for (data in groupDetailData?.groupMembers!!) {
                var foundProfile: OHChallengeGroupFriendsFromPreviousChallengesItemData? = null
                for (profile in previousFriendsData) {
                    if (data.GUID.equals(profile.GUID, true)) {
                        foundProfile = profile
                        break
                    }
                }

                // Only the first matching friend is flagged; members with no match in the list
                // leave nothing changed.
                foundProfile?.isJoined = true
            }
        }

        // set the value of the adapter based on the return result
        previousFriendsAdapter = OHChallengeCreateGroupPreviousFriendsAdapter(this,
            previousFriendsData, this, getDatabase()?.LocalImageDAO())

        findViewById<BaseRecyclerView>(R.id.ohChallengeCreateGroupFriendsRV).apply {
            layoutManager = LinearLayoutManager(this@OHChallengeCreateGroupActivity)
        }.apply {
            adapter = previousFriendsAdapter
        }
    }

    /**
     * Enabled only when both conditions hold. For example, the name "Runners" with one invitee
     * enables it, while an empty name or an empty invite list disables it.
     */
    private fun enableSendInviteButton() {
        findViewById<OHButton>(R.id.ohChallengeCreateGroupSendInviteBtn).apply {
            isEnabled = (invitedFriendsList.isNotEmpty() && !this@OHChallengeCreateGroupActivity.findViewById<BaseEditText>(
                            R.id.ohChallengeCreateGroupGroupNameInput).text.isNullOrEmpty())
        }
    }

    /**
     * Delegates to the name-availability check; isValid runs only when the server reports that the
     * name does not exist yet.
     */
    internal fun isValidGroup(isValid: () -> Unit, hideLoadingLayer: Boolean) {
        callCheckGroupAPIRequest(isValid, hideLoadingLayer)
    }

    /**
     * Both modes use the same "groupChallengeGUID" key, but new groups send the challenge's GUID
     * and existing groups send the group challenge's GUID. The search screen's result comes back
     * through onActivityResult under CHALLENGE.REQUEST_CODE.
     */
    internal fun goToSearchFriends() {
        val intent = Intent(this, OHChallengeSearchFriendsActivity::class.java).apply {
            putExtra("isNewChallenge", isJoining)
            if (isJoining) {
                putExtra("groupChallengeGUID", newGroupData?.challengeGUID)
                putExtra("groupChallengeName", findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).text.toString())
            }
            else {
                putExtra("groupChallengeGUID", groupDetailData?.groupChallengeGUID)
                putExtra("groupChallengeName", findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).text.toString())
            }

            // add group challenge image (if it has any) to pass the image on to the next activity
            groupChallengeImageDrawable?.let {
                val stream = ByteArrayOutputStream()
                var bitmapImage = groupChallengeImageDrawable!!.getBitmap()
                // The cropped image is passed through ImageUtil.getResizedBitmap with 512 and
                // compressed as JPEG at quality 100 into the byte array extra, which keeps the
                // Intent payload bounded.
                bitmapImage = ImageUtil.getResizedBitmap(bitmapImage, 512)
                bitmapImage?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val byteArray = stream.toByteArray()
                putExtra("groupChallengeImage", byteArray)
            }

            // add group challenge invited list data to pass if it has any
            if (invitedFriendsList.isNotEmpty()) putExtra("groupChallengeInvitedList", invitedFriendsList)
        }
        startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
    }

    /**
     * Used in new-group mode. Any response without success and data falls back to the no-friends
     * layout. On a transport error, non-timeouts show the message, while socket timeouts go to
     * goToLoginActivity with the no-internet flag.
     */
    private fun callPreviousChallengesFriendsAPIRequest() {
        showLoadingLayer()
        OHAPIRequestChallengeGroup().challengeGroupFriendsFromPreviousChallenges({ response ->
            if (response != null && response.success && response.data != null) {
                showPreviousChallengesFriendsIfAny(response.data)
            } else {
                showPreviousChallengesFriendsIfAny(null)
            }
            hideLoadingLayer()
        }, {message, isSocketTimeout, isNoInternet ->
            showPreviousChallengesFriendsIfAny(null)
            if (!isSocketTimeout) showError(message!!)
            else goToLoginActivity(message, isNoInternet)
        }, this)
    }

    /**
     * Existing-group variant of the friends request, scoped by the group challenge GUID; its
     * fallback and error routing match the request above.
     */
    private fun callPreviousChallengesFriendsWithGUIDAPIRequest() {
        showLoadingLayer()
        OHAPIRequestChallengeGroup().challengeGroupFriendsFromPreviousChallengesWithGUID({ response ->
            if (response != null && response.success && response.data != null) {
                showPreviousChallengesFriendsIfAny(response.data)
            } else {
                showPreviousChallengesFriendsIfAny(null)
            }
            hideLoadingLayer()
        }, {message, isSocketTimeout, isNoInternet ->
            showPreviousChallengesFriendsIfAny(null)
            if (!isSocketTimeout) showError(message!!)
            else goToLoginActivity(message, isNoInternet)
        }, this, groupDetailData?.groupChallengeGUID)
    }

    /**
     * New groups send an empty group-challenge GUID and existing groups send their own, so the
     * server can check the name in the right scope. The hideLoadingLayer flag lets a caller that
     * chains another request keep the loading layer up after a successful check.
     */
    private fun callCheckGroupAPIRequest(notExist: () -> Unit, hideLoadingLayer: Boolean) {
        showLoadingLayer()
        val groupName = findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).text.toString()
        var challengeGUID: String? = null
        var groupChallengeGUID: String? = null
        if (isJoining) {
            challengeGUID = newGroupData?.challengeGUID
            groupChallengeGUID = ""
        }
        else {
            challengeGUID = groupDetailData?.challengeGUID
            groupChallengeGUID = groupDetailData?.groupChallengeGUID
        }
        OHAPIRequestChallengeGroup().challengeGroupCheckGroupName({ response ->
            if (response != null && response.success && response.data != null) {
                if (hideLoadingLayer) {
                    hideLoadingLayer()
                }

                // A name that is not taken runs the callback. A taken name comes with a message
                // and shows the localized name-exists error instead.
                if (response.data?.exists == false) {
                    notExist()
                }
                else if (response.message != null) {
                    hideLoadingLayer()
                    showError(R.string.oh_challenges_detail_group_name_exist_error_text.getString(this))
                }
            } else {
                hideLoadingLayer()
                showError(response?.error)
            }
        }, {message, isSocketTimeout, isNoInternet ->
            if (!isSocketTimeout) showError(message!!)
            else goToLoginActivity(message, isNoInternet)
        }, this, challengeGUID, groupChallengeGUID, groupName)
    }

    /**
     * The GUID is chosen in order: in new-group mode, the intent's challengeGUID when it is
     * non-blank, otherwise newGroupData's; in existing-group mode, the group challenge GUID.
     * Invitees go as a JSON array of GUIDs in the order they were selected.
     */
    internal fun callCreateGroupAndSendInviteAPIRequest() {
        showLoadingLayer()
        val groupName = findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).text.toString()
        var challengeGUID = if (isJoining) {
            if (this.challengeGUID.isNotBlank()) this.challengeGUID
            else newGroupData?.challengeGUID
        } else {
            groupDetailData?.groupChallengeGUID
        }
        val arrayInvitees = JSONArray()
        for (data in invitedFriendsList) {
            arrayInvitees.put(data.GUID)
        }

        val requestData = OHChallengeCreateGroupAndInviteRequestData()
        requestData.CHALLENGE_GUID.value = challengeGUID
        requestData.GROUP_NAME.value = groupName
        requestData.INVITEE.value = arrayInvitees
        OHAPIRequestChallengeGroup().challengeGroupCreateAndInvite({ response ->
            if (response != null) {
                if (response.data != null && response.success) {
                    // check if there is invitation error or not
                    val msg = if (response.data?.invitationSuccess == false) response.data?.inviteError else response.message

                    // When an image was cropped, finishing is handed to the upload, which sets the
                    // result itself; without an image the screen finishes here.
                    if (groupChallengeImageDrawable != null) callUploadChallengeGroupImage(response.data?.groupChallengeGUID,
                        groupChallengeImageDrawable!!, msg)
                    else {
                        hideLoadingLayer()
                        intent.putExtra("challengeResult", msg)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    hideLoadingLayer()
                    showError(response.error)
                }
            }
        }, {message, isSocketTimeout, isNoInternet ->
            if (!isSocketTimeout) showError(message!!)
            else goToLoginActivity(message, isNoInternet)
        }, this, requestData)
    }

    /**
     * Existing-group counterpart of create-and-invite: it sends the group challenge GUID, the
     * current name and the invitee GUIDs, and follows the same message, upload and finish path.
     */
    internal fun callGroupChallengeUpdateGroupInfo() {
        showLoadingLayer()
        val groupName = findViewById<BaseEditText>(R.id.ohChallengeCreateGroupGroupNameInput).text.toString()
        val arrayInvitees = JSONArray()
        for (data in invitedFriendsList) {
            arrayInvitees.put(data.GUID)
        }

        val requestData = OHChallengeUpdateInfoRequestData()
        requestData.GROUP_CHALLENGE_GUID.value = groupDetailData?.groupChallengeGUID
        requestData.GROUP_NAME.value = groupName
        requestData.INVITEE.value = arrayInvitees
        OHAPIRequestChallengeGroup().challengeGroupUpdateInfo( { response ->
            if (response?.data != null && response.success == true) {
                val msg = if (response.data?.invitationSuccess == false) response.data?.inviteError else response.message

                if (groupChallengeImageDrawable != null) callUploadChallengeGroupImage(response.data?.groupChallengeGUID,
                    groupChallengeImageDrawable!!, msg)
                else {
                    hideLoadingLayer()
                    intent.putExtra("challengeResult", msg)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            } else {
                hideLoadingLayer()
                showError(response?.error)
            }
        }, {message, isSocketTimeout, isNoInternet ->
            if (!isSocketTimeout) showError(message!!)
            else goToLoginActivity(message, isNoInternet)
        }, this, requestData)
    }

    /**
     * Uploads the cropped image as a multipart part named with the current epoch milliseconds. The
     * group GUID comes from the response in new-group mode (the !! throws if it is null) and from
     * groupDetailData otherwise, where a null value becomes the text "null".
     */
    private fun callUploadChallengeGroupImage(groupChallengeGUID: String?, bitmapDrawable: BitmapDrawable, message: String?) {
        val bitmap = bitmapDrawable.bitmap // change drawable to bitmap

        // prepare data to send to server
        val requestData = OHChallengeUploadGroupImageRequestData()
        val imageName = System.currentTimeMillis().toString()
        val imageByteArray = getFileDataFromDrawable(bitmap)
        requestData.file.value = IncomeVolleyMultipartRequest.FileDataPart(imageName, imageByteArray, "jpg")
        var groupGUID = groupChallengeGUID
        if (isJoining) groupGUID = groupChallengeGUID!!
        else groupGUID = groupDetailData?.groupChallengeGUID.toString()

        // start uploading request
        OHAPIRequestChallengeGroup().uploadChallengeGroupImage({ response ->
            if (response != null && response.success) {
                // save file details into database
                imageCacheUtil.insertOrUpdateLocalImage(response.data, "group-challenge-group-image")

                // store the image (bitmapDrawable) to a file
                imageCacheUtil.storeImageBinaryToFile(bitmapDrawable)
            }
            else {
                // failed uploading, delete the temporary file
                imageCacheUtil.deleteTemporaryFile()
            }

            hideLoadingLayer()
            intent.putExtra("challengeResult", message)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }, {errorMessage, isSocketTimeout, isNoInternet ->
            // delete temporary file if fail to upload
            imageCacheUtil.deleteTemporaryFile()

            if (!isSocketTimeout) showError(errorMessage!!)
            else goToLoginActivity(errorMessage, isNoInternet)
        }, this, requestData, groupGUID)
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the target.
     * Example: 3264×2448 halves to 1632×1224. 1632/1 and 1224/1 both reach 800, so the size
     * becomes 2; then 1224/2 = 612 is below 800, so the loop stops at 2 and the decode is
     * 1632×1224. A 800×600 source is not larger than the target and stays at 1.
     */
    private fun calculateInSampleSize(bmOptions: BitmapFactory.Options): Int {
        // Raw height and width of image
        val photoW: Int = bmOptions.outWidth
        val photoH: Int = bmOptions.outHeight

        // Determine how much to scale down the image
        var inSampleSize: Int = 1
        if (photoW > TARGET_IMAGE_WIDTH || photoH > TARGET_IMAGE_HEIGHT) {
            val halfWidth: Int = photoW / 2
            val halfHeight: Int = photoH / 2
            while ((halfWidth / inSampleSize) >= TARGET_IMAGE_WIDTH &&
                (halfHeight / inSampleSize) >= TARGET_IMAGE_HEIGHT) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    // for getting the group name in this class
    private var groupName: String? = null

    /**
     * The dialog cannot be cancelled by tapping outside, so one of its two buttons has to close
     * it. A bitmap takes precedence over a URI; every caller here passes a bitmap. OK stores the
     * crop and shows it through Glide, and Cancel removes the temporary camera file.
     */
    private fun showCropper(bitmap: Bitmap?, uri: Uri?) {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog_custom_oh_image_cropper, null)
        val cropImageView = dialogView.findViewById<CropImageView>(R.id.ohImageCropIV)
        cropImageView.setGuidelines(CropImageView.Guidelines.ON) // create grid

        if (bitmap != null) cropImageView.setImageBitmap(bitmap)
        else if (uri != null) cropImageView.setImageUriAsync(uri)

        builder.setView(dialogView)
        val dialog = builder.create()
        dialogView.findViewById<OHButton>(R.id.ohImageCropOkBtn).setOnClickListener {
            groupChallengeImageDrawable = BitmapDrawable(resources, cropImageView.croppedImage)

            Glide.with(this)
                .load(groupChallengeImageDrawable)
                .placeholder(R.drawable.oh_settings_user)
                .into(findViewById<RoundedImageView>(R.id.ohChallengeCreateGroupGroupIcon))

            dialog.dismiss()
        }
        dialogView.findViewById<OHButton>(R.id.ohImageCropCancelBtn).setOnClickListener {
            imageCacheUtil.deleteTemporaryFile()
            dialog.dismiss()
        }
        dialog.show()
    }

    /*
    fixImageRotation decodes the image downsampled and rotated according to its EXIF orientation.
     */
    private fun fixImageRotation(imagePath: String): Bitmap {
        // First pass decodes bounds only: the call returns no bitmap and just fills outWidth and
        // outHeight for calculateInSampleSize.
        val bmOptions: BitmapFactory.Options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // query bitmap dimensions
        }

        BitmapFactory.decodeFile(imagePath, bmOptions)

        // set sample size
        bmOptions.inSampleSize = calculateInSampleSize(bmOptions)
        bmOptions.inJustDecodeBounds = false // do not query bitmap dimensions

        // Second pass does the real decode at the chosen sample size. It yields null for an
        // unreadable file, which makes the createBitmap call below throw; onActivityResult catches
        // that.
        var bitmap = BitmapFactory.decodeFile(imagePath, bmOptions)

        val exifInterface = ExifInterface(imagePath)
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        val intRotate: Int = exifToDegrees(orientation)

        val matrix = Matrix()
        // ORIENTATION_UNDEFINED is 0, so any tagged file gets preRotate. Normal and flipped
        // orientations map to 0 degrees, so their bitmap is only copied, not mirrored.
        if (orientation != 0) matrix.preRotate(intRotate.toFloat())

        // Applies the rotation with filtering; for 90 or 270 degrees the width and height of the
        // result are swapped.
        bitmap = Bitmap.createBitmap(
            bitmap, 0, 0,
            bitmap.width, bitmap.height,
            matrix, true
        )

        return bitmap
    }

    /**
     * PNG is lossless, so Bitmap.compress ignores the quality value of 80 here.
     */
    private fun getFileDataFromDrawable(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Storage permission is requested only after camera permission is granted, so the chooser
     * opens only when both are granted.
     */
    override fun cameraPermissionGranted() {
        permissionUtil.requestWriteExternalStoragePermission(null, this, this)
    }

    /**
     * Does nothing unless some app can handle image capture. An IOException from createImageFile
     * is swallowed, leaving photoFile null, and then no chooser appears. The gallery pick is the
     * chooser's main intent and the camera capture is added as an extra initial intent.
     */
    override fun externalStoragePermissionGranted() {
        var photoFile: File? = null
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            try {
                photoFile = imageCacheUtil.createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority has to match the FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                val photoURI =
                    FileProvider.getUriForFile(
                        this,
                        "com.mellatro.incomeapp.fileprovider",
                        photoFile
                    )
                // With EXTRA_OUTPUT set, the camera writes to the file and usually returns no data
                // URI; onActivityResult relies on that to tell a camera shot from a gallery pick.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

                val pickPhoto = Intent(Intent.ACTION_PICK)
                pickPhoto.type = "image/*"
                val chooser = Intent.createChooser(pickPhoto, null)
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))

                startActivityForResult(chooser, REQUEST_LOAD_IMAGE)
            }
        }
    }

    override fun cameraPermissionFailed() {
    }

    override fun externalStoragePermissionFailed() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // A cancelled request gives an empty array, so neither callback runs. Each granted entry
        // calls the granted callback once, so a request for several permissions can trigger it
        // several times.
        if (requestCode == permissionUtil.REQUEST_CAMERA) {
            // If request is cancelled, the result arrays are empty.
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) cameraPermissionFailed()
                else if (grantResult == PackageManager.PERMISSION_GRANTED) cameraPermissionGranted()
            }
        }
        else if (requestCode == permissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE) {
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) externalStoragePermissionFailed()
                else if (grantResult == PackageManager.PERMISSION_GRANTED) externalStoragePermissionGranted()
            }
        }
    }

    // OHFriendsAddNewListInterface
    override fun inviteFriend(friend: OHChallengeGroupFriendsFromPreviousChallengesItemData) {
        // The isInvited flag on the shared item is what the adapter reads when it redraws the row,
        // so the flag and the list must change together.
        invitedFriendsList.add(friend) // add to the invitedFriendsList
        friend.isInvited = true // mark the friend as invited
        previousFriendsAdapter.notifyDataSetChanged()
        enableSendInviteButton()
    }

    // OHFriendsAddNewListInterface
    override fun removeInvited(friend: OHChallengeGroupFriendsFromPreviousChallengesItemData) {
        // Removal uses the item's equals, so it only works when the same or an equal item object
        // was added earlier.
        invitedFriendsList.remove(friend) // remove the data from the invitedFriendsList
        friend.isInvited = false // mark the friend as not invited
        previousFriendsAdapter.notifyDataSetChanged()
        enableSendInviteButton()
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, camera or search screen, are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == AppCompatActivity.RESULT_OK) {
            if (requestCode == REQUEST_LOAD_IMAGE) {
                // A picker that returns "selectedItems" still prefers data.data and falls back to
                // the first URI in the list; any failure, including a null URI, is only logged.
                if (data != null && data.hasExtra("selectedItems")) {
                    try {
                        val mSelected: Uri? = data.getData() ?: data.getParcelableArrayListExtra<Uri>("selectedItems")?.firstOrNull()
                        val realPath = GetPath.getPath(this, mSelected!!)
                        showCropper(fixImageRotation(realPath), null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else {
                    // Gallery pick with a plain data URI: it is resolved to a file path, then
                    // decoded, rotated and shown in the cropper.
                    if (data?.data != null) {
                        try {
                            val mSelected: Uri? = data.data
                            val realPath = GetPath.getPath(this, mSelected!!)
                            showCropper(fixImageRotation(realPath), null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else {
                        // get the picture from Camera Activity
                        try {
                            // No data means the camera wrote to the temporary file. After
                            // decoding, the bitmap is in memory, so the file is deleted and its
                            // path cleared.
                            val realPath: String = imageCacheUtil.temporaryProfileImagePath!!
                            showCropper(fixImageRotation(realPath), null) //fixImageRotation returns bitmap
                            imageCacheUtil.deleteTemporaryFile()
                            imageCacheUtil.temporaryProfileImagePath = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // result from the search friends screen
            else if (requestCode == OrangeHealthIntent.CHALLENGE.REQUEST_CODE) {
                // Passes the search screen's result data straight back to this screen's caller and
                // closes this screen as well.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Adapter listener callback that resizes the members grid to the reported pixel height,
     * replacing the initial 2000; any exception is ignored.
     */
    override fun toUpdateHeight(height: Int) {
        try {
            val params: ViewGroup.LayoutParams = findViewById<GridView>(R.id.ohChallengeGroupMembersJoinedGridView).layoutParams
            params.height = height
            findViewById<GridView>(R.id.ohChallengeGroupMembersJoinedGridView).layoutParams = params
        }
        catch (e: Exception) { }
    }

    /**
     * Maps only the three pure-rotation EXIF values to degrees; every other value, including
     * normal, undefined, flips and transposes, gives 0.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> { return 90 }
            ExifInterface.ORIENTATION_ROTATE_180 -> { return 180 }
            ExifInterface.ORIENTATION_ROTATE_270 -> { return 270 }
        }

        return 0
    }
}
