/*
 * Season redemption state: a running sum, a limit-reached flag, and the season's start and end
 * dates as strings.
 */
package com.mellatro.incomeapp.oh.home.model

class OHDashboardTotalRedeemThisSeason {
    internal var currentSumValue = 0
    internal var limitReached = false
    internal var startOfCurrentSeasonDate = ""
    internal var endOfCurrentSeasonDate = ""
}
