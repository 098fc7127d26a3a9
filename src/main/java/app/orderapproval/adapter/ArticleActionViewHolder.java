/*
 * Holds one approval list row built from an address-item binding: the binding's root goes to the
 * base holder, edit-button clicks reach the owning adapter, and the content area gets a fixed
 * background.
 */
package app.orderapproval.adapter;

import app.addresses.adapter.ActionClickListener;

import app.binding.ItemApprovalAddressBinding;

import app.cart.bindings.ItemViewHolder;
import eu.galdarex.bgrouplibrary.R;

public final class ArticleActionViewHolder extends ItemViewHolder {

    /**
     * Exposed as a public final field; it is the same binding whose root was handed to the
     * superclass.
     */
    public final ItemApprovalAddressBinding binding;

    public ArticleActionViewHolder(OrderDetailApprovalAdapter orderDetailApprovalAdapter, ItemApprovalAddressBinding itemApprovalAddressBinding) {
        super(itemApprovalAddressBinding.root);

        this.binding = itemApprovalAddressBinding;

        // Clicks on the edit button are routed to the adapter through an ActionClickListener.
        itemApprovalAddressBinding.content.editButton.setOnClickListener(
                new ActionClickListener(
                        orderDetailApprovalAdapter, 15
                )
        );

        // Set once at construction, and on the inner content root rather than on the row's outer
        // root.
        itemApprovalAddressBinding.content.root.setBackgroundResource(
                R.color.summary_background
        );
    }
}
