package com.mellatro.incomeapp.ia.questionnaires.model

import android.os.Parcel
import android.os.Parcelable

class AgeGroupOption : BaseOption() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AgeGroupOption> {
            // Its own CREATOR makes unparcelling yield an AgeGroupOption. It reads the int
            // BaseOption writes, zero yields null, and readFields reads the rest.
            override fun createFromParcel(parcel: Parcel): AgeGroupOption? = if (parcel.readInt() != 0) AgeGroupOption().apply { readFields(parcel) } else null
            override fun newArray(size: Int) = arrayOfNulls<AgeGroupOption>(size)
        }
    }
}
