/*
 * Handles the permission dialog buttons: index 0 requests the activity's permissions with its
 * request code, and any other index calls the activity's onDialogCancelled. The clicked button
 * argument is ignored; the index set at construction decides the action.
 */
package app.ui4;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    public final PermissionActivity activity;

    public PermissionDialogClickListener(PermissionActivity permissionActivity, int i) {
        this.index = i;
        this.activity = permissionActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.index) {
            case 0:
                PermissionActivity permissionActivity = this.activity;
                ActivityCompat.requestPermissions(permissionActivity, permissionActivity.getPermissions(), permissionActivity.getRequestCode());
                return;
            default:
                this.activity.onDialogCancelled();
                return;
        }
    }
}
