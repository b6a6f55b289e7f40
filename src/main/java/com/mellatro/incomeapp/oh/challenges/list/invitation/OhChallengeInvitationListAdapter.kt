/*
 * Binds a RecyclerView to a list of challenge invitations, with each row showing the title,
 * description, leader name, a member count and a thumbnail. The adapter holds the list and passes
 * the activity, the image DAO and the analytics tracker to each holder's bind call. Tapping a row
 * opens the group detail screen for a result, flags the entry as an invitation and logs an
 * analytics event. A thumbnail is shown from local storage when a record exists for its GUID under
 * the type "challenge-list". Otherwise Glide downloads it with the stored token and saves it
 * locally once it succeeds.
 */
package com.mellatro.incomeapp.oh.challenges.list.invitation

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.intent.OrangeHealthIntent
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.oh.OHFirebaseAnalyticsTracker
import com.mellatro.incomeapp.local_storage.LocalImageDao
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.challenges.detail.OHChallengeGroupDetailActivity
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeInvitationData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.oh.OHTextView
import java.io.Serializable
import android.graphics.drawable.Drawable

/**
 * Both the DAO and the tracker may be null. With a null DAO the cache lookup yields nothing, so
 * every bind downloads the image, and with a null tracker no event is logged.
 */
class OhChallengeInvitationListAdapter(
        private val activity: Activity,
        private var invitationList: ArrayList<OHChallengeInvitationData>,
        private val localImageDao: LocalImageDao?,
        private val ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker?
) : RecyclerView.Adapter<OhChallengeInvitationListAdapter.ChallengeInvitationViewHolder>() {

    /**
     * Replaces the list reference instead of copying into it, and redraws every row because
     * notifyDataSetChanged carries no diff.
     */
    internal fun setInvitationList(invitationList: ArrayList<OHChallengeInvitationData>) {
        this.invitationList = invitationList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeInvitationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_oh_invitation_challenge, parent, false)
        return ChallengeInvitationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return invitationList.size
    }

    /**
     * Indexes straight into the current list, so the list must only change through
     * setInvitationList to keep getItemCount in step.
     */
    override fun onBindViewHolder(holder: ChallengeInvitationViewHolder, position: Int) {
        val item = invitationList[position]
        holder.bind(item, activity, localImageDao, ohFirebaseAnalyticsTracker)
    }

    class ChallengeInvitationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(challenge: OHChallengeInvitationData, activity: Activity,
                          localImageDao: LocalImageDao?, ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker?) {
            val context = itemView.context
            itemView.findViewById<OHTextView>(R.id.ohChallengeItemInvitationTitle)?.text = challenge.title
            itemView.findViewById<OHTextView>(R.id.ohChallengeItemInvitationDescription)?.text = challenge.description
            itemView.findViewById<OHTextView>(R.id.ohChallengeItemInvitationLeaderNameTV).text = challenge.groupLeaderName
            // The leading empty string makes this string concatenation, so a count of 3 and a size
            // of 5 give "3/5".
            val groupMember: String = "" + challenge.groupMemberCount.toString() + "/" + challenge.groupSize.toString()
            itemView.findViewById<OHTextView>(R.id.ohChallengeItemInvitationGroupMemberTV).text = groupMember
            // The listener is set again on every bind, so a recycled row captures the challenge it
            // currently shows.
            itemView.setOnClickListener {
                val intent = OHChallengeGroupDetailActivity.getIntent(context)
                // The challenge goes in as a Serializable extra and isInvitation is true. The
                // result comes back to the hosting activity under the CHALLENGE request code.
                intent.putExtra("challenge", challenge as Serializable)
                intent.putExtra("isInvitation", true)
                activity.startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
                ohFirebaseAnalyticsTracker?.trackOHEngagementChallengesItem("Invitation", "Group", challenge.title)

            }
            val imageView: ImageView = itemView.findViewById(R.id.ohChallengeItemInvitationImageView)
            // The width is the screen width minus 20.px(), and the height is that width divided by
            // 2.8 and truncated. For example, 1000 gives 357.
            imageView.layoutParams = FrameLayout.LayoutParams(
                    CommonUtil.screenWidth(activity) - 20.px(),
                    (((CommonUtil.screenWidth(activity)) - 20.px()) / 2.8).toInt()
            )

            loadChallengeImage(activity, challenge.thumbnailGUID, itemView.findViewById(R.id.ohChallengeItemInvitationImageView), localImageDao)
        }

        // Shows the cached thumbnail if present, otherwise downloads it and stores it locally
        private fun loadChallengeImage(activity: Activity, thumbnailGUID: String?, imageView: ImageView?, localImageDao: LocalImageDao?) {
            // When the GUID is null, nothing is looked up or loaded.
            thumbnailGUID?.let {
                val sessionManager = PreferencesManager(activity)
                // The key is the GUID plus the fixed type "challenge-list". A download stores its
                // record under that same type, so later binds find it.
                val localImage = localImageDao?.getLocalImageByGUIDAndType(thumbnailGUID, "challenge-list")
                imageView?.let { iv ->
                    val iccUtil = ImageCacheUtil(activity, localImage, localImageDao)
                    if (localImage == null) {
                        // The Authorization header joins the saved token type and access token
                        // with a space. The address goes through APIConstantsBase.serverURL.
                        val glideUrl = GlideUrl(APIConstantsBase.serverURL("https://api.insurer.example/OH/v1/files/$thumbnailGUID"),
                                LazyHeaders.Builder()
                                .addHeader("Authorization",
                                        "${sessionManager.tokenType} ${sessionManager.accessToken}")
                                .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                                .build())
                        Glide.with(activity)
                                .load(glideUrl)
                                .listener(object : RequestListener<Drawable> {
                                    // Returning false lets Glide carry on with its normal failure
                                    // handling once the temporary file has been deleted.
                                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                        e?.printStackTrace()
                                        iccUtil.deleteTemporaryFile()
                                        return false
                                    }

                                    // The steps run in order: create the file, write the record
                                    // for the GUID, then store the drawable. Returning false still
                                    // lets Glide put the drawable into the view.
                                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                        iccUtil.createImageFile()
                                        iccUtil.insertOrUpdateLocalImage(thumbnailGUID, "challenge-list")
                                        iccUtil.storeImageBinaryToFile(resource)
                                        return false
                                    }

                                })
                                .into(iv)
                    } else {
                        // A cache hit reads the image from local storage and makes no network
                        // request.
                        iccUtil.showImageFromLocalStorage(iv)
                    }
                }

            }
        }

    }


}
