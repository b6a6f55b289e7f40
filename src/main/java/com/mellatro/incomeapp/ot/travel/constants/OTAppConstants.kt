/*
 * Groups constants shared across the app into nested objects: a terms document URL, redemption
 * timing, date format strings, date-difference unit keys, web page keys, validation limits, page
 * animation ids and privacy timing. Every member is const, so its value is inlined wherever it is
 * used.
 */
package com.mellatro.incomeapp.ot.travel.constants

object OTAppConstants {

    const val TNC_URL = "https://www.insurer.example/assets/travel-policy-wordings.pdf"

    object RewardRedemption {
        const val LAST_REDEEM_MIN_TIME : Long = 90000
    }

    object Format {
        /**
         * Unlike the other entries here, these two are three-letter order codes rather than full
         * day, month and year patterns.
         */
        const val CS_DATE_INPUT_FMT = "ymd"
        const val CS_DATE_OUTPUT_FMT = "dd MMM yyyy"
        const val CS_DATE_INPUT_MY_TRIPS_FMT = "yyyy-MM-dd"
        const val CS_DATE_OUTPUT_PROFILE_DOB_FMT = "dd/MM/yyyy"
        /**
         * MMMM gives the full month name, while MMM in the other patterns gives the short form.
         */
        const val CS_DATE_OUTPUT_QUOTATION_SUMMARY_FMT = "dd MMMM yyyy"
        const val CS_DATE_OUTPUT_GET_QUOTE_FMT = "dd MMM yyyy"
        const val CS_DATE_NTUC_API_FMT = "dmy"
    }

    object DateDifference{
        /**
         * String unit keys, not numbers, so they are compared as text.
         */
        const val IN_YEARS = "years"
        const val IN_DAYS = "days"
        const val IN_HOURS = "hours"
        const val IN_MINUTES = "minutes"
        const val IN_SECONDS = "seconds"
    }

    object WebName {
        const val ENHANCED_PREX_PLAN = "enhanced_prex_plan"

        const val TI_BENEFITS_PERTRIP_DELUXE = "ti_benefits_pertrip_deluxe"
        const val TI_BENEFITS_PERTRIP_PREFERRED = "ti_benefits_pertrip_preferred"
        const val TI_BENEFITS_ANNUAL_CLASSIC = "ti_benefits_annual_classic"
        const val TI_BENEFITS_ANNUAL_DELUXE = "ti_benefits_annual_deluxe"
        const val TI_BENEFITS_ANNUAL_PREFERRED = "ti_benefits_annual_preferred"
        const val TI_BENEFITS_PERTRIP_CLASSIC = "ti_benefits_pertrip_classic"
        const val TI_BENEFITS_PREX_BASIC = "ti_benefits_prex_basic"
        const val TI_BENEFITS_PREX_SUPERIOR = "ti_benefits_prex_superior"
        const val TI_BENEFITS_PREX_PRESTIGE = "ti_benefits_prex_prestige"
    }

    object WebPageType {
        /**
         * Held as the string "1", not as an Int.
         */
        const val DETAIL_TYPE = "1"
    }

    object CheckValue {
        const val MAX_TRAVELLERS = 10

        const val MAX_FAMILIES = 10

        /**
         * Retry limits: 2 for card and GUID calls, 7 for the PP call.
         */
        const val MAX_ATTEMPTS_HIT_CC = 2
        const val MAX_ATTEMPTS_FETCH_GUID = 2
        const val MAX_ATTEMPTS_HIT_PP = 7

        // For Get Quote
        const val MAX_DIFF_EFF_DT_FR_TODAY_ANNUAL = 300
        /**
         * Two effective-date limits that differ by coverage type: 300 for annual and 90 for per
         * trip.
         */
        const val MAX_DIFF_EFF_DT_FR_TODAY_PER_TRIP = 90

        const val MAX_REMINDER_DAYS_ALLOWED = 10

        const val MAX_NAME_LENGTH = 50

        /**
         * Two per-trip duration caps, 30 and 180.
         */
        const val MAX_DURATION_PERTRIP30 = 30
        const val MAX_DURATION_PERTRIP = 180

        const val MIN_PASSCODE_LENGTH = 4

        // for Profile
        const val MIN_PURCHASER_AGE = 16
        const val MIN_AGE_DAYS = 30
        const val MIN_SENIOR_AGE = 70
        const val MIN_ADULT_AGE = 21
        const val MAX_ADULTS = 10
        const val MAX_CHILDREN = 10

    }

    object PageAnimationType {
        /**
         * Plain Int ids from 1 to 3 used to choose a transition style.
         */
        const val FLIP = 1
        const val SLIDE_VERTICAL = 2
        const val SLIDE_HORIZONTAL = 3
    }

    object PrivacyProtection {
        /**
         * Computed in Int as 4*60*60*1000 = 14,400,000, then halved to 7,200,000, which is two
         * hours in milliseconds, and stored as a Long.
         */
        const val PIN_PROMPT_CHECK_TIME : Long = 4 * 60 * 60 * 1000 / 2
    }

    const val GQ_QUOTE = "quote"
}
