package com.mellatro.incomeapp.network

/**
 * The envelope every response comes in; each subclass adds its own data.
 */
open class APIResponseData {
    var success: Boolean = false
    var message: String? = null
    var error: String? = null
}
