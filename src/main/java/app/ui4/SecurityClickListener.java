/*
 * Handles two clicks on the security screen, selected by mode, and each acts only when the
 * activity has a current user. Mode 0 starts PinActivity with a localized change-PIN message and
 * the arguments 1 and 1. Any other mode clears the stored PIN: it reads the user's
 * SecurityMeasures, sets the PIN to null and writes them back through the repository. With no
 * user, a click does nothing.
 */
package app.ui4;

import android.view.View;

import eu.galdarex.bgrouplibrary.activities.PinActivity;
import eu.galdarex.bgrouplibrary.activities.SecurityActivity;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class SecurityClickListener implements View.OnClickListener {
    public final int mode;
    public final SecurityActivity activity;

    public SecurityClickListener(SecurityActivity securityActivity, int i) {
        this.mode = i;
        this.activity = securityActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityActivity securityActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = SecurityActivity.SECURITY_DEFAULT;
                User user = securityActivity.currentUser;
                if (user != null) {
                    securityActivity.startActivityWithTransition(PinActivity.createIntent(securityActivity, user, LocalizationManager.localize("local_authentication_change_pin_message").toString(), 1, 1));
                    return;
                }
                return;
            default:
                int i2 = SecurityActivity.SECURITY_DEFAULT;
                User user2 = securityActivity.currentUser;
                if (user2 != null) {
                    SecurityMeasuresRepository securityMeasuresRepository = securityActivity.securityRepository;
                    SecurityMeasures measures = securityMeasuresRepository.getMeasures(user2);
                    // The change is kept only because putMeasures writes the changed object back.
                    measures.setPin(null);
                    securityMeasuresRepository.putMeasures(user2, measures);
                    return;
                }
                return;
        }
    }
}
