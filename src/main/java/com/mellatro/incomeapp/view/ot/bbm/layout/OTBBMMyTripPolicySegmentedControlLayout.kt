/*
 * Draws a four-segment control (All, Ongoing, Active, Past). The chosen segment gets the active
 * indicator background and black text, and the other three get the inactive background and gray30
 * text. Each of the four setters writes selectedIndex and then restyles every segment explicitly,
 * so the result never depends on which segment was chosen before. Inflation selects All. The class
 * is open, but selectedIndex can only be changed from inside it, through these setters.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.ot.bbm.textview.OTBBMTextView

open class OTBBMMyTripPolicySegmentedControlLayout : RelativeLayout {

    /**
     * Index of the highlighted segment: 0 is All, 1 Ongoing, 2 Active, 3 Past. It starts at 0, and
     * setupView sets it to 0 again.
     */
    internal var selectedIndex: Int = 0
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView()
    }

    /**
     * Called from the two constructors that receive attrs; the segment views must be inflated
     * first, because every setter finds its views by id.
     */
    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_my_trip_policies_segmented_control, this)
        setAllMyTripPolicyButtonActive()
    }

    /**
     * Selects index 0. Only the styling and selectedIndex change; this class sets no click
     * handling, so callers invoke the matching setter when a segment is tapped.
     */
    internal fun setAllMyTripPolicyButtonActive() {
        selectedIndex = 0

        // The indicator strips come first: only the All strip gets the active drawable.
        findViewById<View>(R.id.otBBMMyTripPolicyAllSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)
        findViewById<View>(R.id.otBBMMyTripPolicyOngoingSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyActiveSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyPastSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)

        // Text colours follow the same pattern: black for All and gray30 for the other three.
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyAllButton)
            .setTextColor(getColor(R.color.ot_bbm_black_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyOngoingButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyActiveButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyPastButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
    }

    /**
     * Selects index 1. The Ongoing indicator gets the active drawable and its label black text,
     * and All, Active and Past go back to inactive and gray30.
     */
    internal fun setOngoingMyTripPolicyButtonActive() {
        selectedIndex = 1

        // All four indicators are rewritten, not just the previous and new ones, so any earlier
        // state is overwritten.
        findViewById<View>(R.id.otBBMMyTripPolicyAllSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyOngoingSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)
        findViewById<View>(R.id.otBBMMyTripPolicyActiveSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyPastSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)

        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyAllButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyOngoingButton)
            .setTextColor(getColor(R.color.ot_bbm_black_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyActiveButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyPastButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
    }

    /**
     * Selects index 2. Only the Active indicator and label are highlighted, and the other three
     * are set back to inactive and gray30.
     */
    internal fun setActiveMyTripPolicyButtonActive() {
        selectedIndex = 2

        findViewById<View>(R.id.otBBMMyTripPolicyAllSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyOngoingSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyActiveSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)
        findViewById<View>(R.id.otBBMMyTripPolicyPastSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)

        // The labels mirror the indicators, with black text only on the Active button.
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyAllButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyOngoingButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyActiveButton)
            .setTextColor(getColor(R.color.ot_bbm_black_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyPastButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
    }

    /**
     * Selects index 3, the last segment, highlighting Past and dimming All, Ongoing and Active;
     * selectedIndex then reads 3 until another setter runs.
     */
    internal fun setPastMyTripPolicyButtonActive() {
        selectedIndex = 3

        findViewById<View>(R.id.otBBMMyTripPolicyAllSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyOngoingSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyActiveSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyTripPolicyPastSegmentControlIndicator)
            .setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)

        // As in the other setters, exactly one label is black after this block, here the Past
        // button.
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyAllButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyOngoingButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyActiveButton)
            .setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTBBMTextView>(R.id.otBBMMyTripPolicyPastButton)
            .setTextColor(getColor(R.color.ot_bbm_black_color, context))
    }
}
