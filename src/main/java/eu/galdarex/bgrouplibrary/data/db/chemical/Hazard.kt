/*
 * Parcelable holder for one hazard URL, which Gson also maps from a "url" field.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Hazard(
    @field:SerializedName("url")
    val url: String?
) : Parcelable {

    /**
     * Reads back the single string that writeToParcel wrote. A null read becomes an empty string,
     * so a null url comes back as "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Hazard> {
        override fun createFromParcel(parcel: Parcel): Hazard {
            return Hazard(parcel)
        }

        override fun newArray(size: Int): Array<Hazard?> {
            return arrayOfNulls(size)
        }
    }


}
