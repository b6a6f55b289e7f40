package com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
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
import com.mellatro.incomeapp.intent.OTIntent
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTContentData
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.OTBuyNowQuoteSummaryActivity
import com.mellatro.incomeapp.view.ot.travel.button.OTActionButtonAgree
import com.mellatro.incomeapp.view.ot.travel.button.OTActionButtonDisagree
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

/**
 * Buy Now Travel Insurance
 *<br/><br/>
 * this class handles the declaration screen of travel buy now journey
 * Activity Contains:<br/>
 * <br/><br/>
 * AppCompatImageButton<br/>
 * back button of the toolbar, hidden on this screen<br/><br/>
 * OTTextView<br/>
 * toolbar title of this screen<br/><br/>
 * WebView<br/>
 * declaration content web view<br/><br/>
 * OTActionButtonAgree<br/>
 * button for agreeing the declaration<br/><br/>
 * OTActionButtonDisagree<br/>
 * button for disagreeing the declaration<br/><br/>
 *
 */
class OTBuyNowDeclarationActivity : OTBaseActivity() {

    /**
     * declaration content serializable
     */
    private lateinit var declaration: OTContentData

    /**
     * PDPA content serializable
     */
    private lateinit var pdpa: OTContentData

    /**
     * MMO content serializable
     */
    private lateinit var mmo: OTContentData

    /**
     * function that is called when the activity is starting, this initializes this activity's contents.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before the layout is inflated so the views pick up the selected theme.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_declarations)
        super.onCreate(savedInstanceState)
        // If the extras or this key are missing, the null result fails the cast to the non-null
        // type and onCreate throws, so callers must always pass "declaration", "pdpa" and
        // "marketing".
        declaration = intent.extras?.getSerializable(
                "declaration"
        ) as OTContentData
        pdpa = intent.extras?.getSerializable(
                "pdpa"
        ) as OTContentData
        mmo = intent.extras?.getSerializable(
                "marketing"
        ) as OTContentData
        setToolbar()
        initViews()
        initClickListeners()
    }

    /**
     * sets the linear layout view group where UI components are located.
     */
    override fun setMessageViewViewGroup() {
        val viewGroup: LinearLayout = findViewById(R.id.parentLayout)
        super.setViewGroup(viewGroup)
    }

    /**
     * this function is called on setting up the actionbar of this activity
     */
    private fun setToolbar(){
        val mToolbar = findViewById<Toolbar>(R.id.toolbarOT)
        setSupportActionBar(mToolbar)
        val backbutton = findViewById<View>(R.id.actionBarOTBackButton) as AppCompatImageButton
        // With the back button hidden and onBackPressed doing nothing, Agree and Disagree are the
        // only ways to leave this screen.
        backbutton.visibility = View.GONE
        val actionBarTitle = findViewById<View>(R.id.actionBarOTText) as OTTextView
        actionBarTitle.text = R.string.ot_actionbar_buy_now_declaration_text.getString(this)
        val notifLayout = findViewById<View>(R.id.actionBarOTNotificationLayout) as RelativeLayout
        notifLayout.visibility = View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled")
    /**
     * this function is called on setting up the UI elements with its appropriate configurations.
     */
    private fun initViews(){
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.saveFormData = false
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.setSupportZoom(true)
        // Caching is disabled and the existing cache is cleared, so the page is not served from an
        // earlier load.
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.setAppCacheEnabled(false)
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).clearCache(true)
        // Rewrites one fixed link inside the declaration content before it is wrapped; content
        // without that link is left as is.
        declaration.content = declaration.content.replace("http://www.insurer.example/promotions/travel-insurance/travel-promotion", "https://insurer.example/promotions/travel-insurance-promotion")
        val sb = StringBuilder()
        // The font face is referenced by a relative path, so it loads only because of the base URL
        // given to loadDataWithBaseURL.
        sb.append("<html><style>\n" +
                "@font-face {\n" +
                "  font-family: 'muli';\n" +
                "  src: url('font/muli_regular.ttf');\n" +
                "}body, a {\n" +
                "  font-family: 'muli';\n" +
                "}\n" +
                "</style>")
        sb.append("<head><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width\"></head><body style=\"width: 100%\">")
        sb.append(declaration.content)
        sb.append("</body>")
        sb.append("</html>")
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).setInitialScale(1)
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).settings.useWideViewPort = true
        // The base URL lets the relative font path in the style block resolve against the app's
        // resources.
        findViewById<WebView>(R.id.otBuyNowDeclarationWebView).loadDataWithBaseURL("file:///android_res/", sb.toString(), "text/html", "UTF-8", "")
    }

    /**
     * this function is called on setting up the button listener for the elements UI elements on this activity
     */
    private fun initClickListeners(){
        findViewById<OTActionButtonAgree>(R.id.otBuyNowDeclarationAgree).setOnClickListener {
            val tracker = this.getOTFirebaseAnalyticsTracker()
            // The tracker may be null; tracking is then skipped but navigation still happens.
            tracker?.trackDeclarationAction(true)
            animateButton(it)
            val intent = Intent(this, OTBuyNowPDPAMMOActivity::class.java)
            intent.putExtra(
                    "pdpa",
                    pdpa
            )
            intent.putExtra(
                    "marketing",
                    mmo
            )
            // Request code 1020 must match the check in onActivityResult, or the PDPA/MMO result
            // is never passed back.
            startActivityForResult(intent,
                OTIntent.OT_DECLARATION_PDPA_MMO.PDPA_MMO_RESULT
            )
        }
        findViewById<OTActionButtonDisagree>(R.id.otBuyNowDeclarationDisagree).setOnClickListener {
            val tracker = this.getOTFirebaseAnalyticsTracker()
            tracker?.trackDeclarationAction(false)
            animateButton(it)
            // Disagreeing cancels the journey for the caller without opening the PDPA/MMO screen.
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * passes the result of the PDPA/MMO screen back to the caller
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are ignored, and result codes other than OK or CANCELED
        // leave this screen open.
        if(requestCode == OTIntent.OT_DECLARATION_PDPA_MMO.PDPA_MMO_RESULT){
            if(resultCode == Activity.RESULT_OK){
                // The data from the PDPA/MMO screen is forwarded unchanged to this screen's
                // caller.
                setResult(Activity.RESULT_OK, data)
                finish()
            }
            else if (resultCode == Activity.RESULT_CANCELED){
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the PDPA/MMO screen, so the screen is
        // tracked each time.
        val tracker = this.getOTFirebaseAnalyticsScreenTracker()
        tracker?.trackOTBuyNowDeclarationAuthorisation()
    }

    /**
     * this function does nothing on the usual "back pressed" event
     */
    override fun onBackPressed() {
        // pressed button should not do anything
    }

    companion object {

        /**
         * Tag
         * */
        const val TAG = "OTQuoteSummaryFragment"

        /**
         * Creates a new quote summary activity instance
         * @return new quote summary activity instance
         */
        fun newInstance(): OTBuyNowQuoteSummaryActivity {
            return OTBuyNowQuoteSummaryActivity()
        }
    }
}
