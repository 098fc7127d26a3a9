package app.cart.banner;

import java.util.function.ToLongFunction;

import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;

/**
 * The sort key of a cart entry's unit choices: the sales unit, so the smallest pack comes first.
 */
public final class MaterialUnitComparator implements ToLongFunction<MaterialVariantOption> {
    @Override
    public long applyAsLong(MaterialVariantOption option) {
        return option.getSalesUnit();
    }
}
