/*
 * Action that opens the same-day delivery screen for a row. It passes the host's same-day data
 * and, when one is set, its delivery address as JSON string extras. It does nothing unless the
 * adapter's fragment exists and has a context. The activity is started for a result through
 * AppUtils with a fixed request code.
 */
package app.addresses.adapter;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import shipping.SameDayDeliveryHost;
import app.util2.AppUtils;

public final class SameDayDeliveryAction implements Function0<Object> {
    public final ShippingAdapter adapter;
    public final SameDayDeliveryAddressesHolder holder;
    public final Context context;

    public SameDayDeliveryAction(ShippingAdapter shippingAdapter, SameDayDeliveryAddressesHolder sameDayDeliveryAddressesHolder, Context context) {
        this.adapter = shippingAdapter;
        this.holder = sameDayDeliveryAddressesHolder;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SameDayDeliveryHost sameDayDeliveryHost = this.adapter.fragment;
        if (sameDayDeliveryHost != null && sameDayDeliveryHost.getFragmentContext() != null) {
            Intent intent = this.holder.createIntent(this.context);
            // Gson turns the data object into a JSON string, so it fits in a string extra.
            intent.putExtra("SAME_DAY_DELIVERY_DATA", new Gson().toJson(sameDayDeliveryHost.getSameDayData()));
            if (sameDayDeliveryHost.getDeliveryAddress() != null) {
                // The address extra is added only when an address exists, so its key is absent
                // rather than "null".
                intent.putExtra("SAME_DAY_DELIVERY_DATA_INIT_ADDRESS", new Gson().toJson(sameDayDeliveryHost.getDeliveryAddress()));
            }
            AppUtils.startActivityForResultCompat(this.context, intent, 1978);
        }
        return null;
    }
}
