/*
 * Holds a flight's carrier code, number, date, status, status description and date-time as mutable
 * strings that default to empty.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.model

class OTFlightAddData {
    internal var carrierCode: String = ""
    internal var flightNo: String = ""
    internal var flightDate: String = ""
    internal var flightStatus: String = ""
    internal var flightStatusDesc: String = ""
    internal var flightDateTime: String = ""

}
