/*
 * Drawer listener whose mode decides the side-menu behaviour. Mode 0 logs Firebase events when the
 * drawer opens and closes, and mode 1 shows the login fragment on the first close and then removes
 * itself. Mode 2 advances the host's flow on a drag start unless the drawer has opened and a drag
 * was already seen.
 */
package app.ui4;

import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * mode picks the behaviour. firstOne is set by onDrawerOpened, secondOne by a drag state change, and
 * reset() clears both.
 */
public final class ViewCallback implements DrawerLayout.DrawerListener {
    public final int mode;
    public final ShortcutActivity host;
    public boolean firstOne;
    public boolean secondOne;

    public ViewCallback(ShortcutActivity shortcutActivity, int i) {
        this.mode = i;
        this.host = shortcutActivity;
        this.firstOne = false;
        this.secondOne = false;
    }

    public final void onIdle() {
    }

    @Override
    public final void onDrawerSlide(View view, float f) {
    }

    @Override
    public void onDrawerOpened(View view) {
        switch (mode) {
        case 0 :
            this.firstOne = true;
            FirebaseAnalytics firebaseAnalytics = FirebaseTracking.firebaseAnalytics;
            Context context = this.host;
            // The event is logged only when a host exists, with its three names taken from string
            // resources.
            if (context != null) {
                FirebaseTracking.logCategoryEvent(context.getString(R.string.ga_event_name_side_menu_opened), context.getString(R.string.ga_event_category_side_menu), context.getString(R.string.ga_event_action_side_menu_opened), null);
            }
            return;
        default :
            this.firstOne = true;
            return;
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        ShortcutActivity shortcutActivity = host;
        switch (mode) {
        case 0 :
            // Mode 0 clears both flags on close, so the next drag counts as a new one.
            reset(view);
            FirebaseAnalytics firebaseAnalytics = FirebaseTracking.firebaseAnalytics;
            if (shortcutActivity != null) {
                FirebaseTracking.logCategoryEvent(shortcutActivity.getString(R.string.ga_event_name_side_menu_closed), shortcutActivity.getString(R.string.ga_event_category_side_menu), shortcutActivity.getString(R.string.ga_event_action_side_menu_closed), null);
            }
            return;
        case 1 :
            // Mode 1 returns without a reset, and because the listener is removed right after, the
            // login fragment is shown on one close only.
            shortcutActivity.showLoginFragment(null, null);
            shortcutActivity.sidePanel.removeDrawerListener(this);
            return;
        }
        reset(view);
    }

    public final void reset(View view) {
        this.secondOne = false;
        this.firstOne = false;
    }

    @Override
    public final void onDrawerStateChanged(int i) {
        switch (i) {
        case 0 :
            return;
        case 1 :
            // State 1 is DrawerLayout's dragging state. For example, two drags before the drawer
            // opens both advance the flow in mode 2, while a drag after an open and an earlier
            // drag is ignored until the next reset.
            if (this.secondOne && this.firstOne) {
                return;
            }
            this.secondOne = true;
            switch (mode) {
            case 2 :
                this.host.advanceFlow();
                return;
            default :
                return;
            }
        }
    }
}
