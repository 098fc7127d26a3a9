package app.orderapproval.adapter;

import android.widget.FrameLayout;

import app.cart.bindings.ItemViewHolder;

import consent.ConsentSetupParams;

public final class OptionViewHolder extends ItemViewHolder {

    public final OrderDetailApprovalAdapter adapter;

    public final ConsentSetupParams params;

    /**
     * Starts null. The constructor sets only the adapter and the params.
     */
    public ApprovalCommentsItem commentsItem;

    public OptionViewHolder(OrderDetailApprovalAdapter orderDetailApprovalAdapter, ConsentSetupParams consentSetupParams) {
        // The params root must be a FrameLayout or the cast throws.
        super((FrameLayout) consentSetupParams.root);

        this.adapter = orderDetailApprovalAdapter;
        this.params = consentSetupParams;
    }
}
