/*
 * Holds the endpoint address that the hash request posts to.
 */
package com.mellatro.incomeapp.network.analytics

object AnalyticsAPIConstants {
    const val HASH = "https://hash-function.example/hash"
}
