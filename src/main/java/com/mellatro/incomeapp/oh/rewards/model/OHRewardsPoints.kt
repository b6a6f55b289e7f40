package com.mellatro.incomeapp.oh.rewards.model

/*
 *  @description    Data class to model rewards points
 *
 */

class OHRewardsPoints {
    var currentUserPoints: OHRewardsCurrentUserPoint? = null
    /**
     * Non-null, defaulting to 0, unlike the nullable fields beside it.
     */
    var redeemLimit: Long = 0
    var totalRedeemThisSeason: OHRewardsTotalRedeemSeason? = null
}
