package eu.galdarex.bgrouplibrary.fragments;

import android.widget.FrameLayout;

import layouts.ListItem;
import app.view.util.ViewHelpers;

public final class ProgressHideRunnable implements Runnable {

    public final VariantSelection owner;

    public ProgressHideRunnable(VariantSelection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The activity's viewModel may be null by the time this delayed task runs, and then
        // nothing is hidden.
        ListItem items = owner.fragment.mActivity.viewModel;
        if (items != null) {
            ViewHelpers.setVisibleOrGone((FrameLayout) items.progressContainer, false);
        }
    }
}
