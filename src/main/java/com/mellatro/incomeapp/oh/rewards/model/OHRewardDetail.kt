/*
 * Holds the full detail of one reward as nullable properties: its category, value, evoucher codes
 * and expiry, image, redemption record, terms text and whether the user can redeem it. Every
 * property except points has a private setter, so code outside the class can only read them.
 */
package com.mellatro.incomeapp.oh.rewards.model

/*
 *  @description    Data class to model reward detail
 *
 */

class OHRewardDetail {
    internal var category: String? = null
        private set
    internal var value: Long? = null
        private set
    internal var type: String? = null
        private set
    internal var description: String? = null
        private set
    internal var evoucherAvailable: Boolean? = null
        private set
    internal var evoucherCodes: List<String>? = null
        private set
    internal var evoucherExpiresOn: String? = null
        private set
    internal var GUID: String? = null
        private set
    internal var imageGUID: String? = null
        private set
    internal var imageUpdatedOn: String? = null
        private set
    internal var name: String? = null
        private set
    /**
     * Unlike the other fields, points starts at 0 rather than null and has no setter.
     */
    internal val points: Long? = 0
    internal var redeemedOn: String? = null
        private set
    internal var redemptionGUID: String? = null
        private set
    internal var redemptionType: String? = null
        private set
    internal var tnc: String? = null
        private set
    internal var userAbleToRedeem: Boolean? = null
        private set
}
