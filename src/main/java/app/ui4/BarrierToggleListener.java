/*
 * Listens for changes on the security screen's switches and writes the states of three switches
 * into the current user's stored SecurityMeasures.
 */
package app.ui4;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import eu.galdarex.bgrouplibrary.activities.SecurityActivity;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;

public final class BarrierToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SecurityActivity activity;

    public BarrierToggleListener(SecurityActivity securityActivity) {
        this.activity = securityActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SecurityActivity securityActivity = this.activity;
        User user = securityActivity.currentUser;
        if (user != null) {
            SecurityMeasuresRepository securityMeasuresRepository = securityActivity.securityRepository;
            boolean isChecked = ((SwitchCompat) securityActivity.binding.callbackHolder).isChecked();
            boolean isChecked2 = ((SwitchCompat) securityActivity.binding.client).isChecked();
            boolean isChecked3 = ((SwitchCompat) securityActivity.binding.service).isChecked();
            // Reads the user's measures from the repository, changes them, and writes them back
            // with putMeasures; the change is stored only through that last call.
            SecurityMeasures measures = securityMeasuresRepository.getMeasures(user);
            measures.setBarrierEnabled(0, isChecked);
            measures.setBarrierEnabled(1, isChecked2);
            measures.setBarrierEnabled(2, isChecked3);
            securityMeasuresRepository.putMeasures(user, measures);
        }
    }
}
