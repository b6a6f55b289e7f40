/*
 * Carries one mutable device token string that starts empty until assigned.
 */
package com.mellatro.incomeapp.common.model

class RegisterToken {
    var deviceToken = ""
}
