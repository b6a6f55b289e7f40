/*
 * Holds five whole-number booking settings, each 0 on a new instance; setters are private and the
 * class never assigns them. Each explicit getter returns its property unchanged.
 */
package com.mellatro.incomeapp.ia.home.model

internal class BBMMConfiguration {
    internal var defaultTripDurationInHours: Int = 0
        private set
    internal var gracePeriodInMinutes: Int = 0
        private set
    internal var maxAdvancedDaysToBook: Int = 0
        private set
    internal var maxDurationAllowedToBook: Int = 0
        private set
    internal var minBookingDurationInHours: Int = 0
        private set

    // Getter calls that DashboardAPICalls uses for the properties above.
    @JvmName("defaultTripDurationInHoursValue") internal fun getDefaultTripDurationInHours() = defaultTripDurationInHours
    @JvmName("gracePeriodInMinutesValue") internal fun getGracePeriodInMinutes() = gracePeriodInMinutes
    @JvmName("maxAdvancedDaysToBookValue") internal fun getMaxAdvancedDaysToBook() = maxAdvancedDaysToBook
    @JvmName("maxDurationAllowedToBookValue") internal fun getMaxDurationAllowedToBook() = maxDurationAllowedToBook
    @JvmName("minBookingDurationInHoursValue") internal fun getMinBookingDurationInHours() = minBookingDurationInHours
}
