/*
 * Dialog listener that runs one of several activity actions, chosen by mode. Mode 0 shows the
 * logout dialog with false, while mode 3 and any unlisted mode show it with true. Mode 1 finishes
 * the activity and removes its task, and mode 2 opens a fixed login web page through an
 * ACTION_VIEW intent. StateObserver uses mode 1 for the close button of its security alert.
 */
package app.ui4;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

public final class DialogClick implements DialogInterface.OnClickListener {
    public final int mode;
    public final BaseActivity wrap;

    public DialogClick(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.wrap = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
        case 0 :
            this.wrap.showLogoutDialog(false);
            return;
        case 1 :
            this.wrap.finishAndRemoveTask();
            return;
        case 3 :
            this.wrap.showLogoutDialog(true);
            return;
        case 2 :
            BaseActivity baseActivity = this.wrap;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://shop.example/de-de/login"));
            baseActivity.startActivity(intent);
            return;
        default :
            this.wrap.showLogoutDialog(true);
            return;
        }
    }
}
