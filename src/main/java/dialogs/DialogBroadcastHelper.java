package dialogs;

import navigation.DialogReceiver;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

/**
 * Holds the activity and its receiver for in-app dialog broadcasts; BaseActivity registers the
 * receiver while it is resumed.
 */
public final class DialogBroadcastHelper {
    public final BaseActivity activity;
    public final DialogReceiver receiver;

    public DialogBroadcastHelper(BaseActivity activity) {
        this.activity = activity;
        this.receiver = new DialogReceiver(activity);
    }
}
