package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import java.io.Serializable

/**
 * This class will hold the data structure of content data
 */
class OTContentData: Serializable {
    /**
     * Implements Serializable, so every field type here must stay serializable.
     */
    internal var type: String = ""
    internal var content: String = ""
    internal var version:String=""

}
