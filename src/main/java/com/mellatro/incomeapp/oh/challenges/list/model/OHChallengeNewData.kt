/*
 * Adds no members of its own, and the Serializable it declares is already inherited from
 * OHChallengeCommonData.
 */
package com.mellatro.incomeapp.oh.challenges.list.model

import java.io.Serializable

class OHChallengeNewData() : OHChallengeCommonData(), Serializable
