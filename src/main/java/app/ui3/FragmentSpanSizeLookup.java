/*
 * Grid span sizes whose rule depends on kind, each kind needing its own target type.
 */
package app.ui3;

import app.cart.banner.CartEntryViewHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import eu.galdarex.bgrouplibrary.fragments.FactFinderAdviceStepFragment;
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment;

public final class FragmentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final Object target;

    public FragmentSpanSizeLookup(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int getSpanSize(int i) {
        switch (kind) {
            case 0:
                // Positions below dualColumnsFrom take 2 spans; e.g. with 3, positions 0 to 2 take
                // 2 and position 3 onward take 1.
                return i < ((FactFinderAdviceStepFragment) target).dualColumnsFrom ? 2 : 1;
            case 1:
                return ((ProductHeaderFragment) target).materialUnitSelectionAdapter.spanSizeFor(i);
            // Any other kind expects a CartEntryViewHolder target and asks its priceLoader.
            default:
                return ((CartEntryViewHolder) target).priceLoader.spanSizeFor(i);
        }
    }
}
