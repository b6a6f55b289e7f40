package com.mellatro.incomeapp.ia.questionnaires.model

import android.os.Parcel
import android.os.Parcelable

open class BaseOption() : Parcelable {
    var id: Long = 0
        private set
    val name: String = ""
    var order: Long = 0
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes only a non-zero int. Every CREATOR in this package reads exactly this one int
        // back and returns null on zero.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseOption> {
            override fun createFromParcel(parcel: Parcel): BaseOption? = if (parcel.readInt() != 0) BaseOption() else null
            override fun newArray(size: Int) = arrayOfNulls<BaseOption>(size)
        }
    }
}
