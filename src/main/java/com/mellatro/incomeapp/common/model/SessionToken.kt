/*
 * Wraps a single mutable session token string that starts empty.
 */
package com.mellatro.incomeapp.common.model

class SessionToken {
   var sessionToken = ""
}
