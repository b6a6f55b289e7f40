/*
 * Maps each endorsement action to the string value sent to the API.
 */
package com.mellatro.incomeapp.ot.bbm.constants

enum class OTBBMEndorsementAPIEnum(val apiValue: String) {
    CANCEL("cancel"),
    START("start"),
    END("end"),
    MAKE_CHANGES("change"),
    EXTEND("extend"),
    SHORTEN("shorten")

}
