/*
 * Describes one article with its numbers, title, owner, picture and attached assignee, uid and
 * hazard lists, and moves it between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order. Nullable strings are written as empty strings, so
 * they read back as "" rather than null.
 */
package eu.galdarex.bgrouplibrary.data.db.chemical

import android.os.Parcel
import android.os.Parcelable

data class Summary(val articleNumber: String,
                   val articleNumberDisplay: String?,
                   val userid: String,
                   val articleTitle: String?,
                   val baseProductNumber: String?,
                   val previewPicture: String?,
                   val assignees: AssigneeList?,
                   val assigneesUids: UidList?,
                   val hazards: HazardList?) : Parcelable {

    /**
     * Missing nested lists come back as empty wrappers, so after a round trip assignees,
     * assigneesUids and hazards are never null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readParcelable(AssigneeList::class.java.classLoader) ?: AssigneeList(listOf()),
            parcel.readParcelable(UidList::class.java.classLoader) ?: UidList(listOf()),
            parcel.readParcelable(HazardList::class.java.classLoader) ?: HazardList(listOf())) {
    }

    /**
     * Strips every "[A]" and "[P]" marker from the article number, so "[A]123[P]" becomes "123".
     */
    val plainCode:String
        get() = articleNumber.replace("[A]", "").replace("[P]", "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(articleNumber)
        parcel.writeString(articleNumberDisplay ?: "")
        parcel.writeString(userid)
        parcel.writeString(articleTitle ?: "")
        parcel.writeString(baseProductNumber ?: "")
        parcel.writeString(previewPicture ?: "")
        parcel.writeParcelable(assignees, flags)
        parcel.writeParcelable(assigneesUids, flags)
        parcel.writeParcelable(hazards, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Summary> {
        override fun createFromParcel(parcel: Parcel): Summary {
            return Summary(parcel)
        }

        override fun newArray(size: Int): Array<Summary?> {
            return arrayOfNulls(size)
        }
    }
}
