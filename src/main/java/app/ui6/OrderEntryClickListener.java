/*
 * Click handler for an order entry whose action depends on mode. Mode 0 adds the entry to the cart
 * through the presenter. Any other mode logs a select-item tracking event and opens the product's
 * details screen from the presenter's target activity.
 */
package app.ui6;

import app.bgroup.delegates.MultiCallbackHandler;

import consent.CcpaFieldParser;

import imageutil.DefaultScheduler;

import android.content.Intent;
import android.view.View;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

public final class OrderEntryClickListener implements View.OnClickListener {
    public final OrderEntry entry;
    public final MultiCallbackHandler presenter;
    public final int mode;

    /**
     * Instantiates a new Order entry click listener.
     *
     * @param presenter the presenter
     * @param entry     the entry
     */
    public OrderEntryClickListener(MultiCallbackHandler presenter, OrderEntry entry, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
        case 0:
            MultiCallbackHandler presenter = this.presenter;
            // With a null presenter the click does nothing; in mode 0 the entry is passed on even
            // if it is null.
            if (presenter != null) {
                presenter.addEntryToCart(entry);
            }
            break;
        default:
            MultiCallbackHandler presenter_ = this.presenter;
            // Both are needed here because the entry supplies the tracking items and the product,
            // and the presenter supplies the activity.
            if (presenter_ != null && entry != null) {
                // The same string is passed as both list arguments of the tracking call.
                FirebaseTracking.selectItem(DefaultScheduler.toTrackingItems(entry),
                        "VIEW_ITEM_LIST_BOOKMARK", "VIEW_ITEM_LIST_BOOKMARK");

                // The cast means this branch needs the presenter's target to be a
                // BookmarkDetailActivity; any other type throws ClassCastException.
                BaseActivity currentActivity = (BookmarkDetailActivity) presenter_.target;
                Product product = entry.getProduct();
                Intent  intent = ProductDetailsActivity.createMarketingIntent(currentActivity, product);
                // The intent is tagged before it is started, so the tag travels with it.
                CcpaFieldParser.tagIntent("LST", intent);
                currentActivity.startActivityWithTransition(intent);
            }
            break;
        }
    }
}
