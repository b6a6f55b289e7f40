/*
 * Holds one traveller and exposes its name and an NRIC label as LiveData for the row layout to
 * show.
 */
package com.mellatro.incomeapp.ot.travel.profiles

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mellatro.incomeapp.ot.travel.buynow.quotesummary.travellersselection.OTTraveller

class OTProfileListItemViewModel(var context: Context) : ViewModel() {

    internal lateinit var data: OTTraveller
    var name = MutableLiveData<String>()
    var nric = MutableLiveData<String>()

    internal fun bind(data: OTTraveller) {
        this.data = data
        this.name.value = this.data.name
        // The NRIC follows three asterisks in brackets, so "1234A" gives "(***1234A)".
        this.nric.value = "(***" + this.data.NRIC + ")"
    }
}
