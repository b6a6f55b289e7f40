/*
 * Holds key pairs for ten registration fields; every one starts as an empty string except
 * isFacebook, which starts as false.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

class RegisterUserRequestData {
    internal val FULL_NAME = RequestKeyValuePair("fullName", "")
    internal val DISPLAY_NAME = RequestKeyValuePair("displayName", "")
    internal val MOBILE_NO = RequestKeyValuePair("mobileNo", "")
    internal val EMAIL = RequestKeyValuePair("email", "")
    internal val PASSWORD = RequestKeyValuePair("password", "")
    internal val REG_TOKEN = RequestKeyValuePair("registrationToken", "")
    internal val OTP_TOKEN = RequestKeyValuePair("otpToken", "")
    /**
     * This is the only pair here with a Boolean default instead of a string.
     */
    internal val IS_FACEBOOK = RequestKeyValuePair("isFacebook", false)
    /**
     * The property name IMAGE_URL differs from its key, photoImageURL, so search by the key when
     * matching it elsewhere.
     */
    internal val IMAGE_URL = RequestKeyValuePair("photoImageURL", "")
    internal val INVITATION_CODE = RequestKeyValuePair("invitationCode", "")
}
