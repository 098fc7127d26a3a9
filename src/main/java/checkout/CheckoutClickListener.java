package checkout;

import android.view.View;

import app.addresses.adapter.ShippingAdapter;

/**
 * A delivery mode row's click: kind 1 selects the mode at the row's position in the shipping list.
 */
public final class CheckoutClickListener implements View.OnClickListener {
    public final ShippingAdapter adapter;
    public final int position;
    public final int kind;

    public CheckoutClickListener(ShippingAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            adapter.selectDeliveryMode(position);
        }
    }
}
