/*
 * Holds one dashboard announcement's type and message text, both starting as empty strings.
 */
package com.mellatro.incomeapp.ot.bbm.home.model

class OTBBMDashboardAnnouncementData {
    internal var type: String = ""
    internal var message: String = ""
}
