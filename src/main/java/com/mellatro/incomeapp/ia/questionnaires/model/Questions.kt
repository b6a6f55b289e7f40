/*
 * Groups the gender, age group and interest option lists, each of which starts empty and can be
 * changed.
 */
package com.mellatro.incomeapp.ia.questionnaires.model

import java.util.ArrayList

class Questions {
    val genders: ArrayList<GenderOption> = ArrayList()
    val ageGroups: ArrayList<AgeGroupOption> = ArrayList()
    val interests: ArrayList<InterestOption> = ArrayList()
}
