/*
 * Drives a reward detail screen: it loads one reward from the rewards API, publishes its fields
 * and section visibilities as LiveData, loads its banner image, and runs the redemption flow. The
 * activity and listAdapter lateinit fields must be assigned before initListener or getData runs,
 * because every step goes through the activity for bindings, the loading layer, the DAOs and error
 * display. Fetched data goes from getData to onGetDataSuccess, which fills the LiveData and starts
 * downloadImage. The image comes from a local cache or a Glide download, and ImageCacheUtil
 * reports back through imageLoadingDone or imageLoadingFail. A redeem click runs doRedemption and
 * then callRedeemApi, guarded by a stored "LastRedeemMS" timestamp and by redeemButtonBg, and ends
 * in a success or failure dialog.
 */
package com.mellatro.incomeapp.oh.rewards.detail

import android.app.AlertDialog
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.analytics.oh.OHFirebaseAnalyticsTracker
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.local_storage.LocalImage
import com.mellatro.incomeapp.local_storage.LocalSetting
import com.mellatro.incomeapp.network.orangehealth.OHAPIRequestRewards
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.rewards.model.OHRewardDetail
import com.mellatro.incomeapp.ot.OTOnOneOffClickListener
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.oh.OHButton
import com.mellatro.incomeapp.view.oh.OHTextView
import java.util.Date

/**
 * Implements ImageCacheUtil.ImageLoading so that downloadImage can pass this instance to
 * ImageCacheUtil and get cache-load results back.
 */
class OHRewardsDetailViewModel : ViewModel(), ImageCacheUtil.ImageLoading {
    internal lateinit var activity: OHRewardsDetailActivity
    internal lateinit var listAdapter: OHRewardsDetailEVoucherListAdapter
    internal var ohFirebaseAnalyticsTracker: OHFirebaseAnalyticsTracker? = null

    /**
     * Kept as a field so that resetRedemptionBtn can call reset on the same listener instance that
     * initListener installed.
     */
    private var rewardsRedemptionButtonClickListener: OTOnOneOffClickListener? = null

    lateinit var layoutManager: LinearLayoutManager

    /**
     * Reward identifier sent with every rewards API call. Callers set it before getData or a
     * redemption.
     */
    var guid: String = ""
    var redemptionGuid: String = ""

    val rewardName = MutableLiveData<String>()
    val rewardDescription = MutableLiveData<String>()
    val rewardTnc = MutableLiveData<String>()
    val rewardEvoucherExpire = MutableLiveData<String>()

    val rewardEvoucherVisibility = MutableLiveData<Int>()
    val rewardTncVisibility = MutableLiveData<Int>()
    val rewardConfirmRedemtionVisibility = MutableLiveData<Int>()

    /**
     * Holds a drawable resource id and also serves as the redemption state: orange means idle and
     * grey means a redeem request is in flight. doRedemption only continues while it is orange.
     */
    val redeemButtonBg = MutableLiveData<Int>()

    var data = OHRewardDetail()

    /**
     * Every optional section starts hidden until onGetDataSuccess decides from the fetched data,
     * and the button starts in the idle orange state.
     */
    init {
        rewardEvoucherVisibility.value = View.GONE
        rewardTncVisibility.value = View.GONE
        rewardConfirmRedemtionVisibility.value = View.GONE

        redeemButtonBg.value = R.drawable.rounded_btn_bg_orange
    }

    fun initListener() {
        // Disables the button right away on the first click, before any checks run. Each path in
        // doRedemption that reaches resetRedemptionBtn re-enables it one second later.
        rewardsRedemptionButtonClickListener = object : OTOnOneOffClickListener() {
            override fun onOneClick(v: View) {
                val button = activity.binding.ohRewardDetailRedeemBtn
                button.isEnabled = false
                doRedemption()
            }
        }
        activity.binding.ohRewardDetailRedeemBtn.setOnClickListener(rewardsRedemptionButtonClickListener)
    }

