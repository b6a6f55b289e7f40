/*
 * Holds the app's saved settings as typed properties: login tokens, PIN data, server time,
 * announcement flags, geofencing state and declaration details. Each property hands its reads and
 * writes to a delegate from the Preferences base class, which is built from the given Context, and
 * the delegate used fixes the value type. The functions at the bottom return or assign the same
 * properties again, so both routes work on one shared value.
 */
package com.mellatro.incomeapp.preferences

import android.content.Context

class PreferencesManager(context: Context) : Preferences(context) {

    /**
     * Uses an int delegate, not a boolean one, even though the name reads as a flag.
     */
    internal var isNewUser by intPref()

    internal var accessToken by stringPref()
    internal var expiresIn by intPref()
    internal var refreshToken by stringPref()
    internal var tokenType by stringPref()

    internal var hasRedirectedToOHSunsetAnnouncement by booleanPref()
    internal var lastPinPromptedTime by longPref()

    internal var pinHint by stringPref()
    internal var pinNumber by stringPref()

    internal var lastServerTime by stringPref()

    internal var sHealthCutoffDateTime by stringPref()

    internal var googleFitAvailableDateTime by stringPref()

    internal var googleFitSHealthAnnouncementHasShown by booleanPref()

    internal var geofencingChecksum by longPref()

    /**
     * Holds a set of strings under one entry, not a single string.
     */
    internal var geofencingPolygonsSet by stringSetPref()

    internal var canCheckLocationEnabled by booleanPref()

    internal var bbmCC by stringPref()

    internal var isShouldShowAnnouncement by booleanPref()

    internal var bbmDeclarationIsAccepted by booleanPref()
    internal var bbmDeclarationAcceptedOn by stringPref()
    internal var bbmDeclarationSMSCallIsChecked by booleanPref()
    internal var bbmDeclarationVersion by stringPref()

    internal var bbmHasDeletedMobileConfigs by booleanPref()

    internal var customerReference by stringPref()
    internal var eTag by stringPref()
    internal var ohSunsetAnnouncementHasShown by booleanPref()

    // Getter and setter calls that callers use for the properties above.
    @JvmName("isNewUserValue") internal fun isNewUser() = isNewUser
    @JvmName("accessTokenValue") internal fun getAccessToken() = accessToken
    @JvmName("tokenTypeValue") internal fun getTokenType() = tokenType
    @JvmName("pinNumberValue") internal fun getPinNumber() = pinNumber
    @JvmName("lastPinPromptedTimeValue") internal fun getLastPinPromptedTime() = lastPinPromptedTime
    @JvmName("lastServerTimeValue") internal fun getLastServerTime() = lastServerTime
    @JvmName("googleFitAvailableDateTimeValue") internal fun getGoogleFitAvailableDateTime() = googleFitAvailableDateTime
    @JvmName("customerReferenceValue") internal fun getCustomerReference() = customerReference
    @JvmName("bbmHasDeletedMobileConfigsValue") internal fun getBbmHasDeletedMobileConfigs() = bbmHasDeletedMobileConfigs
    /**
     * Accepts null, so the delegate behind this property takes a nullable Boolean.
     */
    @JvmName("assignBbmHasDeletedMobileConfigs") internal fun setBbmHasDeletedMobileConfigs(value: Boolean?) { bbmHasDeletedMobileConfigs = value }
}
