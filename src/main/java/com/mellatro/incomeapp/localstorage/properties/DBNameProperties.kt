/*
 * Holds the local database file name and its schema version as compile-time constants.
 */
package com.mellatro.incomeapp.localstorage.properties

class DBNameProperties {
    companion object {
        const val DATABASE_NAME = "0b5f58ad-abef-456c-a458-5669e68bc69a_f3768b96-516b-4816-b351-cf78306f43b6"
        const val DATABASE_VERSION = 3
    }
}
