package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model

import java.util.ArrayList

/**
 * This class will hold the data structure for destination data
 */
class OTCountryData {
    /**
     * Lists start empty but are nullable, so readers must null-check them.
     */
    internal var popular:ArrayList<OTCountry>? = ArrayList()
    internal var all:ArrayList<OTCountry>? = ArrayList()
    internal var regions:ArrayList<OTCountry>? = ArrayList()
}
