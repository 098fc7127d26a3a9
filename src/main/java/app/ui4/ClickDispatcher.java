package app.ui4;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import app.common.CheckoutUtils;
import app.dispatch.TaskRunnable;

/**
 * Each mode closes the side panel: 0 then opens the login, 1 the registration page, any other mode
 * the account settings.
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
                shortcutActivity.sidePanel.addDrawerListener(new ViewCallback(shortcutActivity, 1));
                shortcutActivity.sidePanel.closeDrawers();
                return;
            case 1:
                ShortcutActivity shortcutActivity2 = this.owner;
                CheckoutUtils.openRegistrationUrl(shortcutActivity2.contentView.getContext());
                shortcutActivity2.sidePanel.closeDrawers();
                return;
            default:
                ShortcutActivity shortcutActivity3 = this.owner;
                shortcutActivity3.sidePanel.closeDrawers();
                // Runs the task on the main thread 50 ms after the panel starts closing.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(shortcutActivity3, 28), TimeUnit.MILLISECONDS.toMillis(50L));
                return;
        }
    }
}
