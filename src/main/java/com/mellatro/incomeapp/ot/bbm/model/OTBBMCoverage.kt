/*
 * Open, serializable coverage item with a numeric id and an optional title, description and icon
 * value.
 */
package com.mellatro.incomeapp.ot.bbm.model

import java.io.Serializable

open class OTBBMCoverage: Serializable{
    internal var id: Int = 0
    internal var title: String? = null
    internal var icon: Int? = null
    internal var description: String? = null
}
