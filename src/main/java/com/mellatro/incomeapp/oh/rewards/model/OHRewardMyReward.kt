package com.mellatro.incomeapp.oh.rewards.model

/*
 *  @description    Data class to model my rewards
 *
 */

data class OHRewardMyReward(
        internal val GUID: String,
        internal val category: String?,
        internal val name: String?,
        internal val points: Long?,
        internal val redeemedOn: String?,
        internal val redemptionGUID: String?,
        internal val redemptionType: String?,
        internal val thumbnailGUID: String?,
        internal val thumbnailUpdatedOn: String?,
        internal val type: String?,
        internal val value: Long?,
        internal val wonFromChallenge: Boolean?
)
