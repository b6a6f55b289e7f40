/*
 * Names the keys of a purchase endorsement request, running from action and transaction GUID
 * through plan type, insured count, dates, premium figures and quotation GUID. Each pair is
 * declared as RequestKeyValuePair<*>, so the declared type does not reveal what kind of value a
 * key holds; only its default shows that.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Request Data - BBM Purchase Endorsement
 */
class OTBBMPurchaseEndorsementRequestData {
    internal val ACTION:RequestKeyValuePair<*> = RequestKeyValuePair("action", "")
    internal val BBM_TRANSACTION_GUID:RequestKeyValuePair<*> = RequestKeyValuePair("bbmTransactionGUID", "")
    internal val PLAN_TYPE:RequestKeyValuePair<*> = RequestKeyValuePair("planType", "")
    /**
     * numInsured defaults to the Double 0.0, while the premium and discount keys below default to
     * the Int 0, so the two groups start with different value types.
     */
    internal val NUM_INSURED:RequestKeyValuePair<*> = RequestKeyValuePair("numInsured", 0.0)
    internal val POLICY_START:RequestKeyValuePair<*> = RequestKeyValuePair("policyStart", "")
    internal val POLICY_END:RequestKeyValuePair<*> = RequestKeyValuePair("policyEnd", "")
    internal val PREMIUM_PAYABLE:RequestKeyValuePair<*> = RequestKeyValuePair("premiumPayable", 0)
    internal val DISCOUNT:RequestKeyValuePair<*> = RequestKeyValuePair("discount", 0)
    internal val PREMIUM_BEFORE_DISCOUNT:RequestKeyValuePair<*> = RequestKeyValuePair("premiumBeforeDiscount", 0)
    internal val QUOTATION_GUID:RequestKeyValuePair<*> = RequestKeyValuePair("quotationGUID", "")
}
