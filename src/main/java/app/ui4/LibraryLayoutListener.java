/*
 * Re-runs popup placement on each global layout, with `interest` picking the branch and
 * `translator` holding the object that branch casts to. Cases 2 and 3 dismiss their popup when its
 * anchor view is null or not shown, and otherwise show it again. Case 4 handles an
 * AppCompatSpinner once and then removes itself from the view tree observer. Any other value
 * dismisses a dropdown popup whose view is detached or off screen, and otherwise refreshes and
 * shows it.
 */
package app.ui4;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;

import n.D_2;

/**
 * The kinds of LayoutListener that the shrinker merged in from AppCompat's own popup listeners
 * (cascading and standard menu popups, the spinner's popup); they read AppCompat's package-private
 * state, which no public API reaches, and no job goes through them.
 */
public final class LibraryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int interest;
    /**
     * Its runtime type must match `interest`, or the cast in onGlobalLayout throws
     * ClassCastException.
     */
    public final Object translator;

    public LibraryLayoutListener(Object ob, int i) {
        this.interest = i;
        this.translator = ob;
    }

    @Override
    public final void onGlobalLayout() {
        switch (interest) {
        case 2 :
            m.f_2 popupGroup = (m.f_2) translator;
            if (popupGroup.a()) {
                ArrayList items = popupGroup.u;
                // Only the first entry's flag is read; an empty list does nothing.
                if (items.size() > 0 && !((m.e_2) items.get(0)).a.L) {
                    View anchorView = popupGroup.B;
                    // One missing or hidden anchor dismisses the whole group rather than
                    // re-showing each entry.
                    if (anchorView == null || !anchorView.isShown()) {
                        popupGroup.dismiss();
                        return;
                    }
                    for (m.e_2 item : (ArrayList<m.e_2>) items) {
                        item.a.show();
                    }
                }
                return;
            }
            return;
        case 3 :
            m.C_2 popupSingle = (m.C_2) translator;
            if (popupSingle.a() && !popupSingle.u.L) {
                View anchorView = popupSingle.z;
                if (anchorView == null || !anchorView.isShown()) {
                    popupSingle.dismiss();
                } else {
                    popupSingle.u.show();
                }
            }
            return;
        case 4 :
            AppCompatSpinner appCompatSpinner = (AppCompatSpinner) translator;
            if (!appCompatSpinner.getInternalPopup().a()) {
                appCompatSpinner.s.l(appCompatSpinner.getTextDirection(), appCompatSpinner.getTextAlignment());
            }
            ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
            if (viewTreeObserver != null) {
                // Unregistering here means this branch runs on the first layout pass only.
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                return;
            }
            return;
        default :
            D_2 dropdownPopup = (D_2) translator;
            View view = dropdownPopup.T;
            // getGlobalVisibleRect also fills dropdownPopup.R, and returns false when none of the
            // view is visible on screen.
            if (!view.isAttachedToWindow() || !view.getGlobalVisibleRect(dropdownPopup.R)) {
                dropdownPopup.dismiss();
            } else {
                dropdownPopup.r();
                dropdownPopup.show();
            }
            return;
        }
    }
}
