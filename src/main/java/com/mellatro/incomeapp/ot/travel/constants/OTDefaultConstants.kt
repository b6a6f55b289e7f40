/*
 * Holds default heights for custom views, buttons, spinners and search fields as plain Int values.
 * No unit is attached, so each caller applies its own conversion.
 */
package com.mellatro.incomeapp.ot.travel.constants

/**
 * Will hold the default values
 */
object OTDefaultConstants {

    object UI {

        const val DEFAULT_CUSTOM_BUTTON_HEIGHT = 60
        const val DEFAULT_CUSTOM_BUTTON_DASHBOARD_HEIGHT = 69
        const val DEFAULT_CUSTOM_BUTTON_PROMO_HEIGHT = 40
        const val DEFAULT_SPINNER_HEIGHT = 40
        const val DEFAULT_SEARCH_FIELD_HEIGHT = 40
    }
}
