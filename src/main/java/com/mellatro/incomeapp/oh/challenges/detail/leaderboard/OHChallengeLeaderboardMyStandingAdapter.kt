/*
 * Shows leaderboard rows in a RecyclerView, each with a rank, a name, a value text and an avatar
 * image. The adapter inflates one row layout per holder and passes the list entry at the bound
 * position to ViewHolder.bind, which fills the text views and then loads the avatar. The avatar
 * comes from a local image record when the DAO has one for the GUID. Otherwise Glide fetches it
 * with the stored access token, and ImageCacheUtil writes it to local storage so later binds can
 * use the stored copy. The value text is built only for "Top X" rows, from a progress number and a
 * unit chosen by activity category.
 */
package com.mellatro.incomeapp.oh.challenges.detail.leaderboard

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
import com.mellatro.incomeapp.oh.challenges.detail.leaderboard.model.OHChallengeLeaderboardCommonData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHTextView
import com.makeramen.roundedimageview.RoundedImageView

/**
 * The list is held by reference, so the item count and the rows bound always follow its current
 * contents. The activity scopes every Glide request, and the DAO may be null, in which case no
 * stored image is ever found.
 */
class OHChallengeLeaderboardMyStandingAdapter(private val activity: Activity, private val leaderboardListData: ArrayList<OHChallengeLeaderboardCommonData>, private val localImageDao: LocalImageDao?) : RecyclerView.Adapter<OHChallengeLeaderboardMyStandingAdapter.ViewHolder>() {

    /**
     * View holder, data binding class
     */
    class ViewHolder(private val activity: Activity, itemView: View, private val localImageDao: LocalImageDao?) : RecyclerView.ViewHolder(itemView) {

        /**
         * Bind
         *
         * @param data Data
         */
        internal fun bind(data: OHChallengeLeaderboardCommonData) {
            val rank = itemView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardRankTV)
            rank.text = data.rank.toString()

            val description = itemView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardDescriptionTV)
            description.text = data.name

            val value = itemView.findViewById<OHTextView>(R.id.ohChallengeLeaderboardValueTV)
            // The value stays empty unless the row's subtype is "Top X".
            value.text = getValueString(data)

