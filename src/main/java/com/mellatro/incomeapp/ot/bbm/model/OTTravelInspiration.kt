/*
 * Serializable holder for an id, optional icon, title and creation time string.
 */
package com.mellatro.incomeapp.ot.bbm.model

import java.io.Serializable

class OTTravelInspiration : Serializable {
    internal var id: Int = 0
    internal var icon: Int? = null
    internal var title: String? = null

    internal var createdAt: String? = null
}
