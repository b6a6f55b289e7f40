/*
 * Lists the card types, each with a two-letter code, a title, an Int code (VISA 1, MASTER 2) and
 * an analytics label.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Define Credit Cards Enum
 */
enum class OTCreditCardsEnum(val code: String, val title: String, val codeInt: Int, val analytics: String) {

    MASTER("MC", "Master", 2, "Mastercard"),
    VISA("VS", "Visa", 1, "Visa");
}
