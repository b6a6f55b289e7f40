/*
 * Holds one blog entry's text fields and carries it across Android parcels. writeToParcel and
 * CREATOR.createFromParcel must handle the six strings in the same order, title through
 * dateFormattedString, so a change to one must be made in the other.
 */
package com.mellatro.incomeapp.ia.blogs.list.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A presence flag and then the fields cross the parcel. A nonzero flag gives a Blog with those
 * fields, and zero gives null.
 */
class Blog : Parcelable {
    /**
     * Outside this class the first five fields are read-only; only the apply block in CREATOR
     * assigns them while reading a parcel.
     */
    var title: String = ""
        private set
    var URL: String = ""
        private set
    var imageURL: String = ""
        private set
    var summary: String = ""
        private set
    var date: String = ""
        private set

    /**
     * Unlike the other fields, this one has a public setter, yet it is still parcelled, as the
     * last string.
     */
    var dateFormattedString: String = ""

    override fun toString(): String {
        return "title: $title, url $URL, imageURL $imageURL, summary $summary, date $date, dateFormattedString $dateFormattedString"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is always 1, so this writer never produces the null case that createFromParcel
        // allows.
        parcel.writeInt(1)
        parcel.writeString(title)
        parcel.writeString(URL)
        parcel.writeString(imageURL)
        parcel.writeString(summary)
        parcel.writeString(date)
        parcel.writeString(dateFormattedString)
    }

    companion object CREATOR: Parcelable.Creator<Blog?> {
        override fun createFromParcel(source: Parcel): Blog? {
            return if (source.readInt() != 0) Blog().apply {
                // A null string read back becomes an empty string, so a rebuilt Blog has no null
                // fields.
                title = source.readString() ?: ""
                URL = source.readString() ?: ""
                imageURL = source.readString() ?: ""
                summary = source.readString() ?: ""
                date = source.readString() ?: ""
                dateFormattedString = source.readString() ?: ""
            } else null
        }

        override fun newArray(size: Int): Array<Blog?> {
            return arrayOfNulls(size)
        }

    }
}
