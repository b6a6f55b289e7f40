/*
 * Points screen model whose nested parts are nullable but start as new objects, so readers must
 * still handle null after a reassignment.
 */
package com.mellatro.incomeapp.oh.home.model

class OHPointsData {
    internal var currentUserPoints: CurrentUserPointsData? = CurrentUserPointsData()
    internal var redeemLimit = 0
    internal var totalPoint = 0
    internal var totalRedeemThisSeason: TotalRedeemThisSeason? = TotalRedeemThisSeason()
    internal var pointsSummary: PointsSummary? = PointsSummary()

}
