/*
 * Holds a week's start and end as yyyy-MM-dd strings, both empty by default.
 */
package com.mellatro.incomeapp.oh.home.breakdown.weekly.model

internal class OHActivityWeeklyRange (internal var fromDate:String="", internal var toDate:String="")
