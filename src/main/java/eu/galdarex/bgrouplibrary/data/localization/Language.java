/*
 * Carries one shop language between Android components as a Parcelable. writeToParcel writes id,
 * name and native name as three strings, and the Parcel constructor, which CREATOR calls, reads
 * them back in that same order.
 */
package eu.galdarex.bgrouplibrary.data.localization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A language a country's shop offers; id is its ISO code.
 */
public class Language implements Parcelable {

    public static final Creator<Language> CREATOR = new Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };

    @SerializedName("isocode")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("nativeName")
    private String nativeName;

    /**
     * Reads in the order writeToParcel writes; changing the order in only one of the two swaps the
     * fields on the receiving side.
     */
    protected Language(Parcel in) {
        id = in.readString();
        name = in.readString();
        nativeName = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNativeName() {
        return nativeName;
    }

    @Override
    public int describeContents() {
        // Only strings are written and no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(nativeName);
    }
}
