/*
 * Shows a three-segment selector whose active segment gets the active indicator drawable and black
 * text, while the other two get the inactive drawable and gray text. The chosen segment is also
 * kept in selectedIndex so callers can read it back. Only the constructors that take attrs inflate
 * the layout and pick the first segment by default. Each setter looks up its child views by id on
 * every call, so the layout must already be inflated.
 */
package com.mellatro.incomeapp.view.ot.bbm.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.ot.travel.textview.OTTextView

open class OTBBMMyWalletSegmentedControlLayout : RelativeLayout {

    /**
     * 0 for the All segment, 1 for Travel Insurance and 2 for BBM Insurance, as set by the three
     * setters below; callers can only read it.
     */
    internal var selectedIndex = 0
        private set

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setupView() }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { setupView() }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view, so
     * findViewById on this view finds them; the first segment is then marked active so the control
     * never starts with nothing selected.
     */
    private fun setupView() {
        View.inflate(context, R.layout.custom_view_ot_bbm_my_wallet_segmented_control, this)
        setMyWalletAllSegmentedButtonActive()
    }

    /**
     * Every setter restyles all three segments, not only the one that changes, so the result is
     * the same whatever was selected before.
     */
    internal fun setMyWalletAllSegmentedButtonActive() {
        selectedIndex = 0
        findViewById<View>(R.id.otBBMMyWalletAllIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)
        findViewById<View>(R.id.otBBMMyWalletTravelInsuranceIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyWalletBBMInsuranceIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)

        findViewById<OTTextView>(R.id.otBBMMyWalletAllButton).setTextColor(getColor(R.color.ot_bbm_black_color, context))
        findViewById<OTTextView>(R.id.otBBMMyWalletTravelInsuranceButton).setTextColor(getColor(R.color.ot_bbm_gray30_color,
            context))
        findViewById<OTTextView>(R.id.otBBMMyWalletBBMInsuranceButton).setTextColor(getColor(R.color.ot_bbm_gray30_color,
            context))
    }

    /**
     * Same pattern as the All setter, with index 1 and the middle segment highlighted.
     */
    internal fun setMyWalletTravelInsuranceSegmentedButtonActive() {
        selectedIndex = 1
        findViewById<View>(R.id.otBBMMyWalletAllIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyWalletTravelInsuranceIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)
        findViewById<View>(R.id.otBBMMyWalletBBMInsuranceIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)

        findViewById<OTTextView>(R.id.otBBMMyWalletAllButton).setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTTextView>(R.id.otBBMMyWalletTravelInsuranceButton).setTextColor(getColor(R.color.ot_bbm_black_color, context))
        findViewById<OTTextView>(R.id.otBBMMyWalletBBMInsuranceButton).setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
    }

    /**
     * Same pattern, with index 2 and the last segment highlighted.
     */
    internal fun setMyWalletBBMInsuranceSegmentedButtonActive() {
        selectedIndex = 2
        findViewById<View>(R.id.otBBMMyWalletAllIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyWalletTravelInsuranceIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_inactive)
        findViewById<View>(R.id.otBBMMyWalletBBMInsuranceIndicator).setBackgroundResource(R.drawable.ot_bbm_segmented_control_indicator_active)

        findViewById<OTTextView>(R.id.otBBMMyWalletAllButton).setTextColor(getColor(R.color.ot_bbm_gray30_color, context))
        findViewById<OTTextView>(R.id.otBBMMyWalletTravelInsuranceButton).setTextColor(getColor(R.color.ot_bbm_gray30_color,
            context))
        findViewById<OTTextView>(R.id.otBBMMyWalletBBMInsuranceButton).setTextColor(getColor(R.color.ot_bbm_black_color, context))
    }
}
