/*
 * One breakdown entry, holding points and a value along with a text date, type, description and
 * status.
 */
package com.mellatro.incomeapp.oh.home.model

class OHPointsBreakdownChild {
    internal var point: Int = 0
    internal var value: Int = 0
    internal var date: String = ""
    internal var type: String = ""
    internal var desc: String = ""
    internal var status: String = ""
}
