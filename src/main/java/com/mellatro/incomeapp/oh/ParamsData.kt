/*
 * Plain holder of four string values, each starting empty and settable within the module.
 */
package com.mellatro.incomeapp.oh

class ParamsData {
    internal var pk: String = ""
    internal var randomNumber: String = ""
    internal var sessionToken: String = ""
    internal var e2eeSessionToken: String = ""
}
