/*
 * Wraps a list of OTProfileDataItem entries that starts empty.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import java.util.ArrayList

class OTProfileData {
    internal var profiles = ArrayList<OTProfileDataItem>()
}
