/*
 * When called, adds the trip to the shared new list and raises the count held in a shared
 * MutableLiveData, which notifies that LiveData's observers.
 */
package com.mellatro.incomeapp.ot.bbm.home

import androidx.lifecycle.MutableLiveData

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

import kotlin.jvm.internal.Ref

internal class PurchaseStatusCallback(
    private val newMyTripList: MutableList<LocalTravelMyTrips>,
    private val trip: LocalTravelMyTrips,
    private val tripCounter: Ref.ObjectRef<MutableLiveData<Int>>
) : (String) -> Unit {

    override fun invoke(p1: String) {
        newMyTripList.add(trip)
        // The safe call means a null count stays null and is never incremented.
        tripCounter.element.value = tripCounter.element.value?.plus(1)
    }
}
