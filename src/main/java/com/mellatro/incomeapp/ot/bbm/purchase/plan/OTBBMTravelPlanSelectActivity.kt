/*
 * Lets the user pick an individual or family travel plan, with a traveller count for family, and
 * stores the choice in an OTBBM model. When the intent carries a "model" extra, the screen edits
 * that model and returns it to the caller as a result. Otherwise it fills a new model and opens
 * the review summary screen with it. onCreate loads the model before building the views, so the
 * plan and count restore from it. Clicks and traveller-count changes are also reported to
 * analytics.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.plan

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.bbm.OTBBMCurrentSectionEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMHeaderImageEnum
import com.mellatro.incomeapp.ot.bbm.OTBBMPurchaseBaseActivity
import com.mellatro.incomeapp.ot.bbm.constants.OTBBMPlanEnum
import com.mellatro.incomeapp.ot.bbm.model.OTBBM
import com.mellatro.incomeapp.ot.bbm.purchase.summary.OTBBMReviewSummaryActivity
import com.mellatro.incomeapp.util.CommonUtil
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMSegmentedActionButton
import com.mellatro.incomeapp.view.ot.bbm.layout.OTBBMActionBarLayout
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

import it.sephiroth.android.library.tooltip.Tooltip

import kotlinx.android.synthetic.main.activity_ot_bbm_travel_plan_select.*

class OTBBMTravelPlanSelectActivity : OTBBMPurchaseBaseActivity() {
    // Taken from the "model" extra when editing, or created empty; populateToModel writes into it
    // and it is passed on or returned.
    private lateinit var model: OTBBM
    private var headerImage = OTBBMHeaderImageEnum.SMALL_BACKGROUND
    // Set only in edit mode and compared after confirming; while null, the matching change check
    // is skipped.
    private var initialPlan: OTBBMPlanEnum? = null
    private var initialNumOfTravellers: Int? = null
    // Chooses the confirm path: return a result to the caller when true, open the review summary
    // when false.
    private var isEditPlan = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ot_bbm_travel_plan_select)
        super.onCreate(savedInstanceState)
        otBBMTheme = OTBBMActionBarLayout.WHITE
        // Must run before autoSelectUIIfNeeded, which reads the lateinit model.
        loadVars()
        setupActionBar()
        setupHeaderLayout()
        setupViews()
        autoSelectUIIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        getOTBBMFirebaseAnalyticsScreenTracker()?.trackOTBBMBuyTravelPlan()
    }

    override fun setMessageViewViewGroup() {
        val vg = otBBMToolbar as ViewGroup
        setViewGroup(vg)
    }

    private fun setupActionBar() {
        otBBMToolbar.setActionBarText(R.string.ot_bbm_actionbar_plan_text.getString(this))
        otBBMToolbar.findViewById<AppCompatImageButton>(R.id.actionBarOTBBMBackButton).setOnClickListener {
            // Finishes without setting a result and without calling populateToModel, so edits made
            // on this screen are not returned.
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelPlanBack("Review Summary")
            finish()
        }
        otBBMToolbar.setTheme(OTBBMActionBarLayout.WHITE)
        setCurrentSectionInNotificationBasedActivity(OTBBMCurrentSectionEnum.TRAVEL_PLAN.currentSection)
    }

    private fun setupHeaderLayout() {
        otBBMHeaderLayout.setHeaderImageViewResource(headerImage.imageResource)
        // Height is screen width divided by the header ratio and truncated to Int, e.g. 1080 / 2.7
        // gives 400 px.
        otBBMHeaderLayout.layoutParams = RelativeLayout.LayoutParams(CommonUtil.screenWidth(this), (CommonUtil.screenWidth(this) / headerImage.whRatio).toInt())
        otBBMHeaderLayout.setHeaderText(R.string.ot_bbm_actionbar_header_plan_text)
        otBBMHeaderLayout.setTextColor(R.color.white_color)
        otBBMHeaderLayout.setHeaderLayoutBottomMargin(15f)
    }

    private fun loadVars() {
        // The presence of the extra alone switches the screen into edit mode.
        if(intent.hasExtra("model")) {
            model = intent.getSerializableExtra("model") as OTBBM
            isEditPlan = true
            initialPlan = model.plan
            initialNumOfTravellers = model.numOfTravellers
        } else {
            model = OTBBM()
        }
    }

    private fun setupViews() {
        otBBMReviewSummaryConfirmBtn.setOnClickListener {

            // Reports the on-screen selection before populateToModel copies it into the model.
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelPlanConfirm(
                    plan = getPlanType(),
                    totalTraveller = otBBMTravelerAmountStepper?.getNumber()
            )

            // Runs before the comparisons so they see the new values.
            populateToModel()
            // E.g. an initial FAMILY model switched to INDIVIDUAL sets the flag. It is only ever
            // set to true here, never cleared.
            if(initialPlan!=null && initialPlan != model.plan) {
                model.hasChangedAnyInput = true
            }
            // Going from FAMILY with 3 travellers to INDIVIDUAL also trips this check, because
            // populateToModel stores 0 for individual.
            if(initialNumOfTravellers!=null && initialNumOfTravellers != model.numOfTravellers) {
                model.hasChangedAnyInput = true
            }
            // In the new-purchase flow this activity is not finished, so back from the summary
            // returns here.
            if(!isEditPlan) {
                val intent = Intent(this, OTBBMReviewSummaryActivity::class.java)
                intent.putExtra("model", model)
                startActivity(intent)
            } else {
                goBack()
            }
        }
        otBBMSegmentedControl.findViewById<OTBBMSegmentedActionButton>(R.id.otBBMIndividualPlanButton).setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelPlanSelect("Individual")
            showIndividualLayout()
        }
        otBBMSegmentedControl.findViewById<OTBBMSegmentedActionButton>(R.id.otBBMFamilyPlanButton).setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelPlanSelect("Family")
            showFamilyLayout()
        }
        otBBMTooltipButton.setOnClickListener {
            getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelPlanInfo()
            // The tooltip closes on a touch inside or outside it, or after 5000 ms, and is at most
            // 70% of the screen width (756 px on a 1080 px screen).
            val latestTooltip = Tooltip.Builder(101).apply {
                anchor(otBBMTooltipButton, Tooltip.Gravity.RIGHT)
                closePolicy(Tooltip.ClosePolicy()
                        .insidePolicy(true, false)
                        .outsidePolicy(true, false), 5000)
                activateDelay(0)
                showDelay(0)
                text(R.string.ot_bbm_button_purchase_plan_tooltip_text.getString(this@OTBBMTravelPlanSelectActivity))
                maxWidth((CommonUtil.screenWidth(this@OTBBMTravelPlanSelectActivity)*0.7).toInt())
                withArrow(true)
                withStyleId(R.style.otBBMTooltipPlanStyle)
                withOverlay(true)
            }.build()
            Tooltip.make(
                    this,
                    latestTooltip
            ).show()
        }

        // FireBase: set up Tracker for number traveller
        otBBMTravelerAmountStepper?.apply {
            findViewById<OTBBMTextView>(R.id.otBBMStepperNumberTV)?.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    // Fires on every change to the stepper's number text. setupViews runs before
                    // autoSelectUIIfNeeded, so if setValue changes this text, the restored count
                    // is reported as well.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        getOTBBMFirebaseAnalyticsTracker()?.trackClickBBMTravelPlanNumberTraveller(
                                plan = getPlanType(),
                                count = s.toString()
                        )
                    }
                })
            }
        }
    }

    private fun autoSelectUIIfNeeded() {
        // Any plan other than FAMILY, including a null plan on a new model, shows the individual
        // layout.
        if(model.plan==OTBBMPlanEnum.FAMILY) {
            showFamilyLayout()
            // A null or 0 count leaves the stepper at its own value; 0 is what populateToModel
            // stores for individual plans.
            if(model.numOfTravellers!=null && model.numOfTravellers!=0) {
                otBBMTravelerAmountStepper?.setValue(model.numOfTravellers!!)
            }
        } else {
            showIndividualLayout()
        }
    }

    // Hides the family-only controls: tooltip, stepper and traveller texts.
    private fun showIndividualLayout() {
        otBBMSegmentedControl.setIndividualPlanButtonActive()
        otBBMTripPlanImageView.setImageResource(R.drawable.ic_ot_bbm_single_trip_plan)
        otBBMTooltipButton.visibility = View.GONE
        otBBMTravelerAmountStepper.visibility = View.GONE
        otBBMPurchasePlanTravelersText.visibility = View.GONE
        otBBMPurchasePlanTravelersDetailText.visibility = View.GONE
    }

    // Shows the controls that showIndividualLayout hides.
    private fun showFamilyLayout() {
        otBBMSegmentedControl.setFamilyPlanButtonActive()
        otBBMTripPlanImageView.setImageResource(R.drawable.ic_ot_bbm_family_trip_plan)
        otBBMTooltipButton.visibility = View.VISIBLE
        otBBMTravelerAmountStepper.visibility = View.VISIBLE
        otBBMPurchasePlanTravelersText.visibility = View.VISIBLE
        otBBMPurchasePlanTravelersDetailText.visibility = View.VISIBLE
    }

    // Index 0 maps to individual. Any other index, or a null control, maps to family.
    private fun getPlanType(): String {
        return if (otBBMSegmentedControl?.selectedIndex == 0) {
            OTBBMPlanEnum.INDIVIDUAL.description
        }else{
            OTBBMPlanEnum.FAMILY.description
        }
    }

    // A null control falls to the family branch, matching getPlanType.
    private fun populateToModel() {
        if(otBBMSegmentedControl!=null && otBBMSegmentedControl.selectedIndex==0) {
            model.plan = OTBBMPlanEnum.INDIVIDUAL
            model.numOfTravellers = 0
        } else {
            model.plan = OTBBMPlanEnum.FAMILY
            // Stays null if the stepper view is absent.
            model.numOfTravellers = otBBMTravelerAmountStepper?.getNumber()
        }
    }

    // Hands the edited model back to the caller with RESULT_OK under the same "model" key it
    // arrived with.
    private fun goBack() {
        val resultIntent = Intent()
        resultIntent.putExtra("model", model)
        setResult(RESULT_OK, resultIntent)
        finish()
    }
}
