package com.mellatro.incomeapp.ia.blogs.list.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only a presence flag crosses the parcel. A nonzero int gives a new Blog with default fields, and
 * zero gives null, so field values never survive parcelling.
 */
class Blog : Parcelable {
    val title: String = ""
    val URL: String = ""
    val imageURL: String = ""
    val summary: String = ""
    val date: String = ""

    var dateFormattedString: String = ""

    override fun toString(): String {
        return "title: $title, url $URL, imageURL $imageURL, summary $summary, date $date, dateFormattedString $dateFormattedString"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR: Parcelable.Creator<Blog?> {
        override fun createFromParcel(source: Parcel): Blog? {
            return if (source.readInt() != 0) Blog() else null
        }

        override fun newArray(size: Int): Array<Blog?> {
            return arrayOfNulls(size)
        }

    }
}
