/*
 * Runs timer work chosen by kind. Kind 0 posts a TaskRunnable to the main looper, and kind 1
 * toggles a zoom fragment's fullscreen state. Kind 2 invokes a scheduled action, and any other
 * kind sets a ThresholdTracker's reached flag when its count is at most its limit.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;

import app.billing.ScheduledAction;
import app.common.ThresholdTracker;
import app.dispatch.TaskRunnable;

import eu.galdarex.bgrouplibrary.fragments.ProductZoomFragment;

import java.util.TimerTask;

public final class DelayedActionTask extends TimerTask {
   public final Object target;
   public final int kind;

   public DelayedActionTask(Object target, int kind) {
      super();
      this.kind=kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:

            // TimerTask runs on the Timer's background thread, so a Handler on the main looper
            // moves this work to the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new TaskRunnable(this, 9));
            break;
         case 1:
           ((ProductZoomFragment)this.target).toggleFullscreenState();
           break;
         case 2:
            ((ScheduledAction)this.target).action.invoke();
            break;
         default:

            ThresholdTracker holder = (ThresholdTracker)this.target;

            // With count 3 and limit 5, reached becomes true; with count 6 it is left as it was
            // and is never reset to false.
            if (holder.count <= holder.limit) {
               holder.reached = true;
            }
      }

   }
}
