/*
 * Background shapes that OTBBMDashboardActionButton.setRoundedType picks between: left-, right- or
 * fully rounded.
 */
package com.mellatro.incomeapp.view.ot.bbm.button

enum class OTBBMActionButtonDashboardType {
    LEFT_ROUNDED,
    RIGHT_ROUNDED,
    ALL_ROUNDED
}
