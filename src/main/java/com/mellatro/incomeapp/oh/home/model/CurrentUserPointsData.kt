/*
 * Holds a user's point balance and the next batch of points due to expire, all starting at
 * defaults.
 */
package com.mellatro.incomeapp.oh.home.model

class CurrentUserPointsData {
    internal var hasClosestPointsToExpire = false
    internal var nextPointsToExpire = 0
    internal val points = 0
    internal var nextPointsToExpireOn = ""
}
