/*
 * Holds a name and a nullable exists flag, defaulting to an empty string and false.
 */
package com.mellatro.incomeapp.oh.challenges.detail.group.create_group

class OHChallengeCreateGroupData {
    internal val name: String = ""

    internal val exists: Boolean? = false

}
