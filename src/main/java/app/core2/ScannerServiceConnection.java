package app.core2;

import app.ui4.NotificationActivity;

import android.content.Intent;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.company.SalesCompany;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;
import eu.galdarex.bgrouplibrary.tools.ServiceBindingListener;
import eu.galdarex.bgrouplibrary.tools.ServiceConnectionAdapter;

import java.util.List;

public final class ScannerServiceConnection {
    public boolean bound;
    public final ServiceConnectionAdapter connection;
    public final ServiceBindingListener listener;
    public ScannerQueueService service;

    public ScannerServiceConnection(ServiceBindingListener listener) {
        this.connection = new ServiceConnectionAdapter(this, 0);
        this.listener = listener;
    }

    /**
     * Returns -1 when no service is bound or the scan queue has no value yet. This keeps those
     * cases apart from an empty queue, which returns 0.
     */
    public final int countItems(SalesCompany company, User user) {
        if (this.service == null || this.service.observeScanQueue(company, user).getValue() == null) {
            return -1;
        }
        return ((List) this.service.observeScanQueue(company, user).getValue()).size();
    }

    public final void bind(NotificationActivity activity) {
        if (!this.bound) {
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service when needed.
            activity.bindService(new Intent(activity, ScannerQueueService.class), this.connection, 1);
        }
    }

    public final void unbind(NotificationActivity activity) {
        if (this.bound) {
            // The listener is told and the state is reset before unbinding, so a second call does
            // nothing.
            this.listener.onUnbound();
            this.bound = false;
            this.service = null;
            activity.unbindService(this.connection);
        }
    }

    /** A scan report row shown in the product popup that a fresh scan opens, ready to add to the cart. */
    public final void onScanProductWithDialog(ScanProduct product) {
        ((BaseActivity) this.listener).navigationHelper.showScanProduct(product, null);
    }

    /** A scan report row opened straight on the product's detail screen. */
    public final void onScanProductWithoutDialog(ScanProduct product) {
        BaseActivity activity = (BaseActivity) this.listener;
        activity.startActivity(ProductDetailsActivity.createIntentFromScanProduct(activity, product));
    }

    /** A scanned EAN that found no product: the popup names the code, as the scanner does. */
    public final void onScanProduct(String ean) {
        ((BaseActivity) this.listener).navigationHelper.showProduct(null, null, ean, false);
    }
}
