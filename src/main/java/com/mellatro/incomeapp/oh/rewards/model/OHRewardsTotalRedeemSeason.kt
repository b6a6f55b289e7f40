package com.mellatro.incomeapp.oh.rewards.model

/*
 *  @description    Data class to model rewards points total redeem season
 *
 */

class OHRewardsTotalRedeemSeason {
    /**
     * Each field starts null, so limitReached may be neither true nor false.
     */
    var currentSumValue: Long? = null
    var endOfCurrentSeasonDate: String? = null
    var limitReached: Boolean? = null
    var startOfCurrentSeasonDate: String? = null
}
