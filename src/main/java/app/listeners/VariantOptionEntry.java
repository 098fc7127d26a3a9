/*
 * Pairs one material variant option with whether it is selected; both are fixed at construction.
 */
package app.listeners;

import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;

public final class VariantOptionEntry {
    public final MaterialVariantOption option;
    public final boolean selected;

    public VariantOptionEntry(final MaterialVariantOption option, final boolean selected) {
        this.option = option;
        this.selected = selected;
    }
}
