/*
 * Binds a same-day delivery row: six row views are resolved lazily through LazyItemProvider
 * indices, and paired drawable and colour resource ids let the row switch between an available and
 * an unavailable look. Localized labels for both states come from ViewStringHelpers keys, and one
 * more lazy value, the resolver, is created from ServiceFactory.INSTANCE_ZERO.
 */
package address;

import eu.galdarex.bgrouplibrary.R;

import android.view.View;
import android.widget.TextView;

import app.dispatch.ViewStringHelpers;

import app.list.AdapterHost;
import app.list.HostedViewHolder;

import app.view.util.ViewHelpers;

import eu.galdarex.bgrouplibrary.activities.address.BaseAddressActivity;

import kotlin.Lazy;

public class SameDayDeliveryItem extends HostedViewHolder {
    public final int availableStatusColor;
    public final Lazy<TextView> availabilityView;
    public final int unavailableStatusColor;

    /**
     * Raw Lazy with no type argument, so callers must cast whatever it yields.
     */
    public final Lazy resolver;
    /**
     * The only non-final field; the constructor leaves it null, so it must be assigned before any
     * code reads it.
     */
    public BaseAddressActivity host;
    public final Lazy<View> statusIconView;
    public final Lazy<TextView> townView;
    public final Lazy<TextView> statusView;
    public final Lazy<TextView> companyNameView;
    public final Lazy<TextView> streetView;
    public final int availableIconRes;
    public final int unavailableIconRes;
    public final int subtitleColor;
    public final int unavailableSubtitleColor;

    public SameDayDeliveryItem(View view, AdapterHost adapterHost) {
        super(view, adapterHost);
        // Each view field is wrapped through ViewHelpers.createUnsafeLazy with its own LazyItemProvider index,
        // which stays with that field.
        this.statusIconView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 3));
        this.availabilityView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 5));
        this.statusView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 4));
        this.companyNameView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 0));
        this.streetView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 1));
        this.townView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 2));
        // Icon pair for the status circle: the plain circle when available, the not-all-available
        // variant otherwise.
        this.availableIconRes = R.drawable.circle;
        this.unavailableIconRes = R.drawable.circle_not_all_available;
        // Both subtitle colours are lightgray, so the unavailable subtitle looks the same as the
        // available one.
        this.subtitleColor = R.color.lightgray;
        this.unavailableSubtitleColor = R.color.lightgray;
        // Status text is white when available and title_grey otherwise.
        this.availableStatusColor = R.color.white;
        this.unavailableStatusColor = R.color.title_grey;
        this.resolver = ViewHelpers.createUnsafeLazy(ServiceFactory.INSTANCE_ZERO);
    }

    /**
     * Each call formats the label anew from its localization key; nothing is cached.
     */
    public String getAvailableLabel() {
        return ViewStringHelpers.formatLocalizedText("same_day_delivery_item_all_items_available", "toString(...)");
    }

    public String getUnavailableLabel() {
        return ViewStringHelpers.formatLocalizedText("same_day_delivery_item_all_items_not_available", "toString(...)");
    }
}
