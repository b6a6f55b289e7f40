/*
 * A two-segment switch between an individual plan and a family plan. The active side gets black
 * text and the active indicator drawable, and the other side gets gray text and the inactive one.
 * The choice is recorded in selectedIndex. The constructors that take attrs inflate the layout and
 * color the individual side as active.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.view.ot.bbm.button.OTBBMSegmentedActionButton

open class OTBMMTravelPlanSegmentedControlLayout : RelativeLayout {

    /**
     * 0 means the individual plan and 1 the family plan; only the two setters below change it.
     */
    internal var selectedIndex = 0
        private set
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupView()
    }

    /**
     * Only the text colors are set here. The indicator backgrounds keep whatever the layout
     * defines until a setter runs, while selectedIndex already starts at 0.
     */
    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_segmented_control, this)
        findViewById<OTBBMSegmentedActionButton>(R.id.otBBMIndividualPlanButton).setCustomTextColor(R.color.ot_bbm_black_color)
        findViewById<OTBBMSegmentedActionButton>(R.id.otBBMFamilyPlanButton).setCustomTextColor(R.color.ot_bbm_gray30_color)
    }

    /**
     * Restyles both buttons and both indicators so the result does not depend on the previous
     * selection.
     */
    internal fun setIndividualPlanButtonActive() {
        selectedIndex = 0
        findViewById<OTBBMSegmentedActionButton>(R.id.otBBMFamilyPlanButton).setCustomTextColor(R.color.ot_bbm_gray30_color)
        findViewById<OTBBMSegmentedActionButton>(R.id.otBBMIndividualPlanButton).setCustomTextColor(R.color.ot_bbm_black_color)
        findViewById<View>(R.id.otBBMRightSegmentControlIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMLeftSegmentControlIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active) }

    /**
     * The mirror of the individual setter, with index 1 and the right-hand side highlighted.
     */
    internal fun setFamilyPlanButtonActive() {
        selectedIndex = 1
        findViewById<OTBBMSegmentedActionButton>(R.id.otBBMFamilyPlanButton).setCustomTextColor(R.color.ot_bbm_black_color)
        findViewById<OTBBMSegmentedActionButton>(R.id.otBBMIndividualPlanButton).setCustomTextColor(R.color.ot_bbm_gray30_color)
        findViewById<View>(R.id.otBBMRightSegmentControlIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)
        findViewById<View>(R.id.otBBMLeftSegmentControlIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive) } }
