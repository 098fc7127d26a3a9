/*
 * Supplies the label for the click-and-collect point of service through a single shared instance.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import app.dispatch.ViewStringHelpers;

public final class NameDummyPosClickAndCollect {

    public static final NameDummyPosClickAndCollect INSTANCE = new NameDummyPosClickAndCollect();

    private NameDummyPosClickAndCollect() {
        // do nothing here
    }

    public final String get() {
        // The result is not cached, so each call asks ViewStringHelpers again for the
        // stock_reset_location text.
        return ViewStringHelpers.INSTANCE.formatLocalizedText("stock_reset_location", "toString(...)");
    }
}
