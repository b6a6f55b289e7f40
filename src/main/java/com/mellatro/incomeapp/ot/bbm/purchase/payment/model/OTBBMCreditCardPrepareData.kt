/*
 * Groups four mutable string fields, each empty until assigned, visible only within this module.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.payment.model

class OTBBMCreditCardPrepareData {
    internal var pk: String = ""
    internal var pki: String = ""
    internal var randomNumber: String = ""
    internal var sessionToken: String = ""
}
