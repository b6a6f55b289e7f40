/*
 * Enumerates the OT notification subtypes with codes 6 through 12, so each value differs from its
 * ordinal.
 */
package com.mellatro.incomeapp.common.notifications

enum class OTNotificationSubTypeEnum(val value: Int) {
    GEOFENCING(6),
    BUY_NOW(7),
    START_NOW(8),
    END_NOW(9),
    EXTEND_COVERAGE(10),
    POLICY_STARTED(11),
    POLICY_ENDED(12)
}
