/*
 * View model that gives one trip's display strings to a list row as LiveData. bind copies fields
 * from LocalTravelMyTrips and reformats the trip period for display.
 */
package com.mellatro.incomeapp.ot.travel.mytrips

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mellatro.incomeapp.local_storage.LocalTravelMyTrips

import java.text.SimpleDateFormat
import java.util.Locale

class OTMyTripsListItemViewModel(var context: Context) : ViewModel() {
    var date = MutableLiveData<String>()
    var country = MutableLiveData<String>()
    var policy = MutableLiveData<String>()
    var year = MutableLiveData<String>()

    lateinit var myTrip: LocalTravelMyTrips

    fun bind(myTrip: LocalTravelMyTrips) {
        this.myTrip = myTrip
        // Holds the raw periodFrom text, unchanged.
        year.value = myTrip.periodFrom
        var sdf: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        var sdfTo: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // Only a 10-character start date is reformatted, e.g. "05-03-2024" becomes "05 Mar 2024 -
        // …", with month names in the device locale. Otherwise date keeps its earlier value.
        if (this.myTrip.periodFrom.length == 10) {
            date.value = sdfTo.format(sdf.parse(this.myTrip.periodFrom)) + " - " + sdfTo.format(sdf.parse(this.myTrip.periodTo))
        }
        // Setting LiveData values this way requires the main thread.
        country.value = this.myTrip.destinationName
        policy.value = this.myTrip.policyNo
    }

}
