/*
 * Wraps a list of countries that Gson reads under the countries key and Android parcels carry,
 * using writeList and readList for the whole list.
 */
package eu.galdarex.bgrouplibrary.data.localization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryList implements Parcelable {

    public static final Creator<CountryList> CREATOR = new Creator<CountryList>() {
        @Override
        public CountryList createFromParcel(Parcel in) {
            return new CountryList(in);
        }

        @Override
        public CountryList[] newArray(int size) {
            return new CountryList[size];
        }
    };
    @SerializedName("countries")
    private List<Country> countries;

    public CountryList(List<Country> countries) {
        // Copies the given list, so later changes to the caller's list do not reach this one. A
        // null argument throws from the ArrayList constructor.
        this.countries = new ArrayList<>(countries);
    }

    /**
     * Leaves countries null, so getCountries returns null until the field is filled some other
     * way.
     */
    public CountryList() {
    }

    public CountryList(Parcel in) {
        // readList needs an existing list to fill and the Country class loader to rebuild each
        // element that writeList wrote.
        countries = new ArrayList<>();
        in.readList(countries, Country.class.getClassLoader());
    }

    public List<Country> getCountries() {
        return countries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(countries);
    }
}
