/*
 * Holds configuration flags; bbmNotificationIsOptOut starts false until it is set.
 */
package com.mellatro.incomeapp.ot.bbm.model

class OTBBMConfigurationData {
    internal var bbmNotificationIsOptOut: Boolean = false
}
