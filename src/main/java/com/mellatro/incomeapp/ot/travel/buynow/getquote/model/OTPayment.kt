/*
 * Holds card payment input as plain strings: the card type plus name, number, expiry date and CVV.
 */
package com.mellatro.incomeapp.ot.travel.buynow.getquote.model

import com.mellatro.incomeapp.ot.travel.constants.OTCreditCardsEnum

class OTPayment {
    internal var type: OTCreditCardsEnum? = null
    internal var name: String = ""
    internal var no: String = ""
    internal var expiryDate: String = ""
    internal var cvv: String = ""
}
