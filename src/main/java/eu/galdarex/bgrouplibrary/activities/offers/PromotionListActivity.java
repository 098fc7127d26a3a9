package eu.galdarex.bgrouplibrary.activities.offers;

import app.callbacks3.ResultDispatcher;

import app.listeners.FunctionDelegateAdapter;

import app.ui4.ItemAdapter;
import app.offers.OfferListActivity;
import app.offers.PromotionListAdapter;

/**
 * Promotion list screen; it supplies its own error dialog code, presenter and layout to
 * OfferListActivity.
 */
public class PromotionListActivity extends OfferListActivity {
    @Override
    public final int getErrorDialogCode() {
        return 2132017598;
    }

    @Override
    public final ItemAdapter createPresenter() {
        return new PromotionListAdapter();
    }

    @Override
    public final int getLayoutId() {
        return 2131624010;
    }

    @Override
    public final void loadData() {
        this.showLoading(false);
        // The adapter is emptied before the reload, so offers from an earlier load are not shown
        // next to the new result.
        this.getAdapter().clearItems();
        this.getRepository().getPromotion().observe(this, new FunctionDelegateAdapter(new ResultDispatcher(this, 18 ),19));
    }
}
