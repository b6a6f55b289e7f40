/*
 * Holds the string keys that name mobile configuration entries, as instance properties rather than
 * constants, so a caller needs an instance to read them. Page URL keys come first, then
 * booking-setting keys, then two sunset date-time keys. Seven keys also get an explicit getter
 * function.
 */
package com.mellatro.incomeapp.ia.home.model

/**
 * Constants for appMobileConfig names
 */

class MobileConfigsConstants {

    /**
     * Each value is a plain string literal, so keys match only character for character, including
     * case.
     */
    internal val ONLINE_INSURANCE_PRODUCT_URL = "OnlineInsuranceProductURL"
    internal val ADVISER_CONNECT_URL = "AdviserConnectPageURL"
    internal val CHECK_FUND_PRICE_URL = "CheckFundPricePageURL"
    internal val CONTACT_US_URL = "ContactUsPageURL"
    internal val REWARDS_URL = "RewardsPageURL"
    internal val BRANCH_BOOK_APPOINTMENT_URL = "BranchBookAppointmentURL"
    internal val MANAGE_MY_POLICIES_URL = "ManageMyPoliciesURL"
    internal val OH_PRIVACY_POLICY_URL = "OHPrivacyPolicyURL"
    internal val OH_TERMS_USE_URL = "OHTermsAndUseURL"
    internal val OH_APP_USER_GUIDE_URL = "OHAppUserGuideURL"
    internal val OH_PARTNERS_DIRECTORY_URL = "OHPartnersDirectoryURL"
    internal val OH_SCREENING_URL = "OHScreeningURL"
    internal val OH_HELP_URL = "OHHelpURL"

    internal val OT_PROMOTION_URL = "OTPromotionURL"
    internal val OT_ONLINE_CLAIM_URL = "OTOnlineClaimURL"
    internal val OT_UPDATE_POLICY_URL = "OTUpdatePolicyURL"
    internal val OT_TRAVELLING_PREX_URL = "OTTravellingPreXURL"
    internal val OT_TRAVEL_GALLERY_URL = "OTTravelGalleryURL"
    internal val OT_TRAVEL_TIPS_URL = "OTTravelTipsGuidesURL"
    internal val OT_BBM_PRODUCT_LEARN_MORE = "OTBBMProductLearnMore"
    internal val OT_NORMAL_PRODUCT_LEARN_MORE = "OTNormalProductLearnMore"
    /**
     * These five values spell exactly the property names of BBMMConfiguration and start lowercase,
     * unlike the capitalised URL keys above.
     */
    internal val OT_BBM_MAX_DURATION_ALLOWED_TO_BOOK = "maxDurationAllowedToBook"
    internal val OT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS = "defaultTripDurationInHours"
    internal val OT_BBM_MIN_BOOKING_DURATION_IN_HOURS = "minBookingDurationInHours"
    internal val OT_BBM_MAX_ADVANCED_DAYS_TO_BOOK = "maxAdvancedDaysToBook"
    internal val OT_BBM_GRACE_PERIOD_IN_MINUTES = "gracePeriodInMinutes"
    /**
     * The notification opt-out key sits among the booking keys but has no matching field in
     * BBMMConfiguration and no getter below.
     */
    internal val OT_BBM_NOTIFICATION_OPT_OUT = "bbmNotificationOptOut"
    internal val OT_BBM_TRAVEL_INSPIRATIONS_MORE = "OTBBMTravelInspirationsMore"
    internal val OT_PROFILE_COUNTRY_SELECTION_URL = "OTProfileCountrySelectionURL"

    // OH Sunset dates
    internal val OH_SUNSET_PHASE_2B_DATE_TIME = "ohSunsetPhase2BDateTime"
    /**
     * This key and the one above equal the two property names of OHConfiguration exactly.
     */
    internal val OH_SUNSET_PHASE_2C_DATE_TIME = "ohSunsetPhase2CDateTime"

    // Getter calls that DashboardAPICalls uses for the keys above.
    @JvmName("ot_bbm_max_duration_allowed_to_bookValue") internal fun getOT_BBM_MAX_DURATION_ALLOWED_TO_BOOK() = OT_BBM_MAX_DURATION_ALLOWED_TO_BOOK
    @JvmName("ot_bbm_default_trip_duration_in_hoursValue") internal fun getOT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS() = OT_BBM_DEFAULT_TRIP_DURATION_IN_HOURS
    @JvmName("ot_bbm_min_booking_duration_in_hoursValue") internal fun getOT_BBM_MIN_BOOKING_DURATION_IN_HOURS() = OT_BBM_MIN_BOOKING_DURATION_IN_HOURS
    @JvmName("ot_bbm_max_advanced_days_to_bookValue") internal fun getOT_BBM_MAX_ADVANCED_DAYS_TO_BOOK() = OT_BBM_MAX_ADVANCED_DAYS_TO_BOOK
    @JvmName("ot_bbm_grace_period_in_minutesValue") internal fun getOT_BBM_GRACE_PERIOD_IN_MINUTES() = OT_BBM_GRACE_PERIOD_IN_MINUTES
    @JvmName("oh_sunset_phase_2b_date_timeValue") internal fun getOH_SUNSET_PHASE_2B_DATE_TIME() = OH_SUNSET_PHASE_2B_DATE_TIME
    @JvmName("oh_sunset_phase_2c_date_timeValue") internal fun getOH_SUNSET_PHASE_2C_DATE_TIME() = OH_SUNSET_PHASE_2C_DATE_TIME
}
