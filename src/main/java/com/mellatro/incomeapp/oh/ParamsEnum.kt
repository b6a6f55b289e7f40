/*
 * Fixed set of actions, each paired with a camel-case string name.
 */
package com.mellatro.incomeapp.oh

enum class ParamsEnum(val paramName: String) {
    LOGIN("login"),
    RESET_PASSWORD("resetPassword"),
    CHANGE_PASSWORD("changePassword"),
    CHECK_PASSWORD("checkPassword"),
    REGISTER("register")
}
