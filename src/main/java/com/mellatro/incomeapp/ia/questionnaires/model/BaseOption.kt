package com.mellatro.incomeapp.ia.questionnaires.model

import android.os.Parcel
import android.os.Parcelable

open class BaseOption() : Parcelable {
    var id: Long = 0
        private set
    var name: String = ""
        private set
    var order: Long = 0
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes a non-zero int, then the fields. Every CREATOR in this package reads the int
        // back, returns null on zero, and otherwise reads the fields through readFields.
        parcel.writeInt(1)
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(order)
    }

    protected fun readFields(parcel: Parcel) {
        id = parcel.readLong()
        name = parcel.readString() ?: ""
        order = parcel.readLong()
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseOption> {
            override fun createFromParcel(parcel: Parcel): BaseOption? = if (parcel.readInt() != 0) BaseOption().apply { readFields(parcel) } else null
            override fun newArray(size: Int) = arrayOfNulls<BaseOption>(size)
        }
    }
}
