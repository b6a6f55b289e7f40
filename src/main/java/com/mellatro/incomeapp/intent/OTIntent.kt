/*
 * Collects the Intent extra keys and request codes used by the OT screens: web page, destination,
 * calendar picker, quotation, travellers, profile, address, declaration, payment and wallet. Each
 * nested object pairs the Int request codes that one screen's result is matched by with the string
 * keys its Intents carry. All request codes here fall between 1003 and 1083.
 */
package com.mellatro.incomeapp.intent

object OTIntent {

    object OT_WEB_PAGE {
        const val AD_DETAIL_URL: String = "ad_detail_url"
        const val AD_URL: String = "ad_url"
        const val FORCE_EXIT: String = "force_exit"
        const val HAS_RETURNED: String = "hasReturned"
        const val IS_TAB: String = "is_tab"
        const val PAGE_ANIMATION = "page_animation"
        const val PLAN: String = "plan"
        const val TITLE: String = "title"
        const val TYPE: String = "type"
        const val WEB_CODE: String = "web_code"
        const val WEB_URL: String = "web_url"
        /**
         * An Int request code placed among the string keys of the web page section.
         */
        const val BENEFITS_INFO_RESULT: Int = 1039
    }

    object DESTINATION {

        /**
         * Country and region selection use 1027 and 1028, next to QUOTATION_SUMMARY_RESULT (1029).
         */
        const val COUNTRY_SELECTION_RESULT: Int = 1027
        const val REGION_SELECTION_RESULT: Int = 1028

        const val DESTINATION: String = "destination"
        const val DESTINATION_DURATION: String = "destinationDuration"
    }




    object CALENDAR_PICKER {
        /**
         * The single request code of the calendar picker.
         */
        const val CALENDAR_PICKER_RESULT = 1040

        const val DATE_CHOICE: String = "dateChoice"
        const val DURATION: String = "duration"
        const val END_DATE: String = "endDate"
        const val END_DATE_LABEL: String = "endDateLabel"
        const val IS_YEARLY: String = "isYearly"
        const val MIN_DATE: String = "minDate"
        /**
         * Snake case, unlike the camel-case keys around it.
         */
        const val PREEXISTING_MEDICAL: String = "preexisting_medical"
        const val SCROLL_TO_END_DATE: String = "scrollToEndDate"
        const val START_DATE: String = "startDate"
        const val START_DATE_LABEL: String = "startDateLabel"
        /**
         * The key string is "title", not the constant's name.
         */
        const val TOOLBAR_TITLE: String = "title"
    }

    object QUOTATION_SUMMARY {

        const val QUOTATION_SUMMARY_RESULT: Int = 1029

        const val GET_QUOTE_DATA: String = "getQuoteData"
    }

    object THANK_YOU {

        const val THANK_YOU_RESULT = 1080
        const val REF_NO: String = "refNo"


    }

    object OT_TRAVELLERS_SELECTION {

        /**
         * Codes 1060 to 1063; the family selection code 1062 is declared after 1063.
         */
        const val TRAVELLERS_SELECTION_RESULT: Int = 1060
        const val TRAVELLERS_ADDITIONAL_RESULT: Int = 1061
        const val PURCHASER_SELECTION_RESULT: Int = 1063
        const val TRAVELLERS_ADDITIONAL_SELECTION_FAMILY_RESULT: Int = 1062

        const val PREVIOUS_SELECTED_TRAVELLERS_LIST: String = "previousSelectedTravellersList"
        const val PREVIOUS_SELECTED_PURCHASER: String = "previousSelectedPurchaser"
        const val REMOVE_PREVIOUS_SELECTED_PURCHASER: String = "removePreviousSelectedPurchaser"
        /**
         * The key string "isFamiliesList" differs from the constant name, so read it through the
         * constant.
         */
        const val IS_FAMILIES_ADDITIONAL_TRAVELLERS_SELECTION: String = "isFamiliesList"
        const val IS_INDIVIDUAL_TRAVELLERS_SELECTION: String = "isTravellerSelection"
        const val IS_FAMILIES: String = "isFamilies"
        const val IS_PURCHASER_SELECTION: String = "isPurchaserSelection"
        const val SELECTED_PURCHASER: String = "selectedPurchaser"
        const val SELECTED_TRAVELLERS_LIST: String = "travellersList"
        const val QUOTE: String = "quote"
    }

    object OT_PROFILE_ENTRY {

        /**
         * Profile entry and its three selection screens use 1080 to 1083.
         */
        const val PROFILE_ENTRY_RESULT: Int = 1080

        const val NATIONALITY_SELECTION_RESULT: Int = 1081
        const val NATIONALITY_SINGAPORE_PR_SELECTION_RESULT: Int = 1082
        const val COUNTRY_OF_RESIDENCE_SELECTION_RESULT: Int = 1083

        const val TRAVELLER: String = "traveller"
        /**
         * These key strings are the upper-case constant names, unlike the camel-case keys of this
         * section.
         */
        const val NATIONALITY_SELECTION_TITLE: String = "NATIONALITY_SELECTION_TITLE"
        const val NATIONALITY_SELECTION_SUBTITLE: String = "NATIONALITY_SELECTION_SUBTITLE"
        const val NATIONALITY_COUNTRY_TYPE: String =  "NATIONALITY_COUNTRY_TYPE"
        const val SELECTED_NATIONALITY_COUNTRY: String = "NATIONALITY_COUNTRY"

        const val IS_FROM_BBM: String = "isFromBBM"

        const val FROM_PROFILE: String = "FROM_PROFILE"
        const val FORCE_SHOW_PURCHASER_LAYOUT: String = "forceShowPurchaserLayout"
    }

    object ADDITIONAL_TRAVELLERS {

        const val GET_QUOTE: String = "getQuote"
    }

    object OT_ADDRESS_ENTRY {

        /**
         * The only request code in the 1000s below 1019.
         */
        const val PROFILE_ADDRESS_ENTRY_RESULT: Int = 1003

        const val ADDRESS_LIST: String = "addressList"
        const val SELECTED_ADDRESS: String = "selectedAddress"

    }

    object OT_DECLARATION_PDPA_MMO {

        /**
         * Declaration and PDPA/MMO results use adjacent codes 1019 and 1020.
         */
        const val DECLARATION_RESULT: Int = 1019
        const val PDPA_MMO_RESULT: Int = 1020

        const val DECLARATION: String = "declaration"
        const val PDPA: String = "pdpa"
        const val MARKETING_CONSENT: String = "marketingConsent"
        /**
         * All channel keys from here on use the emailConsent prefix in their values, even for
         * call, post, physical and SMS consent, so look them up through the constants.
         */
        const val MARKETING_CONSENT_CALL: String = "emailConsentCall"
        const val MARKETING_CONSENT_EMAIL: String = "emailConsentEmail"
        const val MARKETING_CONSENT_PHYSICAL: String = "emailConsentPhysical"
        const val MARKETING_CONSENT_POST: String = "emailConsentPost"
        const val MARKETING_CONSENT_SMS: String = "emailConsentSMS"
        const val MARKETING_QUESTION: String = "marketing"
    }

    object OT_PAYMENT {

        /**
         * The single request code for the payment screen.
         */
        const val PAYMENT_RESULT = 1070

        /**
         * Same key string as ADDITIONAL_TRAVELLERS.GET_QUOTE, so both constants read the same
         * extra.
         */
        const val GET_QUOTE: String = "getQuote"
        const val REF_NO: String = "refNo"
    }

    object MY_WALLET {

        /**
         * The only constant in the wallet section.
         */
        const val MY_WALLET: String = "myWallet"
    }
}
