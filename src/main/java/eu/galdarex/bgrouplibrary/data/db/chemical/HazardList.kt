/*
 * Gson-mapped, Parcelable wrapper around a list of Hazard, written and read element by element
 * through Hazard's CREATOR.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HazardList(
    @field:SerializedName("data")
    val data: List<Hazard>?
):Parcelable {
    /**
     * Rebuilds the list with Hazard.CREATOR in the order writeTypedList stored it. A null result
     * becomes an empty list, so a null data property comes back empty rather than null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Hazard.CREATOR) ?: emptyList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HazardList> {
        override fun createFromParcel(parcel: Parcel): HazardList {
            return HazardList(parcel)
        }

        override fun newArray(size: Int): Array<HazardList?> {
            return arrayOfNulls(size)
        }
    }


}
