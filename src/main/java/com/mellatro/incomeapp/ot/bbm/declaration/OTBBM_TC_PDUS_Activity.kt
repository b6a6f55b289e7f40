/*
 * Shows terms-and-conditions HTML, passed in through the launching Intent, inside a WebView under
 * a white action bar and a header image as wide as the screen. onCreate reads the extras first so
 * the header text can reflect the read-only flag. It then sets up the toolbar, the header and the
 * WebView content. Both the toolbar back button and the system back key close the screen through
 * goBack, which reports RESULT_OK to the caller.
 */
package com.mellatro.incomeapp.ot.bbm.declaration

import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout

class OTBBM_TC_PDUS_Activity : OTBBMPurchaseBaseActivity() {
    private var readOnly = false
    private var headerImage: OTBBMHeaderImageEnum = OTBBMHeaderImageEnum.SMALL_BACKGROUND
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so its views already exist while the base
        // class's onCreate runs.
        this.setContentView(R.layout.activity_ot_bbm_tc_pdus)
        super.onCreate(savedInstanceState)
        setOtBBMTheme(OTBBMActionBarLayout.WHITE)
        setupVars()
        setActionBar()
        setHeaderLayout()
        populateContent()
    }

    /**
     * Passes the root RelativeLayout to the base class as its view group.
     */
    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout) as ViewGroup)
    }

    /**
     * Back presses go through goBack, so the caller gets the same result as from the toolbar
     * button.
     */
    override fun onBackPressed() {
        goBack()
    }

    /**
     * If an extra is missing, the field keeps its default: empty content and readOnly false.
     */
    private fun setupVars() {
        if (this.intent.hasExtra("tc_pdus_content")) {
            this.content = this.intent.getStringExtra("tc_pdus_content")
        }

        if (this.intent.hasExtra("declarationReadOnly")) {
            this.readOnly = this.intent.getBooleanExtra("declarationReadOnly", false)
        }
    }
    
    private fun setActionBar() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(R.string.ot_bbm_header_term_and_condition_actionbar_text.getString(this))
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
            goBack()
        }
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setTheme(OTBBMActionBarLayout.WHITE)
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderImageViewResource(headerImage.imageResource)
        // The width is the screen width and the height is width divided by whRatio, truncated. For
        // example, 1080 px at a ratio of 2.5 gives 432 px.
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).layoutParams = RelativeLayout.LayoutParams(CommonUtil.screenWidth(this),
            (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt())
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderLayoutBottomMargin(15f)
        // Read-only mode swaps the sub-header wording; every other header setting stays the same.
        if(!readOnly) {
            findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderText(R.string.ot_bbm_header_term_and_condition_sub_header_text)
        } else {
            findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderText(R.string.ot_bbm_header_term_and_condition_sub_header_read_only_text)
        }
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setTextColor(R.color.white_color)
    }

    private fun populateContent() {
        val webSettings = findViewById<WebView>(R.id.otBBM_TC_PDUS_webview).settings
        webSettings.javaScriptEnabled = true
        webSettings.saveFormData = false
        webSettings.setSupportZoom(true)
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = 2
        findViewById<WebView>(R.id.otBBM_TC_PDUS_webview).clearCache(true)
        // The Intent content is concatenated straight into the body. The font URL is relative, so
        // it is resolved against the base URL passed to loadDataWithBaseURL.
        val html =
            "<html><style>\n@font-face {\n  font-family: \'muli\';\n  src: url(\'font/muli_regular.ttf\');\n}body, p {\n  font-size: 15px !important;\n  font-family: \'muli\';\n}\n</style><head><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width\"></head><body style=\"width: 100%\">" + content + "</body></html>"
        // A scale of 1 together with overview mode and a wide viewport lets the page fit the
        // screen width at first.
        findViewById<WebView>(R.id.otBBM_TC_PDUS_webview).setInitialScale(1)
        findViewById<WebView>(R.id.otBBM_TC_PDUS_webview).getSettings().setLoadWithOverviewMode(true)
        findViewById<WebView>(R.id.otBBM_TC_PDUS_webview).getSettings().setUseWideViewPort(true)
        // The android_res base URL makes the relative font path resolve inside the app's
        // resources.
        findViewById<WebView>(R.id.otBBM_TC_PDUS_webview).loadDataWithBaseURL(
            "file:///android_res/",
            html,
            "text/html",
            "UTF-8",
            ""
        )
    }

    /**
     * The result is RESULT_OK whether or not the user read the whole page.
     */
    private fun goBack() {
        setResult(RESULT_OK)
        finish()
    }

}
