/*
 * Shows the confirmation screen after a travel purchase. onCreate applies the selected theme,
 * inflates the layout, reads the "refNo" and "myTripsID" extras, then sets up the toolbar and the
 * body views in that order. The body shows the reference number as passed, two help lines rendered
 * from HTML, and a button that opens the trip policies screen. Pressing back hands the launching
 * intent back to the caller with RESULT_OK. Analytics events are sent on every resume and on every
 * button tap.
 */
package com.mellatro.incomeapp.ot.travel.buynow.thankyou

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.ot.bbm.mytrip.OTBBMMyTripPoliciesActivity
import com.mellatro.incomeapp.view.ot.travel.layout.OTActionButtonWithArrowLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

class OTBuyNowThankYouActivity : OTBaseActivity(){

    /**
     * Starts at 0 and is replaced only when the myTripsID extra is present; the button handler
     * reads it before navigating.
     */
    private var tripID : Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before setContentView so the layout is inflated with it.
        setTheme(IncomeAppApplication.selectedTheme)
        setContentView(R.layout.activity_ot_buy_now_thank_you)
        super.onCreate(savedInstanceState)

        // When the extra is missing, an empty reference number is displayed.
        val refNo = if (intent.hasExtra("refNo")) {
            intent.getStringExtra("refNo")
        } else {
            ""
        }

        when {
            intent.hasExtra("myTripsID") -> {
                tripID = intent.getIntExtra("myTripsID",-1)
            }
        }

        setToolbar()
        initViews(refNo)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back from the policies screen records the screen view
        // again; the safe call skips tracking when no tracker is set.
        this.oTFirebaseAnalyticsScreenTracker?.trackOTThankYou()
    }

    /**
     * Returns the activity's own launching intent unchanged with RESULT_OK, so a caller that
     * started this screen for a result gets its original extras back.
     */
    override fun onBackPressed() {
        val intent = intent
        setResult(RESULT_OK , intent)
        finish()
    }

    /**
     * Hides the toolbar's back button and notification area, leaving only the title text visible.
     */
    private fun setToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarOT))

        val ot_actionbarOTBackButton = findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton)
        ot_actionbarOTBackButton.visibility = View.GONE

        val mActionBarOTText = findViewById<OTTextView>(R.id.actionBarOTText)
        mActionBarOTText.text = com.mellatro.incomeapp.getString(R.string.ot_actionbar_buy_now_thank_you_text , this)

        val ot_actionbarOTNotificationLayout = findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)
        ot_actionbarOTNotificationLayout.visibility = View.GONE
    }

    /**
     * Hands parentLayout to the base class through setViewGroup.
     */
    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout))
    }

    private fun initViews(refNo : String) {
        val otThankYouRefNoTextView =findViewById<OTTextView>(R.id.otThankYouRefNoTV)
        otThankYouRefNoTextView.text = refNo

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24 (N); older
        // devices use the one-argument form, and both branches set the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //description 1
            val otDescription1TextView = findViewById<OTTextView>(R.id.otDescription1TV)
            otDescription1TextView.text = Html.fromHtml("For benefit or claim enquiries, please call us at <b>(65) 6000 1111.</b>",Html.FROM_HTML_MODE_LEGACY)

            //description2
            val otDescription2TextView = findViewById<OTTextView>(R.id.otDescription2TV)
            otDescription2TextView.text = Html.fromHtml("For emergency medical assistance whilst overseas, please call <b>(65) 6000 2222.</b>",Html.FROM_HTML_MODE_LEGACY)
        } else {
            // description 1
            val otDescription1TextView = findViewById<OTTextView>(R.id.otDescription1TV)
            otDescription1TextView.text = Html.fromHtml("For benefit or claim enquiries, please call us at <b>(65) 6000 1111.</b>")

            //description 2
            val otDescription2TextView = findViewById<OTTextView>(R.id.otDescription2TV)
            otDescription2TextView.text = Html.fromHtml("For emergency medical assistance whilst overseas, please call <b>(65) 6000 2222.</b>")
        }

        val otActionButtonWithArrowLayout = findViewById<OTActionButtonWithArrowLayout>(R.id.otBuyNowThankYouGoToTripButton)
        // Logs the tap first, then starts the policies screen with an intent that carries no
        // extras.
        otActionButtonWithArrowLayout.setOnClickListener {
            this.oTFirebaseAnalyticsTracker?.trackGoToMyTrips()
            if ( tripID != null) {
                val intent = Intent(this,OTBBMMyTripPoliciesActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
