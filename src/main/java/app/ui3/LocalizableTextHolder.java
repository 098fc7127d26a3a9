/*
 * Holds a single mutable reference to a localizable text view, with no behaviour.
 */
package app.ui3;

import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

public final class LocalizableTextHolder {
    public TextViewLocalizable valueText;
}
