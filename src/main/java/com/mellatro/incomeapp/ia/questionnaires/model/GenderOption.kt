package com.mellatro.incomeapp.ia.questionnaires.model

import android.os.Parcel
import android.os.Parcelable

class GenderOption : BaseOption() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GenderOption> {
            // Its own CREATOR makes unparcelling yield a GenderOption. It reads the int BaseOption
            // writes, zero yields null, and readFields reads the rest.
            override fun createFromParcel(parcel: Parcel): GenderOption? = if (parcel.readInt() != 0) GenderOption().apply { readFields(parcel) } else null
            override fun newArray(size: Int) = arrayOfNulls<GenderOption>(size)
        }
    }
}
