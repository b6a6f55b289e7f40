/*
 * Carries the same six flight fields as OTFlightAddData, each an internal mutable string that
 * stays empty until assigned.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripflights.model

class OTFlightData {
    internal var carrierCode: String = ""
    internal var flightNo: String = ""
    internal var flightDate: String = ""
    internal var flightStatus: String = ""
    internal var flightStatusDesc: String = ""
    internal var flightDateTime: String = ""
}
