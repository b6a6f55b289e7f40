/*
 * Four daily counters shown on the dashboard, each starting at zero.
 */
package com.mellatro.incomeapp.oh.home.model

class OHDashboardDailySummary {
    internal var dailyActivity = 0
    internal var dailyHealth = 0
    internal var dailySleep = 0
    internal var dailyStep = 0
}
