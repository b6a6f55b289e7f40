/*
 * Collects the endpoint URLs used by the BBM request classes as compile-time constants, so each
 * request builds its call from one shared string.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

object OTBBMAPIConstants {
    private const val PROFILE = "profile/"
    private const val WALLET = "wallet/"
    private const val QUOTATION = "quotation/"
    private const val PURCHASE = "purchase/"
    private const val CONFIGURATION = "configuration/"
    /**
     * Joining two literals with + still yields one compile-time constant, so this can stay a const
     * val.
     */
    const val PROFILE_SWITCH_BBM_ACCOUNT = "https://api.insurer.example/OT/v2/profile/" +
            "switch_bbm_account"
    const val WALLET_LIST = "https://api.insurer.example/OT/v2/wallet/list"
    const val WALLET_DETAIL = "https://api.insurer.example/OT/v2/wallet/detail"
    const val DASHBOARD = "https://api.insurer.example/OT/v2/dashboard"
    const val CREDIT_CARD_PREPARE = "https://api.insurer.example/OT/v2/profile/prepare_cc"
    const val CREDIT_CARD = "https://api.insurer.example/OT/v2/profile/cc"
    const val BBM_QUOTATION = "https://api.insurer.example/OT/v2/quotation/bbm"
    const val BBM_PURCHASE = "https://api.insurer.example/OT/v2/purchase/bbm"
    /**
     * The %s slot must be filled with the purchase guid, for example through String.format, before
     * the request is sent, while type=bbm stays fixed in the query.
     */
    const val BBM_PURCHASE_STATUS = "https://api.insurer.example/OT/v2/purchase/status?guid=%s&type=bbm"
    const val BBM_PURCHASE_ENDORSEMENT = "https://api.insurer.example/OT/v2/purchase/bbm_endorsement"
    const val BBM_CONFIGURATION = "https://api.insurer.example/OT/v2/configuration/bbm"
    const val BBM_CONFIGURATION_SAVE = "https://api.insurer.example/OT/v2/configuration/save"
}
