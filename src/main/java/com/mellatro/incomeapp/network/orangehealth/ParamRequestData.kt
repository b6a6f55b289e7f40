/*
 * Holds username and action key pairs with empty string values; the class is open to subclassing.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

open class ParamRequestData {
    internal val USERNAME = RequestKeyValuePair("username", "")
    internal val ACTION = RequestKeyValuePair("action", "")
}