    /**
     * The parameter shadows the redemptionGuid property. A blank value fetches the general reward
     * detail by guid only. A non-blank value fetches the user's own redeemed reward using both
     * ids, which is what allows onGetDataSuccess to show e-voucher codes.
     */
    fun getData(redemptionGuid: String) {
        activity.showLoadingLayer()

        if (redemptionGuid.isBlank()) {
            val apiInterface = OHAPIRequestRewards()
            apiInterface.getRewardDetail({
                activity.hideLoadingLayer()

                // A response that is null, unsuccessful or has no data only hides the loading
                // layer, so the screen keeps its initial hidden sections.
                if (it != null && it.success && it.data != null) {
                    onGetDataSuccess(it.data!!)
                }
            }, { error, unauthorized, isConnectionIssue ->
                activity.hideLoadingLayer()

                // Unauthorized errors go to login. Any other error is shown as a message.
                if (!unauthorized) {
                    activity.showError(error!!)
                } else {
                    activity.goToLoginActivity(error, isConnectionIssue)
                }
            }, activity, guid)
        } else {
            val apiInterface = OHAPIRequestRewards()
            apiInterface.getRewardMyRewardDetail({
                activity.hideLoadingLayer()

                if (it != null && it.success && it.data != null) {
                    onGetDataSuccess(it.data!!)
                }
            }, { error, unauthorized, isConnectionIssue ->
                activity.hideLoadingLayer()

                if (!unauthorized) {
                    activity.showError(error!!)
                } else {
                    activity.goToLoginActivity(error, isConnectionIssue)
                }
            }, activity, guid, redemptionGuid)
        }
    }

    /**
     * Stores the response in data, because the success dialog and imageLoadingFail read it later.
     */
    fun onGetDataSuccess(data: OHRewardDetail) {
        this.data = data
        // Banner height follows a fixed width-to-height ratio of the screen width
        activity.binding.ivOhRewardDetail.layoutParams =
            LinearLayout.LayoutParams(CommonUtil.screenWidth(activity), (CommonUtil.screenWidth(activity) / 2.239).toInt())
        // The default placeholder gets the same size as the banner so the layout does not jump
        // when one replaces the other. For example, a 1080 px wide screen gives 1080 / 2.239 =
        // 482.3, truncated to 482 px high.
        activity.binding.ohRewardDetailDefaultView.layoutParams =
            LinearLayout.LayoutParams(CommonUtil.screenWidth(activity), (CommonUtil.screenWidth(activity) / 2.239).toInt())
        downloadImage(data.imageGUID, activity.binding.ivOhRewardDetail)

        rewardName.value = data.name
        rewardDescription.value = data.description

        // A null or blank tnc keeps the terms section hidden, and rewardTnc is left unchanged in
        // that case.
        if (data.tnc.isNullOrBlank()) {
            rewardTncVisibility.value = View.GONE
        } else {
            rewardTnc.value = data.tnc
            rewardTncVisibility.value = View.VISIBLE
        }

        // E-voucher details appear only for an already redeemed reward (non-blank redemptionGUID)
        // whose type matches "evoucher" ignoring case, so "EVoucher" also qualifies.
        if (!data.redemptionGUID.isNullOrBlank() && data.type.equals("evoucher", true)) {
            rewardEvoucherVisibility.value = View.VISIBLE

            rewardEvoucherExpire.value ="Expires on: " + DateUtil.reformatAPIDateStringToLocalStorage(data.evoucherExpiresOn,"dd-MMM-yyyy")

            // A null code list becomes an empty list, and the adapter always receives a fresh
            // ArrayList copy.
            listAdapter.updateData(ArrayList(data.evoucherCodes ?: ArrayList()))
        }

        // The confirm section needs all three conditions: the reward is not yet redeemed,
        // evoucherAvailable is true and userAbleToRedeem is true. A null flag counts as false and
        // hides the section.
        if (data.redemptionGUID.isNullOrBlank() && data.evoucherAvailable == true && data.userAbleToRedeem == true) {
            rewardConfirmRedemtionVisibility.value = View.VISIBLE
        } else {
            rewardConfirmRedemtionVisibility.value = View.GONE
        }
    }

