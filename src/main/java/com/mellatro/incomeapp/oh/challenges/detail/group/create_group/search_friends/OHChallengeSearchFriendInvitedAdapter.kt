/*
 * Shows the friends already invited to a group challenge as grid cells and reports how tall the
 * grid must be so it can be sized to fit. Each getView call inflates a cell, fills in the display
 * name, loads the avatar and wires the remove button to the listener with that cell's position.
 * After the cell is laid out, a posted callback records how many lines the name took for the
 * cell's grid row. It then sends a height built from the row count and the summed line counts to
 * toUpdateHeight. refreshList swaps in a new list and clears those line counts so heights are
 * measured again.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.math.ceil
import kotlin.math.floor

class OHChallengeSearchFriendInvitedAdapter(
    private val activity: Activity,
    private val listener: OHChallengeSearchFriendInvitedListener,
    private val localImageDao: LocalImageDao?
) : BaseAdapter() {

    /**
     * Largest name line count seen for each grid row, indexed by position / column count; the post
     * callbacks in getView fill it.
     */
    private val lineCountList = ArrayList<Int>()
    /**
     * Replaced by reference in refreshList, so the caller's list is what the grid reads.
     */
    private var invitedFriendsList = ArrayList<OHChallengeGroupSearchFriendsData>()

    /**
     * The line counts are cleared before notifyDataSetChanged so the redraw measures rows from
     * scratch for the new list.
     */
    internal fun refreshList(invitedFriendsList: ArrayList<OHChallengeGroupSearchFriendsData>) {
        this.invitedFriendsList = invitedFriendsList
        lineCountList.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = invitedFriendsList.size

    override fun getItem(position: Int): OHChallengeGroupSearchFriendsData? {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // still throws.
        return if (invitedFriendsList.size != 0) invitedFriendsList[position] else null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView: View? = convertView
        val inflater = activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new cell is inflated with no parent on every call, so convertView's contents are
        // discarded.
        rowView = inflater.inflate(R.layout.list_item_oh_challenge_group_invited, null)
        val item = getItem(position)
        rowView?.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)?.also {
            it.text = item?.displayName
        }
        val avatarGuid = item?.avatarGUID
        downloadImage(
            activity,
            avatarGuid,
            rowView?.findViewById<RoundedImageView>(R.id.ohChallengesGroupInvitedProfileIcon),
            localImageDao
        )
        rowView?.also {
            it.findViewById<ImageButton>(R.id.ohChallengesGroupInvitedProfileRemoveBtn)?.setOnClickListener {
                // The position captured here is the one the cell was built for; the listener
                // decides what removing it means.
                listener.removeInvitedFromGridView(position)
            }
        }

        /**
         * Dynamic height sizing for gridview
         */
        val totalRow =
            ceil(invitedFriendsList.size.toDouble() / UIConstants().NUM_OF_GROUP_CHALLENGE_GRIDVIEW_COLUMNS.toDouble()).toInt()

        // post runs after the cell is measured, so the name view's lineCount reflects its real
        // wrapping rather than zero.
        rowView?.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)?.post {
            val i =
                floor(position.toDouble() / UIConstants().NUM_OF_GROUP_CHALLENGE_GRIDVIEW_COLUMNS.toDouble()).toInt()

            // If the list shrank and more rows are recorded than now exist, the stale counts are
            // dropped and rebuilt.
            if (lineCountList.size > totalRow) {
                lineCountList.clear()
            }
            if (lineCountList.size != 0 && lineCountList.size > i) {
                // Keep the largest line count seen for this row
                if (lineCountList[i] < rowView?.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)?.lineCount!! ||
                    lineCountList[i] == 0
                ) {
                    lineCountList[i] =
                        rowView?.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)?.lineCount!!
                }
            } else {
                // With no entry yet for this row, the cell's line count is appended as a new
                // entry.
                lineCountList.add(
                    rowView?.findViewById<OHTextView>(R.id.ohChallengesGroupInvitedProfileName)?.lineCount!!
                )
            }

            var multiplier = 0
            lineCountList.forEach {
                multiplier += it
            }

            // For example, with 2 rows whose tallest names take 1 and 2 lines, multiplier is 3 and
            // the height is 2 × px(102) + 2 × px(19). Each row gets a base height, and each line
            // beyond the first adds px(19).
            listener.toUpdateHeight(totalRow * px(102) + (multiplier - 1) * px(19))
        }
        return rowView as View
    }

    interface OHChallengeSearchFriendInvitedListener {
        fun removeInvitedFromGridView(position: Int)
        fun toUpdateHeight(height: Int)
    }

    private fun downloadImage(
        activity: Activity,
        avatarGuid: String?,
        imageIcon: ImageView?,
        localImageDao: LocalImageDao?
    ) {
        // With a null GUID nothing is loaded, and the icon keeps what the layout gives it.
        avatarGuid?.let {
            // Supplies the token type and access token for the Authorization header.
            val manager = PreferencesManager(activity)

            // The type string here must match the one passed to insertOrUpdateLocalImage, or
            // cached avatars are never found.
            val localImage = localImageDao?.getLocalImageByGUIDAndType(
                avatarGuid,
                "challenge-group-avatar"
            )

            imageIcon?.also { imageIcon ->
                val imageCache = ImageCacheUtil(
                    activity,
                    localImage,
                    localImageDao
                )

                // Only when no local record exists is the avatar fetched over the network.
                // Otherwise it is shown from local storage.
                if (localImage == null) {
                    val url = GlideUrl(
                        APIConstantsBase.serverURL("https://api.insurer.example/OH/v1/files/${avatarGuid}"),
                        LazyHeaders.Builder()
                            .addHeader(
                                "Authorization",
                                "${manager.getTokenType()} ${manager.getAccessToken()}"
                            )
                            .addHeader(
                                "accept",
                                "application/octet-stream,image/jpg,image/jpeg,image/png"
                            )
                            .build()
                    )
                    Glide.with(activity)
                        .load(url)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide carry on with its own failure
                                // handling on the target.
                                e?.printStackTrace()
                                imageCache.deleteTemporaryFile()
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // These three calls run in this order before Glide shows the
                                // drawable. Returning false lets Glide set the resource into the
                                // icon.
                                imageCache.createImageFile()
                                imageCache.insertOrUpdateLocalImage(
                                    avatarGuid,
                                    "challenge-group-avatar"
                                )
                                imageCache.storeImageBinaryToFile(resource)
                                return false
                            }
                        }).into(imageIcon)
                } else {
                    imageCache.showImageFromLocalStorage(imageIcon)
                }
            }
        }
    }
}
