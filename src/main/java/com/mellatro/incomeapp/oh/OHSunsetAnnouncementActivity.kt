/*
 * Shows the sunset announcement; its dismiss button opens the login screen, and the back button is
 * swallowed.
 */
package com.mellatro.incomeapp.oh

import android.os.Bundle
import android.widget.LinearLayout

import com.mellatro.incomeapp.IncomeAppApplication
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.BaseActivity
import com.mellatro.incomeapp.oh.authentication.login.OHLoginActivity
import com.mellatro.incomeapp.view.oh.OHButton

class OHSunsetAnnouncementActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, so any view lookup the base class makes during
        // creation finds these views.
        setContentView(R.layout.activity_oh_sunset_announcement)
        super.onCreate(savedInstanceState)

        findViewById<OHButton>(R.id.ohSunsetAnnouncementDismissButton)?.setOnClickListener {
            startActivity(OHLoginActivity.getIntent(this))
        }

        // Cleared on every creation, so the flag stays false after this screen is first shown
        // unless other code sets it again.
        IncomeAppApplication.shouldRedirectToOHSunsetAnnouncementScreen = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<LinearLayout>(R.id.parentLayout))
    }

    override fun onBackPressed() {

    }
}
