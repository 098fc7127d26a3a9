/*
 * Holder built from a two-text-view binding that keeps both the binding, as params, and the owning
 * adapter, with commentsItem left null by the constructor.
 */
package app.orderapproval.adapter;

import app.cart.bindings.ItemViewHolder;

import app.layouts.TwoTextViewsGuaranteeBinding;

public final class OptionViewHolder extends ItemViewHolder {

    public final OrderDetailApprovalAdapter adapter;

    public final TwoTextViewsGuaranteeBinding params;

    public ApprovalCommentsItem commentsItem;

    public OptionViewHolder(OrderDetailApprovalAdapter orderDetailApprovalAdapter, TwoTextViewsGuaranteeBinding binding) {
        super(binding.root);

        this.adapter = orderDetailApprovalAdapter;
        this.params = binding;
    }
}
