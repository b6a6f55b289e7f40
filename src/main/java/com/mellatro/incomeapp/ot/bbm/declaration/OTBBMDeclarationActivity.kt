/*
 * Shows the declaration screen, where a user ticks the PDPA consent and the MMO acknowledgement
 * before going on with a BBM purchase, or views them read-only. onCreate first reads state: the
 * stored profile, the active card, the saved MMO choice and the read-only flag. It then builds the
 * header, the agree button, the linked texts and the listeners, and prefetches the declaration
 * content. Two LiveData flags drive the checkbox images. Ticking PDPA first sends the user to the
 * terms screen, and only an OK result from it marks the box and enables the agree button. Agreeing
 * saves the choices to preferences and picks the next screen from the setup state, the stored
 * profile and the active card.
 */
package com.mellatro.incomeapp.ot.bbm.declaration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.intent.OTBBMIntent
import com.mellatro.incomeapp.local_storage.LocalTravelProfile
import com.mellatro.incomeapp.local_storage.LocalTravelProfileDao
import com.mellatro.incomeapp.network.orangetravel.OTAPIRequestContent
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.model.OTBBMCCData
import com.mellatro.incomeapp.ot.bbm.model.toOTBBMCCList
import com.mellatro.incomeapp.ot.bbm.purchase.payment.OTBBMCreditCardActivity
import com.mellatro.incomeapp.ot.bbm.purchase.profile.OTBBMProfileEntryActivity
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTContentData
import com.mellatro.incomeapp.preferences.PreferencesManager
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.util.DateUtil
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMTopHeaderLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

import java.io.Serializable
import java.util.Calendar

class OTBBMDeclarationActivity : OTBBMPurchaseBaseActivity() {
    /**
     * Loaded in setupVars; null means no stored profile, which makes navigate send the user to
     * profile entry.
     */
    private var localBBMProfile: LocalTravelProfile? = null
    private var activeCreditCard: OTBBMCCData? = null

    /**
     * Set once the terms screen has been opened; until then, a PDPA tick opens that screen instead
     * of drawing the box as checked.
     */
    private var hasNavigatedToTC_PDUS: Boolean = false
    /**
     * Taken from the declarationReadOnly extra in setupVars. When true, the agree button row is
     * hidden, the header text switches, and the checkbox observers and tap listeners do nothing.
     */
    private var readOnly: Boolean = false

