/*
 * Lists fourteen progress attributes in a fixed order, so each attribute's index is its position
 * here.
 */
package z1;

import eu.galdarex.bgrouplibrary.R;

/** Part of the progress button stand-in (stubs/java/y1/e_2): the attributes it reads, by index. */
public final class a_2 {
    public static final int[] a = {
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
        R.attr.progressIconError,
        R.attr.progressIconComplete,
        R.attr.progressCornerRadius,
        R.attr.progressPaddingProgress
    };
}
