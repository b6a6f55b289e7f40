/*
 * Gathers the dashboard's content: one announcement plus lists of coverage, travel promo and
 * travel blog entries. Every field starts non-null, so readers get an empty announcement and empty
 * lists until values are assigned.
 */
package com.mellatro.incomeapp.ot.bbm.home.model

import java.util.ArrayList

class OTBBMDashboardData {
    internal var announcement = OTBBMDashboardAnnouncementData()
    internal var coverageList: ArrayList<OTBBMDashboardCoverageData> = arrayListOf()
    internal var travelPromoList: ArrayList<OTBBMDashboardTravelPromoData> = arrayListOf()
    internal var travelBlogList: ArrayList<OTBBMDashboardTravelBlogData> = arrayListOf()
}
