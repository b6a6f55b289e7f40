/*
 * Lists the five keys of a credit card request: payload, pki, policy holder GUID, random number
 * and session token, all defaulting to empty strings under a star-projected type.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OTBBMCreditCardRequestData {
    internal val PAYLOAD: RequestKeyValuePair<*> = RequestKeyValuePair("payload", "")
    internal val PKI: RequestKeyValuePair<*> = RequestKeyValuePair("pki", "")
    internal val POLICY_HOLDER_GUID: RequestKeyValuePair<*> = RequestKeyValuePair("policyHolderGUID", "")
    internal val RANDOM_NUMBER: RequestKeyValuePair<*> = RequestKeyValuePair("randomNumber", "")
    internal val SESSION_TOKEN: RequestKeyValuePair<*> = RequestKeyValuePair("sessionToken", "")
}
