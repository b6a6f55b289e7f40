package com.mellatro.incomeapp.network.incomeapp

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Register user profile request data
 *
 * @constructor Create empty Register user profile request data
 */
class RegisterUserProfileRequestData {

    /** Gender Id */
    internal val GENDER_ID = RequestKeyValuePair("genderID", "")

    /** AGE ID */
    internal val AGE_ID = RequestKeyValuePair("ageID", "")

    /** Customer type id */
    internal val CUSTOMER_TYPE_ID = RequestKeyValuePair("customerTypeID", false)

    /** Interests */
    internal val INTERESTS_ID = RequestKeyValuePair("interests", ArrayList<String>())
}
