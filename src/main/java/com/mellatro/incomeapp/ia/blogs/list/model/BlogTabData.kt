/*
 * Keeps a blog tab's loaded list in LiveData, next to a page counter and an end flag. It parcels
 * all three after a presence flag, and createFromParcel reads them back in that same order.
 */
package com.mellatro.incomeapp.ia.blogs.list.model

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.MutableLiveData

import java.util.ArrayList

class BlogTabData : Parcelable {
    var blogs: MutableLiveData<ArrayList<Blog>> = MutableLiveData()
    var page: Int = 0
    var end: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        // The LiveData's current value is written; a null value goes out as a null list, and
        // createTypedArrayList reads that back as null.
        parcel.writeTypedList(blogs.value)
        parcel.writeInt(page)
        // The boolean travels as an int, and on reading any nonzero value counts as true.
        parcel.writeInt(if (end) 1 else 0)
    }

    companion object CREATOR: Parcelable.Creator<BlogTabData?> {
        override fun createFromParcel(source: Parcel): BlogTabData? {
            return if (source.readInt() != 0) BlogTabData().apply {
                blogs.value = source.createTypedArrayList(Blog) as ArrayList<Blog>?
                page = source.readInt()
                end = source.readInt() != 0
            } else null
        }

        override fun newArray(size: Int): Array<BlogTabData?> {
            return arrayOfNulls(size)
        }

    }
}
