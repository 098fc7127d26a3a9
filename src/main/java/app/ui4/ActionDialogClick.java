/*
 * Dialog button listener whose mode picks both the type that target is cast to and the action run
 * on a click. Mode 0 opens the settings screen with a "security" deep-link extra, and mode 1 has
 * the observer's activity select its own department. Mode 2 reports an "id.ok" option to an item
 * listener, and any other mode resets a scanner button. Each mode needs a target of the matching
 * type, or the cast throws ClassCastException when the button is pressed.
 */
package app.ui4;

import android.content.DialogInterface;
import android.content.Intent;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;
import eu.galdarex.bgrouplibrary.activities.SettingsActivity;
import eu.galdarex.bgrouplibrary.tools.ItemSelectListener;
import eu.galdarex.bgrouplibrary.tools.DialogOption;
import eu.galdarex.bgrouplibrary.views.AdvancedScannerButton;

import app.dispatch.MultiHandler;
import app.listeners.MediaHelper;

public final class ActionDialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;

    public ActionDialogClick(Object ob, int i) {
        this.mode = i;
        this.target = ob;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0 :
                int settingsDefault = SettingsActivity.SETTINGS_DEFAULT;
                BaseActivity baseActivity = (BaseActivity) this.target;
                Intent intent = new Intent(baseActivity, SettingsActivity.class);
                intent.putExtra("extra.deep.link", "security");
                baseActivity.startActivity(intent);
                break;
            case 1 :
                BaseActivity baseActivity2 = ((DepartmentObserver) this.target).activity;
                int permissionRequestCode = BaseActivity.PERMISSION_REQUEST_CODE;
                baseActivity2.selectOwnDepartment();
                return;
            case 2 :
                ((ItemSelectListener) this.target).onItemSelected(new DialogOption("id.ok", ""));
                break;
            default :
                MediaHelper mediaHelper = (MediaHelper) ((MultiHandler) this.target).delegate;
                // The chain assumes the delegate is a MediaHelper whose data holds the scanner
                // button.
                AdvancedScannerButton advancedScannerButton = (AdvancedScannerButton) mediaHelper.getData();
                // The state field is cleared first, and then onStateChanged is called with the
                // helper's position and the same value 0.
                advancedScannerButton.state = 0;
                advancedScannerButton.onStateChanged(mediaHelper.getPosition(), 0);
                return;
        }
    }
}
