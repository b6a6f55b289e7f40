/*
 * Shows pending friend requests as a RecyclerView list and lets the user accept or reject each
 * one. The adapter holds a nullable list that refreshList replaces wholesale, and every ViewHolder
 * gets the same MutableLiveData and listener passed in at construction. Accept and reject each
 * send a request through OHAPIRequestFriends. On success they set the shared LiveData to true so
 * its observers know the list changed; on failure they hand the error to the listener. Each row's
 * avatar is fetched with Glide using stored token values as an Authorization header, with a
 * default user icon as the fallback.
 */
package com.mellatro.incomeapp.oh.settings.friends.new_requests

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestFriends
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsListener
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHTextView

/**
 * The refresh flag and listener are not used by the adapter itself; they are passed to each
 * ViewHolder so every row reports to the same place.
 */
class OHFriendsNewRequestListAdapter(
    private val context: Context,
    private var newRequestList: ArrayList<OHFriendUser>?,
    private val toRefreshFriendsNewRequestList: MutableLiveData<Boolean>,
    private val listener: OHFriendsListener
) :
    RecyclerView.Adapter<OHFriendsNewRequestListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_oh_friends_new_request, parent, false)
        return ViewHolder(
            view,
            toRefreshFriendsNewRequestList,
            listener
        )
    }

    /**
     * Keeps the given list reference rather than a copy, and redraws every row because no per-item
     * diff is computed.
     */
    internal fun refreshList(newRequestList: ArrayList<OHFriendUser>) {
        this.newRequestList = newRequestList
        notifyDataSetChanged()
    }

    /**
     * A null list yields zero rows, so onBindViewHolder is never called until a list is supplied.
     */
    override fun getItemCount() = newRequestList?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position is always below the size reported by getItemCount, so get stays within bounds
        // for the current list.
        val searchFriendSuggestionUser: OHFriendUser? = newRequestList?.get(position)
        searchFriendSuggestionUser?.let { holder.bind(it, context) }
    }

    class ViewHolder(
        itemView: View,
        private val toRefreshFriendsNewRequestList: MutableLiveData<Boolean>,
        private val listener: OHFriendsListener
    ) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind and read by the API calls and downloadImage, so those must only run
         * after bind has been called at least once.
         */
        private lateinit var context: Context
        internal fun bind(user: OHFriendUser, context: Context) {
            this.context = context
            itemView.findViewById<OHTextView>(R.id.ohFriendsText1TV).text = user.displayName
            itemView.findViewById<OHTextView>(R.id.ohFriendsText2TV).text = user.name

            // Click listeners are reassigned on every bind, so a recycled row acts on the GUID of
            // the user it now shows, not an earlier one.
            itemView.findViewById<AppCompatImageButton>(R.id.ohFriendsNewRequestAcceptBtn).setOnClickListener {
                callAcceptFriendRequestAPI(user.GUID)
            }

            itemView.findViewById<AppCompatImageButton>(R.id.ohFriendsNewRequestRejectBtn).setOnClickListener {
                callRejectFriendRequestAPI(user.GUID)
            }

            downloadImage(user.avatarGUID, itemView.findViewById(R.id.ohFriendsIcon))
        }

        private fun callAcceptFriendRequestAPI(guid: String) {
            val ohAPIRequestFriends = OHAPIRequestFriends()
            ohAPIRequestFriends.approveFriendRequest(
                {
                    // Only sets the flag; removing the row is left to whoever observes this
                    // LiveData and calls refreshList.
                    toRefreshFriendsNewRequestList.value = true
                },
                { error, apiError, isRefreshToken ->
                    if (apiError) {
                        // An API error is sent to the login path along with isRefreshToken, and
                        // any other error is shown to the user instead.
                        listener.goToLoginActivityFriends(error, isRefreshToken)
                    } else {
                        listener.showErrorFriends(error)
                    }
                },
                context,
                guid
            )
        }

        /**
         * Mirrors the accept call with the same success and error routing, differing only in the
         * request sent.
         */
        private fun callRejectFriendRequestAPI(guid: String) {
            val ohAPIRequestFriends = OHAPIRequestFriends()
            ohAPIRequestFriends.rejectFriendRequest(
                {
                    toRefreshFriendsNewRequestList.value = true
                },
                { error, apiError, isRefreshToken ->
                    if (apiError) {
                        listener.goToLoginActivityFriends(error, isRefreshToken)
                    } else {
                        listener.showErrorFriends(error)
                    }
                },
                context,
                guid
            )
        }

        /**
         * A null ImageView skips loading entirely, and a null avatar GUID shows the default icon
         * instead.
         */
        private fun downloadImage(avatarGuid: String?, imageIcon: ImageView?) {
            if (imageIcon != null) {
                if (avatarGuid != null) {
                    // Token values are read when the image is requested, so each load uses the
                    // credentials stored at that moment.
                    val preferencesManager = PreferencesManager(context)
                    val url =
                        "https://files.example/OH/v1/files/${avatarGuid}"
                    val headers =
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
                    // The file path is resolved through serverURL before Glide wraps it with the
                    // headers, and Glide adds them only when it actually fetches.
                    val glideUrl = GlideUrl(APIConstantsBase.serverURL(url), headers)
                    Glide.with(context)
                        .load(glideUrl)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                glideException: GlideException?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                glideException?.printStackTrace()
                                imageIcon.setImageDrawable(getDrawable(R.drawable.oh_settings_user, this@ViewHolder.context))
                                // Returning true consumes the failure, so Glide leaves the
                                // default icon in the target.
                                return true
                            }

                            // Returning false lets Glide place the loaded drawable into the target
                            // as usual.
                            override fun onResourceReady(
                                drawable: Drawable,
                                model: Any,
                                target: com.bumptech.glide.request.target.Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(imageIcon)
                } else {
                    // Going through Glide instead of setting the drawable directly replaces any
                    // earlier request on this view, so a recycled row cannot later receive a
                    // previous user's avatar.
                    Glide.with(context).load(R.drawable.oh_settings_user).into(imageIcon)
                }
            }
        }
    }
}