    /**
     * Blocks repeat redemptions across screens through a persisted timestamp, then marks the
     * request as in flight both in LiveData and in storage before calling the API.
     */
    private fun doRedemption() {
        val redeemSetting = activity.localSettingDao.getLocalSettingByKey("LastRedeemMS")
        // With no stored setting, previousMs is 0, so the difference equals the current epoch time
        // and the check passes.
        val previousMs = redeemSetting?.Value?.toLong() ?: 0L
        val currentMs = Date().time

        // A previous redemption started less than 90 seconds ago is treated as still in progress
        if (currentMs - previousMs <= 90000L) {
            activity.showError("It seems like you currently have a redemption in progress. Please try again later!")
            resetRedemptionBtn()
            return
        }
        // A request is already in flight because the background is grey, so this click is ignored.
        if (redeemButtonBg.value != R.drawable.rounded_btn_bg_orange) {
            return
        }

        redeemButtonBg.value = R.drawable.rounded_btn_bg_grey

        // Written before the API call so that a second attempt within 90 seconds is refused even
        // from another instance of this screen.
        activity.localSettingDao.insertSetting(LocalSetting("LastRedeemMS", currentMs.toString()))

        ohFirebaseAnalyticsTracker?.trackOHCoreBackRewardDetailBtnClick(rewardName.value,getString(R.string.oh_rewards_confirm_redemption_btn_text,activity))

        callRedeemApi()
    }

    /**
     * Both callbacks restore the orange state and delete "LastRedeemMS", so a finished request,
     * successful or not, never blocks the next attempt for the rest of the 90 seconds.
     */
    fun callRedeemApi() {
        activity.showLoadingLayer()
        val apiInterface = OHAPIRequestRewards()
        apiInterface.getRewardRedeem({
            redeemButtonBg.value = R.drawable.rounded_btn_bg_orange

            activity.localSettingDao.deleteSettingByName("LastRedeemMS")

            activity.hideLoadingLayer()

            if (it != null && it.success && it.data != null) {
                showRedeemSuccessPopup()
            } else {
                // Shows the response's error text when it is non-blank and falls back to its
                // message otherwise. If the response itself is null, both are null and the dialog
                // text is empty.
                showRedeemFailedPopup(if (!it?.error.isNullOrBlank()) {it?.error} else {it?.message})
            }

            resetRedemptionBtn()
        }, { error, unauthorized, isConnectionIssue ->
            redeemButtonBg.value = R.drawable.rounded_btn_bg_orange

            activity.localSettingDao.deleteSettingByName("LastRedeemMS")

            activity.hideLoadingLayer()

            if (!unauthorized) {
                activity.showError(error!!)
            } else {
                activity.goToLoginActivity(error, isConnectionIssue)
            }

            resetRedemptionBtn()
        }, activity, guid)
    }

    private fun resetRedemptionBtn() {
        // Handler() binds to the calling thread's looper, and every caller here runs on the UI
        // thread, so the delayed re-enable also runs there, 1000 ms later.
        val handler = Handler()
        handler.postDelayed({
            activity.binding.ohRewardDetailRedeemBtn.isEnabled = true
            rewardsRedemptionButtonClickListener?.reset()
        }, 1000)
    }

    /**
     * The dialog cannot be cancelled, so Continue is the only way out. Continue also finishes the
     * activity, which closes the detail screen after a successful redemption.
     */
    private fun showRedeemSuccessPopup() {
        val builder = AlertDialog.Builder(activity)
        val dialogView: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_custom_oh_rewards_redeem_success, null)
        builder.setView(dialogView)
        val showDialog = builder.create()
        showDialog.setCancelable(false)

        val ohRewardsDialogRedeemSuccessName =
            dialogView.findViewById<OHTextView>(R.id.ohRewardsDialogRedeemSuccessName)
        ohRewardsDialogRedeemSuccessName.text = data.name
        val ohRewardsDialogRedeemSuccessPoint =
            dialogView.findViewById<OHTextView>(R.id.ohRewardsDialogRedeemSuccessPoint)
        // Shows the points value from the last fetched detail, not a figure from the redeem
        // response.
        ohRewardsDialogRedeemSuccessPoint.text = data.points.toString()

        val ohRewardsDialogRedeemSuccessContinueBtn =
            dialogView.findViewById<OHButton>(R.id.ohRewardsDialogRedeemSuccessContinueBtn)
        ohRewardsDialogRedeemSuccessContinueBtn.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                showDialog.dismiss()

