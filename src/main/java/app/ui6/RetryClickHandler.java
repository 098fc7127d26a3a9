/*
 * Turns a RETRY dialog result into a programmatic tap on the holder's retry icon, so the click
 * listener attached to that icon does the retry.
 */
package app.ui6;

import android.view.View;

import app.common.ActionCallback;
import app.common.DialogResult;

public final class RetryClickHandler implements ActionCallback {
    public final BookmarkPresenter holder;

    public RetryClickHandler(BookmarkPresenter holder) {
        this.holder = holder;
    }

    @Override
    public void onAction(DialogResult result) {
        BookmarkPresenter holder = this.holder;
        if (DialogResult.RETRY.equals(result)) {
            View retryIcon = holder.retryIcon;
            // The icon can be null when the layout lacks it; other results do nothing.
            if (retryIcon != null) {
                retryIcon.callOnClick();
            }
        }
    }
}
