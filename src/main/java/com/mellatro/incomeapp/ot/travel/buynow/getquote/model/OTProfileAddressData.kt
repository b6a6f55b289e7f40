/*
 * Serializable holder for one address entry: postal code, address line, unit number, type and a
 * selection flag.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import java.io.Serializable

class OTProfileAddressData : Serializable {
    internal var postalCode: String? = ""
    internal var addressLine: String? = ""
    internal var unitNo: String? = ""
    internal var isSelected: Boolean? = false
    internal var type: String? = ""
}
