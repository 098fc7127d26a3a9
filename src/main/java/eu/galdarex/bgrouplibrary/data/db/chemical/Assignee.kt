/*
 * Carries one assignee record that Gson fills from JSON keys of the same names and that Android
 * can pass in a Parcel; writeToParcel and the Parcel constructor must keep the same field order.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Assignee(
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("isUser")
    val isUser: Boolean?,
    @SerializedName("isCustomer")
    val isCustomer: Boolean?,
    @SerializedName("isDepartment")
    val isDepartment: Boolean?
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them; a null uid comes back as an empty
     * string, and each flag is true only for a nonzero byte, so a null flag reads back as false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(name)
        parcel.writeByte(if (isUser == true) 1 else 0)
        parcel.writeByte(if (isCustomer == true) 1 else 0)
        parcel.writeByte(if (isDepartment == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds the static CREATOR field that rebuilds instances from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<Assignee> {
        override fun createFromParcel(parcel: Parcel): Assignee {
            return Assignee(parcel)
        }

        override fun newArray(size: Int): Array<Assignee?> {
            return arrayOfNulls(size)
        }
    }


}
