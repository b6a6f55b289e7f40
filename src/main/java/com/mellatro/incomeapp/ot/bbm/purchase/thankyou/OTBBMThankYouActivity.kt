/*
 * Shows the confirmation screen after a trip purchase or cancellation, for a trip named by a GUID
 * in the launching Intent. onCreate sets the layout, copies the plan, period, promo and policy
 * extras into fields, then builds the action bar, the header and the body in that order. The body
 * reads the policy number from the local trips DAO by that GUID. The analytics call on every click
 * sends the Intent-supplied fields instead. The back key, the toolbar back button and the home
 * link all leave through goToHome, and the details button opens the trip details screen for the
 * same GUID.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.thankyou

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.home.OTBBMHomeActivity
import com.mellatro.incomeapp.ot.bbm.mytrip.details.OTBBMMyTripDetailsActivity
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

class OTBBMThankYouActivity : OTBBMPurchaseBaseActivity() {
    /**
     * Assigned only in setupVars, and only when the Intent carries "tripGUID". setupView and
     * goToMyTripDetails both read it, so the launching Intent must supply that extra.
     */
    private lateinit var myTripGUID: String
    /**
     * Supplies both the drawable and the width-to-height ratio that setHeaderLayout uses to size
     * the header.
     */
    private var headerImage = OTBBMHeaderImageEnum.THANK_YOU
    /**
     * These fields start empty, so the tracking calls send "" for any extra the Intent lacks.
     */
    private var periodTo: String = ""
    private var periodFrom: String = ""
    private var promoCode: String = ""
    private var policyNumber: String = ""
    private var planName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, so its views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_ot_bbm_thank_you)
        super.onCreate(savedInstanceState)

        setOtBBMTheme(OTBBMActionBarLayout.Companion.WHITE)

        // The hasExtra check means the -1 default is never used. Without the extra, fromWhereState
        // keeps the base class's value. setupVars reads the same extra again, with a default of
        // 22.
        if (this.intent.hasExtra("thankYouEntryFromState")) this.fromWhereState =
            this.intent.getIntExtra(
                "thankYouEntryFromState",
                -1
            )
        if (this.intent.hasExtra("plan_name")) this.planName =
            this.intent.getStringExtra("plan_name")
        if (this.intent.hasExtra("period_to")) this.periodTo =
            this.intent.getStringExtra("period_to")
        if (this.intent.hasExtra("period_from")) this.periodFrom =
            this.intent.getStringExtra("period_from")
        if (this.intent.hasExtra("promo_code")) this.promoCode =
            this.intent.getStringExtra("promo_code")
        if (this.intent.hasExtra("policy_no")) this.policyNumber =
            this.intent.getStringExtra("policy_no")

        // The order matters. setupVars must run before setupView, because setupView looks up the
        // trip by myTripGUID, and setHeaderLayout picks its text from fromWhereState.
        setupVars()
        setupActionBarLayout()
        setHeaderLayout()
        setupView()

    }

    override fun onResume() {
        super.onResume()
        oTBBMFirebaseAnalyticsScreenTracker?.trackOTBBMBuyThankYou()

        val otBBMActionBarLayout = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
        val actionBarOTBBMNotificationBtn =
            otBBMActionBarLayout.findViewById<AppCompatImageButton>(R.id.actionBarOTBBMNotificationBtn)

        // This runs on every resume, so each resume replaces the previous listener instead of
        // adding a second one.
        actionBarOTBBMNotificationBtn.setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMThankYouNotification(
                this.planName,
                this.policyNumber,
                this.promoCode,
                this.periodFrom,
                this.periodTo
            )
            doNotification()
        }

    }

    /**
     * Hands the toolbar to the base class's setViewGroup as the ViewGroup to use.
     */
    override fun setMessageViewViewGroup() {
        val otBBMActionBarLayout = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
        setViewGroup(otBBMActionBarLayout as ViewGroup)
    }

    private fun setupVars() {
        if (this.intent.hasExtra("tripGUID")) this.myTripGUID =
            intent.getStringExtra("tripGUID")
        if (this.intent.hasExtra("thankYouEntryFromState")) this.fromWhereState =
            this.intent.getIntExtra(
                "thankYouEntryFromState",
                22
            )
    }


    /**
     * The system back key goes to home like the toolbar back button, but it makes no tracking
     * call.
     */
    override fun onBackPressed() {
        goToHome()
    }

    private fun setupActionBarLayout() {
        val otBBMActionBarLayout = findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar)
        otBBMActionBarLayout.setActionBarText(
            com.mellatro.incomeapp.getString(
                R.string.ot_bbm_actionbar_thankyou_text,
                this
            )
        )
        val actionBarOTBBMBackButton =
            otBBMActionBarLayout.findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton)
        actionBarOTBBMBackButton.setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMThankYouBack(
                this.planName,
                this.policyNumber,
                this.promoCode,
                this.periodFrom,
                this.periodTo
            )
            goToHome()
        }
        otBBMActionBarLayout.setTheme(OTBBMActionBarLayout.Companion.WHITE)
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderImageViewResource(
            headerImage.imageResource
        )
        // The header fills the screen width, and its height follows the image ratio. For example,
        // a width of 1080 with whRatio 2.0 gives 540, and toInt drops any fraction.
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).layoutParams =
            RelativeLayout.LayoutParams(
                CommonUtil.screenWidth(this),
                (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt()
            )
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderLayoutBottomMargin(
            15.0f
        )
        findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setTextColor(R.color.white_color)
        // State 22 shows the cancel-trip header text
        if (22 != this.fromWhereState) {
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderText(R.string.ot_bbm_thank_you_header_text)
        } else {
            findViewById<OTBBMTopHeaderLayout>(R.id.otBBMHeaderLayout).setHeaderText(R.string.ot_bbm_thank_you_cancel_trip_header_text)
        }
    }

    private fun setupView() {
        // If database is null or no row matches the GUID, this is null and the policy number view
        // gets null text. The number shown comes from the database, not from the "policy_no"
        // extra.
        val localTravelMyTrips = database?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(
            myTripGUID
        )
        // OR-ing in the underline flag keeps whatever paint flags the view already has.
        findViewById<OTBBMTextView>(R.id.otBBMThankYouPolicyNumberValueTV).paintFlags =
            findViewById<OTBBMTextView>(
                R.id.otBBMThankYouPolicyNumberValueTV
            ).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<OTBBMTextView>(R.id.otBBMThankYouPolicyNumberValueTV).text =
            localTravelMyTrips?.policyNo
        findViewById<OTBBMActionButton>(R.id.otBBMThankYouViewPolicyDetailsBtn).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMThankYouPolicyDetail(
                this.planName,
                this.policyNumber,
                this.promoCode,
                this.periodFrom,
                this.periodTo
            )
            goToMyTripDetails()
        }
        findViewById<OTBBMTextView>(R.id.otBBMThankYouBackToTravelHomepageTV).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMThankYouBackHomePage(
                this.planName,
                this.policyNumber,
                this.promoCode,
                this.periodFrom,
                this.periodTo
            )
            goToHome()
        }
        findViewById<LinearLayout>(R.id.otBBMThankYouHotlinesLayout).setOnClickListener {
            // The last argument names which assistance row was tapped, since both rows use the
            // same tracking method.
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMThankYouAssistance(
                this.planName,
                this.policyNumber,
                this.promoCode,
                this.periodFrom,
                this.periodTo,
                "24/7 Medical Emergency Hotline"
            )
            // The number to dial comes from a string resource, not from the trip data.
            makeCall(
                com.mellatro.incomeapp.getString(
                    R.string.ot_bbm_thank_you_emergency_hotline_value_text,
                    this
                )
            )
        }
        findViewById<LinearLayout>(R.id.otBBMThankYouEnquiriesLayout).setOnClickListener {
            oTBBMFirebaseAnalyticsTracker?.trackClickBBMThankYouAssistance(
                this.planName,
                this.policyNumber,
                this.promoCode,
                this.periodFrom,
                this.periodTo,
                "For travel insurance activation, purchase, and sales enquiries:"
            )
            makeCall(
                com.mellatro.incomeapp.getString(
                    R.string.ot_bbm_thank_you_enquiries_value_text,
                    this
                )
            )
        }


    }

    private fun goToMyTripDetails() {
        // When this flag resource is true, the screen finishes before the next one starts, so it
        // does not stay on the back stack. Otherwise back from the details screen returns here.
        if (getBoolean(R.bool.otBBMSetupGoToHomeScreen, this)) finish()
        val iMyTripDetail = Intent(this, OTBBMMyTripDetailsActivity::class.java)
        iMyTripDetail.putExtra("myTripsGUID", myTripGUID)
        // SINGLE_TOP reuses the details activity if it is already on top of the task instead of
        // stacking a new copy.
        iMyTripDetail.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        iMyTripDetail.putExtra(
            "detailTripEntryFromState",
            3
        )
        // A second database lookup, done only to pass tripState. If the row is missing, the extra
        // carries null.
        val localMyTrip = database?.localTravelMyTripsDAO()?.getLocalTravelMyTripsByGUID(
            myTripGUID
        )
        iMyTripDetail.putExtra("tripState", localMyTrip?.tripState)
        startActivity(iMyTripDetail)
    }

    private fun goToHome() {
        if (getBoolean(R.bool.otBBMSetupGoToHomeScreen, this)) finish()
        val iHome = Intent(this, OTBBMHomeActivity::class.java)
        // CLEAR_TOP closes every activity above an existing home activity in the task and brings
        // that one forward, instead of pushing another home screen.
        iHome.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(iHome)
    }

    private fun makeCall(phoneNumber: String) {
        val intent = Intent()
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        intent.action = Intent.ACTION_DIAL
        intent.data = Uri.parse("tel: $phoneNumber")
        startActivity(intent)
    }

}
