package com.mellatro.incomeapp.ot.travel.buynow.getquote.destination.model

import java.io.Serializable

/**
 * This class will hold the data structure for destination data
 */
open class OTDestination: Serializable{

}
