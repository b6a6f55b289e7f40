/*
 * Holds a user's point balance and the next expiring points and their date, each starting null.
 */
package com.mellatro.incomeapp.oh.rewards.model

class OHRewardsCurrentUserPoint {
    var hasClosestPointsToExpire: Boolean? = null
    var nextPointsToExpire: Long? = null
    var nextPointsToExpireOn: String? = null
    var points: Long? = null
}
