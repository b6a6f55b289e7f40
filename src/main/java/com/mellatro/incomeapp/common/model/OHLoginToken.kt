/*
 * Mutable login token fields, each defaulting to an empty string or zero.
 */
package com.mellatro.incomeapp.common.model

data class OHLoginToken(
    var accessToken: String = "",
    var expiresIn: Int = 0,
    var refreshToken: String = "",
    var scope: String = "",
    var tokenType: String = ""
)
