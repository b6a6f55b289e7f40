/*
 * Holds one travel blog entry: title, image and page links, date and last-update text, all empty
 * strings by default.
 */
package com.mellatro.incomeapp.ot.bbm.home.model

class OTBBMDashboardTravelBlogData {
    internal var title: String = ""
    internal var imageURL: String = ""
    internal var URL: String = ""
    internal var date: String = ""
    internal var updatedOn: String = ""
}
