package com.mellatro.incomeapp.oh.rewards.model

/*
 *  @description    Data class to model rewards available
 *
 */

data class OHRewardAvailable(
        internal val GUID: String,
        internal val category: String?,
        internal val evoucherAvailable: Boolean,
        internal val name: String,
        internal val points: Long,
        internal val redemptionType: String,
        internal val thumbnailGUID: String?,
        internal val thumbnailUpdatedOn: String?,
        internal val type: String?,
        internal val userAbleToRedeem: Boolean,
        internal val value: Long
)
