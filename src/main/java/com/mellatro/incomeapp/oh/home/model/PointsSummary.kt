/*
 * Point counts per source, from activity through steps, including expired and redemption points,
 * all defaulting to zero.
 */
package com.mellatro.incomeapp.oh.home.model

class PointsSummary {
    internal var activityPoints = 0
    internal var bonusPoints = 0
    internal var challengePoints = 0
    internal var expiredPoints = 0
    internal var healthyMealsPoints = 0
    internal var redemptionPoints = 0
    internal var sleepPoints = 0
    internal var stepPoints = 0
}
