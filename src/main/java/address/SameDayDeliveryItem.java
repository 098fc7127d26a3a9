package address;

import eu.galdarex.bgrouplibrary.R;

import android.view.View;

import app.dispatch.ViewStringHelpers;

import app.list.AdapterHost;
import app.list.HostedViewHolder;

import app.view.util.ViewHelpers;

import eu.galdarex.bgrouplibrary.activities.address.BaseAddressActivity;

import kotlin.Lazy;

public class SameDayDeliveryItem extends HostedViewHolder {
    public final int backgroundColor;
    public final Lazy checkIcon;
    public final int dividerColor;

    public final Lazy resolver;
    public BaseAddressActivity host;
    public final Lazy itemView;
    public final Lazy actionButton;
    public final Lazy priceLabel;
    public final Lazy titleLabel;
    public final Lazy subtitleLabel;
    public final int iconResId;
    public final int altIconResId;
    public final int textColor;
    public final int altTextColor;

    public SameDayDeliveryItem(View view, AdapterHost adapterHost) {
        super(view, adapterHost);
        // Each view field is wrapped through ViewHelpers.createUnsafeLazy with its own LazyItemProvider index,
        // which stays with that field.
        this.itemView = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 3));
        this.checkIcon = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 5));
        this.priceLabel = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 4));
        this.titleLabel = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 0));
        this.subtitleLabel = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 1));
        this.actionButton = ViewHelpers.createUnsafeLazy(new LazyItemProvider(this, 2));
        this.iconResId = R.drawable.circle;
        this.altIconResId = R.drawable.circle_not_all_available;
        // Both text colours are lightgray, so the alternate colour looks the same as the normal
        // one.
        this.textColor = R.color.lightgray;
        this.altTextColor = R.color.lightgray;
        this.backgroundColor = R.color.white;
        this.dividerColor = R.color.title_grey;
        this.resolver = ViewHelpers.createUnsafeLazy(ServiceFactory.INSTANCE_ZERO);
    }

    public String getAvailableLabel() {
        return ViewStringHelpers.formatLocalizedText("same_day_delivery_item_all_items_available", "toString(...)");
    }

    public String getUnavailableLabel() {
        return ViewStringHelpers.formatLocalizedText("same_day_delivery_item_all_items_not_available", "toString(...)");
    }
}
