/*
 * Consumes Enter on the quick article add field and toggles the soft keyboard once per press.
 * Other keys are not consumed.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.common.ViewUtils;
import eu.galdarex.bgrouplibrary.views.QuickArticleAddView;

public final class QuickAddKeyListener implements View.OnKeyListener {
    public final QuickArticleAddView quickAddView;

    public QuickAddKeyListener(QuickArticleAddView quickAddView) {
        this.quickAddView = quickAddView;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        QuickArticleAddView quickArticleAddView = this.quickAddView;
        int i2 = QuickArticleAddView.defaultMode;
        // 66 is KeyEvent.KEYCODE_ENTER.
        if (i != 66) {
            return false;
        }
        // Acting only on key-down toggles the keyboard once per press; key-up is still consumed by
        // returning true.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ViewUtils.toggleKeyboard(quickArticleAddView.getContext());
        }
        return true;
    }
}
