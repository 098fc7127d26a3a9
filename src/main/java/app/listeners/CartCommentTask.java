/*
 * A TimerTask that, each time it runs on the timer's thread, posts a DismissRunnable built from
 * itself with code 2 to a main-looper Handler, so the follow-up work runs on the UI thread.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import eu.galdarex.bgrouplibrary.data.order.OrderEntry;
import eu.galdarex.bgrouplibrary.views.BgroupEditText;
import eu.galdarex.bgrouplibrary.views.CartCommentInput;

import runnables.DismissRunnable;

import java.util.TimerTask;

public final class CartCommentTask extends TimerTask {
    public final CartCommentInput input;

    public final BgroupEditText editText;

    public final OrderEntry entry;

    public CartCommentTask(CartCommentInput input, BgroupEditText editText, OrderEntry orderEntry) {
        super();
        this.input = input;
        this.editText = editText;
        this.entry = orderEntry;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        // The runnable gets this task, whose public fields expose the input, edit text and entry.
        DismissRunnable dismissRunnable = new DismissRunnable(this, 2);
        handler.post(dismissRunnable);
    }

}
