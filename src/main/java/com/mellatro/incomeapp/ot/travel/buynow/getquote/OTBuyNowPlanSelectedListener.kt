/*
 * Handles selections in the get-quote plan spinner. It stores the chosen plan in getQuoteModel,
 * reports it to analytics and clears the field's error look. OTBuyNowPlanDropdownPreDrawListener
 * attaches it, and the two share the activity's planDropdownInit flag, which decides whether an
 * event is acted on.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton

import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getColor
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinner
import com.mellatro.incomeapp.view.ot.travel.spinner.OTSpinnerContainerLayout
import com.mellatro.incomeapp.view.ot.travel.textview.OTTitleTextViewWithError

/**
 * The pre-draw listener is held only to reach its activity.
 */
internal class OTBuyNowPlanSelectedListener(
    private val listener: OTBuyNowPlanDropdownPreDrawListener
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(p0: AdapterView<*>?, v: View?, spinnerPosition: Int, id: Long) {
        // Attaching the listener fires one selection while the flag is still true. That event is
        // skipped, and only later selections update the model and clear the error state.
        if (!listener.activity.planDropdownInit) {
            listener.activity.findViewById<ImageButton>(R.id.getQuotePlanTooltipButton)
                .setColorFilter(
                    Color.argb(
                        0,
                        255,
                        255,
                        255
                    )
                ) // Transparent tint

            // Spinner rows are offset by one from planItemsEnum. For example, row 2 selects
            // planItemsEnum[1].
            listener.activity.oTFirebaseAnalyticsTracker?.trackGetQuoteFillFormPlan(
                travelPlan = listener.activity.planItemsEnum[spinnerPosition - 1].title
            )

            listener.activity.getQuoteModel.plan =
                listener.activity.planItemsEnum[spinnerPosition - 1]
            val planDropdown = listener.activity.findViewById<OTSpinner>(R.id.getQuotePlanDropdown)
            // A plain white background replaces the spinner's current one. Together with the two
            // calls below, this resets the field's error look.
            planDropdown.background = ColorDrawable(
                getColor(
                    android.R.color.white,
                    listener.activity
                )
            )
            listener.activity.setTitleIsError(
                listener.activity.findViewById<OTTitleTextViewWithError>(R.id.getQuotePlanTitleText),
                false
            )
            // Passing false takes the spinner's container out of its error state, to match the
            // title.
            listener.activity.setSpinnerContainerIsError(
                listener.activity.findViewById<OTSpinnerContainerLayout>(
                    R.id.getQuotePlanDropdownLayout
                ), false
            )
            // The tooltip button is enabled and shown only after a real selection, together with
            // the transparent tint set above.
            listener.activity.findViewById<ImageButton>(R.id.getQuotePlanTooltipButton)
                .isEnabled = true
            listener.activity.findViewById<ImageButton>(R.id.getQuotePlanTooltipButton)
                .visibility = View.VISIBLE
        }
        // The flag is cleared after every call, so only the first event is ignored.
        listener.activity.planDropdownInit = false
    }

    /**
     * Clearing the selection does nothing, so the stored plan stays as it was.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {

    }
}
