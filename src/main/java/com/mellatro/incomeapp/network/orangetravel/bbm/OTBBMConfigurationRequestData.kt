/*
 * Names the type and value keys sent with a configuration request; both default to empty strings.
 */
package com.mellatro.incomeapp.network.orangetravel.bbm

import com.mellatro.incomeapp.network.RequestKeyValuePair

/**
 * Request Data - BBM Configuration
 */
class OTBBMConfigurationRequestData {
    internal val TYPE:RequestKeyValuePair<*> = RequestKeyValuePair("type", "")
    internal val VALUE:RequestKeyValuePair<*> = RequestKeyValuePair("value", "")
}
