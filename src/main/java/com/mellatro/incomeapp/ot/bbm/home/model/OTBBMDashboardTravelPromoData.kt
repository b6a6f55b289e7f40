/*
 * Holds one travel promotion: title, image and page links, plus start, end and update dates kept
 * as plain strings, empty by default.
 */
package com.mellatro.incomeapp.ot.bbm.home.model

class OTBBMDashboardTravelPromoData {
    internal var title: String = ""
    internal var imageURL: String = ""
    internal var URL: String = ""
    internal var startDate: String = ""
    internal var endDate: String = ""
    internal var updatedOn: String = ""
}
