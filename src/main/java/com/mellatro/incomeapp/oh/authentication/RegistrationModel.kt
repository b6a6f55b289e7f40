/*
 * Serializable holder for registration values, where every string defaults to empty except the
 * nullable invitation code. Being Serializable lets it travel as an Intent extra.
 */
package com.mellatro.incomeapp.oh.authentication

import java.io.Serializable

class RegistrationModel: Serializable {
    internal var registrationToken: String = ""
    internal var NRIC: String = ""
    internal var dob: String = ""
    internal var dobFormatted: String = ""
    internal var fullName: String = ""
    internal var displayName: String = ""
    internal var email: String = ""
    internal var password: String = ""
    internal var mobileNo: String = ""
    /**
     * Only this field is nullable, so "no invitation code" is null rather than an empty string.
     */
    internal var invitationCode: String? = null
    internal var otpToken: String = ""

    // facebook
    internal var isFacebook: Boolean = false
    internal var facebookPhotoUrl: String = ""
}
