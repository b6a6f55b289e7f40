/*
 * Endpoint URL strings on one shared base, each assembled at compile time from private section
 * prefixes and a path or query. Entries that contain %s are templates that need their values
 * filled in, for example with String.format, before use; the rest are ready as they are.
 */
package com.mellatro.incomeapp.network.orangetravel

object OTAPIConstants {
    const val ANNOUNCEMENT = "https://api.insurer-app.example/OT/v2/announcement/"
    /**
     * CONTENT_* entries put the query right after this slash, giving paths like
     * content/?type=travel_advisory.
     */
    private const val CONTENT = "content/"
    const val CONTENT_FLIGHT_STATUS_DISCLAIMER =
        "https://api.insurer-app.example/OT/v2/$CONTENT?type=flight_status_disclaimer"
    /**
     * Takes two values in order, type then coverage: formatting with a and b gives
     * content/?type=a&coverage=b.
     */
    const val CONTENT_PDPA_MMO = "https://api.insurer-app.example/OT/v2/$CONTENT?type=%s&coverage=%s"
    const val CONTENT_TRAVEL_ADVISORY = "https://api.insurer-app.example/OT/v2/$CONTENT?type=travel_advisory"
    /**
     * The %s slot takes the search text.
     */
    const val COUNTRY = "https://api.insurer-app.example/OT/v2/destination/country?searchText=%s"
    /**
     * COUNTRY writes "destination/" out itself instead of using this prefix, so changing
     * DESTINATION alone moves ZONE but not COUNTRY.
     */
    private const val DESTINATION = "destination/"
    private const val FLIGHT = "flight/"
    const val FLIGHT_ADD_FLIGHT_INFO = "https://api.insurer-app.example/OT/v2/${FLIGHT}add_flight_info"
    const val FLIGHT_DELETE = "https://api.insurer-app.example/OT/v2/${FLIGHT}delete"
    const val FLIGHT_STATUS = "https://api.insurer-app.example/OT/v2/${FLIGHT}status"
    private const val PROFILE = "profile/"
    /**
     * Its one %s becomes the last path segment, after delete/.
     */
    const val PROFILE_DELETE = "https://api.insurer-app.example/OT/v2/${PROFILE}delete/%s"
    const val PROFILE_FETCH = "https://api.insurer-app.example/OT/v2/${PROFILE}fetch"
    const val PROFILE_GET_ADDRESS = "https://api.insurer-app.example/OT/v2/${PROFILE}get_address"
    const val PROFILE_SAVE = "https://api.insurer-app.example/OT/v2/${PROFILE}save"
    private const val PURCHASE = "purchase/"
    const val PURCHASE_PREPARE = "https://api.insurer-app.example/OT/v2/${PURCHASE}prepare"
    /**
     * Formatting with one value fills the final path segment after status/.
     */
    const val PURCHASE_SUBMISSION_STATUS = "https://api.insurer-app.example/OT/v2/${PURCHASE}status/%s"
    const val PURCHASE_SUBMIT = "https://api.insurer-app.example/OT/v2/${PURCHASE}submit"
    private const val QUOTATION = "quotation/"
    const val QUOTATION_DETAILED = "https://api.insurer-app.example/OT/v2/${QUOTATION}detailed"
    const val QUOTATION_QUICK = "https://api.insurer-app.example/OT/v2/${QUOTATION}quick"
    /**
     * TRIPS has no trailing slash, unlike the other prefixes, so the templates below add "/" or
     * "?" themselves.
     */
    private const val TRIPS = "trips"
    const val TRIP_DETAIL = "https://api.insurer-app.example/OT/v2/$TRIPS?guid=%s&type=%s"
    /**
     * Only guid varies here; type is fixed in the string, while TRIP_DETAIL takes both guid and
     * type.
     */
    const val TRIP_DETAIL_PDF = "https://api.insurer-app.example/OT/v2/$TRIPS/download?guid=%s&type=bbm"
    const val ZONE = "https://api.insurer-app.example/OT/v2/${DESTINATION}zone"
}
