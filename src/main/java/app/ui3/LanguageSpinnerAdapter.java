package app.ui3;

import android.content.Context;

/**
 * Items must be LocalizedString2; the label is the text alone and the locale plays no part.
 */
public final class LanguageSpinnerAdapter extends OptionalItemAdapter {
    @Override
    public final String toLabel(Object obj) {
        return ((LocalizedString2) obj).text;
    }

    public LanguageSpinnerAdapter(Context context, boolean z) {
        super(context, z);
    }
}
