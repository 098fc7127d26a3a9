/*
 * Wraps a list of uid strings under the JSON key data and carries it in a Parcel as a string list.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UidList(@SerializedName("data") val data: List<String>?) : Parcelable {
    /**
     * A null list written out reads back as an empty list, so data is non-null after a round trip.
     */
    constructor(parcel: Parcel) : this(
            parcel.createStringArrayList() ?: emptyList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UidList> {
        override fun createFromParcel(parcel: Parcel): UidList {
            return UidList(parcel)
        }

        override fun newArray(size: Int): Array<UidList?> {
            return arrayOfNulls(size)
        }
    }
}
