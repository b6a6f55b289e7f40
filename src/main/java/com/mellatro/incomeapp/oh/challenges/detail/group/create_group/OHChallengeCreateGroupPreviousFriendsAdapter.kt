/*
 * Shows friends from earlier challenges as a RecyclerView list on the create-group screen. Each
 * row shows a display name, a name, an avatar and an invite or remove-invite button chosen from
 * the friend's status and invited flag. The adapter holds a nullable list that refreshList
 * replaces as a whole, and onBindViewHolder hands the item at each position to the holder's bind.
 * Button taps are only reported through OHFriendsAddNewListInterface, so a row changes only after
 * the caller updates the data and calls refreshList. Avatars come from the local image store when
 * a record exists, otherwise from the server through Glide, and a successful download is saved for
 * later binds.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.challenges.detail.group.OHChallengeGroupFriendsFromPreviousChallengesItemData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

/**
 * A null previousFriendsList counts as an empty list. A null localImageDao skips the local lookup,
 * so every avatar with a GUID is fetched from the network.
 */
class OHChallengeCreateGroupPreviousFriendsAdapter(private val activity: Activity, private var previousFriendsList: ArrayList<OHChallengeGroupFriendsFromPreviousChallengesItemData>?, private val ohFriendsAddNewListInterface: OHFriendsAddNewListInterface, private val localImageDao: LocalImageDao?):
    RecyclerView.Adapter<OHChallengeCreateGroupPreviousFriendsAdapter.OHChallengeCreateGroupPreviousFriendsViewHolder>() {

    /**
     * Keeps the activity and DAO for avatar loading and the interface for reporting button taps.
     */
    class OHChallengeCreateGroupPreviousFriendsViewHolder(private val activity: Activity, itemView: View, private val ohFriendsAddNewListInterface: OHFriendsAddNewListInterface, private val localImageDao: LocalImageDao?): RecyclerView.ViewHolder(itemView){
        internal fun bind(user: OHChallengeGroupFriendsFromPreviousChallengesItemData){
            itemView.findViewById<OHTextView>(R.id.ohFriendsText1TV).text = user.displayName
            itemView.findViewById<OHTextView>(R.id.ohFriendsText2TV).text = user.name
            val removeInvite = itemView.findViewById<OHButton>(R.id.ohChallengesCreateGroupPreviousChallengesFriendRemoveInviteBtn)
            val inviteFriend = itemView.findViewById<OHButton>(R.id.ohChallengesCreateGroupPreviousChallengesFriendInviteFriendBtn)
            // Re-enabled on every bind because a recycled row may last have been a disabled
            // "Request Sent" row.
            removeInvite.isEnabled = true
            // Only these three status strings set the button text and visibility. For example, an
            // "active" friend with isInvited true shows Remove Invite and hides Invite, and with
            // isInvited false the reverse.
            if(user.friendStatus.equals("active")){
                removeInvite.text = "Remove Invite"
                removeInvite.visibility = if(user.isInvited) View.VISIBLE else View.GONE
                inviteFriend.visibility = if(user.isInvited) View.GONE else View.VISIBLE
            }else if(user.friendStatus.equals("group-challenge-member")){
                removeInvite.visibility = View.GONE
                inviteFriend.visibility = View.GONE
            }else if(user.friendStatus.equals("group-challenge-member-invited")){
                // The button is disabled, so its click listener does not fire while it reads
                // "Request Sent".
                removeInvite.text = "Request Sent"
                removeInvite.isEnabled = false
                removeInvite.visibility = View.VISIBLE
                inviteFriend.visibility = View.GONE
            }

            // Listeners are set again on each bind so they capture this row's current user rather
            // than one from an earlier bind of the recycled view.
            inviteFriend.setOnClickListener { ohFriendsAddNewListInterface.inviteFriend(user) }
            removeInvite.setOnClickListener { ohFriendsAddNewListInterface.removeInvited(user) }
            downloadImage(activity, user.avatarGUID, itemView.findViewById(R.id.ohFriendsIcon), localImageDao)
        }

        /**
         * Takes one of three paths: show a stored local copy, download with authorization headers
         * and then save the result, or show a placeholder when there is no GUID.
         */
        private fun downloadImage(activity: Activity, avatarGuid: String?, imageIcon: ImageView?, localImageDao: LocalImageDao?) {
            if (avatarGuid != null) {
                val preferencesManager = PreferencesManager(activity)
                // The "challenge-group-avatar" type matches the one written in onResourceReady, so
                // the next bind of this GUID finds the saved record.
                val image = localImageDao?.getLocalImageByGUIDAndType(avatarGuid, "challenge-group-avatar")
                if (imageIcon != null) {
                    // Created before the branch so both Glide callbacks share the same cache
                    // helper.
                    val imageCache = ImageCacheUtil(activity, image, localImageDao)
                    if (image == null) {
                        val url = "https://api.app.example/OH/v1/files/$avatarGuid"
                        // Sends the stored token type and access token, joined by a space, as the
                        // Authorization header, and accepts binary or common image types.
                        val glideUrl = GlideUrl(
                            APIConstantsBase.serverURL(url),
                            LazyHeaders.Builder()
                                .addHeader("Authorization",preferencesManager.tokenType + " " + preferencesManager.accessToken)
                                .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                                .build()
                        )
                        Glide.with(activity)
                            .load(glideUrl)
                            .listener(object : RequestListener<Drawable> {
                                // Logs the error and removes the temporary file. Returning false
                                // lets Glide still apply its own failure handling to the target.
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    e?.printStackTrace()
                                    imageCache.deleteTemporaryFile()
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // Creates the file, records the GUID and type, then writes the
                                    // drawable. Returning false lets Glide still place the
                                    // drawable into imageIcon.
                                    imageCache.createImageFile()
                                    imageCache.insertOrUpdateLocalImage(avatarGuid, "challenge-group-avatar")
                                    imageCache.storeImageBinaryToFile(resource)
                                    return false
                                }
                            })
                            .into(imageIcon)
                    } else {
                        // A local record exists, so the avatar is shown from storage with no
                        // network request.
                        imageCache.showImageFromLocalStorage(imageIcon)
                    }
                }
            } else if (imageIcon != null) {
                // Clearing any pending Glide request on this recycled view stops a late earlier
                // load from replacing the placeholder.
                Glide.with(activity).clear(imageIcon)
                imageIcon.setImageResource(R.drawable.oh_settings_user)
            }
        }
    }

    /**
     * Swaps in the new list and redraws every row, since no item-level change is computed.
     */
    internal fun refreshList(previousFriendsList: ArrayList<OHChallengeGroupFriendsFromPreviousChallengesItemData>){
        this.previousFriendsList = previousFriendsList
        notifyDataSetChanged()
    }

    /**
     * Returns 0 for a null list, so onBindViewHolder's !! is only reached when the list is
     * non-null.
     */
    override fun getItemCount() = if(previousFriendsList == null) 0 else previousFriendsList!!.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OHChallengeCreateGroupPreviousFriendsViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_oh_challenge_create_group_previous_challenges_friend, parent, false)
        return OHChallengeCreateGroupPreviousFriendsViewHolder(activity, view, ohFriendsAddNewListInterface, localImageDao)
    }

    override fun onBindViewHolder(
        holder: OHChallengeCreateGroupPreviousFriendsViewHolder,
        position: Int
    ) {

        holder.bind(previousFriendsList!![position])
    }

    /**
     * Implemented by the screen that owns this list, which receives the tapped friend and handles
     * the invite changes.
     */
    interface OHFriendsAddNewListInterface{
        fun inviteFriend(friend: OHChallengeGroupFriendsFromPreviousChallengesItemData)
        fun removeInvited(friend: OHChallengeGroupFriendsFromPreviousChallengesItemData)
    }
}
