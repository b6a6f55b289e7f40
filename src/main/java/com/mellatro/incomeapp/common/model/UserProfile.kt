/*
 * Holds one mutable profile ID that stays 0 until assigned; unused warnings are silenced.
 */
package com.mellatro.incomeapp.common.model

@Suppress("unused")
class UserProfile {
    var userProfileID: Long = 0
}
