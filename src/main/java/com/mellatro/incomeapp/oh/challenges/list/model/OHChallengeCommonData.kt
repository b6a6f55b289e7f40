/*
 * Holds the fields shared by every challenge record. Start, end, publish and audit dates, group
 * size and target are kept as raw strings with no parsing. Every property starts as an empty
 * string, zero or false, and none can be assigned from outside the class. Implementing
 * Serializable lets instances, and the subclasses that extend this open class, go through Java
 * serialization.
 */
package com.mellatro.incomeapp.oh.challenges.list.model

import java.io.Serializable

open class OHChallengeCommonData() : Serializable {
    internal val startDate: String = ""

    internal val status: String = ""

    internal val endDate: String = ""

    internal val mechanic: String = ""

    internal val publishDate: String = ""

    internal val description: String = ""

    internal val type: String = ""

    internal val title: String = ""

    internal val description2: String = ""

    internal val description3: String = ""

    internal val createdOn: String = ""

    internal val mechanicSecondLine: String = ""

    internal val rewardName: String = ""

    internal val activityCategory: String = ""

    internal val updatedOn: String = ""

    internal val thumbnailUpdatedOn: String = ""

    internal val target: String = ""

    internal val thumbnailGUID: String = ""

    internal val challengeSubType: String = ""

    internal val groupSize: String = ""

    internal val challengeGUID: String = ""

    /**
     * The private setter means only code inside this class can change the value, and nothing shown
     * here does, so Kotlin callers always read the default of 0 unless the object is filled some
     * other way.
     */
    internal var pointsMultiplier: Int = 0
        private set

    internal val rewardGUID: String = ""

    internal var bonusPoints: Int = 0
        private set

    internal val rewardType: String = ""

    /**
     * Defaults to false, so a record with no value set reads as not targeting all outlets.
     */
    internal var targetAllOutlet: Boolean = false
        private set

    internal var targetAllBrand: Boolean = false
        private set

    internal var xDays: Int = 0
        private set

    internal var xTarget: Int = 0
        private set
}
