/*
 * Holds the texts, link and two intents of one action entry so that it can be passed between
 * Android components as a Parcelable. CREATOR is what rebuilds entries from a parcel.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActionEntry implements Parcelable {

    public static final Creator<ActionEntry> CREATOR = new parcelables.ParcelableCreator(20);
    public Intent primaryIntent;
    public String subtitle;
    public String url;
    public Intent secondaryIntent;
    public String label;
    public String secondaryText;

    public ActionEntry(String label, String subtitle, String url, Intent primaryIntent, String secondaryText,
                       Intent secondaryIntent) {
        this.label = label;
        this.subtitle = subtitle;
        this.url = url;
        this.primaryIntent = primaryIntent;
        this.secondaryText = secondaryText;
        this.secondaryIntent = secondaryIntent;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * A Parcel carries no field names, so anything that reads this parcel back must read the
     * fields in this exact order: label, subtitle, url, primary intent, secondary text, secondary
     * intent.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.label);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.url);
        parcel.writeParcelable(this.primaryIntent, flags);
        parcel.writeString(this.secondaryText);
        parcel.writeParcelable(this.secondaryIntent, flags);
    }
}
