package app.orderapproval.adapter;

import android.widget.FrameLayout;

import app.callbacks2.BookmarkDaoHolder;

import app.checkout.predictaddress.PredictAddressSection;

import app.cart.bindings.ItemViewHolder;

public final class ImageViewHolder extends ItemViewHolder {

    public final BookmarkDaoHolder binding;

    /**
     * Stays null until assigned. The constructor sets only the binding.
     */
    public PredictAddressSection predictSection;

    public ImageViewHolder(BookmarkDaoHolder bookmarkDaoHolder) {
        super((FrameLayout) bookmarkDaoHolder.root);
        this.binding = bookmarkDaoHolder;
    }
}
