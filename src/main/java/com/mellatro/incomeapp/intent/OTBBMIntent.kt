/*
 * Collects the Intent extra keys, request codes and navigation state numbers used by the BBM
 * travel screens. Each section pairs Int source states with a string ..._FROM_STATE key. Its
 * internal helpers turn a state back into the display name of the source screen and return an
 * empty string for states they do not map. Request codes fall in the 22600s for the declaration
 * and flow screens and in the 22700s for profile screens.
 */
package com.mellatro.incomeapp.intent

import com.mellatro.incomeapp.ot.bbm.constants.OTBBMEndorsementNavigationEnum

object OTBBMIntent {

    /**
     * Negative, so it differs from every navigation state declared below, all of which are
     * positive.
     */
    const val NAVIGATION_UNKNOWN_STATE = -1

    /**
     * Values for the IS_FOR_BBM_SETUP extra; NONE (0) is kept apart from NO (2), so an unset
     * choice and an explicit no can be told apart.
     */
    const val IS_FOR_BBM_SETUP_NONE = 0
    const val IS_FOR_BBM_SETUP_YES = 1
    const val IS_FOR_BBM_SETUP_NO = 2
    
    const val IS_FOR_BBM_SETUP = "isForBBMSetup"

    object FLOW{
        /**
         * Consecutive codes 22601 to 22605, directly above DECLARATION.REQUEST_CODE (22600).
         */
        const val PLAN_SELECTION_RESULT = 22601
        const val TRAVEL_DATES_RESULT = 22602
        const val TRAVELLERS_RESULT = 22603
        const val CREDIT_CARD_RESULT = 22604
        const val PROFILE_ENTRY_RESULT = 22605

        const val MODEL: String = "model"
        const val SNAPSHOT: String = "snapshot"
        const val TRIP_GUID: String = "tripGUID"
        const val TRIP_STATE: String = "tripState"

        const val GO_TO_ALL_COUNTRIES: String = "goToOTAllCountries"
        const val FROM_TRAVEL_DATES = "fromTravelDates"

        /**
         * Only EXTEND_SHORTEN gives "Trip Details"; every other enum value, including any added
         * later, falls to "Review Summary".
         */
        internal fun getScreenNameForTravelDates(tripState: OTBBMEndorsementNavigationEnum): String {
            return when(tripState){
                OTBBMEndorsementNavigationEnum.EXTEND_SHORTEN -> "Trip Details"
                else -> "Review Summary"
            }
        }

    }

    object DECLARATION{
        const val REQUEST_CODE = 22600

        const val DECLARATION_READ_ONLY = "declarationReadOnly"
        const val DECLARATION_PROMO_CODE = "declarationPromoCode"
        const val TC_PDUS_CONTENT: String = "tc_pdus_content"

    }

    object MY_TRIPS{
        const val MY_TRIPS_ID = "myTripsID"
        const val MY_TRIPS_GUID= "myTripsGUID"
    }

    object PROFILE {

        /**
         * Source states for the profile entry screen, read under
         * NAVIGATION_PROFILE_ENTRY_FROM_STATE; the values are not declared in numeric order.
         */
        const val NAVIGATION_PROFILE_ENTRY_FROM_SETUP = 1
        const val NAVIGATION_PROFILE_ENTRY_FROM_SETUP_DECLARATION = 2
        const val NAVIGATION_PROFILE_ENTRY_FROM_PROFILE_LIST = 3
        const val NAVIGATION_PROFILE_ENTRY_MY_ACCOUNT = 5
        const val NAVIGATION_PROFILE_ENTRY_FROM_SUMMARY = 4

        /**
         * Profile list states use 11 to 13, a range separate from the entry states, and are read
         * under NAVIGATION_PROFILE_LIST_FROM_STATE.
         */
        const val NAVIGATION_PROFILE_LIST_FROM_HOME = 12
        const val NAVIGATION_PROFILE_LIST_FROM_MY_ACCOUNT = 13
        const val NAVIGATION_PROFILE_LIST_FROM_PROFILE_ENTRY = 11

        const val NAVIGATION_PROFILE_ENTRY_INSUFFICIENT_INFORMATION = 5

        const val PROFILE_ENTRY_FOR_BBM = "profileEntryForBBM"

        const val PROFILE_PRESELECTED = "profilePreselected"

        /**
         * Codes 22700 to 22703; DECLARATION_TO_PROFILE_ENTRY (22702) is declared after 22703.
         */
        const val PROFILE_ENTRY_RESULT = 22700
        const val PROFILE_SELECTION_RESULT = 22701
        const val TO_CREDIT_CARD_RESULT = 22703
        const val DECLARATION_TO_PROFILE_ENTRY = 22702

        const val IS_READ_ONLY = "isReadOnly"

        const val NAVIGATION_PROFILE_ENTRY_FROM_STATE = "profileEntryFromState"

        const val NAVIGATION_PROFILE_LIST_FROM_STATE = "profileListFromState"
        const val PROFILE: String = "profile"
        const val PROFILE_SELECTION_SELECTED_PROFILE: String = "profileSelectionSelectedProfile"