                if (!activity.isDestroyed) {
                    activity.finish()
                }
            }
        })

        // Showing a dialog on a destroyed activity would fail, so it is skipped then. The same
        // check guards finish in the Continue handler.
        if (!activity.isDestroyed) {
            showDialog.show()
        }
    }

    /**
     * Unlike the success dialog, dismissing this one leaves the user on the detail screen, where
     * they can try again.
     */
    private fun showRedeemFailedPopup(errorMsg: String?) {
        val builder = AlertDialog.Builder(activity)
        val dialogView: View = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_custom_oh_rewards_redeem_failed, null)
        builder.setView(dialogView)
        val showDialog = builder.create()
        showDialog.setCancelable(false)

        val ohRewardsDialogRedeemFailedErrorText =
            dialogView.findViewById<OHTextView>(R.id.ohRewardsDialogRedeemFailedErrorText)
        ohRewardsDialogRedeemFailedErrorText.text = errorMsg

        val ohRewardsDialogRedeemFailedContinueBtn =
            dialogView.findViewById<OHButton>(R.id.ohRewardsDialogRedeemFailedContinueBtn)
        ohRewardsDialogRedeemFailedContinueBtn.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                showDialog.dismiss()
            }
        })

        if (!activity.isDestroyed) {
            showDialog.show()
        }
    }

    /**
     * A null view does nothing, and a null GUID loads a bundled drawable. Otherwise a cached
     * "reward-image" entry is shown from local storage, or the image is downloaded with the stored
     * token and then cached. Any exception is printed and swallowed.
     */
    private fun downloadImage(thumbnailGUID: String?, imageView: ImageView?) {
        if (imageView == null) {
            return
        }
        try {
            if (thumbnailGUID != null) {
                val preferencesManager = PreferencesManager(activity)

                val localImageDB: LocalImage? =
                    activity.localImageDao.getLocalImageByGUIDAndType(
                        thumbnailGUID, "reward-image"
                    )

                val imageCacheUtil = ImageCacheUtil(
                    activity,
                    localImageDB,
                    activity.localImageDao,
                    this
                )

                // A missing cache entry means a network download. The Authorization header is
                // built as tokenType, a space, then accessToken.
                if (localImageDB == null) {
                    val thumbnailUrl = "https://api.insurer.example/OH/v1/files/" + thumbnailGUID
                    val glideUrl = GlideUrl(
                        APIConstantsBase.serverURL(thumbnailUrl), LazyHeaders.Builder()
                            .addHeader(
                                "Authorization",
                                preferencesManager.tokenType + " " + preferencesManager.accessToken
                            )
                            .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                            .build()
                    )

                    Glide.with(activity).load(glideUrl).listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            activity.binding.ivOhRewardDetail.visibility = View.GONE
                            activity.binding.ohRewardDetailDefaultView.visibility = View.VISIBLE

                            e?.printStackTrace()
                            imageCacheUtil.deleteTemporaryFile()
                            // Returning false lets Glide go on with its normal failure handling on
                            // the target after the placeholder is swapped in.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            activity.binding.ivOhRewardDetail.visibility = View.VISIBLE
                            activity.binding.ohRewardDetailDefaultView.visibility = View.GONE
                            // The order matters: the file is created, then the database row is
                            // written, then the bytes are stored. On failure, only the temporary
                            // file is deleted.
                            imageCacheUtil.createImageFile()
                            imageCacheUtil.insertOrUpdateLocalImage(
                                thumbnailGUID,
                                "reward-image"
                            )
                            imageCacheUtil.storeImageBinaryToFile(resource)
                            // Returning false lets Glide also place the drawable into imageView.
                            return false
                        }
                    }).into(imageView)
                } else {
                    // Cache hits are reported asynchronously through imageLoadingDone or
                    // imageLoadingFail.
                    imageCacheUtil.showImageFromLocalStorage(imageView)
                }
            } else {
                Glide.with(activity).load(R.drawable.oh_settings_user).into(imageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun imageLoadingDone() {
        activity.binding.ivOhRewardDetail.visibility = View.VISIBLE
        activity.binding.ohRewardDetailDefaultView.visibility = View.GONE
    }

    /**
     * A failed cache read falls back to the placeholder and calls downloadImage again with the
     * same GUID from the last fetched data.
     */
    override fun imageLoadingFail() {
        activity.binding.ivOhRewardDetail.visibility = View.GONE
        activity.binding.ohRewardDetailDefaultView.visibility = View.VISIBLE

        downloadImage(data.imageGUID, activity.binding.ivOhRewardDetail)
    }
}
