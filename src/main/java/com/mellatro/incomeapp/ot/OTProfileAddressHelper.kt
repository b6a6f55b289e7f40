package com.mellatro.incomeapp.ot

import android.content.Context
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.ot.travel.buynow.getquote.model.OTProfileAddressData

class OTProfileAddressHelper{

    /**
     * Returns the string value for [OTProfileAddressData.addressLine]
     * If [OTProfileAddressData] or its address line is null or blank, use = "select address" in all languages
     */
    internal fun formatAddress(addressData: OTProfileAddressData?, context: Context, useNullValue: Boolean = true): String {
        // When useNullValue is false, no fallback label is used. A null addressData or addressLine
        // becomes the text "null", and a blank line becomes "".
        if(useNullValue) {
            addressData?:let {
                return getString(R.string.label_pe_address_select, context)
            }
            if(addressData.addressLine.isNullOrBlank()) {
                return getString(R.string.label_pe_address_select, context)
            }
        }
        // Trimming removes leading and trailing whitespace from the address line.
        return "${addressData?.addressLine}".trim()
    }


}
