/*
 * Describes one coverage product entry: name, short description, page link and image link, all
 * empty by default.
 */
package com.mellatro.incomeapp.ot.bbm.home.model

class OTBBMDashboardCoverageData {
    internal var productName: String = ""
    internal var shortDesc: String = ""
    internal var URL: String = ""
    internal var imageURL: String = ""
}
