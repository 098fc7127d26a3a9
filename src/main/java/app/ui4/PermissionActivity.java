/*
 * Base activity that tracks lifecycle state in public flags and runs a runtime permission flow.
 * showPermissionDialog asks first; OK issues the permission request and No calls
 * onDialogCancelled, and the result then drives onPermissionGranted or onPermissionDenied per
 * permission and sets the flags that onPostResume checks. Subclasses that show the dialog must
 * override the title, message and cancel methods, whose defaults throw IllegalStateException.
 */
package app.ui4;

import android.os.Bundle;

import app.appcompat.AlertDialogBuilder;
import app.appcompat.CompatActivity;
import app.common.MainApplication;
import eu.galdarex.bgrouplibrary.R;

public abstract class PermissionActivity extends CompatActivity {
    /**
     * Set in onStart and cleared in onStop; stopped is the reverse and is read on the next start.
     */
    public boolean started;
    public boolean stopped;
    /**
     * True from onSaveInstanceState until the next onStart or onResume.
     */
    public boolean stateSaved;
    /**
     * Set by any single grant.
     */
    public boolean permissionGranted;
    /**
     * Starts true and is cleared by any denial; this class never sets it back.
     */
    public boolean permissionActive = true;
    public ActionCallback actionCallback;

    public String getDialogMessage() {
        // Default that throws; showPermissionDialog calls it, so a subclass using the dialog must
        // override it.
        throw new IllegalStateException("Stub implementation. This method has to be overwritten.");
    }

    public String getDialogTitle() {
        throw new IllegalStateException("Stub implementation. This method has to be overwritten.");
    }

    public String[] getPermissions() {
        return getRequiredPermissions();
    }

    public int getRequestCode() {
        return getPermissionRequestCode();
    }

    public void onDialogCancelled() {
        throw new IllegalStateException("Stub implementation. This method has to be overwritten.");
    }

    public void onPermissionDenied() {
        onPermissionsDenied();
    }

    public void onPermissionGranted() {
        onPermissionsGranted();
    }

    public void onPermissionsResumed() {
    }

    public void showPermissionDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this, R.style.AlertDialogTheme).setTitle(getDialogTitle());
        String message = getDialogMessage();
        // The message is written straight into the builder's params after the title is set.
        builder.params.message = message;
        // Index 0 on the OK listener issues the permission request; index 1 on No calls
        // onDialogCancelled.
        builder.setPositiveButton(android.R.string.ok, new PermissionDialogClickListener(this, 0)).setNegativeButton(android.R.string.no, new PermissionDialogClickListener(this, 1)).create().show();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // The resume hook runs only after a grant with no denial since, checked on every
        // post-resume.
        if (this.permissionGranted && this.permissionActive) {
            onPermissionsResumed();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Each permission is judged alone and 0 means granted; for results [0, -1] with a matching
        // code, onPermissionGranted then onPermissionDenied run, leaving permissionGranted true
        // and permissionActive false. A request code that does not match counts every entry as
        // denied, and empty arrays change nothing.
        for (int i2 = 0; i2 < strArr.length; i2++) {
            if (i == getRequestCode() && iArr[i2] == 0) {
                this.permissionGranted = true;
                String permission = strArr[i2];
                onPermissionGranted();
            } else {
                String permission = strArr[i2];
                onPermissionDenied();
                this.permissionActive = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Config is refreshed only when returning from a stop, not on the first start.
        if (this.stopped) {
            MainApplication.appInstance.refreshConfigIfStale();
        }
        this.started = true;
        this.stopped = false;
        this.stateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
        this.stopped = true;
    }
}
