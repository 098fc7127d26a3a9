package app.ui4;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import app.common.CheckoutUtils;
import app.dispatch.TaskRunnable;

/**
 * Modes 0 and 1 close the side panel with setExpanded(false); other modes use collapse().
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final ShortcutActivity owner;

    public ClickDispatcher(ShortcutActivity shortcutActivity, int i) {
        this.mode = i;
        this.owner = shortcutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ShortcutActivity shortcutActivity = this.owner;
                // The listener is registered before the panel is told to close.
                shortcutActivity.sidePanel.addListener(new ViewCallback(shortcutActivity, 1));
                shortcutActivity.sidePanel.setExpanded(false);
                return;
            case 1:
                ShortcutActivity shortcutActivity2 = this.owner;
                CheckoutUtils.openRegistrationUrl(shortcutActivity2.contentView.getContext());
                shortcutActivity2.sidePanel.setExpanded(false);
                return;
            default:
                ShortcutActivity shortcutActivity3 = this.owner;
                shortcutActivity3.sidePanel.collapse();
                // Runs the task on the main thread 50 ms after collapse() is called.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(shortcutActivity3, 28), TimeUnit.MILLISECONDS.toMillis(50L));
                return;
        }
    }
}
