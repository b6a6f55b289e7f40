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
            // writes, zero yields null, and readFields reads the rest.
            override fun createFromParcel(parcel: Parcel): CustomerType? = if (parcel.readInt() != 0) CustomerType().apply { readFields(parcel) } else null
            override fun newArray(size: Int) = arrayOfNulls<CustomerType>(size)
        }
    }
}
