/*
 * Holds one credit card reference number string, empty until assigned.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.payment.model

class OTBBMCreditCardData {
    internal var ccRefNumber: String = ""
}
