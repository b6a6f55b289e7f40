/*
 * Mutable token fields, each defaulting to empty or zero, so construction needs no arguments.
 */
package com.mellatro.incomeapp.oh.model

data class RefreshTokenData(
    var accessToken: String = "",
    var expiresIn: Int = 0,
    var refreshToken: String = "",
    var scope: String = "",
    var tokenType: String = ""
)
