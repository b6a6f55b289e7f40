/*
 * Wraps another comparator and breaks its ties by trip start, reading periodFrom for BBM trips and
 * periodFromReformatted for the others.
 */
package com.mellatro.incomeapp.ot.bbm.home

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

import kotlin.comparisons.compareValues

internal class PeriodFromComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        val comparison = comparator.compare(first, second)
        if (comparison == 0) {
            // The casts throw for items that are not LocalTravelMyTrips, nulls sort first, and a
            // BBM trip is compared against a non-BBM one across the two different fields.
            return compareValues(
                if ((first as LocalTravelMyTrips).isBBM) first.periodFrom else first.periodFromReformatted,
                if ((second as LocalTravelMyTrips).isBBM) second.periodFrom else second.periodFromReformatted
            )
        }
        return comparison
    }
}
