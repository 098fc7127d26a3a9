/*
 * Holds an adapter, a main-thread Handler and an ordered set of listeners, and turns a call with
 * arguments into a LoadEventTask posted to the main thread.
 */
package app.lifecycle;

import android.os.Handler;
import android.os.Looper;

import callbacks.ResultHolder;
import common.LoadEventTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class ListenerDispatcher implements ResultHolder {
    public final BaseFragmentAdapter adapter;

    public final Handler handler;

    public final LinkedHashSet listeners;

    public ListenerDispatcher(BaseFragmentAdapter adapter) {
        this.adapter = adapter;
        // The Handler is bound to the main looper, so posted tasks run on the UI thread whatever
        // thread calls dispatch.
        this.handler = new Handler(Looper.getMainLooper());
        this.listeners = new LinkedHashSet();
    }

    /**
     * Formats the arguments (strings are wrapped in single quotes) and posts the call on the main thread.
     */
    public final void dispatch(BaseFragmentAdapter entity, String data, Object... payload) {
        ArrayList<CharSequence> arguments = new ArrayList<>(payload.length);
        for (Object arg : payload) {
            // Payload ("id", 5) becomes the texts 'id' and 5; a null element throws
            // NullPointerException from toString.
            arguments.add((arg instanceof String ? "'" + arg + "'" : arg.toString()));
        }
        Handler handler = this.handler;
        LoadEventTask loadEventTask = new LoadEventTask(entity, data, arguments, 1);
        handler.post(loadEventTask);
    }

}
