/*
 * Holds the challenge detail fields shared by the group and individual subclasses. Every String
 * defaults to empty and every Int? to zero, so a newly built instance holds no nulls. Being
 * Serializable lets instances go through Java serialization.
 */
package com.mellatro.incomeapp.oh.challenges.detail.model

import java.io.Serializable

open class OHChallengeDetailData : Serializable {
    internal val activityCategory: String = ""
    internal val challengeGUID: String = ""
    internal val challengeSubType: String = ""
    internal val description: String = ""
    internal val description2: String = ""
    internal val description3: String = ""
    internal val endDate: String = ""
    /**
     * groupSize is the only var in this class, so it is the only field Kotlin code can reassign
     * after construction.
     */
    internal var groupSize: Int? = 0
    internal val imageGUID: String = ""
    internal val imageUpdatedOn: String = ""
    internal val mechanic: String = ""
    internal val mechanicSecondLine: String = ""
    internal val startDate: String = ""
    internal val status: String = ""
    internal val target: Int? = 0
    internal val title: String = ""
    internal val type: String = ""
    internal val xdays: Int? = 0
    internal val xtarget: Int? = 0
}
