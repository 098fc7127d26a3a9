/*
 * Labels each adapter item by passing its ValueKey label through LocalizationManager.localize.
 */
package app.ui4;

import android.content.Context;

import app.addresses.adapter.LabelArrayAdapter;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class LocalizedArrayAdapter extends LabelArrayAdapter {
    @Override // app.addresses.adapter.LabelArrayAdapter
    public final String toLabel(Object obj) {
        // Every item must be a ValueKey; any other object throws ClassCastException here.
        return LocalizationManager.localize(((ValueKey) obj).label).toString();
    }

    public LocalizedArrayAdapter(Context context, Object[] objArr) {
        super(context, objArr);
    }
}
