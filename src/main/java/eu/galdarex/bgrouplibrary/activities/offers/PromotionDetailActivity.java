/*
 * Shows the details of one promotion through a PromotionDetailAdapter bound to the current user,
 * and acts as its CartEntryListener. loadData observes the repository's promotion with this
 * activity as owner and hands results to PromotionLoadCallback. Of the cart callbacks, only a
 * successor click, which tracks and opens product details, and a successor replacement, which adds
 * the product to the order, do any work. The other callbacks are empty.
 */
package eu.galdarex.bgrouplibrary.activities.offers;

import app.callbacks.MultiHandlerLambda;

import app.cart.banner.CartEntryListener;
import app.cart.banner.SuccessorProvider;

import app.ui4.ItemAdapter;
import app.offers.OfferListActivity;
import app.offers.PromotionDetailAdapter;
import app.offers.PromotionLoadCallback;

import app.ui3.FunctionObserver;

import imageutil.DefaultScheduler;

import android.os.Bundle;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity;
import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption;
import eu.galdarex.bgrouplibrary.data.product.Product;
import eu.galdarex.bgrouplibrary.repository.OrderRepository;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

public class PromotionDetailActivity extends OfferListActivity implements CartEntryListener {
    /**
     * Read from the "pk_number" intent extra after super.onCreate returns, so it is null while the
     * base class's onCreate runs, and null whenever the extra is missing.
     */
    public String pkNumber;

    @Override
    public final int getErrorDialogCode() {
        return R.string.ga_screen_name_promotion_detail;
    }

    @Override
    public final ItemAdapter createPresenter() {
        return new PromotionDetailAdapter(this, this.currentUser);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_promotion_detail;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pkNumber = this.getIntent().getStringExtra("pk_number");
    }

    @Override
    public final void loadData() {
        this.showLoading(false);
        // Observes the promotion with this activity as owner, and PromotionLoadCallback handles
        // each result.
        this.getRepository().getPromotion().observe(this, new FunctionObserver(14, (kotlin.jvm.functions.Function1) new PromotionLoadCallback(this)));
    }

    @Override
    public final void setLastFocused(int lastFocused) {
    }

    @Override
    public final void onPauseButtonClicked(OrderEntry entry) {
    }

    @Override
    public final void onSuccessorClicked(Product product) {
        // A null product is ignored, so nothing is tracked and no screen is opened.
        if (product != null) {
            // The selection is logged before the product details screen opens, with the same
            // promotion-list label passed for both of the last two arguments.
            FirebaseTracking.selectItem(DefaultScheduler.toTrackingItem(product),"VIEW_ITEM_LIST_PROMOTION", "VIEW_ITEM_LIST_PROMOTION");
            this.startActivityWithTransition(ProductDetailsActivity.createSuccessorIntent(this, product));
        }
    }

    @Override
    public final void onCostCenterEditClicked(OrderEntry entry) {
    }

    @Override
    public final void replaceSuccessor(Product product, OrderEntry successor, SuccessorProvider provider) {
        // The provider is told the replacement has started before the add request goes out. Its
        // completion is handled by the observer built with this activity and the same provider.
        provider.onStart();
        OrderRepository repository = OrderRepository.getInstance(this);
        // The replacement product is added with a quantity of one.
        int amount = 1;
        repository.addProduct(product, amount, this.currentUser, null).observe(this, new FunctionObserver(14, new MultiHandlerLambda(22, this, provider)));
    }

    @Override
    public final void onEntryRemoved(OrderEntry entry) {
    }

    @Override
    public final void onEntryAmountChanged(OrderEntry orderEntry, long amount) {
    }

    @Override
    public final void onEntryCommentChanged(OrderEntry orderEntry, String comment) {
    }

    @Override
    public final void onEntryVariantChanged(OrderEntry orderEntry, MaterialVariantOption materialVariantOption) {
    }
}
