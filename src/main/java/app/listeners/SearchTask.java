/*
 * Timer task with two kinds. Kind 0 posts a TaskRunnable2 carrying the Long payload to the main
 * looper. Any other kind hands a TaskRunnable2 with the String payload to the SearchActivity's
 * runOnUiThread.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import app.dispatch.TaskRunnable2;

import eu.galdarex.bgrouplibrary.activities.SearchActivity;

import java.util.TimerTask;

public final class SearchTask extends TimerTask {

   @Override
   public final void run() {
      Handler handler;
      switch (kind) {
         case 0:
            handler = new Handler(Looper.getMainLooper());
            // The payload must be a Long for kind 0 and a String otherwise, and for those other
            // kinds callback must be a SearchActivity, or the casts fail at run time.
            handler.post(new TaskRunnable2(6, this, (Long)payload));
            return;
         default:
           TaskRunnable2 taskRunnable=new TaskRunnable2(17,this,(String)payload);
           ((SearchActivity)callback).runOnUiThread(taskRunnable);
      }

   }

   public SearchTask(KeyEvent.Callback callback, Object payload, int kind) {
      super();
      this.kind=kind;

      this.callback = callback;
      this.payload = payload;
   }

   public final KeyEvent.Callback callback;

   public final Object payload;
   public final int kind;
}
