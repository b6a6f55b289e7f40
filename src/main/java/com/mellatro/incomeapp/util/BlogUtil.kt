/*
 * Builds the three insight tabs for a user from their questionnaire gender and interests. The six
 * tab fields are built once per instance from string resources, each pairing a display text with
 * an API value. Every array that generateTabNames returns reuses these same field objects.
 */
package com.mellatro.incomeapp.util

import android.content.Context
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.ia.blogs.list.model.BlogTab
import com.mellatro.incomeapp.ia.questionnaires.model.GenderOption
import com.mellatro.incomeapp.ia.questionnaires.model.InterestOption

import java.util.ArrayList

class BlogUtil(context: Context) {
    val ALL = BlogTab(getString(R.string.insight_tab_all_text, context), getString(R.string.insight_tab_all_api, context))
    val WOMEN = BlogTab(getString(R.string.insight_tab_women_text, context), getString(R.string.insight_tab_women_api, context))
    val FAMILY = BlogTab(getString(R.string.insight_tab_family_text, context), getString(R.string.insight_tab_family_api, context))
    val TRAVEL = BlogTab(getString(R.string.insight_tab_travel_text, context), getString(R.string.insight_tab_travel_api, context))
    val HEALTH = BlogTab(getString(R.string.insight_tab_health_text, context), getString(R.string.insight_tab_health_api, context))
    val FINANCIAL_PLANNING = BlogTab(getString(R.string.insight_tab_financialPlanning_text, context), getString(R.string.insight_tab_financialPlanning_api, context))


    // Tabs are fixed by position: ["All", "Women / Family", "Travel / Health / Financial Planning"]
    fun generateTabNames(selectedGender: GenderOption, selectedInterests: List<InterestOption>): Array<BlogTab> {
        // Each slot is replaced below before the array is returned, so these placeholders never
        // reach the caller.
        val tabsAnomaly = arrayOf(BlogTab("", ""), BlogTab("", ""), BlogTab("", ""))

        // generate first tab ALL
        tabsAnomaly[0] = ALL

        // second tab either Women or Family
        if (selectedGender.name.contains("Female", true)) {
            tabsAnomaly[1] = WOMEN
        } else {
            tabsAnomaly[1] = FAMILY

        }

        // figure out which interests the user has picked for the third tab
        var tabTravel = false
        var tabHealth = false
        var tabFinancialPlanning = false
        // Each interest sets at most one flag, because the first matching branch wins. Interests
        // are matched by their name containing a tab's display title, so the check depends on the
        // current resource text.
        selectedInterests.forEach {
            when {
                it.name.contains(HEALTH.titleName) -> {
                    tabHealth = true
                }
                it.name.contains(TRAVEL.titleName) -> {
                    tabTravel = true
                }
                it.name.contains(FINANCIAL_PLANNING.titleName) -> {
                    tabFinancialPlanning = true
                }
                else -> {
                    // other interests don't pick a tab
                }
            }
        }

        // Financial Planning overrides both other interests, and Travel beats Health. For example,
        // Travel and Health gives TRAVEL, Health and Financial Planning gives FINANCIAL_PLANNING,
        // and picking none of the three also gives FINANCIAL_PLANNING.
        if (tabTravel && !tabFinancialPlanning) {
            tabsAnomaly[2] = TRAVEL
        } else if (tabHealth && !tabFinancialPlanning) {
            tabsAnomaly[2] = HEALTH
        } else {
            tabsAnomaly[2] = FINANCIAL_PLANNING
        }

        return tabsAnomaly
    }


}
