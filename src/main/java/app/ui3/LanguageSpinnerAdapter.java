package app.ui3;

import android.content.Context;

/**
 * Items must be LanguageItem; the label is the text alone and the locale plays no part.
 */
public final class LanguageSpinnerAdapter extends OptionalItemAdapter {
    @Override
    public final String toLabel(Object obj) {
        return ((LanguageItem) obj).text;
    }

    public LanguageSpinnerAdapter(Context context, boolean includeAll) {
        super(context, includeAll);
    }
}
