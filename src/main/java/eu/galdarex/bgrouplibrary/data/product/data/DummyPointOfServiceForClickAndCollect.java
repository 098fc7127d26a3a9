/*
 * Overrides both name getters of PointOfService so that each returns the same localized label,
 * fetched anew on every call.
 */
package eu.galdarex.bgrouplibrary.data.product.data;

import eu.galdarex.bgrouplibrary.data.store.PointOfService;

public final class DummyPointOfServiceForClickAndCollect extends PointOfService {
    @Override
    public String getDisplayName() {
        return NameDummyPosClickAndCollect.INSTANCE.get();
    }

    @Override
    public String getName() {
        return NameDummyPosClickAndCollect.INSTANCE.get();
    }
}
