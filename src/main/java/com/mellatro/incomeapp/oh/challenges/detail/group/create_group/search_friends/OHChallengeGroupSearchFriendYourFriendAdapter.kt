/*
 * Shows a list of friends in a RecyclerView, each row with two names, an avatar and invite or
 * remove buttons chosen by the friend's status. The host passes a new list to refreshList, which
 * replaces the held list and redraws the rows. Button taps go back through the listener interface
 * with that row's data object. An avatar comes from a local image record when one exists for its
 * GUID and the type "challenge-group-avatar". Otherwise it is fetched over the network with an
 * authorization header, and on success it is written to a file and recorded so that a later bind
 * can read it locally.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends

import android.app.Activity
import android.content.Context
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
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

class OHChallengeGroupSearchFriendYourFriendAdapter(private val activity: Activity,
                                   private val listener: OHChallengeSearchFriendYourFriendListener,
                                        private val localImageDao: LocalImageDao?
) :
    RecyclerView.Adapter<OHChallengeGroupSearchFriendYourFriendAdapter.OHChallengeSearchFriendYourFriendViewHolder>() {

    /**
     * refreshList replaces this whole list and keeps the caller's own list object rather than a
     * copy, so any later change the caller makes to that list shows only after a notify call.
     */
    private var allFriendsList: ArrayList<OHChallengeGroupSearchFriendsData> = arrayListOf()

    /**
     * The host implements these methods, and each one receives the row's data object. The adapter
     * changes no state when a button is tapped, so a new isInvited value must come back through
     * refreshList before the buttons switch.
     */
    interface OHChallengeSearchFriendYourFriendListener{
        fun removeInvitedFromYourFriend(friend:OHChallengeGroupSearchFriendsData)
        fun inviteFriendFromYourFriend(friend:OHChallengeGroupSearchFriendsData)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OHChallengeSearchFriendYourFriendViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_oh_challenge_search_friend_your_friend, parent, false)
        // The activity, listener and dao are handed to every holder so that each row can load
        // images and report taps without going back through the adapter.
        return OHChallengeSearchFriendYourFriendViewHolder(activity,view, listener, localImageDao)
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no per-item difference is worked out.
     */
    internal fun refreshList(allFriendsList: ArrayList<OHChallengeGroupSearchFriendsData>) {
        this.allFriendsList = allFriendsList
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return allFriendsList.size
    }

    override fun onBindViewHolder(holder: OHChallengeSearchFriendYourFriendViewHolder, position: Int) {
        val josCheck = allFriendsList[position]
        holder.bind(josCheck, activity)
    }

    class OHChallengeSearchFriendYourFriendViewHolder(private val activity: Activity,
                                                      itemView: View,
                                                      private val listener: OHChallengeSearchFriendYourFriendListener,
                                                      private val localImageDao: LocalImageDao?
    ) :
        RecyclerView.ViewHolder(itemView) {

        private lateinit var context: Context

        /**
         * The label is read once from the layout when the holder is created, so a recycled row
         * that last showed "Request Sent" gets its first label back in the "active" branch.
         */
        private val removeInviteDefaultText: CharSequence? =
            itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).text

        internal fun bind(user: OHChallengeGroupSearchFriendsData, activity: Activity) {
            itemView.findViewById<OHTextView>(R.id.ohFriendsText1TV).text = user.displayName
            itemView.findViewById<OHTextView>(R.id.ohFriendsText2TV).text = user.name

            // download image
            downloadImage(
                activity,
                user.avatarGUID,
                itemView.findViewById<ImageView>(R.id.ohFriendsIcon),
                localImageDao
            )

            // The status picks which buttons show. "active" with isInvited shows only remove, and
            // without isInvited shows only invite. "group-challenge-member" hides both buttons.
            // "group-challenge-member-invited" shows the remove button labelled "Request Sent".
            // Any other status, or null, leaves the buttons as this recycled row last had them.
            if (user.friendStatus == "active") {
                // OHChallengesSearchFriendYourFriendRemoveInviteBtn
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).text = removeInviteDefaultText
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).visibility = if (user.isInvited) View.VISIBLE else View.GONE
                // SearchFriendInviteFriendBtn
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendInviteFriendBtn).visibility = if (user.isInvited) View.GONE else View.VISIBLE
            } else if(user.friendStatus == "group-challenge-member") {
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).visibility = View.GONE
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendInviteFriendBtn).visibility = View.GONE
            } else if(user.friendStatus == "group-challenge-member-invited") {
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).text = "Request Sent"
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).visibility = View.VISIBLE
                itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendInviteFriendBtn).visibility = View.GONE
            }

            // The click listeners are set again on every bind, so a recycled row reports the user
            // it shows now and not the one it showed before.
            itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendInviteFriendBtn).setOnClickListener {
                listener.inviteFriendFromYourFriend(user)
            }

            // In the "group-challenge-member-invited" case this button reads "Request Sent", but
            // tapping it still calls removeInvitedFromYourFriend.
            itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendYourFriendRemoveInviteBtn).setOnClickListener {
                listener.removeInvitedFromYourFriend(user)
            }

        }


        private fun downloadImage(
            activity: Activity,
            avatarGuid: String?,
            imageIcon: ImageView?,
            localImageDao: LocalImageDao?
        ) {
            // A null avatarGuid loads nothing, so the view gets the default icon back in place of
            // any earlier image.
            if (avatarGuid == null) {
                imageIcon?.let { imageView ->
                    Glide.with(activity).clear(imageView)
                    imageView.setImageResource(R.drawable.oh_settings_user)
                }
            }
            // When localImageDao is null, localImage is also null, so the network path is taken on
            // every bind.
            avatarGuid?.let { gUID ->
                val preferencesManager = PreferencesManager(activity)
                val localImage =
                    localImageDao?.getLocalImageByGUIDAndType(gUID, "challenge-group-avatar")

                imageIcon?.let { imageView ->
                    val imageUtil =
                        ImageCacheUtil(activity, localImage, localImageDao)
                    if (localImage != null) {
                        imageUtil.showImageFromLocalStorage(imageView)
                    } else {
                        // The Authorization value joins the token type and the access token with
                        // one space. For example, type "Bearer" and token "abc" give "Bearer abc".
                        val glideUrl = GlideUrl(
                            APIConstantsBase.serverURL("https://api.example/OH/v1/files/${gUID}"),
                            LazyHeaders.Builder()
                                .addHeader(
                                    "Authorization",
                                    "${preferencesManager.tokenType} ${preferencesManager.accessToken}"
                                )
                                .addHeader(
                                    "accept",
                                    "application/octet-stream,image/jpg,image/jpeg,image/png"
                                )
                                .build()
                        )

                        // show image from url
                        Glide.with(activity)
                            .load(glideUrl)
                            .listener(object : RequestListener<Drawable?> {
                                override fun onLoadFailed(
                                    glideException: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable?>?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // On failure the temporary file held by imageUtil is deleted.
                                    // Returning false lets Glide carry on with its own error
                                    // handling for the view.
                                    glideException?.printStackTrace()
                                    imageUtil.deleteTemporaryFile()
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable?>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    // These three calls run in this order after each successful
                                    // download. Returning false means Glide still puts the
                                    // drawable into the view.
                                    imageUtil.createImageFile()
                                    imageUtil.insertOrUpdateLocalImage(
                                        gUID,
                                        "challenge-group-avatar"
                                    )
                                    imageUtil.storeImageBinaryToFile(resource)
                                    return false
                                }
                            })
                            .into(imageView)
                    }
                }
            }
        }

    }

}
