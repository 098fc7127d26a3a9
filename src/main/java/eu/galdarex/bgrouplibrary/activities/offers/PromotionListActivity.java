/*
 * Lists promotions with a PromotionListAdapter. Each loadData call clears the shown items and then
 * observes the repository's promotion, with results passed to a ResultDispatcher bound to this
 * activity.
 */
package eu.galdarex.bgrouplibrary.activities.offers;

import app.callbacks3.ResultDispatcher;

import app.listeners.FunctionDelegateAdapter;

import app.ui4.ItemAdapter;
import app.offers.OfferListActivity;
import app.offers.PromotionListAdapter;
import eu.galdarex.bgrouplibrary.R;

public class PromotionListActivity extends OfferListActivity {
    @Override
    public final int getErrorDialogCode() {
        return R.string.ga_screen_name_promotion_list;
    }

    @Override
    public final ItemAdapter createPresenter() {
        return new PromotionListAdapter();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_promotion_list;
    }

    @Override
    public final void loadData() {
        this.showLoading(false);
        // Old rows are removed before the new observation starts, so a repeat load does not show
        // the previous items while it waits.
        this.getAdapter().clearItems();
        this.getRepository().getPromotion().observe(this, new FunctionDelegateAdapter(new ResultDispatcher(this, 18 ),19));
    }
}
