/*
 * Drives one card in the available-rewards list. bind copies a reward into observable title and
 * points, picks the button label and starts loading the thumbnail. The thumbnail is shown from a
 * local cache entry when one exists; otherwise it is downloaded with authorization and then
 * written into that cache. The cache helper reports back through imageLoadingDone and
 * imageLoadingFail, which switch between the image and a default view. bind must run before the
 * click listener or imageLoadingFail, since both read data.
 */
package com.mellatro.incomeapp.oh.rewards.list.available

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.mellatro.incomeapp.network.APIConstantsBase
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.internal.ContextUtils
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ListItemOhRewardsAvailableBinding
import com.mellatro.incomeapp.oh.ImageCacheUtil
import com.mellatro.incomeapp.oh.rewards.detail.OHRewardsDetailActivity
import com.mellatro.incomeapp.oh.rewards.model.OHRewardAvailable
import com.mellatro.incomeapp.preferences.PreferencesManager

class OHRewardsAvailableListItemViewModel(val fragment: OHRewardsAvailableFragment, var binding: ListItemOhRewardsAvailableBinding) :
    ViewModel(), ImageCacheUtil.ImageLoading {
    val title = MutableLiveData<String>()
    val point = MutableLiveData<String>()
    val imageGuid = MutableLiveData<String>()

    internal lateinit var data: OHRewardAvailable
    internal fun bind(data: OHRewardAvailable) {
        this.data = data
        title.value = data.name
        point.value = data.points.toString()
        // An available evoucher gives "Redeem" if the user can redeem and "View" if not; with no
        // evoucher the label is "Fully Redeemed" whatever userAbleToRedeem says.
        binding.btnRedeem.text =
            if (data.evoucherAvailable && data.userAbleToRedeem) "Redeem"
            else if (data.evoucherAvailable && !data.userAbleToRedeem) "View"
            else "Fully Redeemed"
        downloadImage(data.thumbnailGUID, binding.ivOhRewardAvailable)
    }

    /**
     * Throws if bind has not run, because data is lateinit. Sends the current button label to
     * analytics and passes the reward GUID to the detail screen; the !! throws if no activity can
     * be found from the fragment's context.
     */
    val onRedeemClicked = View.OnClickListener {
        fragment.oHFirebaseAnalyticsTracker?.trackOHEngagementTapRewardsAvailableBtn(data.name, binding.btnRedeem.text.toString())
        val intent = OHRewardsDetailActivity.getIntent(fragment.requireContext())
        intent.putExtra("INTENT_EXTRA_REWARD_GUID", data.GUID)
        fragment.requireContext().startActivity(intent)
        ContextUtils.getActivity(fragment.requireContext())!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * A null view returns at once, a null GUID shows a fixed placeholder drawable, and any
     * exception is printed and swallowed, leaving the view as it was.
     */
    private fun downloadImage(thumbnailGUID: String?, imageIcon: ImageView?) {
        if (imageIcon == null) return
        try {
            if (thumbnailGUID != null) {
                val preferenceManager = PreferencesManager(fragment.requireContext())
                // The cache lookup key is the GUID plus the type "reward-list", the same pair that
                // is stored after a successful download.
                val cachedImage = fragment.localImageDao.getLocalImageByGUIDAndType(thumbnailGUID, "reward-list")
                val imageCacheUtil = ImageCacheUtil(fragment.requireActivity(), cachedImage, fragment.localImageDao, this)
                if (cachedImage == null) {
                    // No cached copy yet: fetch from the API and cache it once loaded
                    val url = "https://api.example/OH/v1/files/$thumbnailGUID"
                    // The Authorization header is the stored token type and access token joined by
                    // a space, read when this request is built.
                    val glideUrl = GlideUrl(
                        APIConstantsBase.serverURL(url), LazyHeaders.Builder()
                            .addHeader("Authorization", preferenceManager.tokenType + " " + preferenceManager.accessToken)
                            .addHeader("accept", "application/octet-stream,image/jpg,image/jpeg,image/png")
                            .build()
                    )
                    Glide.with(fragment.requireContext()).load(glideUrl).listener(object : RequestListener<Drawable> {
                        // Returning false leaves Glide's own failure handling in place. The
                        // default view replaces the image, and the helper's temporary file is
                        // removed.
                        override fun onLoadFailed(
                            glideException: GlideException?, model: Any?,
                            target: Target<Drawable>?, isFirstResource: Boolean
                        ): Boolean {
                            binding.ivOhRewardAvailable.visibility = View.GONE
                            binding.ohRewardAvailableDefaultView.visibility = View.VISIBLE
                            glideException?.printStackTrace()
                            imageCacheUtil.deleteTemporaryFile()
                            return false
                        }

                        override fun onResourceReady(
                            drawable: Drawable, model: Any?,
                            target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
                        ): Boolean {
                            binding.ivOhRewardAvailable.visibility = View.VISIBLE
                            binding.ohRewardAvailableDefaultView.visibility = View.GONE
                            // Creates the file, records the GUID and type, then writes the
                            // drawable's bytes, so later binds of this GUID read from local
                            // storage.
                            imageCacheUtil.createImageFile()
                            imageCacheUtil.insertOrUpdateLocalImage(thumbnailGUID, "reward-list")
                            imageCacheUtil.storeImageBinaryToFile(drawable)
                            return false
                        }
                    })
                        .into(imageIcon)
                } else {
                    imageCacheUtil.showImageFromLocalStorage(imageIcon)
                }
            } else {
                Glide.with(fragment.requireContext())
                    .load(R.drawable.oh_settings_user)
                    .into(imageIcon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun imageLoadingDone() {
        binding.ivOhRewardAvailable.visibility = View.VISIBLE
        binding.ohRewardAvailableDefaultView.visibility = View.GONE
    }

    /**
     * Shows the default view, then runs the whole load again. If the cache lookup still finds an
     * entry, the local path is tried again rather than a download.
     */
    override fun imageLoadingFail() {
        binding.ivOhRewardAvailable.visibility = View.GONE
        binding.ohRewardAvailableDefaultView.visibility = View.VISIBLE
        downloadImage(data.thumbnailGUID, binding.ivOhRewardAvailable)
    }
}
