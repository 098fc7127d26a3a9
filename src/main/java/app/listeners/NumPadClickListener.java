/*
 * Handles taps on the PIN pad's keys and drives the PinActivity behind the pad's listener. Mode 0
 * deletes the last digit. Every other mode appends the digit stored in the key's tag, and once
 * four digits are present it evaluates the PIN in the same click. With extra.mode 1, the PIN must
 * be entered twice, and a match stores its hash in the user's security measures. Otherwise the
 * entry is checked against the stored hash. Success sets RESULT_OK and finishes the activity;
 * failure shows a localized message and clears the entry.
 */
package app.listeners;

import android.app.Activity;
import android.view.View;

import app.handlers2.DelegatingCallback;
import app.util2.AppUtils;
import eu.galdarex.bgrouplibrary.activities.PinActivity;
import eu.galdarex.bgrouplibrary.data.SecurityMeasures;
import eu.galdarex.bgrouplibrary.data.user.User;
import eu.galdarex.bgrouplibrary.repository.SecurityMeasuresRepository;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.NumPadView;
import listeners.NumPadListener;

public final class NumPadClickListener implements View.OnClickListener {
    /**
     * 0 selects the backspace behaviour; any other value selects digit entry.
     */
    public final int mode;
    public final NumPadView pad;

    public NumPadClickListener(NumPadView pad, int mode) {
        this.mode = mode;
        this.pad = pad;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NumPadView pad = this.pad;
                view.performHapticFeedback(1);
                NumPadListener listener = pad.listener;
                if (listener != null) {
                    PinActivity activity = (PinActivity) ((DelegatingCallback) listener).target;
                    // Backspace on an empty PIN does nothing, so there is no substring on an empty
                    // string.
                    if (activity.pin.length() > 0) {
                        String str = activity.pin;
                        activity.pin = str.substring(0, str.length() - 1);
                        activity.showingError = false;
                        activity.updateIndicators();
                        return;
                    }
                    return;
                }
                return;
            default:
                NumPadView pad2 = this.pad;
                view.performHapticFeedback(1);
                // The key's tag must be a String holding an integer, or parsing throws.
                int intValue = Integer.valueOf((String) view.getTag()).intValue();
                NumPadListener listener2 = pad2.listener;
                if (listener2 != null) {
                    PinActivity activity2 = (PinActivity) ((DelegatingCallback) listener2).target;
                    // Caps the entry at four digits; a tap on a full PIN appends nothing.
                    if (activity2.pin.length() < 4) {
                        activity2.showingError = false;
                        activity2.pin += String.valueOf(intValue);
                        activity2.updateIndicators();
                    }
                    // Example: pin "123" plus a tap on tag "4" gives "1234", which reaches this
                    // check in the same click and is evaluated at once.
                    if (activity2.pin.length() == 4) {
                        // The default of 2 means a missing extra falls through to the check
                        // branch.
                        if (activity2.getIntent().getIntExtra("extra.mode", 2) == 1) {
                            // First pass of a change: the entry is held in pendingPin and the
                            // field is cleared, so the user types it again.
                            if (activity2.enteredCount == 0) {
                                activity2.showMessage(LocalizationManager.localize("local_authentication_change_pin_repeat_message").toString(), false);
                                activity2.pendingPin = activity2.pin;
                                activity2.pin = "";
                                activity2.enteredCount = 1;
                            } else {
                                String str2 = activity2.pendingPin;
                                // Only a second entry equal to the first is saved. It is stored
                                // hashed, and the measures are put back and persisted before the
                                // activity returns its result.
                                if (str2 != null && str2.equals(activity2.pin)) {
                                    SecurityMeasuresRepository repository = activity2.userRepository;
                                    User user = (User) activity2.getIntent().getSerializableExtra("extra.user");
                                    String pin = activity2.pin;
                                    SecurityMeasures measures = repository.getMeasures(user);
                                    measures.setPin(AppUtils.hashString(pin));
                                    repository.putMeasures(user, measures);
                                    repository.saveMeasures(activity2, user);
                                    activity2.setResult(Activity.RESULT_OK, activity2.createResultIntent());
                                    activity2.finish();
                                } else {
                                    // A mismatch resets both entries and the counter, so the
                                    // change starts over from the first entry.
                                    activity2.showMessage(LocalizationManager.localize("local_authentication_change_pin_error_message").toString(), true);
                                    activity2.pin = "";
                                    activity2.pendingPin = "";
                                    activity2.enteredCount = 0;
                                }
                            }
                        } else {
                            SecurityMeasuresRepository repository = activity2.userRepository;
                            User user = (User) activity2.getIntent().getSerializableExtra("extra.user");
                            String pin = activity2.pin;
                            SecurityMeasures measures = repository.getMeasures(user);
                            // Passes when the user has no PIN stored yet, or when the hash of the
                            // entry equals the stored one.
                            if (pin != null && (!measures.hasPin() || AppUtils.hashString(pin).equals(measures.getPin()))) {
                                activity2.setResult(Activity.RESULT_OK, activity2.createResultIntent());
                                activity2.finish();
                            } else {
                                activity2.showMessage(LocalizationManager.localize("local_authentication_check_pin_error_message").toString(), true);
                                activity2.pin = "";
                            }
                        }
                        // Redraws the indicators after any branch above may have cleared the PIN.
                        activity2.updateIndicators();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
