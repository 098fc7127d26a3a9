/*
 * Maps request-listener events to fragment hooks: a started request calls onReady and a completed
 * request calls onShown. Each runs only while the fragment has an activity that is not finishing.
 * The async flag is ignored, and a finished request does nothing.
 */
package app.common;

import app.request.PasswordRequestListener;

public abstract class FragmentDelegate implements PasswordRequestListener {

    public abstract androidx.fragment.app.Fragment getFragment();

    public abstract void onReady();

    public abstract void onShown();

    @Override
    public final void onRequestCompleted(final boolean async) {
        final androidx.fragment.app.Fragment f = getFragment();

        if ((f != null) &&
                (f.getActivity() != null) &&
                !f.getActivity().isFinishing()) {
            onShown();
        }
    }

    @Override
    public final void onRequestStarted() {
        final androidx.fragment.app.Fragment f = getFragment();

        if ((f != null) &&
                (f.getActivity() != null) &&
                !f.getActivity().isFinishing()) {
            onReady();
        }
    }

    @Override
    public final void onRequestFinished() {
        // no-op
    }
}
