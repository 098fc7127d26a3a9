/*
 * Response receiver tied to a fragment: its context is the fragment's, and it counts as valid only
 * while the fragment is added. On connection and server errors it shows a localized message
 * through the fragment's error dialog. That happens only when the fragment is a MasterFragment and
 * shouldShowErrorDialog allows it.
 */
package app.common;

import android.content.Context;

import eu.galdarex.bgrouplibrary.fragments.MasterFragment;
import eu.galdarex.bgrouplibrary.fragments.ProductInformationCallback;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public abstract class FragmentErrorReceiver extends BaseResponseReceiver {

    public abstract androidx.fragment.app.Fragment getFragment();

    @Override
    public final Context getActivityContext() {
        // getFragment() must not return null, here or in isContextValid, because both call methods
        // on the result.
        return getFragment().getContext();
    }

    @Override
    public final boolean isContextValid() {
        final androidx.fragment.app.Fragment f = getFragment();

        // Checked before the base test, so a detached fragment is rejected even if it still
        // returns a context.
        if (!f.isAdded()) {
            return false;
        }

        return super.isContextValid();
    }

    @Override
    public void onNoConnectionError() {
        final androidx.fragment.app.Fragment f = getFragment();

        // Each hook re-runs the context check, so calling it directly after the fragment is
        // removed shows nothing.
        if (shouldShowErrorDialog() && isContextValid() &&
                (f instanceof MasterFragment)) {

            final String errorMessage = LocalizationManager.localize("comment_not_connected_to_internet_error").toString();

            ((MasterFragment) f).showErrorDialog(errorMessage);
        }
    }

    @Override
    public void onServerError() {
        final androidx.fragment.app.Fragment f = getFragment();

        if (shouldShowErrorDialog() && isContextValid() &&
                (f instanceof MasterFragment)) {

            final String errorMessage = LocalizationManager.localize("common_network_error").toString();

            ((MasterFragment) f).showErrorDialog(errorMessage);
        }
    }

    /**
     * Receivers that also implement ProductInformationCallback return false, which suppresses both
     * error dialogs; subclasses may override.
     */
    public boolean shouldShowErrorDialog() {
        return !(this instanceof ProductInformationCallback);
    }
}
