package app.ui4;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment;

/**
 * interest fixes the type of translator and the action taken on each global layout. The kinds that
 * the shrinker merged in from AppCompat's popups are in LibraryLayoutListener.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int interest;
    public final Object translator;

    public LayoutListener(Object ob, int i) {
        this.interest = i;
        this.translator = ob;
    }

    @Override
    public final void onGlobalLayout() {
        switch (interest) {
        case 0 :
            ShortcutActivity shortcutActivity = (ShortcutActivity) translator;
            // Unregistered first so it runs once. The spacer takes full width (-1) and the full
            // scroll range as its height.
            shortcutActivity.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, shortcutActivity.scrollView.computeVerticalScrollRange());
            shortcutActivity.spacerView.setLayoutParams(layoutParams);
            return;
        case 1 :
            ScannerCommonFragment scannerCommonFragment = (ScannerCommonFragment) translator;
            // Runs once, after the focus view has a layout, so the scanning area is restricted to
            // real bounds.
            scannerCommonFragment.getScannerFocus().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            scannerCommonFragment.restrictScanningArea();
            return;
        default :
            // The other kinds are AppCompat's popup listeners, in LibraryLayoutListener.
            return;
        }
    }
}
