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
            // writes, and zero yields null.
            override fun createFromParcel(parcel: Parcel): GenderOption? = if (parcel.readInt() != 0) GenderOption() else null
            override fun newArray(size: Int) = arrayOfNulls<GenderOption>(size)
        }
    }
}
