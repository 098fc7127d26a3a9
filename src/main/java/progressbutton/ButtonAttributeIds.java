package progressbutton;

import eu.galdarex.bgrouplibrary.R;

/**
 * The progress button's attributes as LocalizationManager reads them: index 10 holds the key of the
 * complete text and index 11 the key of the error text. Kept in ascending id order.
 */
public final class ButtonAttributeIds {
    public static final int[] progressButtonAttrs = {
        R.attr.progressSelectorIdle,
        R.attr.progressSelectorComplete,
        R.attr.progressSelectorError,
        R.attr.progressTextComplete,
        R.attr.progressTextIdle,
        R.attr.progressTextError,
        R.attr.progressTextProgress,
        R.attr.progressColorProgress,
        R.attr.progressColorIndicator,
        R.attr.progressColorIndicatorBackground,
        R.attr.progressCompleteKey,
        R.attr.progressErrorKey
    };
}
