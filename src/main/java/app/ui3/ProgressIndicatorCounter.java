/*
 * Reference-counts progress requests for a fragment: onReady shows the indicator on the first
 * request and increments the count, and onShown decrements it and hides the indicator when it
 * reaches zero.
 */
package app.ui3;

import androidx.fragment.app.Fragment;

import eu.galdarex.bgrouplibrary.fragments.MasterFragment;

public final class ProgressIndicatorCounter extends ProgressTrackingTask {
    /**
     * Guarded by lock; e.g. two onReady calls give 2 with one show, then two onShown calls give 1
     * then 0 and one hide.
     */
    public int count;
    public final MasterFragment fragment;
    public final Object lock;
    public boolean visible;

    public ProgressIndicatorCounter(MasterFragment masterFragment) {
        this.count = 0;
        this.fragment = masterFragment;
        this.lock = new Object();
        this.visible = false;
    }

    @Override
    public final void onShown() {
        synchronized (this.lock) {
            // Each onShown must pair with an earlier onReady, because the hide happens only when
            // the decrement lands exactly on 0.
            int i = count - 1;
            count = i;
            if (i == 0) {
                visible = false;
                MasterFragment masterFragment = fragment;
                masterFragment.hideProgressIndicator();
            }
        }
    }

    @Override
    public final void onReady() {
        synchronized (this.lock) {
            if (!visible) {
                visible = true;
                MasterFragment masterFragment = fragment;
                masterFragment.showProgressIndicator(masterFragment.getContainerId(), fragment.getProgressIndicatorLayoutId());
            }
            count++;
        }
    }

    @Override
    public final Fragment getFragment() {
        return fragment;
    }
}
