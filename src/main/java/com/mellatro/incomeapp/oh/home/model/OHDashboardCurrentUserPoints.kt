/*
 * Dashboard copy of the user's points, where the two expiry fields are nullable, unlike in
 * CurrentUserPointsData.
 */
package com.mellatro.incomeapp.oh.home.model

class OHDashboardCurrentUserPoints {
    internal var hasClosestPointsToExpire = false
    internal var points = 0
    internal var nextPointsToExpire: Int? = 0
    internal var nextPointsToExpireOn: String? = ""
}
