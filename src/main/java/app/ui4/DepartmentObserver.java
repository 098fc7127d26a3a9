/*
 * Observes two kinds of department data for an activity, chosen by mode. Mode 0 receives a save
 * result and shows a localized error dialog when the save reports an unfinished state; any other
 * mode receives a queue of error codes and handles one entry per change, resetting the user's
 * department when that entry marks it invalid.
 */
package app.ui4;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.RequestState;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import java.util.Queue;
import dialogs.DialogUtils;

public final class DepartmentObserver implements Observer {
    public final int mode;
    public final BaseActivity activity;

    public DepartmentObserver(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RequestState requestState;
        switch (this.mode) {
            case 0:
                DataResult dataResult = (DataResult) obj;
                // A null result, a null state or a completed state shows nothing; only a present,
                // not completed state raises the dialog.
                if (dataResult != null && (requestState = dataResult.state) != null && !requestState.completed) {
                    DialogUtils.showErrorDialog(this.activity, LocalizationManager.localize("settings_department_save_error").toString(), new ActionDialogClick(this, 1), null);
                    return;
                }
                return;
            default:
                Queue queue = (Queue) obj;
                // Locking on this observer keeps the peek and poll pair together for concurrent
                // calls on the same instance.
                synchronized (this) {
                    if (queue != null) {
                        if (queue.peek() != null) {
                            BaseActivity baseActivity = this.activity;
                            // Only one entry is consumed per change; any further codes stay queued
                            // for later notifications.
                            String str = (String) queue.poll();
                            if (str != null && str.equals("INVALID_DEPARTMENT_ID")) {
                                Toast.makeText(baseActivity, LocalizationManager.localize("department_invalid_department_error").toString(), Toast.LENGTH_LONG).show();
                                // After the toast, the activity is switched back to the user's own
                                // department.
                                baseActivity.selectOwnDepartment();
                            }
                        }
                    }
                }
                return;
        }
    }
}
