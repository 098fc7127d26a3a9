package runnables;

import app.common.MainApplication;
import app.listeners.CartCommentTask;
import app.ui4.ActionResponseReceiver;

import eu.galdarex.bgrouplibrary.data.query.SpecificCart;

import eu.galdarex.bgrouplibrary.tools.CartModificationDisplayer;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;

/**
 * Work posted to the main thread; kind selects it: 2 saves a cart entry's comment, 11 reloads the
 * cart again for the pickup map, 20 removes the shown cart result fragment.
 */
public final class DismissRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DismissRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            CartCommentTask task = (CartCommentTask) target;
            CartCommentInput.saveComment(task.input, task.editText, task.entry);
        } else if (kind == 11) {
            // Retry after the pickup map's failed cart reload: the same receiver asks again.
            MainApplication.restClient.fetchCart((ActionResponseReceiver) target, new SpecificCart(), null);
        } else {
            ((CartModificationDisplayer) target).removeBindeFragment();
        }
    }
}
