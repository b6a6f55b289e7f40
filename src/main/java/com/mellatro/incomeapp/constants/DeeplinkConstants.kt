/*
 * Holds three link URLs as instance properties, so an instance is needed to read them; each URL's
 * query string carries a percent-encoded app scheme and forces deep-link handling.
 */
package com.mellatro.incomeapp.constants

class DeeplinkConstants {
    internal val ORANGE_TRAVEL : String = "https://orangetravel.links.example/nuqh?pid=SampleApp&af_dp=orangetravel%3A%2F%2F&af_web_dp=None&af_force_deeplink=true"
    internal val DRIVE_MASTER : String = "https://drivemaster.links.example/HOBs?pid=SampleApp&af_dp=drivemaster%3A%2F%2F&af_web_dp=None&af_force_deeplink=true"
    internal val ACCIDENT_REPORTING : String = "https://accidentreporting.links.example/Hhjm?pid=SampleApp&af_dp=accidentreporting%3A%2F%2F&af_web_dp=None&af_force_deeplink=true"
}
