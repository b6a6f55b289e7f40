/*
 * Open subclass that adds nothing to OTTraveller, so it has only the members it inherits.
 */
package com.mellatro.incomeapp.ot.bbm.model

import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller

open class OTBBMTraveller: OTTraveller()
