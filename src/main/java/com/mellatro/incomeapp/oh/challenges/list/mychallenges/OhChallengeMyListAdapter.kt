/*
 * Feeds an ExpandableListView with the user's challenges, split into an ongoing group and an ended
 * group, and leaves out any group whose list is null or empty. getGroupCount decides whether there
 * are zero, one or two groups. getChildrenCount and getChild map a group position to the matching
 * list by the same rule, so all three must change together. getChildView fills each row from one
 * challenge and builds its reward, time and membership texts through the private helpers. It also
 * opens the matching detail screen on click and shows the banner image from the local image cache,
 * downloading it first if it is not cached.
 */
package com.mellatro.incomeapp.oh.challenges.list.mychallenges

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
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
import com.mellatro.incomeapp.oh.challenges.list.model.OHChallengeMyData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.util.NumberUtil
import com.mellatro.incomeapp.view.oh.OHTextView
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Both lists are nullable vars that setList replaces later. A null localImageDao skips the cache
 * lookup, and a null tracker skips analytics on click.
 */
class OhChallengeMyListAdapter(
    private val activity : Activity,
    private val challengesLV : ExpandableListView,
    private var ongoingChallengesList : ArrayList<OHChallengeMyData>?,
    private var endedChallengesList : ArrayList<OHChallengeMyData>?,
    private val localImageDao : LocalImageDao?,
    private val ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker?
) : BaseExpandableListAdapter() {

    /**
     * Replaces both lists at once and calls notifyDataSetChanged, so the list view asks again for
     * group counts, child counts and row views.
     */
    internal fun setList(ongoingChallengesList : ArrayList<OHChallengeMyData>, endedChallengesList : ArrayList<OHChallengeMyData>){
        this.ongoingChallengesList = ongoingChallengesList
        this.endedChallengesList = endedChallengesList
        notifyDataSetChanged()
    }

    /**
     * Headers carry no data. getGroupView works out what to show from the position alone, so an
     * empty string is enough here.
     */
    override fun getGroup(groupPosition: Int): String {
        return ""
    }

    /**
     * Gives 2 when both lists have items, 0 when both are null or empty, and 1 otherwise. For
     * example, 3 ongoing and 0 ended challenges give one group holding the 3 ongoing items.
     */
    override fun getGroupCount(): Int {

        return if ((ongoingChallengesList != null && ongoingChallengesList!!.isNotEmpty()) && (endedChallengesList != null && endedChallengesList!!.isNotEmpty()))
            2
        else
            if ((ongoingChallengesList == null || ongoingChallengesList!!.isEmpty()) && (endedChallengesList == null || endedChallengesList!!.isEmpty()))
            0
            else
            1
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Recycles convertView when the list view passes one. Otherwise it inflates the header layout.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {

        var row = convertView
        if (row == null) {
            row = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.list_item_oh_challenge_my_list_header, null)
        }

        // Tracing the cases: with two groups the header text shows only on position 1, the ended
        // group. With one group it shows only when the ongoing list is empty, so the single group
        // is the ended one. With zero groups both tests are false. So the text only ever marks the
        // ended challenges.
        val isFirst = if (getGroupCount() != 1)
                        if (getGroupCount() == 2 && groupPosition == 0)
                            false
                        else
                            getGroupCount() == 2 && groupPosition == 1
                      else
                        if (ongoingChallengesList != null && ongoingChallengesList!!.isNotEmpty())
                            false
                        else
                            groupPosition == 0
        row?.findViewById<OHTextView>(R.id.ohChallengeMyHeaderTV)?.isVisible = isFirst

        // Expands each group as its header is drawn, so the rows under both headers show without a
        // tap.
        challengesLV.expandGroup(groupPosition)

        return row!!
    }

    /**
     * With one group, position 0 takes its size from the ongoing list if that has items and from
     * the ended list otherwise. With two groups, 0 maps to ongoing and 1 to ended. Any other
     * position gives 0 children.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return if (getGroupCount() == 1) {
            if (groupPosition == 0) {
                if (ongoingChallengesList != null && ongoingChallengesList!!.isNotEmpty())
                    ongoingChallengesList!!.size
                else
                    if (endedChallengesList != null && endedChallengesList!!.isNotEmpty())
                        endedChallengesList!!.size
                    else
                        0
            }else
                0
        } else
            if (getGroupCount() == 2) {
                when (groupPosition) {
                    0 -> {
                        if (ongoingChallengesList != null && ongoingChallengesList!!.isNotEmpty())
                            ongoingChallengesList!!.size
                        else
                            0
                    }
                    1 -> {
                        if (endedChallengesList != null && endedChallengesList!!.isNotEmpty())
                            endedChallengesList!!.size
                        else
                            0
                    }
                    else -> 0
                }
           }else
                0
    }

    /**
     * Picks the list by the same rule as getChildrenCount, so childPosition indexes the list whose
     * size was reported for that group. Positions outside the groups return null.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): OHChallengeMyData? {
        return if (getGroupCount() == 1) {
             if (groupPosition == 0) {
                 if (ongoingChallengesList != null && ongoingChallengesList!!.isNotEmpty())
                    ongoingChallengesList!![childPosition]
                 else
                    endedChallengesList?.get(childPosition)
             }else
                 null
        }else {
                    if (getGroupCount() == 2)
                        if (groupPosition==0)
                            ongoingChallengesList?.get(childPosition)
                        else
                            if (groupPosition==1)
                                endedChallengesList?.get(childPosition)
                            else
                                null
                    else
                        null
             }

    }

    /**
     * Child ids restart at 0 in each group, so they are not unique across groups. This matches
     * hasStableIds returning false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {

        // The cast needs a non-null item. That holds for the group and child positions that
        // getGroupCount and getChildrenCount report.
        val challenge = getChild(groupPosition, childPosition) as OHChallengeMyData
        var row = convertView

        // A recycled row keeps whatever its last challenge set, so every field the row shows is
        // set again below.
        if (row == null) {
            row = (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.list_item_oh_my_challenge, null)
        }

        // The type compare ignores case. Only "individual" and "group" pick an icon and a label.
        // Any other type leaves the icon as the row last had it.
        if (challenge.type.equals("individual", true)){
            row?.findViewById<AppCompatImageView>(R.id.ohChallengeItemTypeIcon)?.let {
                Glide.with(activity).load(R.drawable.ic_oh_challenges_individual).thumbnail(1.0f).into(it)
            }
            row?.findViewById<OHTextView>(R.id.ohChallengeItem3ValueTV)?.setText("Individual")
        }else
            if (challenge.type.equals("group", true)) {
                row?.findViewById<AppCompatImageView>(R.id.ohChallengeItemTypeIcon)?.let {
                    Glide.with(activity).load(R.drawable.ic_oh_challenges_group).thumbnail(1.0f).into(it)
                }
                row?.findViewById<OHTextView>(R.id.ohChallengeItem3ValueTV)?.setText("Group")
            }

        row?.findViewById<OHTextView>(R.id.ohChalengeItemTitle)?.setText(challenge.title)
        row?.findViewById<OHTextView>(R.id.ohChalengeItemDescription)?.setText(challenge.description)

        // The reward text comes from the reward type plus the voucher or point totals, under a
        // fixed "Earned" title.
        row?.findViewById<OHTextView>(R.id.ohChallengeItem1ValueTV)?.setText(getFirstValue(challenge.rewardType, challenge.totalVoucherAwarded, challenge.totalPointAchieved))
        row?.findViewById<OHTextView>(R.id.ohChallengeItem1TitleTV)?.setText(getFirstTitle())
        // Value and title both work from the same three date strings. getSecondTitle is empty in
        // the cases where this value reads "Coming Soon!" or "Ended".
        row?.findViewById<OHTextView>(R.id.ohChallengeItem2ValueTV)?.setText(getSecondValue(challenge.publishDate, challenge.startDate, challenge.endDate))
        row?.findViewById<OHTextView>(R.id.ohChallengeItem2TitleTV)?.setText(getSecondTitle(challenge.publishDate, challenge.startDate, challenge.endDate))
        // The member count and group size are narrowed with toInt. A null stays null and gives
        // "0/0" for group challenges.
        row?.findViewById<OHTextView>(R.id.ohChallengeItem3ValueTV)?.setText(getThirdValue(challenge.type, challenge.groupMemberCount?.toInt(), challenge.groupSize?.toInt()))
        row?.findViewById<OHTextView>(R.id.ohChallengeItem3TitleTV)?.setText(getThirdTitle(challenge.type))

        // A "group" type in any case opens the group detail screen, and every other type opens the
        // individual one. Both pass the challenge with isNewChallenge false, start for a result
        // with the challenge request code, and log the tap under "My Challenges" with the type and
        // title.
        row?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                if (challenge.type.equals("group", true)) {
                    val intent = OHChallengeGroupDetailActivity.getIntent(activity)
                    intent.putExtra("challenge", challenge)
                    intent.putExtra("isNewChallenge", false)
                    activity.startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
                    ohFirebaseAnalyticsTracker?.trackOHEngagementChallengesItem("My Challenges", "Group", challenge.title)
                }else{
                    val intent = OHChallengeIndividualDetailActivity.getIntent(activity)
                    intent.putExtra("challenge", challenge)
                    intent.putExtra("isNewChallenge", false)
                    activity.startActivityForResult(intent, OrangeHealthIntent.CHALLENGE.REQUEST_CODE)
                    ohFirebaseAnalyticsTracker?.trackOHEngagementChallengesItem("My Challenges", "Individual", challenge.title)
                }

            }
        })

        // Sets the width to the screen width minus 20.px and the height to that width divided by
        // 2.8. For example, if the screen is 1080 and 20.px gives 60, the image is 1020 by 364,
        // since 1020/2.8 ≈ 364.3 is truncated.
        row?.findViewById<ImageView>(R.id.ohChallengeItemImageView)?.let {
            it.layoutParams = FrameLayout.LayoutParams(CommonUtil.screenWidth(activity)-20.px, ((CommonUtil.screenWidth(activity)-20.px)/2.8).toInt())
        }
        // Runs after the layout params are set, so the image loads into the resized view.
        loadChallengeImage(
            activity,
            challenge.thumbnailGUID,
            row?.findViewById<ImageView>(R.id.ohChallengeItemImageView),
            localImageDao
        )

        return row!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Does nothing when thumbnailGUID is null. Otherwise it looks the image up in the local store
     * under the type "challenge-list". If it is there, ImageCacheUtil shows it; if not, Glide
     * downloads it and the listener stores it for the next time.
     */
    private fun loadChallengeImage(
        context : Activity,
        thumbnailGUID : String?,
        imageView: ImageView?,
        localImageDao: LocalImageDao?
    ) {
        if (thumbnailGUID != null) {
            val prefManager = PreferencesManager(context)
            // The lookup key is the GUID plus "challenge-list". The insert in onResourceReady uses
            // the same pair, so a later load finds the stored copy.
            val localImage = if (localImageDao != null)  localImageDao.getLocalImageByGUIDAndType(thumbnailGUID, "challenge-list") else null
            imageView?.let { it ->
                val imageCacheUtil = ImageCacheUtil(context, localImage, localImageDao)
                // The download request carries an Authorization header made from the stored token
                // type and access token. It also carries an accept header for binary and common
                // image types.
                if (localImage == null) {
                    // Not cached yet: download it and store it locally once loaded
                    val requestGlideUrl = GlideUrl(APIConstantsBase.serverURL("https://api.insurer.example/OH/v1/files/$thumbnailGUID"), LazyHeaders.Builder()
                        .addHeader("Authorization", "${prefManager.tokenType} ${prefManager.accessToken}")
                        .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                        .build())
                    Glide.with(context).load(requestGlideUrl)
                        .listener(object : RequestListener<Drawable>{
                            // Deletes any temporary file the cache helper holds. Returning false
                            // lets Glide go on with its normal failure handling for the target.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean): Boolean {
                                e?.printStackTrace()
                                imageCacheUtil.deleteTemporaryFile()
                                return false
                            }
                            // Creates the file, records the GUID and type, then writes the
                            // drawable's bytes, in that order. Returning false lets Glide still
                            // put the drawable into the view.
                            override fun onResourceReady(
                                resource: Drawable?, model: Any?,
                                target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                imageCacheUtil.createImageFile()
                                imageCacheUtil.insertOrUpdateLocalImage(thumbnailGUID, "challenge-list")
                                imageCacheUtil.storeImageBinaryToFile(resource)
                                return false
                            }
                        })
                        .into(it)
                }else
                    imageCacheUtil.showImageFromLocalStorage(it)
            }
        }
    }

    /**
     * For a "voucher" reward in any case, any positive voucher total shows "1 voucher", and zero
     * or null shows "0 voucher". Every other reward type shows the point total formatted with zero
     * decimals plus " pts".
     */
    private fun getFirstValue(rewardType : String?, totalVoucherAwarded : Int?, totalPointsAchieved : Int?) : String{

        return if (rewardType != null && rewardType.equals("voucher", true))
            if (totalVoucherAwarded != null && totalVoucherAwarded > 0)
                "1 voucher"
            else
                "0 voucher"
        else
            NumberUtil().formatDecimal(totalPointsAchieved?.toDouble(), 0) + " pts"

    }

    /**
     * Returns an empty string if any date is null. It compares now with the publish, start and end
     * dates through DateUtil.compareTwoDates and picks "Coming Soon!", a remaining-days count, or
     * "Ended" from the result codes.
     */
    private fun getSecondValue(publishDateString : String?, startDateString: String?, endDateString: String?) : String{
        var value = ""

        if (publishDateString != null && startDateString != null && endDateString != null) {

            val currentDate = Date()
            val publishDate = DateUtil.convertStringToDate(publishDateString, "yyyy-MM-dd")
            val compPublishCurrent = DateUtil.compareTwoDates(currentDate, publishDate)

            val startCalendar = DateUtil.convertStringToDate(startDateString, "yyyy-MM-dd")
            val compStartCurrent = DateUtil.compareTwoDates(currentDate, startCalendar)

            val endCalendar = DateUtil.convertStringToDate(endDateString, "yyyy-MM-dd")
            // The challenge runs until the very end of its end date
            val finalEndDate = Calendar.getInstance()
            finalEndDate.time = endCalendar
            finalEndDate.set(Calendar.HOUR_OF_DAY,23)
            finalEndDate.set(Calendar.MINUTE,59)
            finalEndDate.set(Calendar.SECOND,59)
            finalEndDate.set(Calendar.MILLISECOND,999)
           val compEndCurrent = DateUtil.compareTwoDates(currentDate, finalEndDate.time)
            // This is the "Coming Soon!" case, chosen from the publish and start result codes.
            // When it does not apply, the start and end codes decide between a countdown and
            // "Ended".
            value = if ((compPublishCurrent == 3 || compPublishCurrent == 2) && compStartCurrent == 1) {
                "Coming Soon!"
            } else {
                if ((compStartCurrent == 3 || compStartCurrent == 2) && (compEndCurrent == 2 || compEndCurrent == 1)) {
                    // The days are the time left until 23:59:59.999 on the end date, rounded down
                    // to whole days. For example, 60 hours left gives 2, shown as "2 days", while
                    // 30 hours gives "1 day" and 10 hours gives "0 day".
                    val diff = finalEndDate.time.time - currentDate.time
                    val days = TimeUnit.MILLISECONDS.toDays(diff)
                    if (days > 1)
                        "$days days"
                    else
                        "$days day"

                } else
                    "Ended"

            }
        }

        return value
    }

    /**
     * Mirrors the date checks in getSecondValue. The end time here is built by parsing the date
     * with " 23:59:59" appended, not by setting Calendar fields.
     */
    private fun getSecondTitle(publishDateString : String?, startDateString: String?, endDateString: String?) : String{
        var title = ""
        if (publishDateString != null && startDateString != null && endDateString != null) {

            val currentDate = Date()
            val publishDate = DateUtil.convertStringToDate(publishDateString, "yyyy-MM-dd")
            val compPublishCurrent = DateUtil.compareTwoDates(currentDate, publishDate)

            val startCalendar = DateUtil.convertStringToDate(startDateString, "yyyy-MM-dd")
            val compStartCurrent = DateUtil.compareTwoDates(currentDate, startCalendar)

            val endCalendar = DateUtil.convertStringToDate("$endDateString 23:59:59", "yyyy-MM-dd hh:mm:ss")
            val compEndCurrent = DateUtil.compareTwoDates(currentDate, endCalendar)
            // This guard is the negation of the "Coming Soon!" test in getSecondValue, so the
            // title stays empty for challenges not yet started.
            if ((compPublishCurrent != 3 && compPublishCurrent != 2) || compStartCurrent != 1) {
                if (compStartCurrent == 3 || compStartCurrent == 2) {
                    if (compEndCurrent == 2 || compEndCurrent == 1) {
                        val diff = endCalendar.time - currentDate.time
                        val days = TimeUnit.MILLISECONDS.toDays(diff)
                        // All three day ranges produce "Remaining", so any running challenge gets
                        // the same title whatever its day count.
                        title = when {
                            days < 1 -> {
                                "Remaining"
                            }
                            days == 1L -> {
                                "Remaining"
                            }
                            else -> {
                                "Remaining"
                            }
                        }
                    }
                }
            }
        }
        return title
    }

    /**
     * Kotlin's nullable equals returns false for a null type, so a null type falls through to
     * "Individual". For a group, 4 members of 6 shows "4/6".
     */
    private fun getThirdValue(challengeType : String?, groupMemberNumber : Int?, groupSize : Int?) : String{

        return if (challengeType.equals("group", true))
                    if (groupMemberNumber != null && groupSize != null)
                        "$groupMemberNumber/$groupSize"
                    else
                        "0/0"
               else
                "Individual"

    }

    /**
     * A "group" type in any case gets "Joined". Every other type, null included, gets "Challenge".
     */
    private fun getThirdTitle(challengeType : String?) : String{
        return if (challengeType.equals("group", true))
            "Joined"
        else
            "Challenge"
    }

    /**
     * The same title is used for both voucher and points rewards.
     */
    private fun getFirstTitle() : String{
        return "Earned"
    }
}
