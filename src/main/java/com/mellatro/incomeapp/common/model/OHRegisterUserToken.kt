/*
 * Mutable token record: access and refresh strings, expiresIn, scope and type, defaulting to empty
 * or zero.
 */
package com.mellatro.incomeapp.common.model

data class OHRegisterUserToken (
        var accessToken :String = "",
        var expiresIn  :Int = 0,
        var refreshToken :String = "",
        var scope :String = "",
        var tokenType :String = ""
)
