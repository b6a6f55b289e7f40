/*
 * Immutable message-and-success result for password resets, defaulting to empty text and false.
 */
package com.mellatro.incomeapp.common.model

data class ResetPassword (
  val message:String = "",
  val success:Boolean = false)
