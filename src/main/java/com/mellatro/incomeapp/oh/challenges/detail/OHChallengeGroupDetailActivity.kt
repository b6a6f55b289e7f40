/*
 * Shows one group challenge on top of the shared challenge detail screen, and lets the group
 * leader rename the group and change its picture. When joining, onCreate loads the plain challenge
 * detail; otherwise it requests the group detail, and that response fills both groupDetailData and
 * the base data before setupViews builds every group section from it. A picture goes through this
 * chain: the camera permission, then the storage permission, then an image chooser, then
 * onActivityResult, which downscales and rotates it, then the cropper, which holds it in
 * latestGroupChallengeImageDrawable. Save sends the new name first, uploads any cropped picture
 * only after that succeeds, and then refreshes the local image cache and the labels. Accepting or
 * declining an invitation ends by returning the server message to the caller and finishing.
 */
package com.mellatro.incomeapp.oh.challenges.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.GetPath
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.DoAsync
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.intent.OrangeHealthIntent
import com.mellatro.incomeapp.library.cropper.CropImageView
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.network.IncomeVolleyMultipartRequest
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestChallengeGroup
import com.mellatro.incomeapp.network.orangehealth.OHChallengeGroupDetailResponseData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeGroupJoinResponseData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeGroupRejectInvitationResponseData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeGroupUpdateInfoResponseData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeGroupUploadImageResponseData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeUpdateInfoRequestData
import com.mellatro.incomeapp.network.orangehealth.OHChallengeUploadGroupImageRequestData
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.challenges.detail.group.create_group.OHChallengeCreateGroupActivity
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailData
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeGroupDetailData
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.PermissionUtil
import com.mellatro.incomeapp.view.BaseEditText
import com.mellatro.incomeapp.view.BaseRecyclerView
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView
import org.json.JSONArray
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable

