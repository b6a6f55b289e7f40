/*
 * Serializable record of a saved payment card: issuer, code, name, number, expiry, a reference
 * number, an active flag and a list of references. deleteCard finds a card by ccRefNumber and
 * clears isActive rather than removing it.
 */
package com.mellatro.incomeapp.ot.bbm.model

import java.io.Serializable
import java.util.ArrayList

class OTBBMCCData: Serializable {
    internal var ccIssuer: String? = ""
    internal var ccCode: String? = ""
    internal var ccName: String? = ""
    internal var ccNo: String? = ""
    internal var ccExpiryDate: String? = ""
    internal var ccRefNumber: String? = ""
    internal var isActive: Boolean? = false
    internal var references: ArrayList<String> = arrayListOf()
}
