package pricing;

import android.content.Context;

import app.productdetail.PriceProgressListener;
import eu.galdarex.bgrouplibrary.views.PriceProgress;

/**
 * Switches the product header's price view between its states. Only an anonymous user's tap on
 * the load-price prompt reaches the listener.
 */
public final class PriceProgressToggle {

    public void initialize(Context context, PriceProgress price, PriceToggleState state, PriceProgressListener listener) {
        switch (state) {
            case ANONYMOUS:
                price.showLoadPrice();
                price.setOnClickListener(view -> listener.anonymousUserHasClickedPriceProgress());
                break;
            case FILTER:
                price.showLoading();
                price.setOnClickListener(null);
                break;
            default:
                price.refreshVisibility();
                price.setOnClickListener(null);
        }
    }
}
