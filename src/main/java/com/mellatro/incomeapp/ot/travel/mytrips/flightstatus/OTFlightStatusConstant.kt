package com.mellatro.incomeapp.ot.travel.mytrips.flightstatus

/**
 * Enum class that holds flight status labels
 * and their short code values
 */

enum class OTFlightStatusConstant(
	val label: String,
	val value: String
)  {

	/**
	 * Each value is a distinct short code, so a code maps back to exactly one constant and its
	 * label.
	 */
	ACTIVE("Active", "A"),
	CANCELLED("Cancelled", "C"),
	DIVERTED("Diverted", "D"),
	DATA_SOURCE_NEEDED("DataSourceNeeded", "DN"),
	LANDED("Landed", "L"),
	NOT_OPERATIONAL("NotOperational", "NO"),
	REDIRECTED("Redirected", "R"),
	SCHEDULED("Scheduled", "S"),
	UNKNOWN("Unknown", "U"),
	DELAYED("Delayed", "DLY"),
	RESCHEDULED("Rescheduled", "RSCH")

}
