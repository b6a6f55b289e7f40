/*
 * Holds a saved profile's GUID and whether its NRIC was flagged as a duplicate.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

class OTProfileSaveData {
    internal var isDuplicateNRIC: Boolean = false
    internal var GUID: String = ""
}
