/*
 * Parcelable selection of a country and a language, with preferred and active flags.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.os.Parcel;
import android.os.Parcelable;

import parcelables.ParcelableCreator;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;

public final class LocaleSelection implements Parcelable {
    public static final Parcelable.Creator<LocaleSelection> CREATOR = new ParcelableCreator(19);
    public Country country;
    public boolean isActive;
    public boolean isPreferred;
    public Language language;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.country, flags);
        parcel.writeParcelable(this.language, flags);
        parcel.writeByte(this.isPreferred ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isActive ? (byte) 1 : (byte) 0);
    }
}
