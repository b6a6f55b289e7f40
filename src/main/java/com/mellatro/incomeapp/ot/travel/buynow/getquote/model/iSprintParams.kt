/*
 * Holds four strings, pki, pk, randomNumber and sessionToken, each starting empty.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

class iSprintParams {
    internal var pki: String = ""
    internal var pk = ""
    internal var randomNumber = ""
    internal var sessionToken = ""
}
