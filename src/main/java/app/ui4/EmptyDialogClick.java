/*
 * Dialog listener that takes no action on any click: modes 0 and 1 call private methods with empty
 * bodies, and every other mode falls through the switch.
 */
package app.ui4;

import android.content.DialogInterface;

public final class EmptyDialogClick implements DialogInterface.OnClickListener {
    public final int mode;

    public EmptyDialogClick(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (mode) {
        case 0 :
            ignoreA(dialogInterface, i);
            return;
        case 1 :
            ignoreB(dialogInterface, i);
            return;
        default :
        }
    }

    private void ignoreB(DialogInterface dialogInterface, int i) {
    }

    private void ignoreA(DialogInterface dialogInterface, int i) {
    }
}
