/*
 * Top level of a points breakdown: a total and a category over a list of dated headers.
 */
package com.mellatro.incomeapp.oh.home.model

import java.util.ArrayList

class OHPointsBreakdownData {
    internal var totalPoints: Int = 0
    internal var category: String = ""
    internal var items: ArrayList<OHPointsBreakdownHeader> = ArrayList()
}
