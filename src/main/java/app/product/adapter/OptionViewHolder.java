package app.product.adapter;

import android.view.View;

import app.dispatch.ArticlesBinding;

import recycler.BaseViewHolder;

/**
 * The binding is assigned after construction by the creator.
 */
public final class OptionViewHolder extends BaseViewHolder {
    public ArticlesBinding contentHolder;

    public OptionViewHolder(View view) {
        super(view);
    }
}
