/*
 * Fills the screen right away from the list item, with description and conditions left blank, then
 * asks the server by the item's guid and fills every field again from the reply. If the extra is
 * missing or of another type, nothing is filled and no request is sent. The item's category is
 * kept for the analytics event sent when the user leaves through the back button.
 */
package com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMAPIRequestWallet
import com.mellatro.incomeapp.network.orangetravel.bbm.OTBBMWalletDetailRequestData
import com.mellatro.incomeapp.ot.bbm.OTBBMBaseActivity
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.myaccount.mywallet.OTMyWalletItemData
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

/**
 * Shows one wallet promo: the list item handed over under "myWallet" first, then its full detail
 * from the server.
 */
class OTBBMMyWalletDetailActivity : OTBBMBaseActivity() {

    /**
     * Stays empty until an item arrives, so the back tap reports an empty category when the extra
     * was missing.
     */
    private var category: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ot_bbm_my_wallet_detail)
        super.onCreate(savedInstanceState)
        otBBMTheme = OTBBMActionBarLayout.BLACK
        setupActionBarLayout()

        // as? yields null for a missing or differently typed extra, and the let block is then
        // skipped.
        val myWallet = intent.getSerializableExtra("myWallet") as? OTMyWalletItemData
        myWallet?.let {
            category = it.category
            populateUI(it.title, it.imageUrl, "", "", it.promoCode, it.validUntil)
            fetchWalletDetail(it.guid)
        }
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout))
    }

    private fun setupActionBarLayout() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(R.string.ot_bbm_header_my_wallet.getString(this))
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
            .findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
                getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMMyWalletDetailBack(category)
                finish()
            }
        currentSectionInNotificationBasedActivity = OTBBMCurrentSectionEnum.WALLET_DETAIL.currentSection
    }

    private fun fetchWalletDetail(guid: String) {
        showLoadingLayer()
        val requestData = OTBBMWalletDetailRequestData()
        requestData.GUID.value = guid
        OTBBMAPIRequestWallet().getWalletDetail(
            { response ->
                if (response.success) {
                    val detail = response.data
                    // A successful reply overwrites all six fields, including the two left blank
                    // by the first pass.
                    populateUI(detail.title, detail.imageUrl, detail.description, detail.conditions, detail.promoCode, detail.validUntil)
                } else {
                    showError(response.message)
                }
                // The layer is hidden after either branch, so a server-side failure still removes
                // it, and the error path below does the same.
                hideLoadingLayer()
            },
            { errorMsg ->
                showError(errorMsg)
                hideLoadingLayer()
            },
            this,
            requestData
        )
    }

    private fun populateUI(title: String, imageUrl: String, description: String, conditions: String, promoCode: String, validUntil: String) {
        findViewById<OTBBMTextView>(R.id.otBBMMyWalletDetailTitleTV).text = title
        findViewById<OTBBMTextView>(R.id.otBBMMyWalletDetailDescriptionTV).text = description
        findViewById<OTBBMTextView>(R.id.otBBMMyWalletDetailConditionsTV).text = conditions
        findViewById<OTBBMTextView>(R.id.otBBMMyWalletDetailPromoCodeTV).text = promoCode
        findViewById<OTBBMTextView>(R.id.otBBMMyWalletDetailValidUntilTV).text = validUntil
        // With an empty URL no load starts and the image from the earlier pass stays; for example,
        // a list item with a URL followed by a detail whose URL is empty keeps the list item's
        // image.
        if (imageUrl.isNotEmpty()) {
            Glide.with(this).load(imageUrl).into(findViewById<ImageView>(R.id.otBBMMyWalletDetailImage))
        }
    }
}
