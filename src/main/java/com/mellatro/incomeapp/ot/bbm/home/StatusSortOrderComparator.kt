/*
 * Base comparator for the trip sort that orders by statusSortOrder. Null trips and null orders
 * come first, and the tie-breaking comparators here can wrap it.
 */
package com.mellatro.incomeapp.ot.bbm.home

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

import kotlin.comparisons.compareValues

internal class StatusSortOrderComparator<T> : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        return compareValues(
            (first as LocalTravelMyTrips?)?.statusSortOrder,
            (second as LocalTravelMyTrips?)?.statusSortOrder
        )
    }
}
