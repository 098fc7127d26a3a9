/*
 * Base activity that holds a notification bar and an enabled flag, and reads the selected
 * department from the DepartmentRepository singleton.
 */
package app.ui4;

import android.os.Bundle;

import app.listeners.ResultObserver;
import app.util.AppUtils;
import account.UserPrefsViewModel;
import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.data.user.Department;
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository;
import eu.galdarex.bgrouplibrary.views.cms.NotificationBar;

public abstract class NotificationActivity extends BaseActivity {
    public NotificationBar notificationBar;
    /**
     * Starts true for every instance.
     */
    public boolean notificationsEnabled = true;

    public final Department getDepartment() {
        // Reads the current value of the repository's selectedDepartment each call; nothing is
        // cached here.
        return (Department) DepartmentRepository.getInstance(this).selectedDepartment.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A new UserPrefsViewModel is made on each onCreate and observed with this activity as
        // owner, through a ResultObserver in mode 14.
        new UserPrefsViewModel(getApplicationContext()).observe(this, new ResultObserver(this, 14));
    }

    @Override
    public void refreshToolbarUserMode() {
        // Uses the user mode from AppUtils at the moment of the call.
        updateToolbarUserMode(AppUtils.currentUserMode());
    }
}
