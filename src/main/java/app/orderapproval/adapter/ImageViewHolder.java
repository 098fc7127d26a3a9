/*
 * Holder wrapping a PredictAdjustBinding: its root goes to the base holder and the binding is
 * kept, while predictSection stays null until something assigns it.
 */
package app.orderapproval.adapter;

import app.databinding.PredictAdjustBinding;

import app.checkout.predictaddress.PredictAddressSection;

import app.cart.bindings.ItemViewHolder;

public final class ImageViewHolder extends ItemViewHolder {

    public final PredictAdjustBinding binding;

    public PredictAddressSection predictSection;

    public ImageViewHolder(PredictAdjustBinding predictAdjustBinding) {
        super(predictAdjustBinding.root);
        this.binding = predictAdjustBinding;
    }
}
