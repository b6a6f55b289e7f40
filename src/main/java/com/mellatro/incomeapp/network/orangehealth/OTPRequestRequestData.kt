/*
 * Holds mobileNo, email and registrationToken key pairs, all starting as empty strings; REG_TOKEN
 * maps to the key registrationToken.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class OTPRequestRequestData {
    internal val MOBILE_NO = RequestKeyValuePair("mobileNo", "")
    internal val EMAIL = RequestKeyValuePair("email", "")
    internal val REG_TOKEN = RequestKeyValuePair("registrationToken", "")
}
