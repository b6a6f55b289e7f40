/*
 * Holds a single refreshToken key pair that starts with an empty string value.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class RefreshTokenRequestData {
    internal val REFRESH_TOKEN = RequestKeyValuePair("refreshToken", "")
}