class OHChallengeGroupDetailActivity : OHChallengeDetailActivity(),
    PermissionUtil.CameraPermissionListener, PermissionUtil.ExternalStoragePermissionListener,
    OHChallengeGroupInvitedAdapter.OHChallengeGroupInvitedAdapterListener, ImageCacheUtil.ImageLoading {

    /**
     * Request code for the image chooser started in externalStoragePermissionGranted;
     * onActivityResult matches on it to handle the picked or captured photo.
     */
    private val REQUEST_LOAD_IMAGE = 2

    /**
     * Copied from the detail response's groupLeader, which may be null, so it is only ever tested
     * with == true.
     */
    private var isGroupLeader: Boolean? = false
    private lateinit var ohChallengeGroupGroupMembersAdapter: OHChallengeGroupGroupMembersAdapter
    private lateinit var ohChallengeGroupInvitedAdapter: OHChallengeGroupInvitedAdapter

    /**
     * Filled only by a successful group detail response; the view setup reads it through safe
     * calls, so before that response every field reads as null.
     */
    private var groupDetailData: OHChallengeGroupDetailData? = null
    /**
     * Name as last saved; Cancel puts it back into the input, and setLatestGroupInfoValue replaces
     * it after a successful save.
     */
    private var savedGroupChallengeName: String? = null
    /**
     * Cropped picture waiting for Save; the cropper's OK button sets it and the upload response
     * clears it.
     */
    private var latestGroupChallengeImageDrawable: BitmapDrawable? = null
    /**
     * Receives ImageCacheUtil's temporary image path each time saved group info is applied.
     */
    private var latestGroupChallengeImageFilePath: String? = null

    /**
     * Cached database record for the group picture, looked up by the group image GUID and the type
     * "group-challenge-detail-group-image".
     */
    private var localProfileImage: LocalImage? = null
    private var localProfileImageDao: LocalImageDao? = null

    /**
     * Created only in setupViews, so the capture, crop and upload paths depend on setupViews
     * having run first.
     */
    private lateinit var imageCacheUtil: ImageCacheUtil

    /**
     * Built when the activity is constructed; this activity also serves as the listener for both
     * permission requests.
     */
    private val permissionUtil = PermissionUtil(this)

    /**
     * Width and height limits that calculateInSampleSize uses to shrink decoded photos before
     * cropping.
     */
    private val TARGET_IMAGE_WIDTH = 800
    private val TARGET_IMAGE_HEIGHT = 800

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already true while the base class's onCreate
        // runs.
        isGroupChallenge = true
        super.onCreate(savedInstanceState)

        // Taken from the launching intent only when the extra is present; otherwise the inherited
        // value stays.
        if (intent != null && intent.hasExtra("isInvitation")) isInvitation = intent.getBooleanExtra("isInvitation", false)

        // When joining there is no group detail yet, so the group buttons are wired at once;
        // otherwise everything waits for the group detail response.
        if (isJoining) {
            callChallengeDetailAPI()
            setupViewsForGroupChallenge()
        } else {
            callGroupChallengeDetailAPI()
        }
    }

    /**
     * Runs only after a successful group detail response. The cached image record has to be looked
     * up before ImageCacheUtil is built, because it is handed that record and its DAO.
     */
    private fun setupViews() {
        overrideLeaderboard()

        openDatabase()
        getLocalProfileImage()
        imageCacheUtil = ImageCacheUtil(this, localProfileImage, localProfileImageDao, this)
        imageCacheUtil.showImageFromLocalStorage(findViewById<View>(R.id.ohChallengeCreateGroupGroupIcon) as ImageView)
        imageCacheUtil.deleteAllZeroBytesFiles()

        // Passes the group's progress figures to the shared header setup in the base class.
        setupViews(
            groupDetailData?.participantStatus,
            groupDetailData?.totalTargetAchieved,
            groupDetailData?.topXCurrentRank,
            groupDetailData?.topXParticipantCount,
            groupDetailData?.goalPercentage
        )
        // Both checks read the same response object, since the detail callback assigns
        // response.data to both data and groupDetailData; matching is case-insensitive, so
        // "Active" or "ONGOING" also count.
        isChallengeActiveOrOngoing = (
            "active".equals(groupDetailData?.status, ignoreCase = true)
                    || "ongoing".equals(data?.status, ignoreCase = true)
        )
        setupViewsForGroupChallenge()
        setupGroupMembersAndInvitedList()
    }

    private fun getLocalProfileImage() {
        // If the response had no group image GUID, the result of the lookup depends on the DAO's
        // null handling.
        localProfileImageDao = getDatabase()?.LocalImageDAO()
        localProfileImage = localProfileImageDao?.getLocalImageByGUIDAndType(
            groupDetailData?.groupImageGUID,
            "group-challenge-detail-group-image"
        )
        // Dropping Glide's caches makes the later group-image loads read the current files instead
        // of an earlier cached copy. Glide requires the memory cache to be cleared on the main
        // thread, which is why this call stays synchronous.
        Glide.get(this).clearMemory()
        // The disk cache may only be cleared off the main thread
        DoAsync {
            Glide.get(this).clearDiskCache()
        }
    }

    private fun overrideLeaderboard() {
        // Replaces the base click handler so the leaderboard is requested for this group's
        // challenge GUID.
        findViewById<AppCompatImageButton>(R.id.ohChallengesLeaderboardIcon).setOnClickListener {
            callLeaderboardAPI(groupDetailData?.challengeGUID)
        }
    }

    /**
     * Can run twice when joining: from onCreate and again from setupViews. Later blocks override
     * visibility set by earlier ones, so invitation mode wins over the joining and member
     * settings.
     */
    private fun setupViewsForGroupChallenge() {
        findViewById<OHButton>(R.id.ohChallengeHeaderCreateGroupBtn).setOnClickListener {
            goToCreateGroup()
        }

        findViewById<OHButton>(R.id.ohChallengeHeaderInvitationImGameBtn).setOnClickListener {
            // An empty confirmation flag asks to join the invited group directly; the "Y" retry
            // comes from showConfirmationToJoinOtherGroupPopup.
            callGroupChallengeJoinGroupInvitationAPI(
                challengeInvitationFromList?.groupChallengeGUID, ""
            )
        }

        findViewById<OHButton>(R.id.ohChallengeHeaderInvitationMaybeNextTimeBtn).setOnClickListener {
            callGroupChallengeRejectGroupInvitationAPI()
        }

        findViewById<LinearLayout>(R.id.ohChallengeDetailMemberLayout).visibility = View.VISIBLE

        // A user who is joining belongs to no group yet, so all group sections are hidden.
        if (isJoining) {
            findViewById<LinearLayout>(R.id.ohChallengeDetailDescriptionParentLayout)
                .setBackgroundColor(R.color.white_color.getColor(this))
            findViewById<LinearLayout>(R.id.ohChallengeGroupInfoLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeGroupMembersLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeGroupInvitedLayout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeDetailMemberLayout).visibility = View.GONE
        } else {
            findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameTV).text =
                "Group Name: " + groupDetailData?.groupName
            findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).setText(
                groupDetailData?.groupName
            )
            findViewById<LinearLayout>(R.id.ohChallengeDetailDescriptionParentLayout)
                .setBackgroundColor(R.color.gray_f6_color.getColor(this))
            findViewById<LinearLayout>(R.id.ohChallengeGroupInfoLayout).visibility = View.VISIBLE
            // The edit and save row appears only for the group leader, and only while the group
            // status is active.
            findViewById<RelativeLayout>(R.id.ohChallengeGroupInfoActionLayout).visibility =
                if (isGroupLeader == true && "active".equals(groupDetailData?.status, ignoreCase = true)) View.VISIBLE else View.GONE

            setInEditModeForGroupLeader(false)

            // Once the participant has completed or failed, the edit button is hidden even for the
            // leader.
            if ("completed".equals(
                    groupDetailData?.participantStatus,
                    ignoreCase = true
                ) || "failed".equals(
                    groupDetailData?.participantStatus,
                    ignoreCase = true
                )
            ) findViewById<LinearLayout>(R.id.ohChallengeGroupDetailEditLayout).visibility =
                View.GONE
        }

        // An invitation shows the group name with accept and decline buttons in place of the
        // create, join and progress headers, and turns off all editing.
        if (isInvitation) {
            findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameTV).text =
                "Group Name: " + groupDetailData?.groupName
            findViewById<LinearLayout>(R.id.ohChallengeGroupInfoLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ohChallengeHeaderCreateGroupLayout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeHeaderJoinChallengeLayout).visibility =
                View.GONE
            findViewById<FrameLayout>(R.id.ohChallengeHeaderProgressLayout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeHeaderInvitationLayout).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.ohChallengeDetailDescriptionParentLayout)
                .setBackgroundColor(R.color.gray_f6_color.getColor(this))
            setInEditModeForGroupLeader(false)
            findViewById<LinearLayout>(R.id.ohChallengeGroupDetailEditLayout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeGroupInvitedLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ohChallengeHeaderInvitationLayout).visibility =
                View.GONE
        }

        // Missing counts become 0 so the !! reads below cannot throw. When groupDetailData itself
        // is null, these safe-call assignments do nothing, but the != null test short-circuits
        // first.
        if (groupDetailData?.groupSize == null) groupDetailData?.groupSize = 0
        if (groupDetailData?.groupMemberCount == null) groupDetailData?.groupMemberCount = 0

        // Example: size 5 with 3 members shows the invite button for the leader of an active or
        // ongoing challenge; size 3 with 3 members hides it.
        findViewById<LinearLayout>(R.id.ohChallengeGroupMemberNewInviteBtnLayout).visibility = if (
            groupDetailData != null
            && groupDetailData?.groupSize!! > groupDetailData?.groupMemberCount!!
            && !isJoining
            && groupDetailData?.groupLeader == true && isChallengeActiveOrOngoing == true
        ) View.VISIBLE else View.GONE

        setupFurtherLayoutVisibilityForChallengeResultIfAny()

        findViewById<OHButton>(R.id.ohChallengeGroupDetailEditBtn).setOnClickListener {
            setInEditModeForGroupLeader(true)
        }

        // Starts the chain camera permission, then storage permission, then image chooser.
        findViewById<AppCompatImageButton>(R.id.ohChallengeGroupDetailTakePicBtn).setOnClickListener {
            permissionUtil.requestCameraPermission(null, this, this)
        }

        // Cancel leaves edit mode, puts back the saved name and reloads the cached picture over
        // any cropped preview.
        findViewById<OHButton>(R.id.ohChallengeGroupDetailCancelBtn).setOnClickListener {
            setInEditModeForGroupLeader(false)
            findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).setText(
                savedGroupChallengeName
            )
            resetLatestGroupInfoValue()
            hideKeyboard()
        }

        findViewById<OHButton>(R.id.ohChallengeGroupDetailSaveBtn).setOnClickListener {
            hideKeyboard()
            callGroupChallengeUpdateGroupInfo()
        }

        // Opens the create-group screen with the current group so that more members can be
        // invited; its result comes back through onActivityResult.
        findViewById<LinearLayout>(R.id.ohChallengeGroupMemberNewInviteBtnLayout).setOnClickListener {
            val intent = Intent(this, OHChallengeCreateGroupActivity::class.java)
            intent.putExtra("isNewChallenge", isJoining)
            intent.putExtra("challengeGroup", groupDetailData as Serializable?)
            startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
        }

        // Shows the member count, which the normalisation above has set to 0 when the response had
        // none.
        findViewById<OHTextView>(R.id.ohChallengeDetailMemberValueTV).text = String.format(
            "%s",
            groupDetailData?.groupMemberCount ?: null
        )
    }

    /**
     * Applied after a successful save. ImageCacheUtil is given the refreshed record first, so the
     * icon redraw below reads the newly stored picture.
     */
    private fun setLatestGroupInfoValue() {
        imageCacheUtil.localProfileImage = localProfileImage

        // The input's current text becomes the saved name and is copied into both the label and
        // the input.
        savedGroupChallengeName =
            findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).text.toString()
        latestGroupChallengeImageFilePath = imageCacheUtil.temporaryProfileImagePath
        imageCacheUtil.showImageFromLocalStorage(findViewById<View>(R.id.ohChallengeCreateGroupGroupIcon) as ImageView)

        findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameTV).text =
            "Group Name: $savedGroupChallengeName"
        findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).setText(
            savedGroupChallengeName
        )
    }

    /**
     * Reloads the group icon from the cached file of localProfileImage, with the default user
     * drawable as a placeholder.
     */
    private fun resetLatestGroupInfoValue() {
        Glide.with(this).load(
            imageCacheUtil.getLocalProfileImageFilePath(localProfileImage?.imageName)
        ).placeholder(
            R.drawable.oh_settings_user
        ).listener(
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide put the loaded drawable into the view itself.
                    return false
                }
            }
        ).into(
            findViewById<RoundedImageView>(R.id.ohChallengeCreateGroupGroupIcon)
        )
    }

    /**
     * A non-empty participant status means the user already takes part, so the create and join
     * headers are hidden.
     */
    private fun setupFurtherLayoutVisibilityForChallengeResultIfAny() {
        groupDetailData?.let {
            if (!groupDetailData?.participantStatus.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ohChallengeHeaderCreateGroupLayout).visibility =
                    View.GONE
                findViewById<LinearLayout>(R.id.ohChallengeHeaderJoinChallengeLayout).visibility =
                    View.GONE
            }
        }
    }

    private fun setupGroupMembersAndInvitedList() {
        // The member list gets the invitation flag and the image DAO so it can adjust its rows and
        // load cached member pictures.
        ohChallengeGroupGroupMembersAdapter = OHChallengeGroupGroupMembersAdapter(
            this,
            groupDetailData?.groupMembers,
            groupDetailData?.activityCategory,
            isInvitation,
            getDatabase()?.LocalImageDAO()
        )
        findViewById<BaseRecyclerView>(R.id.ohChallengeGroupMembersRV).layoutManager =
            LinearLayoutManager(this)
        findViewById<BaseRecyclerView>(R.id.ohChallengeGroupMembersRV).adapter =
            ohChallengeGroupGroupMembersAdapter

        ohChallengeGroupInvitedAdapter = OHChallengeGroupInvitedAdapter(
            this,
            groupDetailData?.invitations,
            getDatabase()?.LocalImageDAO(),
            this
        )
        findViewById<GridView>(R.id.ohChallengeGroupInvitedList).adapter = ohChallengeGroupInvitedAdapter
        // The grid starts at a fixed height of 2000 px; the invited adapter, which has this
        // activity as its listener, can replace it through toUpdateHeight.
        findViewById<GridView>(R.id.ohChallengeGroupInvitedList).layoutParams.height = 2000

        // Hidden only when the invitation list is present and empty; a null list leaves the
        // section visible.
        findViewById<LinearLayout>(R.id.ohChallengeGroupInvitedLayout).visibility =
            if (groupDetailData?.invitations != null && groupDetailData?.invitations?.size == 0) View.GONE
            else View.VISIBLE
    }

    /**
     * Edit mode swaps the name label for the text input, the Edit button for the Save/Cancel row,
     * and shows the name guideline; false reverses every one of these.
     */
    private fun setInEditModeForGroupLeader(isInEditMode: Boolean) {
        if (isInEditMode) {
            findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameTV).visibility = View.GONE
            findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.ohChallengeGroupDetailEditLayout).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeGroupDetailSaveLayout).visibility =
                View.VISIBLE
            findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameGuideline).visibility =
                View.VISIBLE
        } else {
            findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameTV).visibility = View.VISIBLE
            findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ohChallengeGroupDetailEditLayout).visibility =
                View.VISIBLE
            findViewById<LinearLayout>(R.id.ohChallengeGroupDetailSaveLayout).visibility =
                View.GONE
            findViewById<OHTextView>(R.id.ohChallengeGroupDetailNameGuideline).visibility =
                View.GONE
        }
    }

    /**
     * Shown when a join fails because the group is full. The dialog cannot be cancelled, so only
     * its two buttons close it or move on.
     */
    private fun showFullGroupPopup() {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.dialog_custom_oh_join_group_full, null
        )
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()

        dialogView.findViewById<OHButton>(R.id.ohGroupChallengeJoinGroupCreateGroupBtn)
            .setOnClickListener {
                goToCreateGroup()
            }

        dialogView.findViewById<OHButton>(R.id.ohGroupChallengeJoinGroupMaybeLaterBtn)
            .setOnClickListener {
                alertDialog.dismiss()
            }
    }

    /**
     * Shown when the user is already in another group that they may leave. Yes repeats the join
     * with "Y" to confirm the switch.
     */
    private fun showConfirmationToJoinOtherGroupPopup(groupChallengeGUID: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.dialog_custom_oh_join_other_group_confirmation, null
        )
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()

        dialogView.findViewById<OHButton>(R.id.ohGroupChallengeJoinOtherGroupYesBtn)
            .setOnClickListener {
                alertDialog.dismiss()
                callGroupChallengeJoinGroupInvitationAPI(groupChallengeGUID, "Y")
            }

        dialogView.findViewById<OHButton>(R.id.ohGroupChallengeJoinOtherGroupNoBtn)
            .setOnClickListener {
                alertDialog.dismiss()
            }
    }

    /**
     * When joining there is no group yet, so the base challenge data is sent in place of the group
     * detail.
     */
    private fun goToCreateGroup() {
        val intent = Intent(
            this,
            OHChallengeCreateGroupActivity::class.java
        )
        intent.putExtra("isNewChallenge", isJoining)
        if (isJoining) intent.putExtra("challengeGroup", data as Serializable?)
        else intent.putExtra("challengeGroup", groupDetailData as Serializable?)
        startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
    }

    /**
     * The message is added to this activity's own launching intent, which is then returned to the
     * caller under "challengeResult".
     */
    private fun goBackToChallengeList(message: String?) {
        intent.putExtra("challengeResult", message)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun hideKeyboard() {
        // Uses the window token of the focused view's root; with no focused view the token is
        // null.
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE)
                as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            currentFocus?.rootView?.windowToken,
            0
        )
    }

    /**
     * On success this fills both data and groupDetailData from the same response before setupViews
     * reads them.
     */
    private fun callGroupChallengeDetailAPI() {
        showLoadingLayer()

        // An invitation uses the invited group's GUID, a group from the user's own list uses that
        // entry's GUID, and a user who is joining sends null.
        val groupChallengeGUID = when {
            isInvitation -> challengeInvitationFromList?.groupChallengeGUID
            !isJoining -> challengeMyFromList?.groupChallengeGUID
            else -> null
        }

        OHAPIRequestChallengeGroup().challengeGroupDetail(
            { response: OHChallengeGroupDetailResponseData? ->
                if (response != null && response.success && response.data != null) {
                    data = response.data as OHChallengeDetailData

                    groupDetailData = response.data
                    isGroupLeader = response.data?.groupLeader
                    savedGroupChallengeName = groupDetailData?.groupName

                    setActionbar()
                    setupViews()
                    challengeGroupGUID = response.data?.groupChallengeGUID

                    // The header image is sized to the full screen width, with height equal to
                    // width / 1.2222222; a 1080 px wide screen gives a height of 883 px.
                    findViewById<ImageView>(R.id.ohChallengeHeaderImageView).layoutParams = FrameLayout
                        .LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / 1.2222222).toInt())

                    loadChallengeImage(
                        response.data?.imageGUID,
                        findViewById(R.id.ohChallengeHeaderImageView),
                        "group-challenge-detail-image"
                    )

                    // The group picture uses the same cache type that getLocalProfileImage looks
                    // up.
                    loadChallengeImage(
                        response.data?.groupImageGUID,
                        findViewById(R.id.ohChallengeCreateGroupGroupIcon),
                        "group-challenge-detail-group-image"
                    )
                }
                hideLoadingLayer()
            },
            { errorMessage: String?, refreshToken: Boolean, isRegistered: Boolean ->
                if (!refreshToken) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isRegistered)
            },
            this,
            groupChallengeGUID
        )
    }

    /**
     * A successful join with data returns to the list. A failed one with data shows the full-group
     * dialog, the switch confirmation, or the server error, in that order of checks; any other
     * failure shows nothing.
     */
    private fun callGroupChallengeJoinGroupInvitationAPI(groupGUID: String?, isConfirm: String?) {
        showLoadingLayer()

        OHAPIRequestChallengeGroup().challengeGroupJoin(
            { response: OHChallengeGroupJoinResponseData? ->
                if (response != null && response.success) {
                    if (response.data != null) goBackToChallengeList(response.message)
                } else {
                    response?.let {
                        if (response.data != null) {
                            if (response.data?.isGroupFull == true) showFullGroupPopup()
                            else if (response.data?.existingGroupChallenge?.canLeaveGroup == true
                                && response.data?.hasJoinedGroup == true) {
                                showConfirmationToJoinOtherGroupPopup(response.data?.groupChallengeGUID)
                            } else if (response.data?.existingGroupChallenge?.canLeaveGroup == false
                                && response.data?.hasJoinedGroup == true) {
                                showError(response.error)
                            }
                        }
                    }
                }
                hideLoadingLayer()
            },
            { errorMessage: String?, refreshToken: Boolean, isRegistered: Boolean ->
                if (!refreshToken) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isRegistered)
            },
            this,
            groupGUID,
            isConfirm
        )
    }

    /**
     * Declines the invitation picked from the list; on success with data, the server message is
     * returned to the caller.
     */
    private fun callGroupChallengeRejectGroupInvitationAPI() {
        showLoadingLayer()

        val groupChallengeGUID = challengeInvitationFromList?.groupChallengeGUID

        OHAPIRequestChallengeGroup().challengeGroupRejectInvitation(
            { response: OHChallengeGroupRejectInvitationResponseData? ->
                if (response != null && response.success) {
                    if (response.data != null) goBackToChallengeList(response.message)
                }
                hideLoadingLayer()
            },
            { errorMessage: String?, refreshToken: Boolean, isRegistered: Boolean ->
                if (!refreshToken) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isRegistered)
            },
            this,
            groupChallengeGUID
        )
    }

    /**
     * Sends the typed name with an empty invitee array, so no one is invited here. On success the
     * pending cropped picture, if any, is uploaded before the new values are applied; otherwise
     * they are applied at once.
     */
    private fun callGroupChallengeUpdateGroupInfo() {
        showLoadingLayer()

        val ohChallengeUpdateInfoRequestData = OHChallengeUpdateInfoRequestData()
        ohChallengeUpdateInfoRequestData.GROUP_CHALLENGE_GUID.value =
            groupDetailData?.groupChallengeGUID
        ohChallengeUpdateInfoRequestData.GROUP_NAME.value =
            findViewById<BaseEditText>(R.id.ohChallengeGroupDetailNameInput).text.toString()
        ohChallengeUpdateInfoRequestData.INVITEE.value = JSONArray()

        OHAPIRequestChallengeGroup().challengeGroupUpdateInfo(
            { response: OHChallengeGroupUpdateInfoResponseData? ->
                if (response != null && response.success && response.data != null) {
                    setInEditModeForGroupLeader(false)
                    if (latestGroupChallengeImageDrawable != null) callUploadProfileAPIRequest(
                        latestGroupChallengeImageDrawable
                    )
                    else setLatestGroupInfoValue()
                } else {
                    hideLoadingLayer()
                    showError(response?.error)
                }
            },
            { errorMessage: String?, refreshToken: Boolean, isRegistered: Boolean ->
                if (!refreshToken) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isRegistered)
            },
            this,
            ohChallengeUpdateInfoRequestData
        )
    }

    /**
     * Uploads the picture as JPEG bytes named after the current time in milliseconds.
     */
    private fun callUploadProfileAPIRequest(bitmapDrawable: BitmapDrawable?) {
        showLoadingLayer()

        val bitmap = bitmapDrawable?.bitmap

        val ohChallengeUploadGroupImageRequestData = OHChallengeUploadGroupImageRequestData()

        val fileName = System.currentTimeMillis().toString()
        ohChallengeUploadGroupImageRequestData.file.value =
            IncomeVolleyMultipartRequest.FileDataPart(
                fileName, getFileDataFromDrawable(bitmap), "jpg"
            )

        // When joining, the challenge GUID is used; otherwise the group challenge GUID is used.
        val groupChallengeGUID = if (isJoining) {
            groupDetailData?.challengeGUID.toString()
        } else {
            groupDetailData?.groupChallengeGUID.toString()
        }

        OHAPIRequestChallengeGroup().uploadChallengeGroupImage(
            { response: OHChallengeGroupUploadImageResponseData? ->
                if (response != null && response.success) {
                    // After a camera capture, onActivityResult has already cleared the temporary
                    // path, so a new temporary file is created before the picture is stored.
                    if (imageCacheUtil.isTemporaryImagePathEmpty()) {
                        imageCacheUtil.createImageFile()
                    }

                    // The response data serves as the new image GUID for the cache record. The
                    // record is read back afterwards so that setLatestGroupInfoValue hands
                    // ImageCacheUtil the current entry.
                    imageCacheUtil.insertOrUpdateLocalImage(
                        response.data,
                        "group-challenge-detail-group-image"
                    )
                    imageCacheUtil.storeImageBinaryToFile(bitmapDrawable)

                    localProfileImage = localProfileImageDao?.getLocalImageByGUIDAndType(
                        response.data, "group-challenge-detail-group-image"
                    )

                    setLatestGroupInfoValue()
                } else {
                    hideLoadingLayer()
                    imageCacheUtil.deleteTemporaryFile()
                    showError(response?.error)
                }
                // Cleared after any upload response, so a later Save sends no picture unless a new
                // one is cropped.
                latestGroupChallengeImageDrawable = null
            },
            { errorMessage: String?, refreshToken: Boolean, isRegistered: Boolean ->
                imageCacheUtil.deleteTemporaryFile()
                if (!refreshToken) showError(errorMessage!!)
                else goToLoginActivity(errorMessage, isRegistered)
            },
            this,
            ohChallengeUploadGroupImageRequestData,
            groupChallengeGUID
        )
    }

    /**
     * Doubles the sample size while half of each side, divided by it, still reaches the 800 px
     * limit. Example: a 4000×3000 photo has halves of 2000×1500; at 1 both reach 800, so the size
     * becomes 2; at 2 the height gives 750, which is below 800, so the result is 2 and the photo
     * decodes at 2000×1500. A 1000×900 photo has halves of 500×450, so the loop never runs and the
     * result stays 1.
     */
    private fun calculateInSampleSize(bmOptions: BitmapFactory.Options): Int {
        val photoWidth = bmOptions.outWidth
        val photoHeight = bmOptions.outHeight

        var inSampleSize = 1
        if (photoWidth > TARGET_IMAGE_WIDTH || photoHeight > TARGET_IMAGE_HEIGHT) {
            val halfPhotoWidth = photoWidth / 2
            val halfPhotoHeight = photoHeight / 2
            while (halfPhotoWidth / inSampleSize >= TARGET_IMAGE_WIDTH && halfPhotoHeight / inSampleSize >= TARGET_IMAGE_HEIGHT) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Uses the platform dialog and makes it non-cancellable. A bitmap is shown in preference to
     * the URI, which loads asynchronously.
     */
    private fun showCropper(bitmapFile: Bitmap?, cropFile: Uri?) {
        val dialogBuilder = android.app.AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        val dialogView = LayoutInflater.from(this).inflate(
            R.layout.dialog_custom_oh_image_cropper, null
        )
        val cropImageView = dialogView.findViewById<CropImageView>(R.id.ohImageCropIV)
        cropImageView.setGuidelines(CropImageView.Guidelines.ON)
        if (bitmapFile != null) cropImageView.setImageBitmap(bitmapFile)
        else if (cropFile != null) cropImageView.setImageUriAsync(cropFile)
        dialogBuilder.setView(dialogView)
        val alertDialog = dialogBuilder.create()

        dialogView.findViewById<OHButton>(R.id.ohImageCropOkBtn).setOnClickListener {
            // OK only stores the cropped image as a drawable and shows a preview; the upload waits
            // for Save.
            latestGroupChallengeImageDrawable =
                BitmapDrawable(
                    resources,
                    cropImageView.croppedImage
                )
            alertDialog.dismiss()
            Glide.with(this).load(latestGroupChallengeImageDrawable).into(
                findViewById<RoundedImageView>(R.id.ohChallengeCreateGroupGroupIcon)
            )
        }
        dialogView.findViewById<OHButton>(R.id.ohImageCropCancelBtn).setOnClickListener {
            // Cancel drops the temporary capture file and discards the crop.
            imageCacheUtil.deleteTemporaryFile()
            alertDialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * Any other EXIF value, including normal and mirrored orientations, maps to 0 degrees.
     */
    private fun exifToDegrees(exifOrientation: Int): Int {
        return when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }

    private fun fixImageRotation(imagePath: String): Bitmap {
        val bmOptions = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
        // calculateInSampleSize needs.
        bmOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imagePath, bmOptions)

        bmOptions.inSampleSize = calculateInSampleSize(bmOptions)
        bmOptions.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(imagePath, bmOptions)

        val exif = ExifInterface(imagePath)
        // When the tag is absent, the value defaults to 1, which means normal orientation.
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)

        val rotationInDegrees = exifToDegrees(orientation)
        val matrix = Matrix()
        if (orientation != 0) {
            matrix.preRotate(rotationInDegrees.toFloat())
        }

        // Creates a rotated copy with filtering. If decodeFile returned null, reading its width
        // throws, and onActivityResult catches and prints the exception.
        return Bitmap.createBitmap(
            bitmap, 0,
            0, bitmap.width, bitmap.height, matrix, true
        )
    }

    private fun getFileDataFromDrawable(bitmap: Bitmap?): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Uses maximum JPEG quality; a null bitmap writes nothing and yields an empty array.
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * The camera grant leads straight into the storage request, so the chooser opens only once
     * both are granted.
     */
    override fun cameraPermissionGranted() {
        permissionUtil.requestWriteExternalStoragePermission(null, this, this)
    }

    /**
     * Nothing is launched when no app can take pictures or when the temporary file cannot be
     * created.
     */
    override fun externalStoragePermissionGranted() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = imageCacheUtil.createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }

            if (photoFile != null) {
                // The authority string has to match a FileProvider declared in the app manifest,
                // or getUriForFile throws.
                val photoFileUri = FileProvider.getUriForFile(
                    this,
                    "com.mellatro.incomeapp.fileprovider",
                    photoFile
                )

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri)

                // A gallery pick chooser with the camera capture added as an extra entry, so both
                // sources arrive under REQUEST_LOAD_IMAGE.
                val getIntent = Intent(Intent.ACTION_PICK)
                getIntent.type = "image/*"
                val pickIntent =
                    Intent.createChooser(getIntent, null)
                pickIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))

                startActivityForResult(pickIntent, REQUEST_LOAD_IMAGE)
            }
        }
    }

    /**
     * Assigning the layout params back makes the grid request a new layout, so the new height
     * takes effect.
     */
    override fun toUpdateHeight(height: Int) {
        findViewById<GridView>(R.id.ohChallengeGroupInvitedList).layoutParams.height = height
        findViewById<GridView>(R.id.ohChallengeGroupInvitedList).layoutParams =
            findViewById<GridView>(R.id.ohChallengeGroupInvitedList).layoutParams
    }

    /**
     * ImageCacheUtil reports through these callbacks, which remove the loading overlay on both
     * success and failure.
     */
    override fun imageLoadingDone() {
        hideLoadingLayer()
    }

    override fun imageLoadingFail() {
        hideLoadingLayer()
    }

    override fun cameraPermissionFailed() {
    }

    override fun externalStoragePermissionFailed() {
    }

    /**
     * Each entry in grantResults triggers its own callback, so one requested permission gives one
     * call.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            permissionUtil.REQUEST_CAMERA -> {
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        cameraPermissionFailed()
                    } else if (result == PackageManager.PERMISSION_GRANTED) {
                        cameraPermissionGranted()
                    }
                }
            }
            permissionUtil.REQUEST_WRITE_EXTERNAL_STORAGE -> {
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        externalStoragePermissionFailed()
                    } else if (result == PackageManager.PERMISSION_GRANTED) {
                        externalStoragePermissionGranted()
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results other than RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A result for request code 1001 is passed straight back to this activity's
                // caller, and the activity then finishes.
                1001 -> {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
                REQUEST_LOAD_IMAGE -> {
                    // Three sources are handled: a "selectedItems" extra, whose URI is taken from
                    // data or from the first list item; a plain URI from a gallery pick; or, with
                    // neither, the camera having written to the temporary path.
                    if (data != null && data.hasExtra("selectedItems")) {
                        try {
                            val uri = data.data ?: data.getParcelableArrayListExtra<Uri>("selectedItems")?.firstOrNull()
                            val path = GetPath.getPath(this, uri!!)

                            val bitmapFile = fixImageRotation(path)
                            showCropper(bitmapFile, null)
                        } catch (e: Exception) {
                            // Any failure while resolving, decoding or rotating is only printed,
                            // and no cropper is shown.
                            e.printStackTrace()
                        }
                    } else if (data?.data != null) {
                        try {
                            val uri = data.data
                            val path = GetPath.getPath(this, uri!!)

                            val bitmapFile = fixImageRotation(path)
                            showCropper(bitmapFile, null)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            // The captured file is decoded into memory first, so it can be deleted
                            // and its path cleared while the cropper still shows the bitmap.
                            val bitmapFile = fixImageRotation(
                                imageCacheUtil.temporaryProfileImagePath!!
                            )
                            showCropper(bitmapFile, null)

                            imageCacheUtil.deleteTemporaryFile()
                            imageCacheUtil.temporaryProfileImagePath = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Returns a bare intent with no extras; the invitation and list extras read in onCreate
         * have to be added by the caller.
         */
        fun getIntent(context: Context) =
            Intent(context, OHChallengeGroupDetailActivity::class.java)
    }
}
