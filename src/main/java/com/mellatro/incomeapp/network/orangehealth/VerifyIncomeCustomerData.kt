/*
 * Customer check request with "nric" and "dob" string pairs; no format for either is enforced
 * here.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class VerifyIncomeCustomerData {
    internal val NRIC: RequestKeyValuePair<String> = RequestKeyValuePair("nric", "")
    internal val DOB: RequestKeyValuePair<String> = RequestKeyValuePair("dob", "")
}
