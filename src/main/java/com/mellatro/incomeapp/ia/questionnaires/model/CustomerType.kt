package com.mellatro.incomeapp.ia.questionnaires.model

import android.os.Parcel
import android.os.Parcelable

class CustomerType : BaseOption() {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomerType> {
            // Its own CREATOR makes unparcelling yield a CustomerType. It reads the int BaseOption
            // writes, and zero yields null.
            override fun createFromParcel(parcel: Parcel): CustomerType? = if (parcel.readInt() != 0) CustomerType() else null
            override fun newArray(size: Int) = arrayOfNulls<CustomerType>(size)
        }
    }
}
