/*
 * Groups a login token and tracker with two flags, both false by default.
 */
package com.mellatro.incomeapp.common.model

data class OHLoginResponseData(
        val token: OHLoginToken = OHLoginToken(),

        val tracker: OHLoginTracker = OHLoginTracker(),

        val prevLoggedInAnotherDevice: Boolean = false,

        val userInactiveMoreThanSevenDays: Boolean = false

)
