/*
 * Feeds a RecyclerView with new challenges, one card per OHChallengeNewData entry in the held
 * list. Each row is inflated from the new-challenge layout. bind fills in the title, description,
 * date range and type badge, then sets a click that opens the group or individual detail screen
 * for a result and logs an analytics event. The banner image is sized from the screen width and
 * comes either from the local image cache or from the server with the stored token, and a
 * downloaded image is then written into the cache. The activity, DAO and tracker given to the
 * adapter are passed to every bind call, so the holder keeps no state of its own.
 */
package com.mellatro.incomeapp.oh.challenges.list.newchallenges

import android.app.Activity
import android.graphics.drawable.Drawable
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
import com.mellatro.incomeapp.oh.challenges.detail.OHChallengeIndividualDetailActivity
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeNewData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import kotlinx.android.synthetic.main.list_item_oh_new_challenge.view.*

class OHChallengeNewListAdapter(
    private val activity: Activity,
    private var challengeList: ArrayList<OHChallengeNewData>,
    private val localImageDao: LocalImageDao?,
    private val ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker?
) : RecyclerView.Adapter<OHChallengeNewListAdapter.ChallengeNewViewHolder>() {

    // Inflates with attachToRoot false so the RecyclerView, not the parent, attaches the row.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeNewViewHolder {
        return ChallengeNewViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_oh_new_challenge, parent, false)
        )
    }

    override fun getItemCount(): Int = challengeList.size

    override fun onBindViewHolder(holder: ChallengeNewViewHolder, position: Int) {
        val challenge = challengeList[position]
        holder.bind(challenge, activity, localImageDao, ohFirebaseAnalyticsTracker)
    }

    // Replaces the list reference that getItemCount and onBindViewHolder read; no notify call is
    // made here.
    internal fun setChallengesList(challengeList: ArrayList<OHChallengeNewData>) {
        this.challengeList = challengeList
    }

    class ChallengeNewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        internal fun bind(challenge: OHChallengeNewData, activity: Activity,
                 localImageDao: LocalImageDao?,
                 ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker?) {
            val context = itemView.context
            itemView.ohChallengeItemTitle.text = challenge.title
            itemView.ohChallengeItemDescription.text = challenge.description
            // Start and end dates are each passed to DateUtil with input pattern yyyy-MM-dd and
            // output pattern MMM dd, and the two results are joined with a dash below.
            val formattedStartDate = DateUtil.reformatDateStringToStringWithoutTime(
                challenge.startDate,
                "yyyy-MM-dd",
                "yyyy-MM-dd",
                "MMM dd")
            val formattedEndDate = DateUtil.reformatDateStringToStringWithoutTime(
                challenge.endDate,
                "yyyy-MM-dd",
                "yyyy-MM-dd",
                "MMM dd")
            itemView.ohChallengeItemDate.text = "$formattedStartDate - $formattedEndDate"

            // The type match ignores case, so "Group" or "GROUP" also match; a type that is
            // neither leaves the icon and label as they were on this view.
            if(challenge.type.equals("individual", true)) {
                Glide.with(context)
                    .load(R.drawable.ic_oh_challenges_individual)
                    .thumbnail(1.0f)
                    .into(itemView.ohChallengeItemTypeIcon)

                itemView.ohChallengeItemType.text = "Individual"
            } else if(challenge.type.equals("group", true)) {
                Glide.with(context)
                    .load(R.drawable.ic_oh_challenges_group)
                    .thumbnail(1.0f)
                    .into(itemView.ohChallengeItemTypeIcon)

                itemView.ohChallengeItemType.text = "Group"
            }

            // Any type other than group, unknown ones included, opens the individual detail
            // screen. Both branches pass the challenge and isNewChallenge true, start the screen
            // with the shared CHALLENGE request code so the hosting activity gets the result, and
            // log the New type with the matching sub type.
            itemView.setOnClickListener {
                if(challenge.type.equals("group", true)) {
                    val intent = OHChallengeGroupDetailActivity.getIntent(context)
                    intent.putExtra("challenge", challenge)
                    intent.putExtra("isNewChallenge", true)
                    activity.startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
                    ohFirebaseAnalyticsTracker?.trackOHEngagementChallengesItem(
                        challengeType = "New",
                        challengeSubType = "Group",
                        challengeName = challenge.title)
                } else {
                    val intent = OHChallengeIndividualDetailActivity.getIntent(context)
                    intent.putExtra("challenge", challenge)
                    intent.putExtra("isNewChallenge", true)
                    activity.startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
                    ohFirebaseAnalyticsTracker?.trackOHEngagementChallengesItem(
                        challengeType = "New",
                        challengeSubType = "Individual",
                        challengeName = challenge.title)
                }
            }

            val imageView: ImageView = itemView.findViewById(R.id.ohChallengeItemImageView)
            // Width is the screen width minus 20.px, and height is that width divided by 2.8 and
            // truncated; on a 1080 px screen where 20.px came to 60, width is 1020 and height 364.
            val layoutParams = FrameLayout.LayoutParams(
                (CommonUtil.screenWidth(activity) - 20.px), ((CommonUtil.screenWidth(activity) - 20.px) / 2.8).toInt()
            )
            imageView.layoutParams = layoutParams

            val thumbnailGUID = challenge.thumbnailGUID
            //Load the challenge image from local storage, or from the server if not cached yet
            loadChallengeImage(activity, thumbnailGUID, imageView, localImageDao)
        }

        /**
         * Chooses between the local cache and a network download for the banner; the
         * ImageCacheUtil built here is shared by both paths and by the Glide callbacks.
         */
        private fun loadChallengeImage(
            activity: Activity,
            thumbnailGUID: String?,
            imageView: ImageView?,
            localImageDao: LocalImageDao?
        ) {
            // Without a thumbnail GUID nothing is loaded, and the image view keeps whatever it
            // showed before.
            if (thumbnailGUID != null) {
                val preferencesManager = PreferencesManager(activity)
                // Cache entries are keyed by the GUID plus the challenge-list type; a null DAO
                // yields no entry, so the image is always fetched from the server.
                val localImage = localImageDao?.getLocalImageByGUIDAndType(thumbnailGUID, "challenge-list")

                if (imageView != null) {
                    val imageCacheUtil = ImageCacheUtil(activity, localImage, localImageDao)
                    if (localImage == null) {
                        // The request carries an Authorization header built from the stored token
                        // type and access token, read from preferences at bind time, and an accept
                        // header listing binary and image types.
                        val glideUrl = GlideUrl(
                            APIConstantsBase.serverURL("https://api.example/OH/v1/files/" + thumbnailGUID),
                            LazyHeaders.Builder()
                                .addHeader(
                                    "Authorization",
                                    preferencesManager.tokenType + " " + preferencesManager.accessToken
                                )
                                .addHeader(
                                    "accept",
                                    "application/octet-stream,image/jpg,image/jpeg,image/png"
                                ).build()
                        )

                        Glide.with(activity)
                            .load(glideUrl)
                            .listener(object : RequestListener<Drawable> {
                                // On failure the cache helper's temporary file is removed;
                                // returning false lets Glide go on with its normal error handling.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    e?.printStackTrace()
                                    imageCacheUtil.deleteTemporaryFile()
                                    return false
                                }

                                // On success the helper creates the image file, records the GUID
                                // under challenge-list, then writes the drawable to the file;
                                // returning false lets Glide still put the image into the view.
                                override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                    imageCacheUtil.createImageFile()
                                    imageCacheUtil.insertOrUpdateLocalImage(thumbnailGUID, "challenge-list")
                                    imageCacheUtil.storeImageBinaryToFile(resource)
                                    return false
                                }
                            })
                            .into(imageView)
                    } else {
                        // A cached entry is shown through the helper without any network request.
                        imageCacheUtil.showImageFromLocalStorage(imageView)
                    }
                }
            }
        }
    }
}
