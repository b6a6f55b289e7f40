/*
 * Mutable message-and-success result for OTP validation, defaulting to empty text and false.
 */
package com.mellatro.incomeapp.common.model

data class ValidateOTP(
         var message:String = "",
         var success : Boolean = false)
