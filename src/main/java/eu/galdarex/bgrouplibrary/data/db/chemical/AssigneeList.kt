/*
 * Wraps the assignee list found under the JSON key data so it can be parsed by Gson, serialized,
 * and sent through a Parcel as a typed list.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AssigneeList(
    @SerializedName("data")
    val data: List<Assignee>?
) : Parcelable, Serializable {
    /**
     * Rebuilds each element with Assignee.CREATOR; a null list written to the parcel comes back
     * empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Assignee.CREATOR) ?: emptyList()
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AssigneeList> {
        override fun createFromParcel(parcel: Parcel): AssigneeList {
            return AssigneeList(parcel)
        }

        override fun newArray(size: Int): Array<AssigneeList?> {
            return arrayOfNulls(size)
        }
    }


}
