/*
 * Pairs each BBM header drawable resource with a fixed whRatio value. SMALL_BACKGROUND has the
 * largest ratio at 3.57 and HOME the smallest at 1.2483. The resource ids are resolved from R at
 * build time.
 */
package com.mellatro.incomeapp.ot.bbm

import com.mellatro.incomeapp.R

enum class OTBBMHeaderImageEnum(val imageResource: Int, val whRatio: Double) {
    HOME(R.drawable.ot_bbm_header_home_background, 1.2483),
    SAVED_PROFILE(R.drawable.ot_bbm_header_profile_list, 2.0848),
    MY_ACCOUNT(R.drawable.ic_ot_bbm_my_account_background, 1.65202),
    MY_TRIP(R.drawable.ot_bbm_header_my_trips, 1.686),
    THANK_YOU(R.drawable.ot_bbm_header_thank_you, 1.716),
    REVIEW_SUMMARY(R.drawable.ot_bbm_header_summary, 1.712),
    SMALL_BACKGROUND(R.drawable.ot_bbm_header_small, 3.57),
    BIG_BACKGROUND(R.drawable.ot_bbm_header_big, 1.715)
}