            val avatarId = data.avatarGUID
            val avatarIcon = itemView.findViewById<RoundedImageView>(R.id.ohChallengeLeaderboardAvatarIcon)
            downloadImage(activity, avatarId, avatarIcon, localImageDao)
        }

        /**
         * Download image
         *
         * @param activity   Activity
         * @param avatarGuid The avatar GUID
         * @param imageIcon  The image icon
         */
        private fun downloadImage(activity: Activity, avatarGuid: String?, imageIcon: ImageView?, localImageDao: LocalImageDao?) {
            // The view's earlier image and any pending load are cleared first, so a null GUID
            // leaves the default icon.
            if (imageIcon != null) {
                Glide.with(activity).clear(imageIcon)
                imageIcon.setImageResource(R.drawable.oh_settings_user)
            }
            if (avatarGuid != null) {
                val preferencesManager = PreferencesManager(activity)

                // The same type tag is used when the record is saved after a download, so a later
                // bind of the same GUID finds it. A null DAO gives null here, so the image is
                // loaded over the network on every bind.
                val localImage = localImageDao?.getLocalImageByGUIDAndType(avatarGuid, "challenge-group-avatar")

                if (imageIcon != null) {
                    // On the network path the helper is built with a null record, and the listener
                    // below fills it in once the load succeeds.
                    val imageCacheUtil = ImageCacheUtil(activity, localImage, localImageDao)
                    if (localImage == null) {
                        // The access token and token type are read from preferences at bind time,
                        // so a refreshed token is used the next time a row is bound.
                        val glideUrl =
                            GlideUrl(APIConstantsBase.serverURL("https://api.wellness-app.example/OH/v1/files/" + avatarGuid), LazyHeaders.Builder()
                                .addHeader("Authorization", preferencesManager.tokenType + " " + preferencesManager.accessToken)
                                .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                                .build())

                        Glide.with(activity)
                            .load(glideUrl)
                            .listener(object : RequestListener<Drawable> {
                                // Returning false leaves the failure to Glide's normal handling;
                                // only the temporary file is removed here.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    e?.printStackTrace()
                                    imageCacheUtil.deleteTemporaryFile()
                                    return false
                                }

                                // The file is created, the record for the GUID is saved, and then
                                // the drawable is written to the file, in that order. Returning
                                // false lets Glide still put the drawable into the view.
                                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    imageCacheUtil.createImageFile()
                                    imageCacheUtil.insertOrUpdateLocalImage(avatarGuid, "challenge-group-avatar")
                                    imageCacheUtil.storeImageBinaryToFile(resource)
                                    return false
                                }
                            })
                            .into(imageIcon)
                    } else {
                        // A stored record skips the network entirely.
                        imageCacheUtil.showImageFromLocalStorage(imageIcon)
                    }
                }
            }
        }

        /**
         * Get value string
         *
         * @param data Data
         */
        private fun getValueString(data: OHChallengeLeaderboardCommonData): String {
            var valueString = ""
            // The subtype match is exact and case-sensitive, unlike the category checks below,
            // which ignore case.
            if (data.challengeSubType == "Top X") {
                val unit = getActivityUnit(data.activityCategory, data.totalTargetAchieved)
                val progressString = getProgressText(data.activityCategory, data.totalTargetAchieved)

                valueString = "$progressString $unit"
            }

            return valueString
        }

        /**
         * Get progress text
         *
         * @param activityCategory     Activity category
         * @param totalTargetAchieved  Total target achieved
         * @return String
         */
        private fun getProgressText(activityCategory: String?, totalTargetAchieved: Int): String? {
            val progressString: String?
            if (activityCategory.equals("Sleep", ignoreCase = true)) {
                val numberUtil = NumberUtil()
                // Sleep progress is given in seconds
                val sleepHours = totalTargetAchieved.toDouble() / 3600
                // For example, 27000 seconds gives 7.5 hours, which is passed to formatDecimal
                // with one digit after the point.
                progressString = numberUtil.formatDecimal(sleepHours, 1)
            } else {
                // Every other category shows the raw whole number.
                progressString = totalTargetAchieved.toString()
            }
            return progressString
        }

        /**
         * Get activity unit
         *
         * @param activityCategory    Activity category
         * @param totalTargetAchieved Total target achieved
         * @return Current unit based on category and target
         */
        private fun getActivityUnit(activityCategory: String?, totalTargetAchieved: Int): String {
            var activityUnit = ""
            when {
                // A plural is used only above 1, so both 0 and 1 show the singular form. The same
                // rule applies to scans and steps.
                activityCategory.equals("Check-In", ignoreCase = true) -> activityUnit = if (totalTargetAchieved > 1) {
                    "check-ins"
                } else {
                    "check-in"
                }

                activityCategory.equals("QR Code Scan", ignoreCase = true) -> activityUnit = if (totalTargetAchieved > 1) {
                    "scans"
                } else {
                    "scan"
                }

                // The comparison is made on seconds, not hours: 3600 gives "hour", while 3601
                // gives "hours" even though it shows as about 1.0.
                activityCategory.equals("Sleep", ignoreCase = true) -> activityUnit = if (totalTargetAchieved > 3600) {
                    "hours"
                } else {
                    "hour"
                }

                activityCategory.equals("Steps", ignoreCase = true) -> activityUnit = if (totalTargetAchieved > 1) {
                    "steps"
                } else {
                    "step"
                }

                // Groceries, like any category not listed here, leaves the unit empty, so the
                // value reads as the number followed by a space.
                activityCategory.equals("Groceries", ignoreCase = true) -> {
                }
            }
            return activityUnit
        }
    }

    /**
     * On create view holder
     *
     * @param viewGroup Group of views
     * @param viewType  The view type
     * @return View holder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // The view is inflated against the parent for its layout params but is not attached,
        // because RecyclerView attaches rows itself.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_oh_challenge_leaderboard, viewGroup, false)
        return ViewHolder(activity, view, localImageDao)
    }

    /**
     * On bind view holder
     *
     * @param viewHolder View holder
     * @param position   Position
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The position indexes straight into the shared list, so the list must not shrink without
        // the adapter being notified.
        val data = leaderboardListData[position]
        viewHolder.bind(data)
    }

    /**
     * Get item count
     *
     */
    override fun getItemCount(): Int {
        return leaderboardListData.size
    }

}
