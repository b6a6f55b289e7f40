/*
 * Maps each card issuer to a display name, a number pattern and an issuer code, and finds an
 * issuer from a card number by regex.
 */
package com.mellatro.incomeapp.ot.bbm.purchase.payment

enum class CardType( val cardIssuer: String, private val regex: String, val cardIssuerCode: String) {
    UNKNOWN("unknown","","")
    ,VISA("Visa", "^4[0-9]{6,}([0-9]{3})?$","VISA")
    ,MASTERCARD("MasterCard", "^(5[1-5][0-9]{4}|677189)[0-9]{5,}$","MAST");

    companion object {

        /**
         * Keyed by display name, so fromCardIssuer throws for null or any name not listed.
         */
        private val lookup = values().associateBy(CardType::cardIssuer)

        fun fromCardIssuer(cardIssuer: String?) = lookup[cardIssuer] ?: throw IllegalArgumentException("No Plan with value $cardIssuer")

        fun getCardType(creditCardNo: String) :CardType {
            val cardType:CardType
            // VISA is tried before MASTERCARD, and a number that matches neither, such as one
            // starting with 3, gives UNKNOWN.
            cardType = when {
                VISA.regex.toRegex().matches(creditCardNo) -> VISA
                MASTERCARD.regex.toRegex().matches(creditCardNo) ->  MASTERCARD
                else -> UNKNOWN
            }
            return cardType
        }
    }
}
