/*
 * Binds one order-history card: the constructor takes the inflated root view, which must be a
 * CutCornerView, and looks up its header, subtitle, price, code, name, icon, checkbox,
 * entry-number and total children by id. It then wires a row click listener and a checkbox
 * listener, each given this holder and a fixed integer, so that they can reach the adapter and the
 * bound item. setTextColors is a static helper that recolours any number of text views.
 */
package app.checkout2;

import eu.galdarex.bgrouplibrary.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;

import recycler.BaseViewHolder;

import eu.galdarex.bgrouplibrary.views.CutCornerView;

import app.addresses.adapter.ActionClickListener;
import app.subscription.SubscriptionCheckedChangeListener;

import androidx.core.content.ContextCompat;

public final class EntryViewHolder extends BaseViewHolder {

    public final OrderHistoryAdapter adapter;
    public final CutCornerView cardView;
    public final TextView headerView;
    public final TextView subtitleView;
    public final TextView priceView;
    public final TextView codeView;
    public final TextView nameView;
    public final AppCompatImageView imageView;
    public final AppCompatCheckBox checkBox;
    public final TextView entryNumberView;
    public final TextView totalView;
    /**
     * Not set in the constructor, so it stays null until other code assigns the bound order before
     * a listener reads it.
     */
    public OrderHistoryItem item;

    public EntryViewHolder(OrderHistoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // The root view itself is the card, so inflating any layout whose root is not a
        // CutCornerView fails here with ClassCastException.
        cardView = (CutCornerView) view;
        headerView = (TextView) view.findViewById(R.id.subscription_detail_header);
        subtitleView = (TextView) view.findViewById(R.id.subscription_detail_subtitle);
        priceView = (TextView) view.findViewById(R.id.subscription_price);
        codeView = (TextView) view.findViewById(R.id.subscription_code);
        nameView = (TextView) view.findViewById(R.id.subscription_name);
        imageView = (AppCompatImageView) view.findViewById(R.id.subscription_delivery_icon);
        // If the layout lacks this id, checkBox is null and the listener registration below throws
        // NullPointerException.
        checkBox = (AppCompatCheckBox) view.findViewById(R.id.subscription_checkbox);
        entryNumberView = (TextView) view.findViewById(R.id.subscription_detail_payment_method);
        totalView = (TextView) view.findViewById(R.id.subscription_total);
        view.setOnClickListener(new ActionClickListener(this, 12));
        checkBox.setOnCheckedChangeListener(new SubscriptionCheckedChangeListener(this, 6));
    }

    /**
     * Applies one colour to every view passed; with no views the loop does nothing.
     */
    public static void setTextColors(Context context, int colorId, TextView... views) {
        int count = views.length;

        for (int i = 0; i < count; ++i) {
            // The colour id is resolved against the given context on each pass, which yields the
            // same value for every view.
            views[i].setTextColor(ContextCompat.getColor(context, colorId));
        }

    }
}
