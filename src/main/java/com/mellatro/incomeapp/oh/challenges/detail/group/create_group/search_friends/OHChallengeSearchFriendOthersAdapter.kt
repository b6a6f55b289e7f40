/*
 * Lists users who are not yet friends in a RecyclerView, with a way to send each one a friend
 * request. Each row shows the user's display name and name and loads their avatar. It shows either
 * a request-sent button or an add-friend button, depending on whether friendStatus equals
 * "requested" with case ignored. Tapping add-friend passes the user's GUID to the listener.
 * Avatars are fetched with the stored auth token on every bind and are not cached locally. A
 * default user drawable is shown when the GUID is null or the download fails.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group.search_friends

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView

class OHChallengeSearchFriendOthersAdapter(
    private val context: Context,
    private val listener: OHChallengeSearchFriendOtherListener
) :
    RecyclerView.Adapter<OHChallengeSearchFriendOthersAdapter.OHChallengeSearchFriendOthersViewHolder>() {

    /**
     * Replaced by reference in refreshList; the caller's list is what the rows read.
     */
    private var newRequestList = ArrayList<OHFriendUser>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OHChallengeSearchFriendOthersViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_oh_challenge_search_friend_others, parent, false)
        // Every holder shares the adapter's listener.
        return OHChallengeSearchFriendOthersViewHolder(itemView, listener)
    }

    internal fun refreshList(newRequestList: ArrayList<OHFriendUser>) {
        this.newRequestList = newRequestList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = newRequestList.size

    override fun onBindViewHolder(holder: OHChallengeSearchFriendOthersViewHolder, position: Int) {
        val data = newRequestList[position]
        // The match ignores case, so "Requested" also counts. Any other status, including a null
        // one, gives false, so the Boolean passed is never null.
        holder.bind(data, context, data.friendStatus.equals("requested", true))
    }

    class OHChallengeSearchFriendOthersViewHolder(
        itemView: View,
        private val listener: OHChallengeSearchFriendOtherListener
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set in bind before downloadImage reads it, so downloadImage must not run before the
         * first bind.
         */
        private lateinit var context: Context

        internal fun bind(user: OHFriendUser, context: Context, hasRequested: Boolean?) {
            this.context = context
            itemView.findViewById<OHTextView>(R.id.ohFriendsText1TV).text = user.displayName
            itemView.findViewById<OHTextView>(R.id.ohFriendsText2TV).text = user.name

            // The !! would throw on null. From onBindViewHolder the flag is always a real Boolean.
            itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendOthersRequestSentBtn).visibility =
                if (hasRequested!!) VISIBLE else GONE

            // Exactly one of the two buttons is visible. Both are set on every bind because
            // holders are recycled.
            itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendOthersAddFriendBtn).visibility =
                if (hasRequested) GONE else VISIBLE

            downloadImage(user.avatarGUID, itemView.findViewById(R.id.ohFriendsIcon))

            // Setting the click listener again on each bind replaces the one from the row's
            // previous user.
            itemView.findViewById<OHButton>(R.id.ohChallengesSearchFriendOthersAddFriendBtn)
                .setOnClickListener {
                    listener.addFriendFromOthers(user.GUID)
                }
        }

        /**
         * With no icon view nothing happens. With an icon but no GUID, the elvis at the end loads
         * the default drawable.
         */
        private fun downloadImage(avatarGuid: String?, imageIcon: ImageView?) {
            imageIcon?.also {
                avatarGuid?.let {
                    val manager = PreferencesManager(context)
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
                    Glide.with(context)
                        .load(url)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                e?.printStackTrace()
                                // The default user drawable is set directly on the icon when the
                                // download fails.
                                imageIcon.setImageDrawable(
                                    R.drawable.oh_settings_user.getDrawable(
                                        context
                                    )
                                )
                                // Returning true tells Glide the failure is handled, so it does
                                // not apply its own error handling to the icon.
                                return true
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false lets Glide set the drawable into the icon.
                                return false
                            }
                        }).into(imageIcon)
                } ?: Glide.with(context).load(R.drawable.oh_settings_user).into(imageIcon)
            }
        }
    }

    interface OHChallengeSearchFriendOtherListener {
        fun addFriendFromOthers(guid: String)
    }
}
