package runnables;

import app.listeners.CartCommentTask;

import eu.galdarex.bgrouplibrary.tools.CartModificationDisplayer;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;

/**
 * Work posted to the main thread; kind selects it: 2 saves a cart entry's comment, 20 removes the
 * shown cart result fragment.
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
        } else {
            ((CartModificationDisplayer) target).removeBindeFragment();
        }
    }
}
