/*
 * Names the screens of the BBM flow, each carrying a display label such as "Travel Home" for
 * HOME_BBM.
 */
package com.mellatro.incomeapp.ot.bbm

/**
 * JvmName renames the property getter to currentSectionValue on the JVM, so it doesn't clash with
 * the explicit getCurrentSection below, which returns the same label.
 */
enum class OTBBMCurrentSectionEnum(@get:JvmName("currentSectionValue") val currentSection: String) {
    HOME_BBM("Travel Home"),
    MY_ACCOUNT("My Account"),
    SAVED_PROFILES("Saved Profiles"),
    PROFILE_ENTRY("Profile Entry"),
    WALLET("Wallet"),
    WALLET_DETAIL("Wallet Detail"),
    TRAVEL_PLAN("Travel Plan"),
    TRAVEL_DATES("Travel Dates"),
    REVIEW_SUMMARY("Review Summary"),
    THANK_YOU("Thank You"),
    CREDIT_CARD("Credit Card"),
    MY_TRIP("My Trip");

    fun getCurrentSection(): String = currentSection
}