        /**
         * Only SUMMARY (4) and SETUP_DECLARATION (2) have names, so state 1 (from setup) or 3
         * (from profile list) gives "".
         */
        internal fun getScreenNameFromStateForProfileEntry(fromWhereState: Int): String {
            return when(fromWhereState){
                NAVIGATION_PROFILE_ENTRY_FROM_SUMMARY -> "Review Summary"
                NAVIGATION_PROFILE_ENTRY_FROM_SETUP_DECLARATION -> "Declaration"
                else -> ""
            }
        }

        /**
         * For example, 11 gives "Personal Details" and 13 gives "My Account", while an
         * entry-screen state such as 1 gives "".
         */
        internal fun getScreenNameFromStateForProfileList(fromWhereState: Int): String {
            return when(fromWhereState){
                NAVIGATION_PROFILE_LIST_FROM_PROFILE_ENTRY -> "Personal Details"
                NAVIGATION_PROFILE_LIST_FROM_HOME -> "Travel Home"
                NAVIGATION_PROFILE_LIST_FROM_MY_ACCOUNT -> "My Account"
                else -> ""
            }
        }

    }

    object CREDIT_CARD {

        /**
         * Credit card source states 1 to 5, read under NAVIGATION_CREDIT_CARD_ENTRY_FROM_STATE; no
         * name helper is declared for them here.
         */
        const val NAVIGATION_CREDIT_CARD_ENTRY_FROM_SETUP = 1
        const val NAVIGATION_CREDIT_CARD_ENTRY_FROM_PERSONAL_DETAIL = 2
        const val NAVIGATION_CREDIT_CARD_ENTRY_FROM_SUMMARY = 3
        const val NAVIGATION_CREDIT_CARD_ENTRY_MY_ACCOUNT = 4
        const val NAVIGATION_CREDIT_CARD_ENTRY_DECLARATION = 5
        const val NAVIGATION_CREDIT_CARD_ENTRY_FROM_STATE = "creditCardEntryFromState"

        const val CREDIT_CARD = "creditCard"
    }

    object DETAIL_TRIP {

        /**
         * Detail trip source states 1 to 4, read under NAVIGATION_DETAIL_TRIP_ENTRY_FROM_STATE.
         */
        const val NAVIGATION_DETAIL_TRIP_ENTRY_FROM_HOME = 1
        const val NAVIGATION_DETAIL_TRIP_ENTRY_FROM_MY_TRIPS = 2
        const val NAVIGATION_DETAIL_TRIP_ENTRY_FROM_THANK_YOU = 3
        const val NAVIGATION_DETAIL_TRIP_ENTRY_FROM_REVIEW_SUMMARY = 4

        const val NAVIGATION_DETAIL_TRIP_ENTRY_FROM_STATE = "detailTripEntryFromState"


    }

    object REVIEW_SUMMARY {

        const val NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_DECLARATION = 1
        const val NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_TRIP_DETAIL = 2
        const val NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_HOME_TRAVEL = 3
        const val NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_WALLET_LIST = 4
        const val NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_WALLET_DETAIL = 5

        const val NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_STATE = "reviewSummaryEntryFromState"

        /**
         * Names all five review summary states, 1 to 5; any other value, such as
         * NAVIGATION_UNKNOWN_STATE (-1), gives "".
         */
        internal fun getScreenNameFromState(fromWhereState: Int): String {
            return when(fromWhereState){
                NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_DECLARATION -> "Declaration"
                NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_TRIP_DETAIL -> "Trip Details"
                NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_HOME_TRAVEL -> "Home Travel"
                NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_WALLET_LIST -> "Wallet List"
                NAVIGATION_REVIEW_SUMMARY_ENTRY_FROM_WALLET_DETAIL -> "Wallet Detail"
                else -> ""
            }
        }


    }

    object TRAVEL_DATES {

        /**
         * The only travel date source state, read under NAVIGATION_TRAVEL_DATE_ENTRY_FROM_STATE.
         */
        const val NAVIGATION_TRAVEL_DATE_ENTRY_FROM_REVIEW_SUMMARY = 1

        const val NAVIGATION_TRAVEL_DATE_ENTRY_FROM_STATE = "travelDateEntryFromState"

        const val NAVIGATION_TRAVEL_DATE_ENTRY_ENTER_SUMMARY_SCREEN = "travelDateEntryEnterSummaryScreen"

    }

    object THANK_YOU_PAGE{

        const val NAVIGATION_THANK_YOU_ENTRY_FROM_STATE = "thankYouEntryFromState"

        /**
         * Thank-you source states use 22 and 23, outside the 1-to-5 ranges of the other sections.
         */
        const val NAVIGATION_THANK_YOU_ENTRY_FROM_DETAIL_TRIP = 22
        const val NAVIGATION_THANK_YOU_ENTRY_FROM_REVIEW_SUMMARY = 23

        /**
         * These key strings use snake case, unlike most camel-case keys in this object.
         */
        const val PERIOD_FROM = "period_from"
        const val PERIOD_TO = "period_to"
        const val PLAN_NAME = "plan_name"
        const val POLICY_NUMBER = "policy_no"
        const val PROMO_CODE = "promo_code"

    }
}
