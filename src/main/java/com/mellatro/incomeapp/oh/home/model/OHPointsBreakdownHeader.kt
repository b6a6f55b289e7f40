/*
 * Groups breakdown entries under one date string, with the list starting empty.
 */
package com.mellatro.incomeapp.oh.home.model

import java.util.ArrayList

class OHPointsBreakdownHeader {
    internal var date: String = ""
    internal var items : ArrayList<OHPointsBreakdownChild> = ArrayList()
}
