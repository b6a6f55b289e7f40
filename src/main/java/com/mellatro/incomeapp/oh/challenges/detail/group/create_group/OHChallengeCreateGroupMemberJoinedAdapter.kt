/*
 * Shows the members who have joined a group challenge as grid cells. Each cell has a display name,
 * a hidden remove button and an avatar. Avatars come from a local image cache when an entry for
 * the GUID exists; otherwise they are downloaded with the user's stored token and then written to
 * the cache. After each cell is first laid out, the adapter records the tallest cell in each grid
 * row and reports the sum of those heights to its listener.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.graphics.drawable.Drawable

import androidx.core.view.isVisible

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
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailGroupMemberData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView

class OHChallengeCreateGroupMemberJoinedAdapter(private val activity: Activity, private var joinedFriendsList : ArrayList<OHChallengeDetailGroupMemberData>, private val localImageDao: LocalImageDao?, private val listener: OHChallengeCreateGroupMemberJoinedAdapterListener): BaseAdapter() {

    /**
     * Holds the tallest measured cell height for each grid row, filled in layout order. Its sum is
     * what toUpdateHeight receives.
     */
    private val heightList = ArrayList<Int>()

    /**
     * Receives the total height of all recorded rows each time a cell finishes its first layout.
     */
    interface OHChallengeCreateGroupMemberJoinedAdapterListener{
        fun toUpdateHeight(height: Int)
    }

    override fun getCount(): Int {
        return this.joinedFriendsList?.size ?: 0
    }

    override fun getView(position: Int, inputConvertView: View?, parent: ViewGroup): View {

        var convertView = inputConvertView

        val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // A new row view is inflated on every call, and the view passed in for reuse is not used.
        convertView = inflater.inflate(R.layout.list_item_oh_challenge_group_invited, null)

        val data = getItem(position)

        convertView?.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)?.text = data.displayName

        // Joined members are shown without the remove control.
        convertView?.findViewById<ImageButton>(R.id.ohChallengesGroupInvitedProfileRemoveBtn)?.isVisible = false

        downloadImage(activity, data.avatarGUID, convertView?.findViewById<RoundedImageView>(R.id.ohChallengesGroupInvitedProfileIcon), localImageDao)

        convertView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the measurement runs once per inflated view
                // rather than on every later layout pass.
                convertView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                try {
                    // Maps the item position to its grid row. With 3 columns, position 4 gives
                    // floor(4 / 3) = row 1.
                    val row = kotlin.math.floor(position.toDouble() / UIConstants().NUM_OF_GROUP_CHALLENGE_GRIDVIEW_COLUMNS).toInt()

                    // A height is stored when the row is new, when this cell is taller than the
                    // stored height, or when the stored height is 0. If row 1 holds 120, a 150
                    // cell replaces it and a 100 cell leaves it unchanged.
                    if (heightList.size == 0 || heightList.size <= row || heightList[row] < convertView.height || heightList[row] == 0) {
                        if (heightList.size == 0 || heightList.size <= row) {
                            // Appends at index heightList.size, which matches row only when the
                            // earlier rows were recorded first.
                            heightList.add(convertView.height)
                        }
                        else {
                            heightList[row] = convertView.height
                        }
                    }

                    var height = 0

                    // Sums all stored row heights, so rows of 120 and 150 report 270.
                    for (i in heightList) {
                        height += i
                    }

                    listener.toUpdateHeight(height)
                }
                catch (e: Exception) {

                }
            }
        })

        return convertView
    }

    override fun getItem(position: Int): OHChallengeDetailGroupMemberData {
        return this.joinedFriendsList[position]
    }

    /**
     * Every item reports the id 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * Does nothing when avatarGUID is null and skips loading when imageIcon is null. A null
     * localImageDao leaves localImage null, so in that case the image is always downloaded.
     */
    private fun downloadImage(activity: Activity, avatarGUID: String?, imageIcon: ImageView?, localImageDao: LocalImageDao?) {
        if (avatarGUID != null) {

            val preferences = PreferencesManager(activity)

            // Cache entries are keyed by the GUID together with the type "challenge-group-avatar",
            // the same pair written after a successful download.
            val localImage: LocalImage? = localImageDao?.getLocalImageByGUIDAndType(avatarGUID, "challenge-group-avatar")

            if (imageIcon != null) {

                val imageCacheUtil = ImageCacheUtil(activity, localImage, localImageDao)

                if (localImage == null) {

                    // The Authorization header joins the stored token type and access token with a
                    // space. Both are read each time this method runs.
                    val glideUrl = GlideUrl(
                        APIConstantsBase.serverURL("https://files-api.example/OH/v1/files/" + avatarGUID), LazyHeaders.Builder()
                            .addHeader("Authorization", "${preferences.getTokenType()} ${preferences.getAccessToken()}")
                            .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png").build()
                    )

                    // Glide ties the request to the activity's lifecycle and places the result
                    // into imageIcon.
                    Glide.with(activity)
                        .load(glideUrl)
                        .listener(object: RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {

                                e?.printStackTrace()

                                // Removes the temporary file on failure. Returning false leaves
                                // the failure to Glide's default handling for the target.
                                imageCacheUtil.deleteTemporaryFile()
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The file is created and the cache entry inserted or updated
                                // before the drawable is written to that file.
                                imageCacheUtil.createImageFile()
                                imageCacheUtil.insertOrUpdateLocalImage(avatarGUID, "challenge-group-avatar")
                                imageCacheUtil.storeImageBinaryToFile(resource)
                                // Returning false lets Glide still set the drawable on imageIcon.
                                return false
                            }
                        })
                        .into(imageIcon)
                }
                else {
                    // A cached entry is shown from local storage, and this branch makes no Glide
                    // request.
                    imageCacheUtil.showImageFromLocalStorage(imageIcon)
                }
            }
        }
    }
}
