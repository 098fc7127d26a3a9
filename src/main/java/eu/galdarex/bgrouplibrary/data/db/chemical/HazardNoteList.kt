/*
 * Wraps a list of hazard notes under the JSON key data and parcels it element by element with
 * HazardNote's creator.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class HazardNoteList(@SerializedName("data") val data: List<HazardNote>?) : Parcelable {

    /**
     * A null list from the parcel becomes an empty list, so a wrapper written with null data reads
     * back non-null.
     */
    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(HazardNote.CREATOR) ?: emptyList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HazardNoteList> {
        override fun createFromParcel(parcel: Parcel): HazardNoteList {
            return HazardNoteList(parcel)
        }

        override fun newArray(size: Int): Array<HazardNoteList?> {
            return arrayOfNulls(size)
        }
    }
}
