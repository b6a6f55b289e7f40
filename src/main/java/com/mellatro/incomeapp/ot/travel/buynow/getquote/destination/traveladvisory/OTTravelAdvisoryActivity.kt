package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.traveladvisory

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.databinding.ActivityOtTravelAdvisoryBinding
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.OTBaseActivity
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

/**
 * This class will allow the user to view the travel advisory through webview
 */
class OTTravelAdvisoryActivity : OTBaseActivity() {

    //binding variable from xml
    lateinit var binding: ActivityOtTravelAdvisoryBinding

    //passed travel advisory html text from previous activity/caller
    var travelAdvisoryHtmlText: String = "<H3>Test</H3>"

    /**
     * Callers put the advisory HTML under this key; without it an empty page shows.
     */
    companion object {
        const val INTENT_EXTRA_ADVISORY_TEXT: String = "INTENT_EXTRA_ADVISORY_TEXT"
    }

    /**
     * The initial test text never shows, because this always overwrites it with the extra or empty
     * text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        //init data binding with layout
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ot_travel_advisory)

        //get data from incoming intent/caller/previous activity
        travelAdvisoryHtmlText = intent.getStringExtra(INTENT_EXTRA_ADVISORY_TEXT)?:""

        //setup webview parameters
        var webSettings = binding.otTravelAdvisoryWebView.getSettings()
        webSettings.javaScriptEnabled = true
        // The software layer draws the web view without hardware acceleration.
        binding.otTravelAdvisoryWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        //load the advisory html into the webview
        binding.otTravelAdvisoryWebView.loadDataWithBaseURL(null, "<HTML><BODY>"+travelAdvisoryHtmlText+"</BODY></HTML>", "text/html", "utf-8", null);

        //setup toolbar style
        setupToolbar()

        super.onCreate(savedInstanceState)

    }

    private fun setupToolbar() {
        //setup actionbar
        val actionBarLayout = binding.actionBar

        //action bar back button
        val backButton = actionBarLayout.findViewById<AppCompatImageButton>(R.id.actionBarOTBackButton)
        // Back simply closes this screen and returns to the caller.
        backButton.setOnClickListener { finish() }

        //set action bar title text:
        val textView = actionBarLayout.findViewById<OTTextView>(R.id.actionBarOTText)
        textView.text = R.string.ot_actionbar_buy_now_country_text.getString(this)

        //hide nofication button
        val notificationButton = actionBarLayout.findViewById<RelativeLayout>(R.id.actionBarOTNotificationLayout)
        // Notifications are not offered on the advisory screen.
        notificationButton.visibility = View.GONE

        //set action bar view
        val toolbar = actionBarLayout.findViewById<Toolbar>(R.id.toolbarOT)
        setSupportActionBar(toolbar)
    }

    override fun setMessageViewViewGroup() {
        // Base activity messages attach to the root layout; binding must be set before this runs,
        // or the lateinit access throws.
        setViewGroup(binding.parentLayout as ViewGroup)
    }
}
