/*
 * Sends a click to the login or registration handler of the fragment, chosen by the action code
 * given at construction, passing the clicked view through unchanged.
 */
package app.ui3;

import android.view.View;

import eu.galdarex.bgrouplibrary.fragments.BaustellenFragment;

public final class ConstructionSiteClickListener implements View.OnClickListener {
    public final int action;
    public final BaustellenFragment fragment;

    /**
     * Both fields are final, so one instance always calls the same handler; use a separate
     * listener for each button.
     */
    public ConstructionSiteClickListener(BaustellenFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 0 falls through to registration, so new actions need their own case.
        switch (action) {
            case 0:
                BaustellenFragment.onLoginButtonClick(fragment, view);
                return;
            default:
                BaustellenFragment.onRegisterButtonClick(fragment, view);
                return;
        }
    }
}
