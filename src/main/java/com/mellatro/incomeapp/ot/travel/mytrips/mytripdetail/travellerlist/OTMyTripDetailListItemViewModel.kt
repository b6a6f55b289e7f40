/*
 * Holds the display values for one traveller row; name and card stay empty until bind runs.
 */
package com.mellatro.incomeapp.ot.travel.mytrips.mytripdetail.travellerlist

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellatro.incomeapp.local_storage.LocalTravelMyTripsTravellers

class OTMyTripDetailListItemViewModel(var context: Context) : ViewModel() {

    lateinit var myTripsTravellers : LocalTravelMyTripsTravellers

    var name: MutableLiveData<String> = MutableLiveData()
    var card: MutableLiveData<String> = MutableLiveData()

    /**
     * The NRIC needs at least four characters or substring throws. For example, S1234567A has
     * length 9, so substring(5) gives 567A and card becomes ***567A.
     */
    fun bind(myTripsTravellers: LocalTravelMyTripsTravellers) {
        this.myTripsTravellers = myTripsTravellers
        this.name.value = this.myTripsTravellers.name
        // Only the last four characters of the NRIC are shown
        this.card.value = "***${this.myTripsTravellers.NRIC.substring(this.myTripsTravellers.NRIC.length - 4)}"
    }
}
