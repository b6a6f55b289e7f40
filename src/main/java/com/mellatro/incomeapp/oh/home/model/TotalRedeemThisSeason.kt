/*
 * Season redemption state with the same fields as OHDashboardTotalRedeemThisSeason, held by
 * OHPointsData.
 */
package com.mellatro.incomeapp.oh.home.model

class TotalRedeemThisSeason {
    internal var currentSumValue = 0
    internal var limitReached = false
    internal var startOfCurrentSeasonDate = ""
    internal var endOfCurrentSeasonDate = ""
}
