/*
 * Shows the members of a group challenge in a RecyclerView, one row per member with a name, a
 * progress number with its unit, and an avatar. The adapter only counts rows and hands list items
 * to its view holder. The holder gets the activity category, the invitation flag and the image DAO
 * when it is created and uses them on every bind. On each bind the holder resets the avatar, then
 * either draws a cached image through ImageCacheUtil or downloads it with Glide using the stored
 * token, caching the result once it arrives.
 */
package com.mellatro.incomeapp.oh.challenges.detail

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
import com.mellatro.incomeapp.oh.challenges.detail.model.OHChallengeDetailGroupMemberData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView

/**
 * A null list gives no rows. The category, flag and DAO are handed to each view holder when it is
 * created, not read again at bind time.
 */
class OHChallengeGroupGroupMembersAdapter (private val activity: Activity, private var list: ArrayList<OHChallengeDetailGroupMemberData>?, private var activityCategory: String?
                                           , private var isInvitation: Boolean, private val localImageDao: LocalImageDao?)
    : RecyclerView.Adapter<OHChallengeGroupGroupMembersAdapter
.OHChallengeGroupInvitedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OHChallengeGroupInvitedViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.list_item_oh_challenge_group_group_members, parent, false)
        return OHChallengeGroupInvitedViewHolder(activity, view, activityCategory, isInvitation, localImageDao)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun onBindViewHolder(holder: OHChallengeGroupInvitedViewHolder, position: Int) {
        // With a null list the holder receives null and binds an empty name and the default
        // avatar.
        holder.bind(list?.get(position))
    }

    // Keeps its own copies of the adapter's settings from the moment it was created, so
    // reassigning the adapter's fields does not reach holders that already exist.
    class OHChallengeGroupInvitedViewHolder (private val activity: Activity, itemView: View, private var activityCategory: String?
                                             , private var isInvitation: Boolean, private val localImageDao: LocalImageDao?)
        : RecyclerView.ViewHolder(itemView) {
        internal fun bind(data: OHChallengeDetailGroupMemberData?) {
            // displayName takes priority over name. When both are null or empty, the name view's
            // text is cleared.
            if (!data?.displayName.isNullOrEmpty()) {
                itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberNameTV).text =
                        data?.displayName
            } else {
                if (!data?.name.isNullOrEmpty()) {
                    itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberNameTV).text = data?.name
                } else {
                    itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberNameTV).text = ""
                }
            }

            // Invitation rows hide both value views, though their text is still filled in below.
            itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberValue1TV).visibility = if (isInvitation) View.GONE
            else View.VISIBLE
            itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberValue2TV).visibility = if (isInvitation) View.GONE
            else View.VISIBLE
            // Value1 holds the number and Value2 its unit, and both come from the same
            // progressValue and category.
            itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberValue1TV).text = getProgressText(activityCategory, data?.progressValue)
            itemView.findViewById<OHTextView>(R.id.ohGroupChallengeGroupMemberValue2TV).text = getActivityUnit(activityCategory, data?.progressValue)

            // Any earlier load is cancelled and the default icon put back, which a null avatarGUID
            // leaves in place.
            val avatarIcon = itemView.findViewById<RoundedImageView>(R.id.ohGroupChallengeGroupMemberAvatarIcon)
            Glide.with(activity).clear(avatarIcon)
            avatarIcon.setImageResource(R.drawable.oh_settings_user)
            // Runs after the reset, so a cached or downloaded image replaces the default icon and
            // not the other way round.
            callDownloadProfileAPIRequest(activity, data?.avatarGUID, avatarIcon, localImageDao)
        }

        /**
         * Loads the avatar for one GUID. A cached record shows the stored file; otherwise the file
         * is fetched from the server and cached on success. A null GUID or a null view does
         * nothing.
         */
        private fun callDownloadProfileAPIRequest(activity: Activity, avatarGuid: String?, imageIcon: ImageView?, localImageDao: LocalImageDao?) {
            if (avatarGuid != null) {
                val preference = PreferencesManager(activity)

                // Cache entries are keyed by the GUID plus the type string, which must match the
                // one written in onResourceReady. With a null DAO the lookup is null, so the image
                // is downloaded on every bind.
                val localImageData = localImageDao?.getLocalImageByGUIDAndType(avatarGuid,
                        "challenge-group-avatar")

                if (imageIcon != null) {
                    val imageCacheUtil = ImageCacheUtil(activity, localImageData, localImageDao)
                    if (localImageData == null) {
                        // The Authorization header is built from the token type and access token
                        // read from preferences at this moment.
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
                                        // The cache helper's temporary file is deleted. Returning
                                        // false lets Glide carry on with its normal failure
                                        // handling for the target.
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
                                        // The file is created and the database record written
                                        // before the bytes are stored. Returning false lets Glide
                                        // still put the drawable into imageIcon.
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

        /**
         * Sleep progress is divided by 3600, which treats it as seconds, and is formatted as hours
         * with one decimal, so 5400 gives 1.5. For Sleep a null value gives an empty string. Other
         * categories pass the raw value, or null, straight to the formatter.
         */
        private fun getProgressText(activityCategory: String?, progressValue: Int?): String? {
            if (activityCategory.equals("Sleep", true)) {
                return if (progressValue != null) {
                    NumberUtil().formatDecimal(progressValue.toDouble() / 3600, 1)
                } else {
                    ""
                }
            } else {
                return NumberUtil().formatDecimal(progressValue?.toDouble(), 1) }
        }

        /**
         * Picks the unit word for the category, matched ignoring case; a null category matches
         * nothing and gives an empty string. For counted categories, null, 0 and 1 take the
         * singular and 2 and above take the plural, so a progress of 2 for Steps gives steps.
         */
        private fun getActivityUnit(activityCategory: String?, progressValue: Int?): String? {
            return if (activityCategory.equals("Check-In", true)) {
                if (progressValue != null && progressValue > 1) "check-ins"
                else "check-in"
            } else if (activityCategory.equals("QR Code Scan", true)) {
                if (progressValue != null && progressValue > 1) "scans"
                else "scan"
            } else if (activityCategory.equals("Sleep", true)) {
                // Sleep stays singular up to 3600 seconds, so 1800 is labelled hour and 7200
                // hours. A null value gives hours.
                if (progressValue != null && progressValue <= 3600) "hour"
                else "hours"
            } else if (activityCategory.equals("Steps", true)) {
                if (progressValue != null && progressValue > 1) "steps"
                else "step"
            } else if (activityCategory.equals("Groceries", true)) {
                ""
            } else ""
        }
    }
}
