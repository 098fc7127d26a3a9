package eu.galdarex.bgrouplibrary.fragments;

import android.widget.FrameLayout;

import holders.ProductViews;
import app.view.util.ViewHelpers;

public final class ProgressHideRunnable implements Runnable {

    public final VariantSelection owner;

    public ProgressHideRunnable(VariantSelection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The activity's views may be null by the time this delayed task runs, and then
        // nothing is hidden.
        ProductViews items = owner.fragment.mActivity.views;
        if (items != null) {
            ViewHelpers.setVisibleOrGone((FrameLayout) items.loadingFrame, false);
        }
    }
}
