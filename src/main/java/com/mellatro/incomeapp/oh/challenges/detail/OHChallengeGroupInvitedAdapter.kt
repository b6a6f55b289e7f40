/*
 * Fills a grid of invited group-challenge members, each cell showing the member's display name and
 * avatar with its remove button hidden. getView inflates a fresh cell every time, binds the item,
 * and loads the avatar from the local image cache or from the server, caching what it downloads. A
 * layout listener on each cell records the tallest cell height per grid row in heightList. It
 * reports the sum of those row heights to the listener so the caller can size the container to fit
 * every row.
 */
package com.mellatro.incomeapp.oh.challenges.detail

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.constants.UIConstants
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailInvitationData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.math.floor

class OHChallengeGroupInvitedAdapter (private val activity: Activity,
                                                private val list: ArrayList<OHChallengeDetailInvitationData>?,
                                                private val localImageDao: LocalImageDao?,
                                                private val listener: OHChallengeGroupInvitedAdapterListener)
    : BaseAdapter() {

    /**
     * Receives the summed row heights, in pixels as View.height reports them, each time they are
     * recomputed.
     */
    interface OHChallengeGroupInvitedAdapterListener {
        fun toUpdateHeight(height: Int)
    }

    /**
     * One entry per grid row, holding the tallest cell height seen for that row. It lasts as long
     * as the adapter and is never cleared here.
     */
    private val heightList = ArrayList<Int>()

    override fun getCount(): Int {
        return list?.size ?: 0
    }

    override fun getItem(position: Int): OHChallengeDetailInvitationData? {
        return list?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        val inflater = activity
                .getSystemService(Context
                        .LAYOUT_INFLATER_SERVICE)
                as LayoutInflater

        // The passed convertView is ignored and a new cell is inflated on each call, so nothing
        // from another position carries over.
        convertView = inflater.inflate(R.layout.list_item_oh_challenge_group_invited, null)
        val item = getItem(position)

        // Set member's name
        if (!item?.displayName.isNullOrEmpty()) {
            convertView?.let {
                val name = it.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)
                name?.text = item?.displayName
            }
        }

        convertView?.findViewById<RoundedImageView>(R.id.ohChallengesGroupInvitedProfileIcon)?.let {
            callDownloadProfileAPIRequest(activity,
                    item?.avatarGUID,
                    convertView?.findViewById(R.id.ohChallengesGroupInvitedProfileIcon),
                    localImageDao)

        }

        // The remove button is always hidden in this grid.
        convertView!!.findViewById<ImageButton>(R.id.ohChallengesGroupInvitedProfileRemoveBtn).visibility =
                View.GONE

        // A new listener is attached on every getView call and runs on each layout pass until the
        // cell has a height. The total is therefore recomputed and reported each time.
        convertView?.viewTreeObserver?.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                try {
                    // Maps the position to its grid row. With a column constant of 3, positions 0
                    // to 2 are row 0 and position 4 is row 1.
                    val row = floor(position.toDouble() / UIConstants().NUM_OF_GROUP_CHALLENGE_GRIDVIEW_COLUMNS).toInt()
                    // A row with no entry yet gets this cell's height appended. An existing entry
                    // is replaced only when this cell is taller or the stored height is 0, so each
                    // row keeps its tallest cell.
                    if (heightList.size == 0 || heightList.size <= row) {
                        heightList.add(convertView?.height ?: 0)
                    } else if ((heightList.get(row) < (convertView?.height ?: 0)) || (heightList.get(row) == 0)) {
                        heightList.set(row, convertView?.height ?: 0)
                    }
                    // The total is the sum over all rows; for example, rows of 120 and 150 report
                    // 270.
                    var initialJoinedGroupMembersContainerHeight = 0
                    for (height in heightList) {
                        initialJoinedGroupMembersContainerHeight += height
                    }
                    listener.toUpdateHeight(initialJoinedGroupMembersContainerHeight)
                } catch (e: Exception) { }
                // While the cell still has zero height the listener stays attached, so it runs
                // again on the next layout pass.
                if ((convertView?.height ?: 0) > 0) {
                    convertView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        })
        return convertView!!
    }

    /**
     * Same cache-or-download flow as in the group members adapter. A null GUID or view does
     * nothing, a cached record shows the stored file, and a missing one is fetched with the stored
     * token and cached on success.
     */
    private fun callDownloadProfileAPIRequest(activity: Activity, avatarGuid: String?, imageIcon: ImageView?, localImageDao: LocalImageDao?) {
        if (avatarGuid != null) {
            val preference = PreferencesManager(activity)

            // The GUID and type string together key the cache entry that onResourceReady writes.
            val localImageData = localImageDao?.getLocalImageByGUIDAndType(avatarGuid,
                    "challenge-group-avatar")

            if (imageIcon != null) {
                val imageCacheUtil = ImageCacheUtil(activity, localImageData, localImageDao)
                if (localImageData == null) {
                    val glideUrl = GlideUrl(
                            APIConstantsBase.serverURL("https://api.app-backend.example/OH/v1/files/" + avatarGuid),
                            LazyHeaders.Builder()
                                    .addHeader("Authorization", "${preference.getTokenType()} ${preference.getAccessToken()}")
                                    .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                                    .build())

                    Glide.with(activity).load(glideUrl)
                            .listener(object: RequestListener<Drawable> {
                                override fun onLoadFailed(
                                        glideException: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    // Returning false keeps Glide's default failure handling for
                                    // the target after the temporary file is deleted.
                                    glideException?.printStackTrace()
                                    imageCacheUtil.deleteTemporaryFile()
                                    return false
                                }

                                override fun onResourceReady(
                                        drawable: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                ): Boolean {
                                    // Creates the file, records it, then writes the bytes.
                                    // Returning false lets Glide still show the drawable in
                                    // imageIcon.
                                    imageCacheUtil.createImageFile()
                                    imageCacheUtil.insertOrUpdateLocalImage(avatarGuid, "challenge-group-avatar")
                                    imageCacheUtil.storeImageBinaryToFile(drawable)

                                    return false
                                }
                            }).into(imageIcon)
                } else {
                    // A cached record skips the network entirely.
                    imageCacheUtil.showImageFromLocalStorage(imageIcon)
                }
            }
        }
    }
}
