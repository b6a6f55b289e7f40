/*
 * Holds a grocery reward point count that can be set only from inside this class.
 */
package com.mellatro.incomeapp.oh.earn_points.groceries.model

class OHEarnPointsGetGroceriesRewardData {
    internal var point: Int = 0
        private set
}