    private var headerImage: OTBBMHeaderImageEnum = OTBBMHeaderImageEnum.SMALL_BACKGROUND
    /**
     * Drives the PDPA checkbox image and the agree button's enabled state through the observer in
     * setClickListeners.
     */
    private var isPDPAAgreed: MutableLiveData<Boolean> = MutableLiveData(false)
    private var isMMOAcknowledged: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Filled only by a successful content call, so readers check isInitialized first; it stays
     * unset if the fetch failed or returned blank content.
     */
    private lateinit var declarationData: OTContentData
    private var apiVersion: String = ""
    private lateinit var preferences: PreferencesManager
    private var localTravelProfileDAO: LocalTravelProfileDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_ot_bbm_declaration)
        super.onCreate(savedInstanceState)

        setOtBBMTheme(OTBBMActionBarLayout.WHITE)
        preferences = PreferencesManager(this)

        localTravelProfileDAO = getDatabase()?.localTravelProfileDAO()

        // setupVars must run first because it sets readOnly, which the header, agree button and
        // listener setup below all read.
        setupVars()
        setActionBar()
        setHeaderLayout()
        setAgreeButton() // If readOnly, then disable this
        setupLinkMovementMethod()
        setClickListeners()
        // Prefetches the declaration content with firstCall true, so a successful reply only
        // stores it and does not open the terms screen.
        callPDPAAPI(true)
    }

    override fun setMessageViewViewGroup() {
        setViewGroup(findViewById<RelativeLayout>(R.id.parentLayout) as ViewGroup)
    }

    private fun setActionBar() {
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setActionBarText(
            com.mellatro.incomeapp.getString(
                R.string.ot_bbm_header_term_and_condition_actionbar_text,
                this
            )
        )
        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton)
            .setOnClickListener { finish() }

        findViewById<OTBBMActionBarLayout>(R.id.otBBMToolbar).setTheme(OTBBMActionBarLayout.WHITE)
    }

    private fun setHeaderLayout() {
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderImageViewResource(
            headerImage.imageResource
        )
        // The header spans the screen width, and its height comes from the image's ratio; for
        // example, a 1080 px wide screen and a whRatio of 2 give a 540 px tall header.
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).layoutParams =
            RelativeLayout.LayoutParams(
                CommonUtil.screenWidth(this),
                (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt()
            )
        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderLayoutBottomMargin(
            15f
        )

        if (!readOnly) findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderText(
            R.string.ot_bbm_header_term_and_condition_sub_header_text
        )
        else findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setHeaderText(
            R.string.ot_bbm_header_term_and_condition_sub_header_read_only_text
        )

        findViewById<OTBBMTopHeaderLayout>(R.id.headerOTBBMDeclaration).setTextColor(R.color.white_color)
    }

    /**
     * Restores state from storage and the intent before any views are configured.
     */
    private fun setupVars() {
        if (localTravelProfileDAO == null) localTravelProfileDAO =
            getDatabase()?.localTravelProfileDAO()
        localBBMProfile = localTravelProfileDAO?.getLocalBBMProfile()

        // Picks the first stored card whose isActive is true. activeCreditCard stays null when no
        // cards are stored or none is active, and navigate later treats that as needing the card
        // screen.
        preferences.bbmCC?.toOTBBMCCList()?.let {
            activeCreditCard = it.firstOrNull { cc -> cc.isActive == true }
        }

        // Start from the stored choice; saveDeclaration writes the real value when the user agrees.
        isMMOAcknowledged.value = preferences.bbmDeclarationSMSCallIsChecked == true

        // The checkbox images follow the stored profile, but the PDPA LiveData value still starts
        // false, so the first tap on that box sets it true.
        getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile()?.let {
            if (it.bbmDeclarationIsAccepted == true) {
                Glide.with(this.applicationContext).load(R.drawable.ic_checked)
                    .thumbnail(1F)
                    .into(findViewById<ImageView>(R.id.otBBMPDPACheckboxIV))
            } else {
                Glide.with(this.applicationContext).load(R.drawable.ic_unchecked)
                    .thumbnail(1F)
                    .into(findViewById<ImageView>(R.id.otBBMPDPACheckboxIV))
            }

            if (it.bbmDeclarationSMSCallIsChecked == true) {
                Glide.with(this.applicationContext).load(R.drawable.ic_checked)
                    .thumbnail(1F)
                    .into(findViewById<ImageView>(R.id.otBBMMMOCheckboxIV))
            } else {
                Glide.with(this.applicationContext).load(R.drawable.ic_unchecked)
                    .thumbnail(1F)
                    .into(findViewById<ImageView>(R.id.otBBMMMOCheckboxIV))
            }
        }

        // The extra is read only when present, so otherwise readOnly keeps its default of false.
        if (intent.hasExtra("declarationReadOnly")) {
            readOnly = intent.getBooleanExtra("declarationReadOnly", false)
        }
    }

    /**
     * Fetches the declaration text and, on success, stores the content and its version. firstCall
     * false means the user is waiting to see the terms, so the terms screen opens as soon as the
     * content arrives. A reply that fails or has blank content changes nothing, and an error is
     * shown only when a message comes back.
     */
    private fun callPDPAAPI(firstCall: Boolean) {
        OTAPIRequestContent().getDeclaration_PDPA_MMO(
            {
                if (it != null && it.success && !it.data?.content.isNullOrBlank()) {
                    declarationData = it.data!!
                    apiVersion = it.data!!.version

                    if (!firstCall) {
                        goToTC_PDUSActivity()
                    }
                }
            },
            { sysMsg -> if (!sysMsg.isNullOrEmpty()) showError(sysMsg) },
            this,
            "bbm_declaration",
            ""
        )
    }

    /**
     * Called from the agree button before navigate. It stores the MMO choice and marks the
     * declaration as accepted, with the current time in the local storage format. It also records
     * the version of the content, which is whatever the last successful content call returned.
     */
    private fun saveDeclaration() {
        if (isMMOAcknowledged.value == true) {
            preferences.bbmDeclarationSMSCallIsChecked = true
        } else {
            preferences.bbmDeclarationSMSCallIsChecked = false
        }

        getDatabase()?.localTravelProfileDAO()?.getLocalBBMProfile()

        PreferencesManager(this).apply {
            bbmDeclarationIsAccepted = true
            bbmDeclarationAcceptedOn = DateUtil.formatDateToStringPattern(
                Calendar.getInstance().time,
                DateUtil.LOCAL_STORAGE_FORMAT_DATETIME_GENERAL
            )
            bbmDeclarationVersion = this@OTBBMDeclarationActivity.apiVersion
        }
    }

    /**
     * The button starts enabled only if isPDPAAgreed is already true, and the PDPA observer
     * re-evaluates it on each change.
     */
    private fun setAgreeButton() {
        if (!readOnly) {
            enableAgreeButton()

            findViewById<OTBBMActionButton>(R.id.otBBMTCAgreeButton).setDefaultHeight(60)
            // Saving comes before navigate, since navigate may finish this activity.
            findViewById<OTBBMActionButton>(R.id.otBBMTCAgreeButton).setOnClickListener {
                saveDeclaration()
                navigate()
            }
            findViewById<LinearLayout>(R.id.otBBMDeclarationButtonLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.otBBMDeclarationButtonLayout).visibility = View.GONE
        }
    }

    private fun enableAgreeButton() {
        findViewById<OTBBMActionButton>(R.id.otBBMTCAgreeButton).isEnabled =
            isPDPAAgreed.value == true
    }

    /**
     * Makes parts of three string resources tappable. The span offsets are character positions in
     * those strings, so rewording a resource means moving its offsets too; setSpan throws when an
     * offset passes the end of the string.
     */
    private fun setupLinkMovementMethod() {
        val activity = this as Context // For use with getString and getColor

        // PDPA content container
        val pdpaContentSpannableString =
            SpannableString(
                com.mellatro.incomeapp.getString(
                    R.string.ot_bbm_declaration_tc_pdus_content_text,
                    activity
                )
            )
        pdpaContentSpannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {}
            }, 149, 153,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<OTBBMTextView>(R.id.otBBMPDPAContentTV)?.text = pdpaContentSpannableString
        findViewById<OTBBMTextView>(R.id.otBBMPDPAContentTV)?.setLinkTextColor(
            getColor(
                R.color.default_hyperlink_color,
                activity
            )
        )
        findViewById<OTBBMTextView>(R.id.otBBMPDPAContentTV)?.movementMethod =
            LinkMovementMethod.getInstance()

        // PDPA checkbox container
        val pdpaCheckboxSpannableString =
            SpannableString(
                com.mellatro.incomeapp.getString(
                    R.string.ot_bbm_declaration_tc_pdus_checkbox_text,
                    activity
                )
            )
        // Tapping the linked part of the PDPA checkbox text opens the terms screen directly if the
        // content is loaded. Otherwise it fetches the content and opens the screen on success.
        pdpaCheckboxSpannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (::declarationData.isInitialized && declarationData != null) {
                        goToTC_PDUSActivity()
                    } else {
                        callPDPAAPI(false)
                    }
                }
            }, 30, 82,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<OTBBMTextView>(R.id.otBBMPDPACheckboxTV)?.text = pdpaCheckboxSpannableString
        findViewById<OTBBMTextView>(R.id.otBBMPDPACheckboxTV)?.setLinkTextColor(
            getColor(
                R.color.default_hyperlink_color,
                activity
            )
        )
        findViewById<OTBBMTextView>(R.id.otBBMPDPACheckboxTV)?.movementMethod =
            LinkMovementMethod.getInstance()

        // MMO checkbox container
        val mmoSpannableString =
            SpannableString(
                com.mellatro.incomeapp.getString(
                    R.string.ot_bbm_declaration_mmo_checkbox_text,
                    activity
                )
            )

        val url = "https://insurer.example/enquiry"
        // Opens the url above through openWebURL when the linked range of the MMO text is tapped.
        mmoSpannableString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    openWebURL(url, true)
                }
            }, 558, 582,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<OTBBMTextView>(R.id.otBBMMMOCheckboxTV)?.text = mmoSpannableString
        findViewById<OTBBMTextView>(R.id.otBBMMMOCheckboxTV)?.setLinkTextColor(
            getColor(
                R.color.default_hyperlink_color,
                activity
            )
        )
        findViewById<OTBBMTextView>(R.id.otBBMMMOCheckboxTV)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

    private fun setClickListeners() {
        // Ticking PDPA for the first time does not check the box; it opens the terms screen,
        // fetching the content first if needed. The box is only drawn checked once
        // hasNavigatedToTC_PDUS is true, which happens when onActivityResult sets the value true
        // again after an OK result. Unticking clears the image and disables the agree button.
        isPDPAAgreed.observe(this) {
            if (!readOnly) {
                if (it == true) {
                    if (hasNavigatedToTC_PDUS) {
                        Glide.with(this.applicationContext).load(R.drawable.ic_checked)
                            .thumbnail(1F)
                            .into(findViewById<ImageView>(R.id.otBBMPDPACheckboxIV))

                        enableAgreeButton()
                    } else if (::declarationData.isInitialized && declarationData != null) {
                        goToTC_PDUSActivity()
                    } else {
                        callPDPAAPI(false)
                    }
                } else {
                    Glide.with(this.applicationContext).load(R.drawable.ic_unchecked)
                        .thumbnail(1F)
                        .into(findViewById<ImageView>(R.id.otBBMPDPACheckboxIV))

                    enableAgreeButton()
                }
            }
        }

        if (!readOnly) {
            findViewById<LinearLayout>(R.id.otBBMPDPACheckboxLayout).setOnClickListener {
                // Toggles the value; null counts as false, so the first tap sets it to true.
                isPDPAAgreed.value = !(isPDPAAgreed.value == true)
            }
        }

        // Only the image follows this flag here; its value is written to preferences in
        // saveDeclaration.
        isMMOAcknowledged.observe(this) {
            if (!readOnly) {
                if (it == true) {
                    Glide.with(this.applicationContext).load(R.drawable.ic_checked)
                        .thumbnail(1F)
                        .into(findViewById<ImageView>(R.id.otBBMMMOCheckboxIV))
                } else {
                    Glide.with(this.applicationContext).load(R.drawable.ic_unchecked)
                        .thumbnail(1F)
                        .into(findViewById<ImageView>(R.id.otBBMMMOCheckboxIV))
                }
            }
        }

        if (!readOnly) {
            findViewById<LinearLayout>(R.id.otBBMMMOCheckboxLayout).setOnClickListener {
                isMMOAcknowledged.value = !(isMMOAcknowledged.value == true)
                if (!::preferences.isInitialized) preferences =
                    PreferencesManager(this)
            }
        }
    }

    /**
     * Chooses the next screen. isForBBMSetupState values 2 and 0 decide first. Otherwise, a
     * missing stored profile leads to profile entry, a missing active card leads to the card
     * screen, and with both present this screen simply closes. For example, state 1 with a profile
     * but no active card opens the card screen.
     */
    private fun navigate() {
        if (isForBBMSetupState == 2) {
            goToReviewSummary()
        } else if (isForBBMSetupState == 0) {
            goToProfileEntry()
        } else if (localBBMProfile == null) {
            goToProfileEntry()
        } else if (activeCreditCard == null) {
            goToCreditCard()
        } else {
            finish()
        }
    }

    private fun goToTC_PDUSActivity() {
        // Passes the fetched content and the read-only flag to the terms screen; callers check
        // that declarationData is initialized before calling this.
        val intent = Intent(this, OTBBM_TC_PDUS_Activity::class.java)
        intent.putExtra("tc_pdus_content", declarationData.content)
        intent.putExtra("declarationReadOnly", readOnly)
        startActivityForResult(intent, OTBBMIntent.DECLARATION.REQUEST_CODE)

        // Set after the launch, so the observer treats the next true value, which comes from
        // onActivityResult, as a confirmed agreement.
        hasNavigatedToTC_PDUS = true
    }

    private fun goToProfileEntry() {
        // finish only schedules closing, so the start call below still launches the profile
        // screen.
        finish()
        val intent = Intent(
            this,
            OTBBMProfileEntryActivity::class.java
        )
        intent.putExtra(
            "profileEntryFromState",
            2
        )
        intent.putExtra("profileEntryForBBM", true)
        intent.putExtra(
            "isForBBMSetup",
            isForBBMSetupState
        )
        startActivityForResult(intent, OTBBMIntent.PROFILE.DECLARATION_TO_PROFILE_ENTRY)
    }

    private fun goToCreditCard() {
        // The otBBMSetupGoToHomeScreen resource decides whether this screen stays on the back
        // stack beneath the card screen.
        if (getBoolean(R.bool.otBBMSetupGoToHomeScreen, this)) {
            finish()
        }
        startActivity(
            Intent(this, OTBBMCreditCardActivity::class.java).apply {
                putExtra(
                    "isForBBMSetup",
                    isForBBMSetupState
                )

                putExtra(
                    "profileEntryFromState",
                    5
                )
            }
        )
    }

    private fun goToReviewSummary() {
        // Builds a starting model for the summary: an individual plan, zero travellers, and the
        // promo code the caller passed in, if any.
        val model =
            OTBBM().apply {
                plan = OTBBMPlanEnum.INDIVIDUAL
                numOfTravellers = 0
            }

        if (intent.hasExtra("declarationPromoCode")) {
            model.promoCode = intent.getStringExtra("declarationPromoCode")
        }

        finish()
        startActivity(
            Intent(this, OTBBMReviewSummaryActivity::class.java).apply {
                putExtra("model", model as Serializable)
                putExtra(
                    "reviewSummaryEntryFromState",
                    1
                )
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // An OK result for this request code sets the PDPA flag, which the observer then draws
            // as checked and uses to enable the agree button. Any other result leaves the flag as
            // it was.
            22600 -> {
                if (resultCode == RESULT_OK) {
                    isPDPAAgreed.value = true
                }
            }
            // When the screen launched with this request code returns, the declaration screen
            // closes as well.
            22702 -> {
                finish()
            }
        }
    }
}
