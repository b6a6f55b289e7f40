/*
 * Shows a consent screen: it renders two HTML blocks taken from the launching intent, lets the
 * user toggle call and SMS options, and returns the choices as the activity result. onCreate reads
 * the "pdpa" and "marketing" extras before initViews wraps their content in HTML and loads each
 * into its own WebView. The two boolean fields hold toggle state. The click listeners change it,
 * and the done button turns it into "Y"/"N" extras, sets RESULT_OK and finishes. Back presses do
 * nothing, so the done button is how this screen hands back a result.
 */
package com.mellatro.incomeapp.ot.travel.buynow.declaration_pdpa_mmo

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getDrawable
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTContentData
import com.mellatro.incomeapp.view.ot.travel.button.OTActionButtonAgree
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTBuyNowPDPAMMOActivity : OTBaseActivity() {

    /**
     * Call-option toggle, flipped by the call row's listener and read by the done button.
     */
    private var pdpaCallOptionIsChecked: Boolean = false
    /**
     * SMS-option toggle, handled the same way as the call toggle.
     */
    private var pdpaSMSOptionIsChecked: Boolean = false
    /**
     * Assigned in onCreate from intent extras; reading it earlier throws because it is lateinit.
     */
    private lateinit var pdpa: OTContentData
    private lateinit var mmo: OTContentData

    companion object {
        const val TAG = "OTQuoteSummaryFragment"
        fun newInstance(): OTBuyNowPDPAMMOActivity {
            return OTBuyNowPDPAMMOActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_pdpa_mmo)
        super.onCreate(savedInstanceState)
        // The cast targets a non-null type, so a missing extra (null through ?.) throws here
        // instead of leaving the field unset.
        pdpa = intent.extras?.getSerializable("pdpa") as OTContentData
        mmo = intent.extras?.getSerializable("marketing") as OTContentData

        // Both options start unchecked on each creation; the listeners treat false as the
        // unchecked state.
        pdpaCallOptionIsChecked = false
        pdpaSMSOptionIsChecked = false

        // Must run after setContentView and after pdpa and mmo are assigned, since initViews reads
        // their content.
        setToolbar()
        initViews()
        initClickListeners()
    }

    override fun onResume() {
        super.onResume()
        oTFirebaseAnalyticsScreenTracker?.trackOTPDPA()
    }

    override fun setMessageViewViewGroup() {
        val parentRL = findViewById<RelativeLayout>(R.id.parentLayout)
        setViewGroup(parentRL)
    }

    /**
     * Hides the back button and notification area, in line with onBackPressed doing nothing.
     */
    private fun setToolbar() {
        val parentMainToolbar: View = findViewById(R.id.toolbarOT)
        setSupportActionBar(parentMainToolbar as Toolbar)

        val backButton = findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton)
        backButton.visibility = View.GONE

        val actionBarOTText = findViewById<OTTextView>(R.id.actionBarOTText)
        actionBarOTText.text = com.mellatro.incomeapp.getString(R.string.ot_actionbar_buy_now_pdpa_text, this)

        val notificationOT = findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)
        notificationOT.visibility = View.GONE
    }

    private fun initViews() {

        val pdpaHtml = "<html><style>\n" +
                "@font-face {\n" +
                "  font-family: 'muli';\n" +
                "  src: url('font/muli_regular.ttf');\n" +
                "}body, a {\n" +
                "  font-family: 'muli';\n" +
                "}\n" +
                "</style><head><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width\"></head><body style=\"width: 100%\">" + pdpa.content + "</body>" + "</html>"

        // Same template as pdpaHtml, wrapping the marketing content instead.
        val mmoHtml = "<html><style>\n" +
                "@font-face {\n" +
                "  font-family: 'muli';\n" +
                "  src: url('font/muli_regular.ttf');\n" +
                "}body, a {\n" +
                "  font-family: 'muli';\n" +
                "}\n" +
                "</style><head><meta name=\"viewport\" content=\"user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1, width=device-width\"></head><body style=\"width: 100%\">" + mmo.content + "</body>" + "</html>"

        // Initial scale 1 together with overview mode and a wide viewport fits the page to the
        // WebView width.
        findViewById<WebView>(R.id.otBuyNowPDPAWebView).setInitialScale(1)
        findViewById<WebView>(R.id.otBuyNowPDPAWebView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.otBuyNowPDPAWebView).settings.useWideViewPort = true

        // Format and assign html data
        findViewById<WebView>(R.id.otBuyNowPDPAWebView).loadDataWithBaseURL( "file:///android_res/", pdpaHtml, "text/html", "UTF-8", "")
        findViewById<WebView>(R.id.otBuyNowMMOWebView).setInitialScale(1)
        findViewById<WebView>(R.id.otBuyNowMMOWebView).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.otBuyNowMMOWebView).settings.useWideViewPort = true
        // Uses the same base URL so the font path resolves the same way as in the first WebView.
        findViewById<WebView>(R.id.otBuyNowMMOWebView).loadDataWithBaseURL( "file:///android_res/", mmoHtml, "text/html", "UTF-8", "")

    }

    // Back navigation is disabled on this screen
    override fun onBackPressed() {
    }

    private fun initClickListeners() {
        val callCheckBox = findViewById<LinearLayout>(R.id.otMMOCallOptionLayout)
        // The icon is chosen from the state before the flip. Starting from false, it shows
        // ic_checked, then the state becomes true and the tracker receives true.
        callCheckBox.setOnClickListener {
            if(pdpaCallOptionIsChecked) {
                findViewById<ImageView>(R.id.otMMOCallOptionCheckIV).background = getDrawable(R.drawable.ic_unchecked, this)
            } else {
                findViewById<ImageView>(R.id.otMMOCallOptionCheckIV).background = getDrawable(R.drawable.ic_checked, this)
            }
            pdpaCallOptionIsChecked = !pdpaCallOptionIsChecked

            // Tracking
            oTFirebaseAnalyticsTracker?.trackPDPACall(pdpaCallOptionIsChecked)
        }
        val smsCheckBox = findViewById<LinearLayout>(R.id.otMMOSMSOptionLayout)
        smsCheckBox.setOnClickListener {
            if(pdpaSMSOptionIsChecked) {
                findViewById<ImageView>(R.id.otMMOSMSOptionCheckIV).background = getDrawable(R.drawable.ic_unchecked, this)
            } else {
                findViewById<ImageView>(R.id.otMMOSMSOptionCheckIV).background = getDrawable(R.drawable.ic_checked, this)
            }
            pdpaSMSOptionIsChecked = !pdpaSMSOptionIsChecked

            // Tracking
            oTFirebaseAnalyticsTracker?.trackPDPASMS(pdpaSMSOptionIsChecked)
        }
        // Turns the toggle state into result extras for the launching activity.
        val doneBtn = findViewById<OTActionButtonAgree>(R.id.otPDPAMMODoneBtn)
        doneBtn.setOnClickListener {
            animateButton(doneBtn)
            val intent = Intent()
            // Marketing, email and post are always "Y" and physical is always "N"; only the SMS
            // and call values follow the toggles.
            intent.putExtra("marketingConsent", "Y")
            intent.putExtra("emailConsentSMS", if (pdpaSMSOptionIsChecked) "Y" else "N")
            intent.putExtra("emailConsentCall", if (pdpaCallOptionIsChecked) "Y" else "N")
            intent.putExtra("emailConsentEmail", "Y")
            intent.putExtra("emailConsentPost", "Y")
            intent.putExtra("emailConsentPhysical", "N")
            setResult(RESULT_OK, intent)
            // finish only schedules teardown, so the tracking call below still runs.
            finish()

            // Tracking
            oTFirebaseAnalyticsTracker?.trackPDPADone()
        }
    }

    private fun linkifyHtml(html: String, links: Int): Spannable {
        val text = Html.fromHtml(html.replace("https://", "com.mellatro.incomeapp.weblink://"))
        val urlSpans = text.getSpans(0, text.length, URLSpan::class.java)
        val spannable = SpannableString(text)
        // result and spannable are the same object, so spans re-added to spannable appear in the
        // returned value.
        val result = spannable as Spannable
        Linkify.addLinks(result, links)
        for (span in urlSpans) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            spannable.setSpan(span, start, end, 0)
        }
        return result
    }
}
