package com.mellatro.incomeapp.ia.questionnaires.model

import android.os.Parcel
import android.os.Parcelable

class InterestOption : BaseOption() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InterestOption> {
            // Its own CREATOR makes unparcelling yield an InterestOption. It reads the int
            // BaseOption writes, zero yields null, and readFields reads the rest.
            override fun createFromParcel(parcel: Parcel): InterestOption? = if (parcel.readInt() != 0) InterestOption().apply { readFields(parcel) } else null
            override fun newArray(size: Int) = arrayOfNulls<InterestOption>(size)
        }
    }
}
