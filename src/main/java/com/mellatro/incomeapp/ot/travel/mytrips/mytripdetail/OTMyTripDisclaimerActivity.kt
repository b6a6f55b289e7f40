/*
 * Shows the flight-status disclaimer text. After the toolbar is set up, initViews configures the
 * WebView with caching turned off and requests the disclaimer content. A successful response is
 * loaded into the WebView as HTML, and an error message goes to showError.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestContent
import com.mellatro.incomeapp.network.orangetravel.OTContentResponseData
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTMyTripDisclaimerActivity : OTBaseActivity() {

    //region OVERRIDE - INITIALIZE

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before the layout is inflated, so the selected theme's attributes take
        // effect.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_mytrip_disclaimer)
        super.onCreate(savedInstanceState)
        setToolbar()
        initViews()
           }

    //endregion

    //region ACTIVITY COMPONENT - SETUP

    override fun setMessageViewViewGroup() {
        val parentView = findViewById<LinearLayout>(R.id.parentLayout)
        setViewGroup(parentView)
    }

    //endregion

    //region LAYOUT - TOOLBAR

    private fun setToolbar() {
        // Toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbarOT))

        // Toolbar Back
        findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).visibility = View.VISIBLE
        // Back simply finishes this activity and returns to the previous screen.
        findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton).setOnClickListener { finish() }

        // Toolbar Title
        findViewById<OTTextView>(R.id.actionBarOTText).text = R.string.ot_actionbar_my_trips_disclaimer_text.getString(this)

        // Toolbar Notification
        (findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)).visibility = View.GONE
    }

    //endregion

    //region ACTIVITY INITIALIZE

    private fun initViews() {

        // Caching is disabled and the existing cache is cleared below. This means the disclaimer
        // is always shown from the latest response, not from a stored copy.
        val webSettings = findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings
        webSettings.javaScriptEnabled = true
        webSettings.saveFormData = false
        webSettings.setSupportZoom(true)
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Passing true also removes the disk cache files, not only the in-memory cache.
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).clearCache(true)

        // The success callback comes first, then the error callback, and this activity is passed
        // as the last argument.
        val otAPIRequests = OTAPIRequestContent()
        otAPIRequests.getContentFlightStatusDisclaimer(
            { response: OTContentResponseData? ->
                if (response != null && response.data != null)
                    findViewById<WebView>(R.id.otBuyNowDeclarationWebView).loadDataWithBaseURL("file:///android_res/", response.data!!.content, "text/html", "UTF-8", "")
            },

            { error: String? -> if (error != null) showError(error) }, this)
    }


    //endregion

    //region PUBLIC METHODS

    companion object {
        const val TAG = "OTQuoteSummaryFragment"
        fun newInstance(): OTBuyNowQuoteSummaryActivity {
            return OTBuyNowQuoteSummaryActivity()
        }
    }
    //endregion
}
