/*
 * Adapts a two-level list where each group is an OHFriendData header showing groupName, and each
 * child is an OHFriendUser row showing display name, name and avatar. Groups are expanded as they
 * are drawn, so the list never appears collapsed. Each child row is a swipe-reveal layout bound by
 * GUID through one shared ViewBinderHelper. Opening a row's swipe removes it locally, redraws the
 * list and calls the remove-friend API, whose success sets toRefreshFriendsAllList and whose
 * failure is routed to the listener. Avatars load through Glide with an authorised request,
 * falling back to a default user drawable.
 */
package com.mellatro.incomeapp.oh.settings.friends.all_friends

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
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
import com.mellatro.incomeapp.library.swipereveallayout.SwipeRevealLayout
import com.mellatro.incomeapp.library.swipereveallayout.ViewBinderHelper
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestFriends
import com.mellatro.incomeapp.oh.settings.friends.OHFriendsListener
import com.mellatro.incomeapp.oh.settings.friends.all_friends.model.OHFriendData
import com.mellatro.incomeapp.oh.settings.friends.model.OHFriendUser
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.view.oh.OHTextView

class OHFriendsAlwaysExpandedAdapter (internal val fragment: OHFriendsAllFragment,private val context: Context,
                                      private val allFriendLV: ExpandableListView,
                                      private var friendsList: ArrayList<OHFriendData>?,
                                      private  var toRefreshFriendsAllList: MutableLiveData<Boolean>,
                                      private val listener: OHFriendsListener
) : BaseExpandableListAdapter() {
    /**
     * Shared by every child row; bind links each row's SwipeRevealLayout to its friend's GUID
     * rather than to the recycled view.
     */
    private val swipeViewBindHelper = ViewBinderHelper()

    /**
     * Stores the given list reference as the new backing data; notifyDataSetChanged makes the
     * ExpandableListView query counts and views again.
     */
    internal fun refreshList(friendsList: ArrayList<OHFriendData>) {
        this.friendsList = friendsList
        notifyDataSetChanged()
    }

    override fun getGroup(groupPosition: Int): OHFriendData {
        // While no list has arrived, a blank OHFriendData is returned; getGroupCount reports 0 in
        // the same state, so the view has no groups to ask for.
        if(friendsList == null) return OHFriendData()
        return friendsList!![groupPosition]
    }
    override fun getGroupCount(): Int {
        if(friendsList == null) return 0
        return friendsList!!.size
    }
    override fun getGroupId(groupPosition: Int): Long {
        // Ids are plain positions and hasStableIds is false, so ids change whenever rows shift,
        // for example after a removal.
        return groupPosition.toLong()
    }
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view: View? = convertView
        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.list_item_oh_friends_all_header_initial, null)
        }
        val listObject = getGroup(groupPosition)
        if (view != null) {
            val selectedSectionListTV = view.findViewById<OHTextView>(R.id.ohFriendsInitialTV)
            if (selectedSectionListTV != null) {
                selectedSectionListTV.text = listObject.groupName
            }
        }

        // Every group is kept expanded
        allFriendLV.expandGroup(groupPosition)
        return view
    }

    override fun getChild(groupPosition: Int, childPosititon: Int): OHFriendUser {
        // Every group reached here must have a non-null items list, otherwise the !! throws;
        // getChildrenCount relies on the same rule.
        return friendsList?.get(groupPosition)?.items!![childPosititon]
    }
    override fun getChildrenCount(groupPosition: Int): Int {
        return friendsList?.get(groupPosition)?.items?.size!!
    }
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }
    override fun hasStableIds(): Boolean {
        return false
    }
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View? {
        var view: View? = convertView
        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.list_item_oh_friends_all_child, null)
        }

        // psg is captured by the swipe listener below, so the GUID sent to the API belongs to the
        // friend bound to this view at this call.
        val psg = getChild(groupPosition, childPosition)
        if (view != null) {
            val selectedSectionListTV = view.findViewById<OHTextView>(R.id.ohFriendsText1TV)
            if (selectedSectionListTV != null) {
                selectedSectionListTV.text = psg.displayName
            }
        }
        if (view != null) {
            val selectedSectionListTV = view.findViewById<OHTextView>(R.id.ohFriendsText2TV)
            if (selectedSectionListTV != null) {
                selectedSectionListTV.text = psg.name
            }
        }
        if (view != null) {
            // downloadImage does nothing when the ImageView is missing, and uses the default user
            // image when avatarGUID is null.
            downloadImage(psg.avatarGUID,  view.findViewById(R.id.ohFriendsIcon))
        }
        swipeViewBindHelper.bind((view?.findViewById<SwipeRevealLayout>(R.id.ohFriendsItemSwipeRevealLayout)),
            psg.GUID)
        // This is a setting on the shared helper rather than on this row, so at most one row
        // across the list is open at a time.
        swipeViewBindHelper.setOpenOnlyOne(true)

        view?.findViewById<LinearLayout>(R.id.ohFriendsItemLayout)?.setOnClickListener(View.OnClickListener {
            // A tap only records an analytics event; if the fragment returns no tracker, nothing
            // happens.
            fragment.getOHFirebaseAnalyticsTracker()?.trackOHEngagementTapFriendsAllFriendsChoose()

        })
        // Swiping an item open removes the friend
        view?.findViewById<SwipeRevealLayout>(R.id.ohFriendsItemSwipeRevealLayout)?.setSwipeListener(object: SwipeRevealLayout.SwipeListener{
            override fun onOpened(view: SwipeRevealLayout) {

                // The row leaves the local data before the server replies, so it disappears at
                // once. groupPosition and childPosition are the values captured when this view was
                // last bound.
                friendsList?.get(groupPosition)?.items?.removeAt(childPosition)
                notifyDataSetChanged()
                callRejectFriendRequestAPI(psg.GUID)
            }

            override fun onClosed(view: SwipeRevealLayout) {
            }

            override fun onSlide(view: SwipeRevealLayout, slideOffset: Float) {
            }
        })

        return view
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * On success the refresh flag is set to true. On failure, showError false sends the message to
     * showErrorFriends, where it must be non-null because of the !!. Otherwise the message and
     * isSessionExpired go to goToLoginActivityFriends.
     */
    private fun callRejectFriendRequestAPI(guid: String) {
        OHAPIRequestFriends().removeFriendRequest(
            {
                toRefreshFriendsAllList.value = true
            },
            { message, showError, isSessionExpired ->
                if (!showError) {
                    listener.showErrorFriends(message!!)
                } else {
                    listener.goToLoginActivityFriends(message,isSessionExpired)
                }
            },
            context,
            guid)
    }

    private fun downloadImage(avatarGuid: String?,  imageIcon: ImageView?){
        if(imageIcon != null) {
            if (avatarGuid != null) {

                // The Authorization value joins the stored token type and access token with one
                // space, so type "T" and token "abc" give "T abc".
                val preferencesManager = PreferencesManager(context)
                val glideUrl = GlideUrl(APIConstantsBase.serverURL("https://api.example/OH/v1/files/$avatarGuid"), LazyHeaders.Builder()
                    .addHeader("Authorization", preferencesManager.getTokenType() + " " + preferencesManager.getAccessToken())
                    .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                    .build())

                Glide.with(context)
                    .load(glideUrl)
                    .listener(object : RequestListener<Drawable> {
                        // Returning true marks the failure as handled, so Glide applies no error
                        // drawable of its own; the default user drawable is set directly instead.
                        override fun onLoadFailed(glideException: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            glideException?.printStackTrace()
                            imageIcon.setImageDrawable(R.drawable.oh_settings_user.getDrawable(context))
                            return true
                        }

                        // Returning false lets Glide put the loaded drawable into imageIcon as
                        // usual.
                        override fun onResourceReady(drawable: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(imageIcon)


            } else {

                // Loading the default through Glide rather than setting it directly also replaces
                // any request still pending on this recycled ImageView.
                Glide.with(context)
                    .load(R.drawable.oh_settings_user)
                    .into(imageIcon)
            }
        }
    }
}
