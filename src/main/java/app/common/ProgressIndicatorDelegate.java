/*
 * Shows a fragment's progress indicator when a request starts and removes it when the request
 * finishes. Both steps are skipped when the fragment is null or hidden. Completion does nothing.
 */
package app.common;

import app.request.PasswordRequestListener;
import eu.galdarex.bgrouplibrary.fragments.MasterFragment;

public abstract class ProgressIndicatorDelegate implements PasswordRequestListener {

    public abstract MasterFragment getFragment();

    public abstract int getProgressId();

    /**
     * Returns 0 unless a subclass overrides it; the value goes to showProgressIndicator with the
     * progress id.
     */
    public int getProgressMessageId() {
        return 0;
    }

    @Override
    public final void onRequestCompleted(boolean async) {
    }

    @Override
    public final void onRequestStarted() {
        MasterFragment f = getFragment();

        // A hidden fragment is treated like a missing one. If it becomes hidden between start and
        // finish, the indicator is not removed here.
        if (null != f && f.isHidden()) {
            f = null;
        }

        if (null != f) {
            f.showProgressIndicator(getProgressId(), getProgressMessageId());
        }
    }

    @Override
    public final void onRequestFinished() {
        MasterFragment f = getFragment();

        if (null != f && f.isHidden()) {
            f = null;
        }

        if (null != f) {
            f.removeProgressIndicator();
        }
    }
}
