/*
 * Wraps another comparator and breaks its ties by destination name, so chained wrappers can build
 * a multi-key sort of trips.
 */
package com.mellatro.incomeapp.ot.bbm.home

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

import kotlin.comparisons.compareValues

internal class DestinationNameComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        val comparison = comparator.compare(first, second)
        return if (comparison == 0) {
            // Both items must be LocalTravelMyTrips or the casts throw, and compareValues puts a
            // null name before any non-null name.
            compareValues((first as LocalTravelMyTrips).destinationName, (second as LocalTravelMyTrips).destinationName)
        } else {
            comparison
        }
    }
}
