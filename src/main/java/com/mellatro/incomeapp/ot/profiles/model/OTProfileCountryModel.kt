/*
 * One country entry read by Gson; numericCode comes from the JSON key numeric_code, and isSelected
 * drives the check icon.
 */
package com.mellatro.incomeapp.ot.profiles.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OTProfileCountryModel : Serializable {
    internal var isSelected: Boolean = false
    internal var code: String = ""
    internal var description: String = ""

    @SerializedName("numeric_code")
    internal var numericCode: String = ""
}
