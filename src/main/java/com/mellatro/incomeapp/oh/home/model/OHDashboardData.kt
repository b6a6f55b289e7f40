/*
 * Root of the dashboard model: redeem limit and total points, plus nested summary, user points and
 * season redeem objects that each start non-null, and two date-time strings that start empty.
 */
package com.mellatro.incomeapp.oh.home.model

class OHDashboardData {
    internal var redeemLimit = 0
    internal var totalPoint = 0
    internal var dailySummary = OHDashboardDailySummary()
    internal var currentUserPoints = OHDashboardCurrentUserPoints()
    internal var totalRedeemThisSeason = OHDashboardTotalRedeemThisSeason()
    internal var googleFitAvailableDateTime = ""
    internal var shealthCutoffDateTime = ""
}
