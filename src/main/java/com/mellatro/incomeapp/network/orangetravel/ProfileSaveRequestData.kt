/*
 * Describes the form fields of a profile-save request: each property pairs the exact key sent to
 * the server with its starting value, and request code reads those back through the pair's name
 * and value. Every pair starts empty except the platform, so a field the caller never fills keeps
 * an empty value.
 */
package com.mellatro.incomeapp.network.orangetravel

import com.mellatro.incomeapp.network.RequestKeyValuePair

class ProfileSaveRequestData {
    /**
     * The key is the upper-case GUID, unlike the camelCase keys below, and the server sees the
     * name exactly as written here.
     */
    internal val GUID = RequestKeyValuePair("GUID","")
    internal val NRIC = RequestKeyValuePair("nric","")
    internal val IS_PURCHASER = RequestKeyValuePair("isPurchaser","")
    internal val NAME = RequestKeyValuePair("name","")
    internal val RESIDENT_TYPE = RequestKeyValuePair("residentType","")
    internal val NATIONALITY = RequestKeyValuePair("nationality","")
    internal val SINGAPORE_PR_NATIONALITY = RequestKeyValuePair("sgPrNationality","")
    internal val COUNTRY_OF_RESIDENCE = RequestKeyValuePair("residenceCountry","")
    internal val GENDER = RequestKeyValuePair("gender","")
    internal val DOB = RequestKeyValuePair("dob","")
    internal val TRAVEL_DOC_NUMBER = RequestKeyValuePair("travelDocNumber","")
    internal val TRAVEL_DOC_EXPIRY_DATE = RequestKeyValuePair("travelDocExpiryDate","")
    internal val MOBILE_NUMBER = RequestKeyValuePair("mobileNumber","")
    internal val EMAIL = RequestKeyValuePair("email","")
    internal val POSTAL_CODE = RequestKeyValuePair("postalCode","")
    internal val UNIT = RequestKeyValuePair("unit","")
    internal val ADDRESS1 = RequestKeyValuePair("address1","")
    internal val ADDRESS2 = RequestKeyValuePair("address2","")
    internal val ADDRESS3 = RequestKeyValuePair("address3","")
    internal val ADDRESS4 = RequestKeyValuePair("address4","")
    internal val AGENT_CODE = RequestKeyValuePair("agentCode","")
    internal val AGENT_EMAIL = RequestKeyValuePair("agentEmail","")
    /**
     * This is the only pair with a preset value, which fixes the platform as android for every
     * request built from this class.
     */
    internal val DEVICE_PLATFORM = RequestKeyValuePair("devicePlatform","android")
    internal val IS_BBM = RequestKeyValuePair("isBBM","")
    internal val BBM_DECLARATION_IS_ACCEPTED = RequestKeyValuePair("bbmDeclarationIsAccepted","")
    internal val BBM_DECLARATION_ACCEPTED_ON = RequestKeyValuePair("bbmDeclarationAcceptedOn","")
}
