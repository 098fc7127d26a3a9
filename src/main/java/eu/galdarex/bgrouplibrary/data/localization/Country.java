/*
 * Models a country that Gson reads and Android components pass to each other as a Parcelable.
 * Identity rests on id alone, because equals and hashCode ignore name, languages and baseSite. The
 * parcel constructor reads the fields in the same order that writeToParcel writes them.
 * CountryComparator picks a sort key for each country, taking a fixed override from its map or
 * else the localized or raw name, and then compares the NFD-normalized forms.
 */
package eu.galdarex.bgrouplibrary.data.localization;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.Normalizer;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Country implements Parcelable {

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("languages")
    private List<Language> languages;
    @SerializedName("baseSite")
    private String baseSite;

    public Country() {
    }

    /**
     * Reads id, name, languages and baseSite in exactly the order writeToParcel writes them;
     * changing one side without the other misaligns every field that follows.
     */
    public Country(Parcel in) {
        id = in.readString();
        name = in.readString();
        languages = in.createTypedArrayList(Language.CREATOR);
        baseSite = in.readString();
    }

    public String getBaseSite() {
        return baseSite;
    }

    public String getId() {
        return id;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Country country = (Country) o;

        // Only id decides equality, and it must be non-null, because a null id throws a
        // NullPointerException here and in hashCode.
        return id.equals(country.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Joins id and name with two pipes, so id DE and name Germany give DE||Germany.
     */
    public String getFilterString() {
        return id + "||" + name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(languages);
        dest.writeString(baseSite);
    }

    /**
     * Helper class to sort countries.
     */
    public static class CountryComparator implements Comparator<Country> {

        /**
         * Maps a country id to a replacement sort key. BIS maps to ZZZ, which places that country
         * after names that begin with an ordinary uppercase letter.
         */
        private static final Map<String, String> mSortKeyMap = new HashMap<>();

        static {
            mSortKeyMap.put("BIS", "ZZZ");
        }

        private final Localizator localizator;

        /**
         * Without a localizator, compare falls back to each country's raw name.
         */
        public CountryComparator() {
            this.localizator = null;
        }

        public CountryComparator(Localizator localizator) {
            this.localizator = localizator;
        }

        @Override
        public int compare(Country c1, Country c2) {
            // The override map wins first, then the localized name, then the raw name, so an
            // overridden id is never passed to the localizator.
            CharSequence s1 = (mSortKeyMap.get(c1.getId()) != null) ?
                    mSortKeyMap.get(c1.getId())
                    : (localizator != null) ? localizator.localize(c1.getName()) : c1.getName();
            CharSequence s2 = (mSortKeyMap.get(c2.getId()) != null) ?
                    mSortKeyMap.get(c2.getId())
                    : (localizator != null) ? localizator.localize(c2.getName()) : c2.getName();

            // NFD splits an accented letter into its base letter plus a combining mark. For
            // example, É then compares as E followed by U+0301 and sorts among the E names rather
            // than after Z. The final compareTo stays case-sensitive.
            CharSequence f1 = java.text.Normalizer.normalize(s1, java.text.Normalizer.Form.NFD);
            CharSequence f2 = java.text.Normalizer.normalize(s2, java.text.Normalizer.Form.NFD);

            return f1.toString().compareTo(f2.toString());
        }


        /**
         * Supplies the text used as a sort key when a comparator is built with a localizator.
         */
        public interface Localizator {

            String localize(String name);
        }

    }

}
