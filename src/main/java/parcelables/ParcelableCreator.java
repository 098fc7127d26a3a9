/*
 * Switches on the kind fixed at construction in both Creator methods: 19 builds a LocaleSelection
 * and every other kind an ActionEntry, so an instance may only be used for parcels of its own
 * type.
 */
package parcelables;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import eu.galdarex.bgrouplibrary.data.localization.Country;
import eu.galdarex.bgrouplibrary.data.localization.Language;
import eu.galdarex.bgrouplibrary.repository.LocaleSelection;
import eu.galdarex.bgrouplibrary.tools.ActionEntry;

/**
 * The creator of the app's own parcelable values, by kind: 19 a {@link LocaleSelection}, 20 an
 * {@link ActionEntry}. Each reads the fields in the order its writeToParcel writes them.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 19) {
            LocaleSelection selection = new LocaleSelection();
            // Nested parcelables are read with their own class's loader so that the Parcel can
            // find their classes.
            selection.country = parcel.readParcelable(Country.class.getClassLoader());
            selection.language = parcel.readParcelable(Language.class.getClassLoader());
            // Booleans travel as one byte each, and any nonzero byte reads as true.
            selection.isPreferred = parcel.readByte() != 0;
            selection.isActive = parcel.readByte() != 0;
            return selection;
        }
        // Six values are read in a fixed order; an order that differs from the writer's would put
        // strings and intents into the wrong fields.
        String label = parcel.readString();
        String subtitle = parcel.readString();
        String url = parcel.readString();
        Intent primaryIntent = parcel.readParcelable(Intent.class.getClassLoader());
        String secondaryText = parcel.readString();
        Intent secondaryIntent = parcel.readParcelable(Intent.class.getClassLoader());
        return new ActionEntry(label, subtitle, url, primaryIntent, secondaryText, secondaryIntent);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 19 ? new LocaleSelection[size] : new ActionEntry[size];
    }
}
