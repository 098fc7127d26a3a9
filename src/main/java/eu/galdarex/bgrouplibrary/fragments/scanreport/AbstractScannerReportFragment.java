/*
 * Base for scanner report screens that turns scan-queue entries and scanned products into list
 * items. It requires a host that provides the scanner service, registers itself as a binding
 * listener there, and holds the connection in mConnector between onBound and onUnbound. Item
 * builders read the selected, busy, failed and pending state from the bound ScannerQueueService,
 * and treat a missing connection as having no state. Each item also gets the cart permission and
 * the online flag taken in onCreate.
 */
package eu.galdarex.bgrouplibrary.fragments.scanreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import app.core2.ScannerServiceConnection;

import eu.galdarex.bgrouplibrary.activities.scanner.ScanReportActivity;
import eu.galdarex.bgrouplibrary.data.db.ScanProduct;
import eu.galdarex.bgrouplibrary.data.db.ScanQueueProductEntry;
import eu.galdarex.bgrouplibrary.data.product.Image;
import eu.galdarex.bgrouplibrary.data.product.MediaData;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment;
import eu.galdarex.bgrouplibrary.service.ScannerQueueService;

import inventory.InventoryViewModel;

import java.util.Collections;

import scanqueue.NetworkStatusItem;
import scanlist.ScanEntryItem;

import scanservice.ScanServiceListener;
import scanservice.ScanServiceProvider;

public abstract class AbstractScannerReportFragment extends UserAwareFragment implements ScanServiceListener {
    protected ScannerServiceConnection mConnector;
    protected boolean mIsOnline = false;
    protected ScanServiceProvider mScanServiceProvider;
    protected InventoryViewModel mViewModel;

    /**
     * Each flag is looked up through currentService. Example: with mConnector null, the item gets
     * selected, busy and failed all false.
     */
    public NetworkStatusItem createScannerQueueItem(ScanQueueProductEntry entry) {
        ScannerQueueService service = this.currentService();
        boolean selected = service != null && service.selectedCodes.contains(entry);

        service = this.currentService();
        boolean busy = service != null && service.busyCodes.contains(entry);

        service = this.currentService();
        boolean failed = service != null && service.failedCodes.contains(entry);

        return this.createScannerQueueItem(entry, selected, busy, failed);
    }

    public NetworkStatusItem createScannerQueueItem(ScanQueueProductEntry entry, boolean selected, boolean busy, boolean failed) {
        ScannerQueueService service = this.currentService();
        // queued when waiting in the service or currently being processed
        boolean queued = service != null && (service.pendingEntries.contains(entry) || service.currentEntry == entry);

        boolean canUseCart = this.canUseCart();
        return new NetworkStatusItem(entry, queued, selected, busy, failed, canUseCart, this.mIsOnline);
    }

    /**
     * Copies the scan product's fields into a new Product, taking the amount from the entry's
     * quantity rather than from the product. The single image URL becomes a one-element image
     * list. An entry without a product yields a blank Product.
     */
    public Product convertScanProductToProduct(ScanQueueProductEntry entry) {
        Product product = new Product();
        ScanProduct scanProduct = entry.getProduct();
        if (scanProduct != null) {
            product.setCode(scanProduct.getCode());
            product.setPlainCode(scanProduct.getPlainCode());
            product.setTitle(scanProduct.getTitle());
            product.setSubTitle(scanProduct.getSubtitle());
            product.setName(scanProduct.getName());
            product.setInventoryAmount(entry.getEntry().getQuantity());
            product.setSalesUnit(scanProduct.getSalesUnit());
            product.setContentUnit(scanProduct.getContentUnit());
            Image image = new Image();
            image.setUrl(scanProduct.getImage());
            product.setImages(Collections.singletonList(image));
        }

        return product;
    }

    public ScanEntryItem createScanEntryItem(String code, ScanProduct product, int quantity, boolean selected, boolean failed) {
        boolean canUseCart = this.canUseCart();
        return new ScanEntryItem(code, product, quantity, selected, failed, canUseCart, this.mIsOnline);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to any host that is not a ScanServiceProvider fails with
        // IllegalArgumentException.
        if (!(context instanceof ScanServiceProvider)) {
            throw new IllegalArgumentException("must be attached to a scanner service provider");
        } else {
            ((ScanReportActivity) (this.mScanServiceProvider = (ScanServiceProvider) context)).boundListeners.add(this);
            ScannerServiceConnection connection = ((ScanReportActivity) this.mScanServiceProvider).lifecycleHelper;
            // The service may already be bound before this fragment attaches; calling onBound here
            // sets mConnector without waiting for the next binding event.
            if (connection.bound) {
                this.onBound(connection);
            }

        }
    }

    @Override
    public void onBound(ScannerServiceConnection connector) {
        this.mConnector = connector;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The online flag is read once at creation, and nothing shown here updates it later.
        this.mIsOnline = com.hybris.mobile.lib.http.utils.a_2.w(this.getContext());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((ScanReportActivity) this.mScanServiceProvider).boundListeners.remove(this);
        this.mScanServiceProvider = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onUnbound() {
        this.mConnector = null;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onUserChanged() {
    }

    /**
     * Returns null when no connection is bound, which callers treat as empty queue state.
     */
    private ScannerQueueService currentService() {
        ScannerServiceConnection connector = this.mConnector;
        return connector != null ? connector.service : null;
    }

    public void setInventoryScannerViewModel(InventoryViewModel viewModel) {
        this.mViewModel = viewModel;
    }
}
