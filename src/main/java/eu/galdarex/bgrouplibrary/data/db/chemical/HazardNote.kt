/*
 * Holds a hazard code and description mapped from JSON by Gson and carried between Android
 * components as a Parcel.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HazardNote(@SerializedName("code") val code: String?,
                      @SerializedName("description") val description: String?) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them, and a null comes back as an empty
     * string rather than null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HazardNote> {
        override fun createFromParcel(parcel: Parcel): HazardNote {
            return HazardNote(parcel)
        }

        /**
         * Used by the framework for typed arrays, and its CREATOR is what HazardNoteList uses to
         * rebuild each element.
         */
        override fun newArray(size: Int): Array<HazardNote?> {
            return arrayOfNulls(size)
        }
    }
}
