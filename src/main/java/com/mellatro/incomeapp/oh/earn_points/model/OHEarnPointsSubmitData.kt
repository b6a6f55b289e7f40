/*
 * Serializable record of an earning outcome: a flag and a point count settable only inside the
 * class, plus type, name and date-time text.
 */
package com.mellatro.incomeapp.oh.earn_points.model

import java.io.Serializable

/**
 * Submit points information model
 */

class OHEarnPointsSubmitData : Serializable {

    internal var pointEarned: Boolean = false
        private set

    internal var point: Int = 0
        private set

    internal val type: String = ""

    internal val name: String = ""

    internal val dateTime: String = ""

}
